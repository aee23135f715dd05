/*
 * Sends a receipt screenshot to a mobile number on WhatsApp from a ReceiptFragment dialog. The
 * typed number is validated, saved as a contact through a ContactsContract batch built in the
 * host's operations list, then looked up again. If the lookup finds it, the receipt's scroll
 * content is rendered to a PNG in the external cache and shared to WhatsApp 2.5 s later. A second
 * timer later deletes the newly created matching contacts. If the lookup finds nothing, the insert
 * is repeated and the user is asked to tap again. Most failures after validation are only printed
 * or swallowed.
 */
package app.aeps.ui;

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

import java.io.File;
import java.io.FileOutputStream;
import java.util.Set;

import app.ui.util.UiHelper;
import androidx.appcompat.app.AlertDialog;

public class ShareContactClickListener implements View.OnClickListener {

    /**
     * Supplies the shared operations list, the operationCount used as the back-reference index and
     * a context for toasts.
     */
    public final ReceiptFragment host;
    public final TextInputEditText mobileInput;
    /**
     * Dismissed as soon as the number passes validation.
     */
    public final AlertDialog dialog;
    public final Context context;
    /**
     * Its first child is drawn to the shared image, so the full receipt height is captured, not
     * just the visible part.
     */
    public final NestedScrollView scrollView;

    public ShareContactClickListener(ReceiptFragment host, TextInputEditText mobileInput,
                                     AlertDialog dialog, Context context,
                                     NestedScrollView scrollView) {
        this.host = host;
        this.mobileInput = mobileInput;
        this.dialog = dialog;
        this.context = context;
        this.scrollView = scrollView;
    }

    @Override
    public void onClick(View v) {
        String num = mobileInput.getText().toString();
        boolean isValid = true;
        if (UiHelper.isTextEmptyRaw(mobileInput)) {
            mobileInput.setError("Please enter Mobile Number");
            isValid = false;
        } else if (num.length() < 10) {
            mobileInput.setError("Mobile Number should contain 10 digit");
            isValid = false;
        } else if (num.startsWith("0") || num.startsWith("1") || num.startsWith("2") || num.startsWith("3") || num.startsWith("4") || num.startsWith("5")) {
            mobileInput.setError("Enter valid Mobile Number");
            isValid = false;
        } else {
            // Clears an error left from an earlier failed attempt.
            mobileInput.setError(null);
        }
        if (isValid) {
            // Contact rows are appended to host.operations, which is cleared first, so earlier
            // inserts are not applied again. Back-references use host.operationCount, which must
            // be the index of the RawContacts insert in that list.
            dialog.dismiss();
            // Contacts that already match the number are kept when the temporary one is removed.
            final Set<Long> existingIds = UiHelper.contactIdsFor(context, num);
            // Save the number as a temporary contact so WhatsApp can address it
            host.operations.clear();
            UiHelper.addInsertOperation(
                    ContactsContract.RawContacts.CONTENT_URI,
                    ContactsContract.RawContacts.ACCOUNT_TYPE,
                    null,
                    ContactsContract.RawContacts.ACCOUNT_NAME,
                    null,
                    host.operations
            );
            // The name row is filled from the same mobile input under key data1.
            ContentProviderOperation.Builder nameBuilder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValueBackReference("raw_contact_id", host.operationCount).withValue("mimetype", "vnd.android.cursor.item/name");
            UiHelper.addTextItem(mobileInput, nameBuilder, "data1", host.operations);
            ContentProviderOperation.Builder phoneBuilder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValueBackReference("raw_contact_id", host.operationCount).withValue("mimetype", "vnd.android.cursor.item/phone_v2");
            // data2 marks the phone row as the mobile type.
            UiHelper.addIntValueItem(
                    ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE,
                    UiHelper.putTextValueToBuilder(mobileInput, phoneBuilder, "data1"),
                    "data2",
                    host.operations
            );
            try {
                // Batch failures are ignored, and the lookup below decides whether a contact now
                // exists.
                context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, host.operations);
            } catch (RemoteException | OperationApplicationException e) {
            }
            // PhoneLookup matches any contact with this number, including ones that existed before
            // the tap, so a pre-existing contact also lets the share go ahead.
            Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(mobileInput.getText().toString()));
            String[] projection = {"_id", "number", "display_name"};
            Cursor lookupCursor = context.getContentResolver().query(lookupUri, projection, null, null, null);
            boolean contactExists;
            try {
                contactExists = lookupCursor.moveToFirst();
            } finally {
                if (lookupCursor != null) {
                    lookupCursor.close();
                }
            }
            if (contactExists) {
                try {
                    // The capture uses the child's full width and height rather than the scroll
                    // view's visible size.
                    Bitmap bitmap = ReceiptFragment.captureViewBitmap(scrollView, scrollView.getChildAt(0).getWidth(), scrollView.getChildAt(0).getHeight());
                    try {
                        // The file name is the same each time, so a new share overwrites the
                        // previous receipt image.
                        File file = new File(context.getExternalCacheDir(), "aeps_transreceipt.png");
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        // The file is made readable by all apps, while the share itself hands
                        // WhatsApp a FileProvider content URI.
                        file.setReadable(true, false);
                        String mUri = ("+91 " + mobileInput.getText().toString()).replace("+", "").replace(" ", "");
                        PackageManager pm = context.getPackageManager();
                        boolean is_installed = false;
                        try {
                            // Throws NameNotFoundException when WhatsApp is absent, which leaves
                            // is_installed false.
                            pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                            is_installed = true;
                        } catch (PackageManager.NameNotFoundException ignored) {
                        }
                        if (is_installed) {
                            Toast.makeText(host.context, "Wait...", Toast.LENGTH_SHORT).show();
                            // The Handler is created on the click thread, so both delayed
                            // runnables run on that thread's looper.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    String mobNum = UiHelper.appendToNewBuilder("+91 ").append(mobileInput.getText().toString()).toString().replace("+", "").replace(" ", "");
                                    System.out.println("mUri:" + mobNum);
                                    Intent intent = new Intent(Intent.ACTION_SEND);
                                    intent.setType("image/*");
                                    intent.putExtra("jid", mobNum + "@s.whatsapp.net");
                                    // The authority is the app's package name plus ".provider",
                                    // which has to match the FileProvider declared for the app, or
                                    // getUriForFile throws.
                                    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, UiHelper.appendPackageName(context, new StringBuilder(), ".provider"), file));
                                    intent.setPackage("com.whatsapp");
                                    context.startActivity(Intent.createChooser(intent, "Share Image"));
                                }
                            }, 2500);
                            // 35 s after the tap, and 32.5 s after the share, this deletes the
                            // contacts matching the number that did not exist before the tap.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Remove the temporary contact again
                                    Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                                            Uri.encode(mobileInput.getText().toString()));
                                    // With a null projection, all columns come back, including the
                                    // _id and lookup columns read below.
                                    Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
                                    try {
                                        if (cursor.moveToFirst()) {
                                            do {
                                                long contactId = cursor.getLong(cursor.getColumnIndex("_id"));
                                                if (!existingIds.contains(contactId)) {
                                                    String lookupKey = cursor.getString(cursor.getColumnIndex("lookup"));
                                                    Uri contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey);
                                                    context.getContentResolver().delete(contactUri, null, null);
                                                }
                                            } while (cursor.moveToNext());
                                        }
                                    } catch (Exception e) {
                                        // A null cursor or a failed delete ends the loop, and the
                                        // error is only printed.
                                        System.out.println(e.getStackTrace());
                                    }
                                }
                            }, 35000);
                        } else {
                            // No share and no delayed clean-up are scheduled on this path.
                            Toast.makeText(host.context, "Please install Whats App", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // File-writing, compression and share-setup errors are printed without a
                        // toast.
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Reached when capturing the receipt bitmap fails.
                    Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Nothing matched the number, so the same three-row insert is rebuilt from a
                // cleared list and applied again, and the share waits for the next tap.
                Toast.makeText(host.context, "Try again...", Toast.LENGTH_SHORT).show();
                host.operations.clear();
                UiHelper.addInsertOperation(
                        ContactsContract.RawContacts.CONTENT_URI,
                        ContactsContract.RawContacts.ACCOUNT_TYPE,
                        null,
                        ContactsContract.RawContacts.ACCOUNT_NAME,
                        null,
                        host.operations
                );
                ContentProviderOperation.Builder retryNameBuilder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValueBackReference("raw_contact_id", host.operationCount).withValue("mimetype", "vnd.android.cursor.item/name");
                UiHelper.addTextItem(mobileInput, retryNameBuilder, "data1", host.operations);
                ContentProviderOperation.Builder retryPhoneBuilder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValueBackReference("raw_contact_id", host.operationCount).withValue("mimetype", "vnd.android.cursor.item/phone_v2");
                UiHelper.addIntValueItem(
                        ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE,
                        UiHelper.putTextValueToBuilder(mobileInput, retryPhoneBuilder, "data1"),
                        "data2",
                        host.operations
                );
                try {
                    // Errors here are swallowed just like in the first batch.
                    context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, host.operations);
                } catch (RemoteException | OperationApplicationException e) {
                }
            }
        }
    }
}
