package app.ui.listeners2;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import app.model.UploadDocument;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

import c.c.a.h_2;
import c.c.a.q.f_2;
import c.c.a.q.k.d_2;

import in.co.gurupay.R;

/**
 * Fills the static upload lists from the response and loads the Front, Side and Interior preview
 * images.
 */
public class ImageResponseHandler implements ResponseListener {
    public final UploadsFragment fragment;

    public ImageResponseHandler(UploadsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(final String response) {
        try {
            // Cleared first, so an error or empty response leaves no stale items in the list.
            fragment.items.clear();
            Log.e("onSuccessResponse: ", response);
            if (response != null && !response.trim().isEmpty()) {
                if (ResponseParser.isSuccessResponse(response)) {
                    // These lists are static on UploadsFragment, so they are reset before being
                    // refilled.
                    UploadsFragment.documentList.clear();
                    fragment.items.clear();
                    UploadsFragment.uploadedDocuments.clear();
                    fragment.items.addAll(ResponseParser.parseMaterialDocuments(response));
                    // Each pass overwrites documentList, so only the last item's documents are
                    // kept; with no items it stays the empty list cleared above.
                    for (int i = 0; i < fragment.items.size(); i++) {
                        UploadsFragment.documentList = fragment.items.get(i).documents;
                    }
                    for (int x = 0; x < UploadsFragment.documentList.size(); x++) {
                        // Every document is copied with 0 and "false" as its last two values.
                        UploadDocument responses =
                            new UploadDocument(
                                UploadsFragment.documentList.get(x).url,
                                UploadsFragment.documentList.get(x).type,
                                UploadsFragment.documentList.get(x).name,
                                UploadsFragment.documentList.get(x).status,
                                UploadsFragment.documentList.get(x).remark,
                                UploadsFragment.documentList.get(x).date,
                                0,
                                "false");
                        UploadsFragment.uploadedDocuments.add(responses);
                    }
                    // An empty document list ends in a "No data found" toast and no image loads.
                    if (UploadsFragment.documentList.size() != 0) {
                        // Reset so a type missing from this response does not keep an earlier URL.
                        fragment.frontPath = "";
                        fragment.sidePath = "";
                        fragment.interiorPath = "";
                        for (int x = 0; x < UploadsFragment.documentList.size(); x++) {
                            // Type names match without regard to case; when several documents
                            // share a type, the last one's URL wins.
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
                        // With a path the URL is loaded; otherwise the same request runs with an
                        // empty source.
                        if (!TextUtils.isEmpty(fragment.frontPath)) {
                            h_2 request =
                                    c.c.a.b_2.g(fragment.getActivity())
                                        .l()
                                        .B(fragment.frontPath)
                                        .a(new f_2().h(600, 150));

                            request.x(new c.c.a.q.j.b_2(fragment.frontImage) {
                                @Override
                                public void b(Object object, d_2 transition) {
                                    // The loaded resource is cast to Bitmap and also set on the
                                    // view directly.
                                    Bitmap bitmap = (Bitmap) object;
                                    super.b(bitmap, transition);
                                    fragment.frontImage.setImageBitmap(bitmap);
                                }
                            }, null, request, c.c.a.s.e_2.a);

                        } else {
                            h_2 request = c.c.a.b_2.g(fragment.getActivity()).l().B("").a(new f_2().h(600, 150));
                            request.x(new c.c.a.q.j.b_2(fragment.frontImage) {
                                @Override
                                public void b(Object object, d_2 transition) {
                                    Bitmap bitmap = (Bitmap) object;
                                    super.b(bitmap, transition);
                                    fragment.frontImage.setImageBitmap(bitmap);
                                }
                            }, null, request, c.c.a.s.e_2.a);
                        }
                        // Same pattern as the front image, for the side image.
                        if (!TextUtils.isEmpty(fragment.sidePath)) {
                            h_2 request =
                                    c.c.a.b_2.g(fragment.getActivity())
                                        .l()
                                        .B(fragment.sidePath)
                                        .a(new f_2().h(600, 150));

                            request.x(new c.c.a.q.j.b_2(fragment.sideImage) {
                                @Override
                                public void b(Object object, d_2 transition) {
                                    Bitmap bitmap = (Bitmap) object;
                                    super.b(bitmap, transition);
                                    fragment.sideImage.setImageBitmap(bitmap);
                                }
                            }, null, request, c.c.a.s.e_2.a);

                        } else {
                            h_2 request = c.c.a.b_2.g(fragment.getActivity()).l().B("").a(new f_2().h(600, 150));
                            request.x(new c.c.a.q.j.b_2(fragment.sideImage) {
                                @Override
                                public void b(Object object, d_2 transition) {
                                    Bitmap bitmap = (Bitmap) object;
                                    super.b(bitmap, transition);
                                    fragment.sideImage.setImageBitmap(bitmap);
                                }
                            }, null, request, c.c.a.s.e_2.a);
                        }
                        // Same pattern as the front image, for the interior image.
                        if (!TextUtils.isEmpty(fragment.interiorPath)) {
                            h_2 request =
                                    c.c.a.b_2.g(fragment.getActivity())
                                        .l()
                                        .B(fragment.interiorPath)
                                        .a(new f_2().h(600, 150));

                            request.x(new c.c.a.q.j.b_2(fragment.interiorImage) {
                                @Override
                                public void b(Object object, d_2 transition) {
                                    Bitmap bitmap = (Bitmap) object;
                                    super.b(bitmap, transition);
                                    fragment.interiorImage.setImageBitmap(bitmap);
                                }
                            }, null, request, c.c.a.s.e_2.a);

                        } else {
                            h_2 request = c.c.a.b_2.g(fragment.getActivity()).l().B("").a(new f_2().h(600, 150));
                            request.x(new c.c.a.q.j.b_2(fragment.interiorImage) {
                                @Override
                                public void b(Object object, d_2 transition) {
                                    Bitmap bitmap = (Bitmap) object;
                                    super.b(bitmap, transition);
                                    fragment.interiorImage.setImageBitmap(bitmap);
                                }
                            }, null, request, c.c.a.s.e_2.a);
                        }
                    } else {
                        Toast.makeText(fragment.context, "No data found", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    final String message = ResponseParser.getErrorMessage(response);
                    // A null parsed error message shows no toast.
                    if (message != null) {

                        Toast.makeText(fragment.context, "Error Occurred: " + message, Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Log.e(UploadsFragment.TAG, "onSuccess: null response");
                Toast.makeText(fragment.context, "No data found", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any exception during parsing or image setup ends in a generic error toast.
            e.printStackTrace();
            Toast.makeText(fragment.context, UiHelper.appendToNewBuilder("Error Occurred: ")
                    .append(fragment.getResources().getString(R.string.something_wrong)).toString(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, UploadsFragment.TAG);
        // A null error is only logged; no toast appears.
        if (error != null) {
            Toast.makeText(fragment.context, "Error Occurred " + error, Toast.LENGTH_SHORT).show();
        }
    }
}
