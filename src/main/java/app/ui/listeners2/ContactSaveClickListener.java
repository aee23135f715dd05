/*
 * Runs when the receipt's share dialog is confirmed. It validates the typed number, saves it as a
 * device-local contact in one ContentProvider batch, and checks by phone lookup that the number is
 * now found. On success it writes the whole receipt to a PNG, opens a WhatsApp share 2.5 s later
 * and schedules the cleanup. On a failed lookup it inserts the contact again and asks for another
 * tap. The fragment's contactOperations list is shared state: each batch is built in it, and it is
 * cleared after every applyBatch, whether the batch succeeded or not.
 */
package app.ui.listeners2;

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

/**
 * Validates a mobile number and saves it as a device contact. If a lookup then finds it, a PNG of
 * the receipt is shared to WhatsApp for that number, and the saved contact is deleted 35 s later.
 */
public class ContactSaveClickListener implements View.OnClickListener {

    /**
     * The receipt container whose first child becomes the shared image; the other fields hold the
     * number field, the dialog to dismiss on valid input, and the fragment that owns the operation
     * list.
     */
    public final NestedScrollView receiptView;
    public final Context context;
    public final TextInputEditText input;
    public final androidx.appcompat.app.AlertDialog dialog;
    public final ReceiptFragment2 fragment;

    public ContactSaveClickListener(ReceiptFragment2 fragment, TextInputEditText input, androidx.appcompat.app.AlertDialog dialog, Context context, NestedScrollView receiptView) {
        this.fragment = fragment;
        this.input = input;
        this.dialog = dialog;
        this.context = context;
        this.receiptView = receiptView;
    }

    @Override
    public void onClick(View v) {

        // Checks run in order: empty, shorter than 10 characters, then first character. Only a
        // minimum length is enforced, so an 11-character entry passes. A leading 0 to 5 is
        // rejected and any other first character passes, e.g. "9876543210" is accepted while
        // "5876543210" gets "Enter valid Mobile Number".
        String mobileNumber = input.getText().toString();
        boolean isValid;
        if (UiHelper.hasEmptyText(input)) {
            input.setError("Please enter Mobile Number");
            isValid = false;
        } else if (mobileNumber.length() < 10) {
            input.setError("Mobile Number should contain 10 digit");
            isValid = false;
        } else if (!mobileNumber.startsWith("0") && !mobileNumber.startsWith("1") && !mobileNumber.startsWith("2")
                && !mobileNumber.startsWith("3") && !mobileNumber.startsWith("4") && !mobileNumber.startsWith("5")) {
            input.setError(null);
            isValid = true;
        } else {
            input.setError("Enter valid Mobile Number");
            isValid = false;
        }

        if (isValid) {

            // The dialog closes only on valid input; otherwise it stays open with the field's
            // error shown.
            dialog.dismiss();

            // Contacts that already match the number are kept when the saved one is deleted.
            final Set<Long> existingIds = UiHelper.contactIdsFor(context, mobileNumber);

            // The raw contact is inserted with null account type and name, so it is stored on the
            // device rather than in a synced account.
            UiHelper.addInsertOperation(ContactsContract.RawContacts.CONTENT_URI, ContactsContract.RawContacts.ACCOUNT_TYPE, null,
                    ContactsContract.RawContacts.ACCOUNT_NAME, null, fragment.contactOperations);

            // Both data rows take their raw contact id by back-reference to
            // fragment.rawContactIndex. That index must be the position of the raw contact insert
            // in contactOperations, which is 0 when the list starts empty.
            ContentProviderOperation.Builder nameBuilder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, fragment.rawContactIndex)
                    .withValue(ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
            // The contact's display name is the typed number itself.
            UiHelper.addTextValueOperation(input, nameBuilder, ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
                    fragment.contactOperations);

            ContentProviderOperation.Builder phoneBuilder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, fragment.rawContactIndex)
                    .withValue(ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
            UiHelper.addIntValueOperation(ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE,
                    UiHelper.withTextValue(input, phoneBuilder, ContactsContract.CommonDataKinds.Phone.NUMBER),
                    ContactsContract.CommonDataKinds.Phone.TYPE, fragment.contactOperations);

            try {
                // Batch errors are swallowed, and the lookup below is what detects a failed
                // insert. Clearing in finally keeps old operations out of the next batch.
                context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, fragment.contactOperations);
            } catch (RemoteException | OperationApplicationException ignored) {
            } finally {
                fragment.contactOperations.clear();
            }

            // check whether the number is now present in the contacts
            Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                    Uri.encode(input.getText().toString()));
            String[] projection = {ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.NUMBER,
                    ContactsContract.PhoneLookup.DISPLAY_NAME};
            boolean numberExists = false;
            // numberExists turns true when the lookup returns any row for the number, whether it
            // is the contact just saved or one that already existed.
            Cursor lookupCursor = context.getContentResolver().query(lookupUri, projection, null, null, null);
            try {
                if (lookupCursor.moveToFirst()) {
                    lookupCursor.close();
                    numberExists = true;
                }
            } finally {
                if (lookupCursor != null) {
                    lookupCursor.close();
                }
            }

            if (numberExists) {

                try {

                    // The first child is drawn at its own width and height, so the part of the
                    // receipt scrolled off screen is captured too. A failure here, such as a
                    // missing child, reaches the outer catch and shows "Something went wrong".
                    Bitmap bitmap = ReceiptFragment2.captureView(receiptView, receiptView.getChildAt(0).getWidth(), receiptView.getChildAt(0).getHeight());

                    try {
                        // The file name is fixed, so each share overwrites the previous image in
                        // the external cache. PNG is lossless, so the quality value 100 has no
                        // effect.
                        File file = new File(context.getExternalCacheDir(), "aeps_transreceipt.png");
                        FileOutputStream outStream = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                        outStream.flush();
                        outStream.close();

                        file.setReadable(true, false);

                        String mNumber = "+91 " + input.getText().toString();
                        mNumber = mNumber.replace("+", "").replace(" ", "");

                        boolean isWhatsAppInstalled;

                        PackageManager packageManager = context.getPackageManager();

                        try {
                            // getPackageInfo throws NameNotFoundException when WhatsApp is not
                            // installed, and that is how the check decides.
                            packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                            isWhatsAppInstalled = true;
                        } catch (PackageManager.NameNotFoundException e) {
                            isWhatsAppInstalled = false;
                        }

                        if (isWhatsAppInstalled) {

                            Toast.makeText(fragment.fragmentContext, "Wait...", Toast.LENGTH_SHORT).show();

                            // The Handler uses the looper of the thread handling the click. The
                            // share opens 2.5 s after the save, and the number is read from the
                            // field again at that moment.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    // Prefixing "+91 " and stripping "+" and spaces gives digits
                                    // only, e.g. "9876543210" becomes "919876543210". That value,
                                    // followed by "@s.whatsapp.net", forms the jid extra that
                                    // picks the chat.
                                    String phoneNumberWithCountryCode = UiHelper.newStringBuilder("+91 ")
                                            .append(input.getText().toString()).toString()
                                            .replace("+", "").replace(" ", "");

                                    System.out.println("mUri:" + phoneNumberWithCountryCode);

                                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                                    sendIntent.setType("image/*");
                                    sendIntent.putExtra("jid", phoneNumberWithCountryCode + "@s.whatsapp.net");
                                    // The image is passed as a content URI from the FileProvider
                                    // whose authority is the package name plus ".provider", which
                                    // has to match a provider declared in the manifest. setPackage
                                    // limits the chooser to WhatsApp.
                                    sendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context,
                                            UiHelper.appendPackageName(context, new StringBuilder(), ".provider"), file));
                                    sendIntent.setPackage("com.whatsapp");
                                    context.startActivity(Intent.createChooser(sendIntent, "Share Image"));
                                }
                            }, 2500);

                            // After 35 s, the contacts the lookup matches for the number are
                            // deleted by lookup key, except those that existed before this tap.
                            // Errors are printed and the loop stops.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                                            Uri.encode(input.getText().toString()));

                                    Cursor cursor = context.getContentResolver().query(
                                            uri, null, null, null, null);
                                    try {
                                        if (cursor.moveToFirst()) {
                                            do {

                                                if (existingIds.contains(cursor.getLong(cursor.getColumnIndex("_id")))) {
                                                    continue;
                                                }

                                                String lookupKey = cursor.getString(cursor.getColumnIndex("lookup"));

                                                // A lookup-key URI deletes the whole aggregated
                                                // contact, with all of its raw contacts, not only
                                                // the raw contact inserted here.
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
                            Toast.makeText(fragment.fragmentContext, "Please install Whats App", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                // After a failed lookup the contact is inserted once more but nothing is shared; a
                // further tap runs the whole flow again from validation.
                Toast.makeText(fragment.fragmentContext, "Try again...", Toast.LENGTH_SHORT).show();

                // Here the back-reference index is the list size just before the raw contact
                // insert, so it points at that insert; after the earlier clear it is 0.
                final int retryRawContactIndex = fragment.contactOperations.size();
                UiHelper.addInsertOperation(ContactsContract.RawContacts.CONTENT_URI, ContactsContract.RawContacts.ACCOUNT_TYPE, null,
                        ContactsContract.RawContacts.ACCOUNT_NAME, null, fragment.contactOperations);

                ContentProviderOperation.Builder retryNameBuilder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, retryRawContactIndex)
                        .withValue(ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
                UiHelper.addTextValueOperation(input, retryNameBuilder, ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
                        fragment.contactOperations);

                ContentProviderOperation.Builder retryPhoneBuilder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, retryRawContactIndex)
                        .withValue(ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                UiHelper.addIntValueOperation(ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE,
                        UiHelper.withTextValue(input, retryPhoneBuilder, ContactsContract.CommonDataKinds.Phone.NUMBER),
                        ContactsContract.CommonDataKinds.Phone.TYPE, fragment.contactOperations);

                try {
                    context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, fragment.contactOperations);
                } catch (RemoteException | OperationApplicationException ignored) {
                } finally {
                    fragment.contactOperations.clear();
                }
            }
        }
    }
}
