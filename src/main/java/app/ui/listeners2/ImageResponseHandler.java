/*
 * Handles the documents reply for UploadsFragment. On success it replaces fragment.items with
 * parsed material documents, keeps the last item's document list in the static documentList, and
 * copies each entry into the static uploadedDocuments. It then picks the Front, Side and Interior
 * URLs and loads each into its image view through Glide at 600 by 150. Error replies, blank
 * replies, exceptions and onError report through toasts, except that a null error message shows
 * nothing.
 */
package app.ui.listeners2;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import app.model.UploadDocument;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

import in.co.gurupay.R;

public class ImageResponseHandler implements ResponseListener {
    /**
     * The fragment whose items, paths, image views and context every branch reads or writes.
     */
    public final UploadsFragment fragment;

    public ImageResponseHandler(UploadsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(final String response) {
        try {
            // items is cleared before any check, so even an error or blank reply leaves it empty.
            fragment.items.clear();
            Log.e("onSuccessResponse: ", response);
            if (response != null && !response.trim().isEmpty()) {
                if (ResponseParser.isSuccessResponse(response)) {
                    // These three are reset only on a success reply; documentList and
                    // uploadedDocuments are static, so every UploadsFragment instance sees the
                    // same lists.
                    UploadsFragment.documentList.clear();
                    fragment.items.clear();
                    UploadsFragment.uploadedDocuments.clear();
                    fragment.items.addAll(ResponseParser.parseMaterialDocuments(response));
                    // Each pass replaces documentList, so only the last item's b2bDocuments
                    // remain; for example, items A with 2 documents and B with 3 leave B's 3. With
                    // no items it stays the list cleared above.
                    for (int i = 0; i < fragment.items.size(); i++) {
                        UploadsFragment.documentList = fragment.items.get(i).b2bDocuments;
                    }
                    for (int x = 0; x < UploadsFragment.documentList.size(); x++) {
                        // Every document is copied with its is_upload, then 0 and "false" (isCancel).
                        UploadDocument document =
                            new UploadDocument(
                                UploadsFragment.documentList.get(x).url,
                                UploadsFragment.documentList.get(x).type,
                                UploadsFragment.documentList.get(x).imageId,
                                UploadsFragment.documentList.get(x).isUpload,
                                UploadsFragment.documentList.get(x).documentId,
                                UploadsFragment.documentList.get(x).isUpload,
                                0,
                                "false");
                        // uploadedDocuments ends with one entry per document in documentList, in
                        // the same order.
                        UploadsFragment.uploadedDocuments.add(document);
                    }
                    // An empty document list skips every image load and shows "No data found".
                    if (UploadsFragment.documentList.size() != 0) {
                        // Paths are reset to "" so a type missing from this reply does not keep a
                        // URL from an earlier one.
                        fragment.frontPath = "";
                        fragment.sidePath = "";
                        fragment.interiorPath = "";
                        // Types match ignoring case, so "front" and "FRONT" both count; when a
                        // type appears twice, the later entry's URL wins because each match
                        // overwrites.
                        for (int x = 0; x < UploadsFragment.documentList.size(); x++) {
                            if (UploadsFragment.documentList.get(x).type.equalsIgnoreCase("Front")) {
                                fragment.frontPath = UploadsFragment.documentList.get(x).url;
                            }
                            if (UploadsFragment.documentList.get(x).type.equalsIgnoreCase("Side")) {
                                fragment.sidePath = UploadsFragment.documentList.get(x).url;
                            }
                            if (UploadsFragment.documentList.get(x).type.equalsIgnoreCase("Interior")) {
                                fragment.interiorPath = UploadsFragment.documentList.get(x).url;
                            }
                        }
                        // A found Front URL is loaded as a bitmap, and override asks Glide to size
                        // it to 600 by 150 pixels.
                        if (!TextUtils.isEmpty(fragment.frontPath)) {
                            RequestBuilder<Bitmap> request =
                                    Glide.with(fragment.getActivity())
                                        .asBitmap()
                                        .load(fragment.frontPath)
                                        .apply(new RequestOptions().override(600, 150));

                            // The target is bound to frontImage, so a later Glide request into the
                            // same view replaces this one.
                            request.into(new BitmapImageViewTarget(fragment.frontImage) {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    // The loaded resource is also set on the view directly.
                                    Bitmap bitmap = resource;
                                    super.onResourceReady(bitmap, transition);
                                    fragment.frontImage.setImageBitmap(bitmap);
                                }
                            });

                        } else {
                            // With no Front URL, a request for "" is still made against frontImage
                            // instead of leaving the view alone.
                            RequestBuilder<Bitmap> request = Glide.with(fragment.getActivity()).asBitmap().load("").apply(new RequestOptions().override(600, 150));
                            request.into(new BitmapImageViewTarget(fragment.frontImage) {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    Bitmap bitmap = resource;
                                    super.onResourceReady(bitmap, transition);
                                    fragment.frontImage.setImageBitmap(bitmap);
                                }
                            });
                        }
                        // Side follows the Front pattern: its URL if one was found, otherwise a ""
                        // request on sideImage.
                        if (!TextUtils.isEmpty(fragment.sidePath)) {
                            RequestBuilder<Bitmap> request =
                                    Glide.with(fragment.getActivity())
                                        .asBitmap()
                                        .load(fragment.sidePath)
                                        .apply(new RequestOptions().override(600, 150));

                            request.into(new BitmapImageViewTarget(fragment.sideImage) {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    Bitmap bitmap = resource;
                                    super.onResourceReady(bitmap, transition);
                                    fragment.sideImage.setImageBitmap(bitmap);
                                }
                            });

                        } else {
                            // Same empty-string request as for Front, aimed at sideImage.
                            RequestBuilder<Bitmap> request = Glide.with(fragment.getActivity()).asBitmap().load("").apply(new RequestOptions().override(600, 150));
                            request.into(new BitmapImageViewTarget(fragment.sideImage) {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    Bitmap bitmap = resource;
                                    super.onResourceReady(bitmap, transition);
                                    fragment.sideImage.setImageBitmap(bitmap);
                                }
                            });
                        }
                        // Interior follows the same pattern, using interiorPath and interiorImage.
                        if (!TextUtils.isEmpty(fragment.interiorPath)) {
                            RequestBuilder<Bitmap> request =
                                    Glide.with(fragment.getActivity())
                                        .asBitmap()
                                        .load(fragment.interiorPath)
                                        .apply(new RequestOptions().override(600, 150));

                            request.into(new BitmapImageViewTarget(fragment.interiorImage) {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    Bitmap bitmap = resource;
                                    super.onResourceReady(bitmap, transition);
                                    fragment.interiorImage.setImageBitmap(bitmap);
                                }
                            });

                        } else {
                            // Same empty-string request, aimed at interiorImage.
                            RequestBuilder<Bitmap> request = Glide.with(fragment.getActivity()).asBitmap().load("").apply(new RequestOptions().override(600, 150));
                            request.into(new BitmapImageViewTarget(fragment.interiorImage) {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    Bitmap bitmap = resource;
                                    super.onResourceReady(bitmap, transition);
                                    fragment.interiorImage.setImageBitmap(bitmap);
                                }
                            });
                        }
                    } else {
                        // Reached when the reply succeeded but the kept document list is empty; no
                        // image view is touched.
                        Toast.makeText(fragment.context, "No data found", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // An error reply whose message parses to null shows no toast.
                    final String message = ResponseParser.getErrorMessage(response);
                    if (message != null) {

                        Toast.makeText(fragment.context, "Error Occurred: " + message, Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                // A blank reply gives the same "No data found" toast as an empty list, and items
                // is already empty from the clear above.
                Log.e(UploadsFragment.TAG, "onSuccess: null response");
                Toast.makeText(fragment.context, "No data found", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The toast joins "Error Occurred: " with the something_wrong string from the
            // fragment's resources.
            Toast.makeText(fragment.context, UiHelper.appendToNewBuilder("Error Occurred: ")
                    .append(fragment.getResources().getString(R.string.something_wrong)).toString(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(String error) {
        // Unlike onSuccess, onError leaves items and the static lists as they were, and a null
        // error shows no toast.
        UiHelper.logErrorTwo("onErrorResponse: ", error, UploadsFragment.TAG);
        if (error != null) {
            Toast.makeText(fragment.context, "Error Occurred " + error, Toast.LENGTH_SHORT).show();
        }
    }
}
