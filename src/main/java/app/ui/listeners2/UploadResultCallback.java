/*
 * Handles the reply to an image upload from a business details fragment. It first dismisses the
 * progress dialog, then shows a success, error or no-data status dialog. On success it also stores
 * imageUrl in one column of the local UserMaster table, chosen by type: "1" for Logo, "2" for
 * business_gstn_image, "3" for business_pan_image. Any other type shows the success dialog without
 * a database write.
 */
package app.ui.listeners2;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.util.Log;

import app.db.LocalStore;
import app.response.AppUtils;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

import in.co.gurupay.R;

public class UploadResultCallback implements ResponseListener {
   public final BusinessDetailFragment owner;
   /**
    * Supplied by the caller. Both callbacks dismiss it before anything else, so it closes whatever
    * the outcome.
    */
   public final ProgressDialog progressDialog;
   /**
    * Compared case-insensitively against "1", "2" and "3". A null type throws inside the try, and
    * the catch shows the generic error dialog.
    */
   public final String type;
   public final String imageUrl;

   @Override
   public void onSuccess(String response) {
      this.progressDialog.dismiss();

      try {
         // A null or blank reply is treated as no data rather than as an error.
         if (response != null && !response.trim().isEmpty()) {
            Log.e("onSuccessResponse: ", response);
            if (ResponseParser.isSuccessResponse(response)) {
               // The data field of the reply becomes the success dialog's message.
               String message = ResponseParser.getData(response);
               AppUtils.showStatusDialog(this.owner.context, "Success", message, 1);
               if (this.type.equalsIgnoreCase("1")) {
                  LocalStore localStore = this.owner.localStore;
                  ContentValues values = new ContentValues();
                  values.put("Logo", this.imageUrl);
                  // Each branch opens a writable database, updates it and closes it. With a null
                  // where clause and null arguments, the update applies to every row of
                  // UserMaster.
                  localStore.db = localStore.helper.getWritableDatabase();
                  localStore.db.update("UserMaster", values, null, null);
                  localStore.db.close();
               }

               // These are separate ifs, not else-ifs, but a type string equals at most one of the
               // three values, so at most one write happens.
               if (this.type.equalsIgnoreCase("2")) {
                  LocalStore localStore = this.owner.localStore;
                  ContentValues values = new ContentValues();
                  values.put("business_gstn_image", this.imageUrl);
                  localStore.db = localStore.helper.getWritableDatabase();
                  localStore.db.update("UserMaster", values, null, null);
                  localStore.db.close();
               }

               if (this.type.equalsIgnoreCase("3")) {
                  LocalStore localStore = this.owner.localStore;
                  ContentValues values = new ContentValues();
                  values.put("business_pan_image", this.imageUrl);
                  localStore.db = localStore.helper.getWritableDatabase();
                  localStore.db.update("UserMaster", values, null, null);
                  localStore.db.close();
               }
            } else {
               String errorMessage = ResponseParser.getErrorMessage(response);
               // When the parser returns no message, the user sees nothing beyond the dismissed
               // progress dialog.
               if (errorMessage != null) {
                  AppUtils.showStatusDialog(this.owner.context, "Error", errorMessage, 0);
               }
            }
         } else {
            BusinessDetailFragment fragment = this.owner;
            AppUtils.showStatusDialog(fragment.context, "No Data Found", fragment.getResources().getString(R.string.no_data), 0);
         }
      } catch (Exception e) {
         // Exceptions from parsing and from the database writes both end here and show the generic
         // something-wrong dialog.
         e.printStackTrace();
         BusinessDetailFragment fragment = this.owner;
         AppUtils.showStatusDialog(fragment.context, "Error", fragment.getResources().getString(R.string.something_wrong), 0);
      }

   }

   @Override
   public void onError(String errorMessage) {
      UiHelper.logErrorTwo("onErrorResponse: ", errorMessage, BusinessDetailFragment.TAG);
      this.progressDialog.dismiss();
      // A null message is only logged, with no dialog.
      if (errorMessage != null) {
         AppUtils.showStatusDialog(this.owner.context, "Error", errorMessage, 0);
      }
   }

   public UploadResultCallback(
         BusinessDetailFragment owner,
         ProgressDialog progressDialog,
         String type,
         String imageUrl) {
      this.owner = owner;
      this.progressDialog = progressDialog;
      this.type = type;
      this.imageUrl = imageUrl;
   }
}
