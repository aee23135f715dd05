/*
 * Builds a Volley POST whose body is a multipart form holding one file part plus optional text
 * fields, and reports upload progress while the body is serialized. The constructors fill the
 * builder and build the entity once. Volley later calls getHeaders, getBody and
 * getBodyContentType, which all read that entity, and parseNetworkResponse and deliverResponse
 * pass the UTF-8 reply text to the listener. ProgressOutputStream sits between the entity and an
 * in-memory buffer and counts the bytes that pass through it.
 */
package app.response;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.util.CharsetUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;

public class FileUploadRequest extends Request {


    public String tag = FileUploadRequest.class.getSimpleName();

    /**
     * Filled only in the constructors. entity is the result of its build and is what every body
     * and header method reads.
     */
    public MultipartEntityBuilder entityBuilder = MultipartEntityBuilder.create();
    public HttpEntity entity;

    public final Response.Listener<String> listener;
    public final File file;
    public final Map<String, String> formFields;
    public Map<String, String> headers;
    public String partName = "fileItem";


    /**
     * A length supplied by the caller and used as the 100% mark for progress; it is not measured
     * from the file.
     */
    public long totalLength = 0;
    public final ProgressListener progressListener;

    /**
     * File type used by the constructor that takes no content type argument.
     */
    public String contentType = "image/jpeg";

    /**
     * Sets mode and charset, adds the file and form parts, then builds the entity once. Every
     * later body and header call uses that built entity.
     */
    public FileUploadRequest(String url, Response.ErrorListener errorListener, Response.Listener<String> listener, File file, long length, Map<String,
            String> mapData, Map<String, String> headers, String partName, ProgressListener progressListener, String contentType) {
        super(Request.Method.POST, url, errorListener);

        this.listener = listener;
        this.file = file;
        this.totalLength = length;
        formFields = mapData;

        this.headers = headers;
        this.partName = partName;
        this.progressListener = progressListener;
        entityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        try {
            entityBuilder.setCharset(CharsetUtils.get("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        addFilePart(contentType);
        entity = entityBuilder.build();
    }

    /**
     * Same as the other constructor, except the file part uses the field default "image/jpeg",
     * because field initializers have already run by this point.
     */
    public FileUploadRequest(String url, Response.ErrorListener errorListener, Response.Listener<String> listener, File file, long length, Map<String,
            String> mapData, Map<String, String> headers, String partName, ProgressListener progressListener) {
        super(Request.Method.POST, url, errorListener);

        this.listener = listener;
        this.file = file;
        this.totalLength = length;
        formFields = mapData;

        this.headers = headers;
        this.partName = partName;
        this.progressListener = progressListener;
        entityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        try {
            entityBuilder.setCharset(CharsetUtils.get("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        addFilePart(contentType);
        entity = entityBuilder.build();
    }

    /**
     * Adds the file under partName with its own file name, then each form field as a text part; a
     * null map adds no text parts. It is final because the constructors call it.
     */
    public final void addFilePart(String contentType) {
        String fileName = file.getName();
        FileBody fileBody = new FileBody(file, ContentType.create(contentType), fileName);
        entityBuilder.addPart(partName, fileBody);
        Map<String, String> textPart = formFields;
        if (textPart != null) {
            for (Map.Entry<String, String> entry :
                    textPart.entrySet()) {
                entityBuilder.addTextBody(entry.getKey(), entry.getValue());
            }
        }
    }


    @Override
    public void deliverResponse(Object response) {

        listener.onResponse((String) response);
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // The whole multipart body is written into memory. On IOException, the bytes written
            // so far are returned.
            entity.writeTo(new ProgressOutputStream(bos, totalLength, progressListener));
        } catch (IOException e) {
            VolleyLog.e("IOException writing to ByteArrayOutputStream");
        }
        return bos.toByteArray();
    }

    @Override
    public String getBodyContentType() {
        // The value includes the multipart boundary, which matches the one the entity writes into
        // the body.
        return entity.getContentType().getValue();
    }

    @Override
    public Map getHeaders() {
        // headers must be non-null and mutable, because this method writes into the map it was
        // given. An Authorization value set by the caller is kept; otherwise "Bearer " plus the
        // token from PreferenceStore is added.
        if (!headers.containsKey("Authorization")) {
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
        }
        // toString yields the header in "name: value" form, so stripping the name leaves the same
        // value as getBodyContentType.
        headers.put("Content-Type", entity.getContentType().toString().replace("Content-Type:", "").trim());
        for (Object key : headers.keySet()) {
            // the token is not written to the log
            Object val = "Authorization".equals(key) ? "***" : headers.get(key);
            Log.e(tag, "getHeaders: " + key + " - " + val + " ");
        }


        return headers;
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        String strResponse;
        try {
            // Decodes the reply as UTF-8, and the fallback uses the platform default charset. The
            // response carries Volley's current cache entry for this request.
            strResponse = new String(response.data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            strResponse = new String(response.data);
        }
        return Response.success(strResponse, getCacheEntry());
    }

    /**
     * Called after each write with the running byte count and its percentage of the given total.
     */
    public interface ProgressListener {
        void onProgress(long bytesWritten, int progressPercent);
    }

    public static class ProgressOutputStream extends FilterOutputStream {
        public final ProgressListener listener;
        public long totalLength;
        public long bytesWritten;

        public ProgressOutputStream(OutputStream out, long totalLength, ProgressListener listener) {
            super(out);
            this.totalLength = totalLength;
            this.listener = listener;
            this.bytesWritten = 0;
        }

        /**
         * Forwards the whole chunk in one call, where FilterOutputStream's default would pass it
         * on one byte at a time. Bytes are counted only when a listener exists. The percentage
         * uses long arithmetic, so 300 of 1200 bytes gives 25.
         */
        @Override
        public void write(byte[] buffer, int offset, int length) throws IOException {
            out.write(buffer, offset, length);
            if (listener != null) {
                bytesWritten += length;
                int progressPercent = (int) (100 * bytesWritten / totalLength);
                listener.onProgress(bytesWritten, progressPercent);
            }
        }

        /**
         * The single-byte path keeps the same count and callback.
         */
        @Override
        public void write(int oneByte) throws IOException {
            out.write(oneByte);
            if (listener != null) {
                bytesWritten += 1;
                int progressPercent = (int) (100 * bytesWritten / totalLength);
                listener.onProgress(bytesWritten, progressPercent);
            }
        }
    }
}
