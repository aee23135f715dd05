/*
 * Validates a mobile number typed into a share dialog and sends the receipt on screen to that
 * number through WhatsApp as a PNG image. First it saves the number as a new device contact, using
 * a batch of contact operations shared with the receipt screen, and then looks the number up. If
 * the lookup succeeds, it draws the receipt view into a file in the external cache and fires the
 * share intent 2.5 s later; 35 s after the click it deletes the contacts added for that number. If
 * the lookup finds nothing, it repeats the contact insert and asks the user to try again. The five
 * constructors differ only in which receipt-screen fields fill the ShareHost.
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

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.textfield.TextInputEditText;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Set;

import app.ui.util.UiHelper;

public class WhatsAppShareClickListener implements View.OnClickListener {

    /**
     * What the listener reads from the receipt that opened the dialog: its context and the contact
     * operations list with the raw contact's index in it.
     */
    public static final class ShareHost {
        public final Context context;
        /**
         * Shared with the receipt screen. onClick appends to this list and clears it after each
         * applyBatch, so anything already in it runs in the same batch and is then dropped.
         */
        public final ArrayList<ContentProviderOperation> operations;
        public final int operationCount;

        public ShareHost(Context context, ArrayList<ContentProviderOperation> operations, int operationCount) {
            this.context = context;
            this.operations = operations;
            this.operationCount = operationCount;
        }
    }

    /**
     * Built in each constructor from that receipt screen's own field names; the screen itself is
     * not kept.
     */
    public final ShareHost host;
    public final TextInputEditText mobileInput;
    public final AlertDialog dialog;
    /**
     * Used for the contact provider, the cache file, the package check and the share intent. The
     * "Wait...", install and "Try again..." toasts use host.context instead.
     */
    public final Context context;
    /**
     * The receipt image is drawn from this view at the width and height of its first child.
     */
    public final NestedScrollView scrollView;


    public WhatsAppShareClickListener(ReceiptFragment3 host, TextInputEditText mobileInput, AlertDialog dialog, Context context, NestedScrollView scrollView) {
        this.host = new ShareHost(host.context, host.operations, host.operationCount);
        this.mobileInput = mobileInput;
        this.dialog = dialog;
        this.context = context;
        this.scrollView = scrollView;
    }

    public WhatsAppShareClickListener(ReceiptFragment2 host, TextInputEditText mobileInput, AlertDialog dialog, Context context, NestedScrollView scrollView) {
        this.host = new ShareHost(host.fragmentContext, host.contactOperations, host.rawContactIndex);
        this.mobileInput = mobileInput;
        this.dialog = dialog;
        this.context = context;
        this.scrollView = scrollView;
    }

    public WhatsAppShareClickListener(PayoutReceiptDialog host, TextInputEditText mobileInput, AlertDialog dialog, Context context, NestedScrollView scrollView) {
        this.host = new ShareHost(host.context, host.printOperations, host.itemCount);
        this.mobileInput = mobileInput;
        this.dialog = dialog;
        this.context = context;
        this.scrollView = scrollView;
    }

    public WhatsAppShareClickListener(CashDepositReceiptFragment host, TextInputEditText mobileInput, AlertDialog dialog, Context context, NestedScrollView scrollView) {
        this.host = new ShareHost(host.context, host.deadSmsOps, host.deadsmsOpsCount);
        this.mobileInput = mobileInput;
        this.dialog = dialog;
        this.context = context;
        this.scrollView = scrollView;
    }

    public WhatsAppShareClickListener(SavingAccountReceiptFragment host, TextInputEditText mobileInput, AlertDialog dialog, Context context, NestedScrollView scrollView) {
        this.host = new ShareHost(host.context, host.printOperations, host.operationCount);
        this.mobileInput = mobileInput;
        this.dialog = dialog;
        this.context = context;
        this.scrollView = scrollView;
    }

    @Override
    public void onClick(View v) {
        // Read once for validation and the pre-insert contact lookup; later steps read the field
        // again instead of reusing this value.
        String mobileNumber = mobileInput.getText().toString();
        boolean valid;
        // Empty input fails, and so does input of fewer than 10 characters. Otherwise the number
        // passes only if it does not start with 0 to 5. For example, 9876543210 passes, 5876543210
        // fails with "Enter valid Mobile Number", and 98765 fails the length check. Input longer
        // than 10 characters is not rejected.
        if (UiHelper.isTextEmptyRaw(mobileInput)) {
            mobileInput.setError("Please enter Mobile Number");
            valid = false;
        } else if (mobileNumber.length() < 10) {
            mobileInput.setError("Mobile Number should contain 10 digit");
            valid = false;
        } else if (!mobileNumber.startsWith("0") && !mobileNumber.startsWith("1") && !mobileNumber.startsWith("2")
                && !mobileNumber.startsWith("3") && !mobileNumber.startsWith("4") && !mobileNumber.startsWith("5")) {
            mobileInput.setError(null);
            valid = true;
        } else {
            mobileInput.setError("Enter valid Mobile Number");
            valid = false;
        }

        if (valid) {
            // The dialog closes before any contact work starts, so every later outcome is reported
            // by toast rather than as a field error.
            dialog.dismiss();

            // Contacts that already match the number are kept when the saved one is removed.
            final Set<Long> existingIds = UiHelper.contactIdsFor(context, mobileNumber);

            // Save the number as a contact
            final int rawContactIndex = host.operations.size();
            // The raw contact is inserted with no account type or name. If host.operations held 2
            // entries before the click, the raw contact lands at index 2 and the two data rows
            // added next go to 3 and 4.
            UiHelper.addInsertOperation(ContactsContract.RawContacts.CONTENT_URI, ContactsContract.RawContacts.ACCOUNT_TYPE, null, ContactsContract.RawContacts.ACCOUNT_NAME, null, host.operations);
            // Each data row points at the raw contact insert through a back reference to
            // rawContactIndex, the raw contact's position in host.operations. The typed number is
            // stored as both display name and phone number.
            ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactIndex).withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
            UiHelper.addTextItem(mobileInput, builder, ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, host.operations);
            ContentProviderOperation.Builder builder2 = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactIndex).withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
            // The phone row gets the typed text as its number and TYPE_MOBILE as its type before
            // it joins host.operations.
            UiHelper.addIntValueItem(ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, UiHelper.putTextValueToBuilder(mobileInput, builder2, ContactsContract.CommonDataKinds.Phone.NUMBER), ContactsContract.CommonDataKinds.Phone.TYPE, host.operations);

            try {
                // A failed batch is ignored, and the finally still clears the shared list. The
                // lookup below then decides what happens, and no leftover operations reach a later
                // batch.
                context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, host.operations);
            } catch (RemoteException | OperationApplicationException e) {
            } finally {
                host.operations.clear();
            }

            // Check whether the contact can be found by its number
            Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(mobileInput.getText().toString()));
            String[] projection = {ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.NUMBER, ContactsContract.PhoneLookup.DISPLAY_NAME};
            // The lookup matches by phone number, so it also finds contacts that existed before
            // this click; a hit does not prove that this insert succeeded.
            Cursor cursor = context.getContentResolver().query(lookupUri, projection, null, null, null);
            boolean contactFound = false;
            try {
                if (cursor.moveToFirst()) {
                    cursor.close();
                    contactFound = true;
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            // The share and the later removal happen only when the number resolved to a contact.
            if (contactFound) {
                try {
                    NestedScrollView mainLayout = scrollView;
                    // Only a failure while drawing the bitmap reaches the outer catch and its
                    // "Something went wrong" toast.
                    Bitmap bmp = ReceiptFragment3.createBitmapFromView(mainLayout, mainLayout.getChildAt(0).getWidth(), mainLayout.getChildAt(0).getHeight());

                    // Failures from here on, in writing the file or checking for the app, are only
                    // printed, and no message is shown.
                    try {
                        // The file name is fixed, so each share overwrites the previous receipt
                        // image in the external cache directory.
                        File receiptFile = new File(context.getExternalCacheDir(), "sale_transreceipt.png");
                        FileOutputStream out = new FileOutputStream(receiptFile);
                        // PNG is lossless, so the quality value of 100 has no effect.
                        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);

                        out.flush();
                        out.close();

                        // setReadable(true, false) grants read access to all users, not just the
                        // owner.
                        receiptFile.setReadable(true, false);
                        String toNumber = "+91 ".concat(mobileInput.getText().toString()).replace("+", "").replace(" ", "");

                        // The app is checked only after the image is written, so the file stays in
                        // the cache even when the app is missing.
                        PackageManager pm = context.getPackageManager();
                        boolean app_installed;
                        try {
                            pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                            app_installed = true;
                        } catch (PackageManager.NameNotFoundException e) {
                            app_installed = false;
                        }

                        if (app_installed) {
                            Toast.makeText(host.context, "Wait...", Toast.LENGTH_SHORT).show();

                            // Both runnables go to new Handlers on the current thread's looper,
                            // independently: the share after 2500 ms and the contact removal after
                            // 35000 ms, counted from the click.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    String mToNumber = UiHelper.appendToNewBuilder("+91 ").append(mobileInput.getText().toString()).toString().replace("+", "").replace(" ", "");
                                    System.out.println("mUri:" + mToNumber);

                                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                                    sendIntent.setType("image/*");
                                    sendIntent.putExtra("jid", mToNumber + "@s.whatsapp.net"); //phone number without "+" prefix
                                    // The authority is the app's package name plus ".provider". If
                                    // no FileProvider with that authority covers the cache
                                    // directory, getUriForFile throws inside this runnable,
                                    // outside any of the try blocks above.
                                    sendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, UiHelper.appendPackageName(context, new StringBuilder(), ".provider"), receiptFile));
                                    sendIntent.setPackage("com.whatsapp");

                                    context.startActivity(Intent.createChooser(sendIntent, "Share Image"));
                                }
                            }, 2500);

                            // Remove the saved contact again
                            new Handler().postDelayed(new Runnable() {
                                // This runs 35000 ms after the click. It deletes the contacts
                                // matching the number that did not exist before this share.
                                public void run() {
                                    // Read from the field when this runnable runs, not when the
                                    // user clicked.
                                    String number = mobileInput.getText().toString();
                                    Uri contactLookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
                                    Cursor contactCursor = context.getContentResolver().query(contactLookupUri, null, null, null, null);
                                    try {
                                        if (contactCursor.moveToFirst()) {
                                            do {
                                                // In a do-while, continue jumps to the moveToNext
                                                // test, so skipped rows still advance the cursor.
                                                if (existingIds.contains(contactCursor.getLong(contactCursor.getColumnIndex(ContactsContract.PhoneLookup._ID)))) {
                                                    continue;
                                                }
                                                String lookupKey = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.PhoneLookup.LOOKUP_KEY));
                                                Uri deleteUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey);
                                                // Deleting through the contact lookup URI removes
                                                // the whole aggregate contact, together with its raw
                                                // contacts.
                                                context.getContentResolver().delete(deleteUri, null, null);
                                            } while (contactCursor.moveToNext());
                                        }
                                    } catch (Exception e) {
                                        System.out.println(e.getStackTrace());
                                    }
                                }
                            }, 35000);
                        } else {
                            Toast.makeText(host.context, "Please install Whats App", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                // On this path the same raw contact and data rows are built and applied again, but
                // no share and no removal are scheduled; sharing needs another click.
                Toast.makeText(host.context, "Try again...", Toast.LENGTH_SHORT).show();

                // As above, the raw contact's index is the list size before its insert is added,
                // and the data rows back-reference it.
                int retryRawContactIndex = host.operations.size();
                UiHelper.addInsertOperation(ContactsContract.RawContacts.CONTENT_URI, ContactsContract.RawContacts.ACCOUNT_TYPE, null, ContactsContract.RawContacts.ACCOUNT_NAME, null, host.operations);
                ContentProviderOperation.Builder builder3 = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, retryRawContactIndex).withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
                UiHelper.addTextItem(mobileInput, builder3, ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, host.operations);
                ContentProviderOperation.Builder builder4 = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, retryRawContactIndex).withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                UiHelper.addIntValueItem(ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, UiHelper.putTextValueToBuilder(mobileInput, builder4, ContactsContract.CommonDataKinds.Phone.NUMBER), ContactsContract.CommonDataKinds.Phone.TYPE, host.operations);

                try {
                    // Failures are ignored here too, and the finally clears the shared list either
                    // way.
                    context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, host.operations);
                } catch (RemoteException | OperationApplicationException e) {
                } finally {
                    host.operations.clear();
                }
            }
        }
    }
}
