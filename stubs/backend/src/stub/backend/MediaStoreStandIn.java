/*
 * Stand-in for the phone's media store (MediaStore, authority media), which Robolectric lacks: the images it keeps.
 * An insert adds a row whose file lies on the shared storage at the row's relative_path and _display_name (with the
 * extension of its mime_type), and tells the store's observers, as the media store does; the row's file opens for
 * writing and reading; a query lists the rows with the asked columns in the asked order ("<column> [DESC]").
 * A screenshot is such a row: the phone's screenshot saver inserts it into Pictures/Screenshots and writes its file.
 * StubBackendRule and StartApp register it.
 */
package stub.backend;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore.MediaColumns;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class MediaStoreStandIn extends ContentProvider {

    private final List<ContentValues> rows = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        String mime = row.getAsString(MediaColumns.MIME_TYPE);
        String name = row.getAsString(MediaColumns.DISPLAY_NAME) + (mime == null ? "" : "." + mime.substring(mime.indexOf('/') + 1));
        String folder = row.getAsString(MediaColumns.RELATIVE_PATH);
        row.put(MediaColumns.DATA, new File(new File(Environment.getExternalStorageDirectory(), folder == null ? "" : folder), name).getPath());
        row.put(MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        Uri item;
        synchronized (this) {
            rows.add(row);
            row.put(MediaColumns._ID, rows.size());
            item = ContentUris.withAppendedId(uri, rows.size());
        }
        getContext().getContentResolver().notifyChange(item, null);
        return item;
    }

    @Override
    public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        long id = ContentUris.parseId(uri);
        if (id < 1 || id > rows.size()) throw new FileNotFoundException("No media row " + uri);
        File file = new File(rows.get((int) id - 1).getAsString(MediaColumns.DATA));
        file.getParentFile().mkdirs();
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        String[] columns = projection != null ? projection : new String[] {MediaColumns._ID, MediaColumns.DATA, MediaColumns.DISPLAY_NAME, MediaColumns.DATE_ADDED};
        List<ContentValues> listed = new ArrayList<>(rows);
        if (order != null) {
            String[] by = order.trim().split("\\s+");
            // Rows of one value keep the order they were added in, the later one first when descending.
            Comparator<ContentValues> sort = Comparator.comparing((ContentValues r) -> r.getAsLong(by[0]) == null ? 0 : r.getAsLong(by[0]))
                    .thenComparing(r -> r.getAsLong(MediaColumns._ID));
            listed.sort(by.length > 1 && "DESC".equalsIgnoreCase(by[1]) ? sort.reversed() : sort);
        }
        MatrixCursor c = new MatrixCursor(columns);
        for (ContentValues r : listed) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) values[i] = r.get(columns[i]);
            c.addRow(values);
        }
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
