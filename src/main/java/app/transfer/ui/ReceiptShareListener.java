/*
 * Validates a mobile number, saves it as a device contact, and shares a capture of the scroll
 * view's content to WhatsApp addressed to that number. The number is written through the screen's
 * shared contactOps list, and a phone lookup must find the number before sharing; if it finds
 * nothing, the inserts are reapplied and the user is asked to retry. The image goes to the
 * external cache and is handed out through a FileProvider URI. Two delayed handler tasks then open
 * the share chooser after 2500 ms and later remove the added contacts, sparing those found before
 * the flow.
 */
package app.transfer.ui;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.textfield.TextInputEditText;

import app.ui.util.UiHelper;
import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Set;

public class ReceiptShareListener implements View.OnClickListener {
    public final WhatsAppShareListener screen;
    public final TextInputEditText     mobileInput;

    public final AlertDialog       dialog;
    public final NestedScrollView scrollView;
    public final Context               context;


    public ReceiptShareListener(WhatsAppShareListener whatsAppShareListener, TextInputEditText mobileInput, AlertDialog dialog, Context context, NestedScrollView scrollView) {
        this.screen=whatsAppShareListener;
        this.mobileInput=mobileInput;
        this.dialog = dialog;
        this.context=context;
        this.scrollView=scrollView;
    }

    @Override
    public void onClick(View v) {
        String mobile = mobileInput.getText().toString();
        boolean isValid = !UiHelper.isTextEmptyRaw(mobileInput);
        if (!isValid) {
            mobileInput.setError("Please enter Mobile Number");
        } else {
            // Numbers shorter than 10 characters are rejected; longer ones are not cut down. A
            // number passes only if its first character is not 0 through 5, so 9876543210 passes
            // while 5876543210 gets "Enter valid Mobile Number".
            if (mobile.length() < 10) {
                mobileInput.setError("Mobile Number should contain 10 digit");
                isValid = false;
            } else if (!mobile.startsWith("0") && !mobile.startsWith("1") && !mobile.startsWith("2") &&
                    !mobile.startsWith("3") && !mobile.startsWith("4")   && !mobile.startsWith("5"))
                mobileInput.setError(null);
            else {
                mobileInput.setError("Enter valid Mobile Number");
                isValid = false;
            }

        }

        if (isValid) {
            // The dialog closes before the contact work, so later toasts appear over the screen
            // behind it.
            dialog.dismiss();

            // The raw contact has a null account type and name. The data rows below refer to it
            // through the back-reference index screen.rawContactId, so that index must equal this
            // row's position in contactOps.
            // Contacts that already match the number are kept when the temporary one is removed.
            final Set<Long> existingIds = UiHelper.contactIdsFor(context, mobile);
            // Clearing drops operations left from an earlier click so they are not applied again
            // in this batch.
            screen.contactOps.clear();
            screen. contactOps.add(
                    ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                            .withValue("account_type", null)
                            .withValue("account_name", null)
                            .build());


            // The name row stores the mobile number itself as the display name, so the contact
            // shows up under the number.
            screen.contactOps.add(
                    ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference("raw_contact_id", screen.rawContactId)
                            .withValue("mimetype", "vnd.android.cursor.item/name")
                            .withValue("data1", mobileInput.getText().toString())
                            .build());


            // data2 is the phone type column for phone rows; TYPE_MOBILE marks the number as a
            // mobile number.
            screen.contactOps.add(
                    ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference("raw_contact_id", screen.rawContactId)
                            .withValue("mimetype", "vnd.android.cursor.item/phone_v2")
                            .withValue("data1", mobileInput.getText().toString())
                            .withValue("data2", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                            .build());

            try {
                // applyBatch runs all three inserts together; if it throws, the flow carries on
                // and the lookup below decides the outcome.
                context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, screen.contactOps);
            } catch (RemoteException | OperationApplicationException e) {

                // Something went wrong!
            }


            // Check whether the contact has been saved
            String number = mobileInput.getText().toString();
            Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
            String[] projection = {"_id", "number", "display_name"};
            // PhoneLookup matches by phone number, so contactAvailable is true when any contact
            // has this number, including one that existed before.
            Cursor cursor = context.getContentResolver().query(lookupUri, projection, null, null, null);
            boolean contactAvailable;
            try {
                contactAvailable = cursor.moveToFirst();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            if (contactAvailable) {

                try {
                    // Width and height come from the scroll view's first child, its full content
                    // size, rather than the visible viewport.
                    Bitmap bitmap = WhatsAppShareListener.captureView(scrollView, scrollView.getChildAt(0).getWidth(), scrollView.getChildAt(0).getHeight());

                    File file;
                    FileOutputStream outputStream;

                    try {
                        // The file name is fixed, so each share overwrites the previous image in
                        // the external cache directory.
                        file = new File(context.getExternalCacheDir(), "dmt_transreceipt.png");
                        outputStream = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                        outputStream.flush();
                        outputStream.close();
                        file.setReadable(true, false);


                        String mUri = "+91 " + mobileInput.getText().toString();
                        mUri = mUri.replace("+", "");
                        mUri = mUri.replace(" ", "");


                        PackageManager packageManager = context.getPackageManager();
                        boolean app_installed = false;

                        try {
                            // getPackageInfo throws NameNotFoundException when the package is
                            // absent, which is how the installed check is made.
                            packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                            app_installed = true;

                        } catch (PackageManager.NameNotFoundException e) {
                            app_installed = false;
                        }

                        if (app_installed) {

                            // The toast covers the 2500 ms pause before the chooser opens.
                            Toast.makeText(screen.activity, "Wait...", Toast.LENGTH_SHORT).show();

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    String mUri = "+91 " + mobileInput.getText().toString();
                                    mUri = mUri.replace("+", "");
                                    mUri = mUri.replace(" ", "");
                                    System.out.println("mUri:" + mUri);
                                    Intent waIntent = new Intent(Intent.ACTION_SEND);
                                    waIntent.setType("image/*");
                                    waIntent.putExtra("jid", mUri + "@s.whatsapp.net");

                                    // The authority is the package name plus ".provider", which
                                    // must match a FileProvider declared by the app for
                                    // getUriForFile to succeed.
                                    Uri mPhotoURI = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
                                    waIntent.putExtra(Intent.EXTRA_STREAM, mPhotoURI);
                                    // Setting the package limits the intent to WhatsApp, and the
                                    // chooser wraps it for display.
                                    waIntent.setPackage("com.whatsapp");

                                    context.startActivity(Intent.createChooser(waIntent, "Share Image"));
                                }
                            }, 2500);

                            // Remove the temporary contact again
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // After 35000 ms, every contact whose number matches is
                                    // deleted, except those that existed before this flow.
                                    String contactNumber = mobileInput.getText().toString();
                                    Uri contactLookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(contactNumber));
                                    // A null projection returns all columns, which here includes
                                    // the _id and lookup columns read below.
                                    Cursor contactCursor = context.getContentResolver().query(contactLookupUri, null, null, null, null);
                                    try {
                                        if (contactCursor.moveToFirst()) {
                                            do {
                                                if (existingIds.contains(contactCursor.getLong(contactCursor.getColumnIndex("_id")))) {
                                                    // continue in a do-while jumps to the moveToNext
                                                    // test, so skipping a pre-existing contact still
                                                    // advances the loop.
                                                    continue;
                                                }
                                                String lookupKey = contactCursor.getString(contactCursor.getColumnIndex("lookup"));
                                                // Deleting through the lookup URI removes the whole
                                                // aggregated contact, not just the phone row.
                                                Uri contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey);
                                                context.getContentResolver().delete(contactUri, null, null);
                                            } while (contactCursor.moveToNext());
                                        }
                                    } catch (Exception e) {
                                        // Failures while reading or deleting, including a null
                                        // cursor, end the cleanup here.
                                        System.out.println(e.getStackTrace());
                                    }
                                }
                            }, 35000);
                        } else {
                            Toast.makeText(screen.activity, "Please install Whats App", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }


                } catch (Exception e) {

                    e.printStackTrace();
                    // Reached when the capture fails before the file work starts, for example if
                    // the scroll view has no child.
                    Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(screen.activity, "Try again...", Toast.LENGTH_SHORT).show();

                // With no match found, the same three inserts are rebuilt and applied once more;
                // the user must tap again to share.
                screen.contactOps.clear();
                screen. contactOps.add(
                        ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                                .withValue("account_type", null)
                                .withValue("account_name", null)
                                .build());


                screen.contactOps.add(
                        ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                .withValueBackReference("raw_contact_id", screen. rawContactId)
                                .withValue("mimetype", "vnd.android.cursor.item/name")
                                .withValue("data1", mobileInput.getText().toString())
                                .build());


                screen.contactOps.add(
                        ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                .withValueBackReference("raw_contact_id", screen.rawContactId)
                                .withValue("mimetype", "vnd.android.cursor.item/phone_v2")
                                .withValue("data1", mobileInput.getText().toString())
                                .withValue("data2", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                                .build());

                try {
                    context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, screen. contactOps);
                } catch (RemoteException | OperationApplicationException e) {

                    // Something went wrong!
                }


            }

        }
    }
}
