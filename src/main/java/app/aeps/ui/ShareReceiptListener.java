/*
 * All work happens in onClick and two delayed tasks it posts, and it shares state with
 * MiniStatementReceiptFragment through that fragment's operations list and operationCount. A valid
 * number leads to a three-insert ContentProviderOperation batch, then a PhoneLookup query decides
 * the path. On a match, the receipt is drawn to a PNG in the external cache and, if com.whatsapp
 * is installed, one task starts the share after 2500 ms while another deletes new matching
 * contacts after 35000 ms. Without a match the batch is rebuilt and applied once more and a toast
 * asks the user to try again.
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
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.textfield.TextInputEditText;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Set;

import androidx.appcompat.app.AlertDialog;
import app.ui.util.UiHelper;

/**
 * On tap, checks the mobile number and saves it as a device contact. It then shares a PNG of the
 * receipt to that number through the com.whatsapp package and deletes that contact 35 s later.
 */
public class ShareReceiptListener implements View.OnClickListener {

    /**
     * Supplies the shared operations list, operationCount and the context used for the toasts.
     */
    public final MiniStatementReceiptFragment screen;
    /**
     * Mobile number input; each delayed task reads it again, so its text at that moment is what
     * gets used.
     */
    public final TextInputEditText mobileField;
    /**
     * Dialog holding the number input; it is closed once the number validates.
     */
    public final AlertDialog dialog;
    /**
     * Context for the content resolver, cache directory, package manager, FileProvider and the
     * share activity.
     */
    public final Context context;
    /**
     * Scroll view whose first child is drawn into the receipt image.
     */
    public final NestedScrollView scrollView;

    public ShareReceiptListener(MiniStatementReceiptFragment fragment, TextInputEditText mobileField, AlertDialog dialog, Context context, NestedScrollView scrollView) {
        screen = fragment;
        this.mobileField = mobileField;
        this.dialog = dialog;
        this.context = context;
        this.scrollView = scrollView;
    }

    @Override
    public void onClick(View view) {
        // Checks run in this order: empty, shorter than 10 characters, then first character. For
        // example 98765 fails on length, 5123456789 fails on its first digit, and 9876543210
        // passes; a longer entry also passes if its first character is not 0 to 5.
        String mobile = mobileField.getText().toString();
        boolean valid;
        if (UiHelper.isTextEmpty(mobileField)) {
            mobileField.setError("Please enter Mobile Number");
            valid = false;
        } else if (mobile.length() < 10) {
            mobileField.setError("Mobile Number should contain 10 digit");
            valid = false;
        } else if (!mobile.startsWith("0") && !mobile.startsWith("1") && !mobile.startsWith("2") && !mobile.startsWith("3")
                && !mobile.startsWith("4") && !mobile.startsWith("5")) {
            mobileField.setError(null);
            valid = true;
        } else {
            // numbers starting with 0-5 are rejected
            mobileField.setError("Enter valid Mobile Number");
            valid = false;
        }
        if (valid) {
            // The dialog is closed only for a valid number; an invalid one keeps it open with the
            // error on the field.
            dialog.dismiss();

            // Contacts that already match the number are kept when the temporary one is removed.
            final Set<Long> existingIds = UiHelper.contactIdsFor(context, mobile);

            // These three inserts must stay in this order. The Data rows back-reference the result
            // at index screen.operationCount, and that index must hold this RawContacts insert
            // within screen.operations, which is cleared first so earlier inserts are not applied
            // again.
            screen.operations.clear();
            // Null account type and name make this a local contact not tied to any sync account.
            screen.operations.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                    .build());
            // Display name and phone number are both the typed text, and the phone row is stored
            // as TYPE_MOBILE.
            screen.operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                            StructuredName.RAW_CONTACT_ID, screen.operationCount)
                    .withValue(
                            ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(StructuredName.DISPLAY_NAME, mobileField.getText().toString()) // Name of the contact
                    .build());
            screen.operations.add(ContentProviderOperation.
                    newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                            ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, screen.operationCount)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, mobileField.getText().toString()) // Number of the contact
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                    .build());
            try {
                // A failed batch is swallowed; the lookup that follows is what decides whether
                // sharing goes ahead.
                context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, screen.operations);
            } catch (RemoteException | OperationApplicationException e) {
            }

            // checks whether the contact was stored
            Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                    Uri.encode(mobileField.getText().toString()));
            String[] projection = {ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.NUMBER,
                    ContactsContract.PhoneLookup.DISPLAY_NAME};
            // PhoneLookup matches by phone number, so this also finds a contact that existed
            // before the tap.
            Cursor lookupCursor = context.getContentResolver().query(lookupUri, projection, null, null, null);
            boolean exists = false;
            try {
                if (lookupCursor.moveToFirst()) {
                    lookupCursor.close();
                    exists = true;
                }
            } finally {
                if (lookupCursor != null) {
                    lookupCursor.close();
                }
            }
            if (exists) {
                try {
                    // Uses the first child's full width and height, so the whole receipt is drawn,
                    // not just the part visible in the scroll view.
                    Bitmap bitmap = MiniStatementReceiptFragment.createBitmapFromView(scrollView, scrollView.getChildAt(0).getWidth(), scrollView.getChildAt(0).getHeight());
                    try {
                        // A fixed file name means each share overwrites the previous image in the
                        // external cache.
                        File mFileTemp = new File(context.getExternalCacheDir(), "aeps_mini_stmt_transreceipt" + ".png");
                        FileOutputStream fOut = new FileOutputStream(mFileTemp);
                        // PNG is lossless, so the quality value of 100 does not change the output.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                        fOut.flush();
                        fOut.close();

                        // Passing false for ownerOnly opens read access beyond the owner.
                        mFileTemp.setReadable(true, false);
                        String mNumber = UiHelper.appendToNewBuilder("+91 ").append(mobileField.getText().toString()).toString();
                        mNumber = mNumber.replace("+", "").replace(" ", "");
                        PackageManager pm = context.getPackageManager();
                        boolean app_installed;
                        try {
                            // getPackageInfo throws NameNotFoundException when the package is
                            // absent, which is how installation is detected.
                            pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                            app_installed = true;
                        } catch (PackageManager.NameNotFoundException e) {
                            app_installed = false;
                        }
                        if (app_installed) {
                            Toast.makeText(screen.context, "Wait...", Toast.LENGTH_SHORT).show();
                            // Handler() with no Looper binds to the calling thread's looper, which
                            // for a click is the main thread, so both tasks run there.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    String mNumber = UiHelper.appendToNewBuilder("+91 ").append(mobileField.getText().toString()).toString();
                                    mNumber = mNumber.replace("+", "").replace(" ", "");
                                    System.out.println("mUri:" + mNumber);
                                    Intent share = new Intent(Intent.ACTION_SEND);
                                    share.setType("image/*");
                                    share.putExtra("jid", mNumber + "@s.whatsapp.net"); //phone number without "+" prefix
                                    // The authority, built by UiHelper.appendPackageName from the
                                    // package name plus .provider, has to match the FileProvider
                                    // declared in the manifest or getUriForFile throws.
                                    share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, UiHelper.appendPackageName(context, new StringBuilder(), ".provider"), mFileTemp));
                                    share.setPackage("com.whatsapp");
                                    // setPackage limits the chooser to com.whatsapp targets.
                                    context.startActivity(Intent.createChooser(share, "Share Image"));
                                }
                            }, 2500);
                            // removes the temporary contact again
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                                            Uri.encode(mobileField.getText().toString()));
                                    // Deletes the contacts matching the number in the field at
                                    // the 35 s mark that did not exist before this tap. Any
                                    // failure, including a null cursor, is only printed.
                                    Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
                                    try {
                                        if (cursor.moveToFirst()) {
                                            do {
                                                // continue in a do-while jumps to the moveToNext
                                                // test, so a contact that existed before the tap is
                                                // skipped and the loop goes on.
                                                if (existingIds.contains(cursor.getLong(cursor.getColumnIndex(ContactsContract.PhoneLookup._ID)))) {
                                                    continue;
                                                }
                                                // Deleting through the Contacts lookup URI removes
                                                // the whole contact, its raw contacts included.
                                                String lookupKey = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.LOOKUP_KEY));
                                                Uri contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey);

                                                context.getContentResolver().delete(contactUri, null, null);
                                            } while (cursor.moveToNext());
                                        }
                                    } catch (Exception e) {
                                        System.out.println(e.getStackTrace());
                                    }
                                }
                            }, 35000);

                        } else {
                            Toast.makeText(screen.context, "Please install Whats App", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                // When the number is not found, the batch is rebuilt and applied again, but
                // nothing is shared and no removal is scheduled; the toast asks for another
                // attempt.
                Toast.makeText(screen.context, "Try again...", Toast.LENGTH_SHORT).show();

                screen.operations.clear();
                screen.operations.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                        .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                        .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                        .build());
                screen.operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(
                                ContactsContract.Data.RAW_CONTACT_ID, screen.operationCount)
                        .withValue(
                                ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, mobileField.getText().toString()) // Name of the contact
                        .build());
                screen.operations.add(ContentProviderOperation.
                        newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(
                                ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, screen.operationCount)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, mobileField.getText().toString()) // Number of the contact
                        .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                        .build());
                try {
                    // A failure here is also ignored, and no lookup follows.
                    context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, screen.operations);
                } catch (RemoteException | OperationApplicationException e) {
                }

            }

        }
    }
}
