/*
 * Checks a typed mobile number, saves it as a device contact, then shares a PNG screenshot of the
 * receipt view to WhatsApp addressed to that number. The click handler dismisses the dialog, fills
 * the presenter's shared printOperations list with a three-step contact insert and applies it,
 * then looks the number up to confirm a contact exists. On success it writes the image to the
 * external cache and checks that WhatsApp is installed. It then posts the share intent after 2500
 * ms and a cleanup after 35000 ms that deletes matching contacts which were not there before the
 * click. If the lookup finds nothing, it inserts the contact again and asks the user to retry.
 */
package aeps.ui;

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

/**
 * Every field is final and set once by the constructor; the presenter supplies the shared
 * operation list, the back-reference index and the context used for toasts.
 */
public class WhatsAppShareListener implements View.OnClickListener {
    public final TextInputEditText mobileInput;
    public final AlertDialog dialog;
    public final Context context;
    public final NestedScrollView scrollView;
    public final ReceiptDialog presenter;

    public WhatsAppShareListener(ReceiptDialog presenter, TextInputEditText mobileInput, AlertDialog dialog, Context context, NestedScrollView scrollView) {
        this.presenter = presenter;
        this.mobileInput = mobileInput;
        this.dialog = dialog;
        this.context = context;
        this.scrollView = scrollView;
    }

    @Override
    public void onClick(View v) {
        // This snapshot is used for validation and for the pre-insert contact ids; later steps
        // read the input field again instead.
        String mobile = mobileInput.getText().toString();
        boolean valid;
        if (UiHelper.isTextEmpty(mobileInput)) {
            mobileInput.setError("Please enter Mobile Number");
            valid = false;
        } else if (mobile.length() < 10) {
            mobileInput.setError("Mobile Number should contain 10 digit");
            valid = false;
        } else if (!mobile.startsWith("0") && !mobile.startsWith("1") && !mobile.startsWith("2") && !mobile.startsWith("3")
                && !mobile.startsWith("4") && !mobile.startsWith("5")) {
            // Reached when the first character is none of 0 to 5; for example "9876543210" is
            // accepted, while "5123456789" falls through to the error branch.
            mobileInput.setError(null);
            valid = true;
        } else {
            mobileInput.setError("Enter valid Mobile Number");
            valid = false;
        }
        if (valid) {
            dialog.dismiss();
            // Contacts that already match the number are kept when the saved one is deleted.
            final Set<Long> existingIds = UiHelper.contactIdsFor(context, mobile);
            // Cleared so operations left from an earlier click are not applied a second time.
            presenter.printOperations.clear();
            // Insert the number as a contact
            presenter.printOperations.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                    .withValue(("account_type"), null)
                    .withValue(("account_name"), null).build());
            // The name and phone rows take their raw_contact_id from the result at index
            // presenter.operationCount of this batch, which must point at the raw-contact insert
            // above.
            presenter.printOperations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(("raw_contact_id"), presenter.operationCount)
                    .withValue(("mimetype"), ("vnd.android.cursor.item/name"))
                    .withValue(("data1"), mobileInput.getText().toString()).build());
            // data2 is the phone type.
            presenter.printOperations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(("raw_contact_id"), presenter.operationCount)
                    .withValue(("mimetype"), ("vnd.android.cursor.item/phone_v2"))
                    .withValue(("data1"), mobileInput.getText().toString())
                    .withValue(("data2"), ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE).build());
            try {
                // Failures are swallowed here; the lookup that follows decides whether sharing
                // goes ahead.
                context.getContentResolver().applyBatch(("com.android.contacts"), presenter.printOperations);
            } catch (RemoteException ignored) {
            } catch (OperationApplicationException ignored) {
            }
            // Check whether a contact with this number now exists
            String number = mobileInput.getText().toString();
            // Uri.encode keeps characters such as '+' or spaces from breaking the lookup path.
            Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
            String[] projection = {"_id", "number", "display_name"};
            Cursor cursor = context.getContentResolver().query(lookupUri, projection, null, null, null);
            boolean ContactExists = false;
            try {
                // Any matching row counts, including contacts that already held the number before
                // this click.
                if (cursor.moveToFirst()) {
                    cursor.close();
                    ContactExists = true;
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            if (ContactExists) {
                try {
                    // The bitmap is sized to the scroll view's first child, so the whole receipt
                    // is captured and not only the visible viewport.
                    Bitmap screentshotBitmap = ReceiptDialog.createBitmapFromView(scrollView, scrollView.getChildAt(0).getWidth(), scrollView.getChildAt(0).getHeight());
                    try {
                        // The name is fixed, so each share overwrites the previous image.
                        File imageFile = new File(context.getExternalCacheDir(), "adhar_pay_transreceipt.png");
                        FileOutputStream oStream = new FileOutputStream(imageFile);
                        screentshotBitmap.compress(Bitmap.CompressFormat.PNG, 100, oStream);
                        oStream.flush();
                        oStream.close();
                        imageFile.setReadable(true, false);
                        String contact = mobileInput.getText().toString();
                        final String mUri = ("+91 " + contact).replace(("+"), "").replace((" "), "");
                        PackageManager pm = context.getPackageManager();
                        boolean whatsAppInstalled;
                        try {
                            // Throws NameNotFoundException when the package is absent, which
                            // selects the install prompt below.
                            pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                            whatsAppInstalled = true;
                        } catch (PackageManager.NameNotFoundException e) {
                            whatsAppInstalled = false;
                        }
                        if (whatsAppInstalled) {
                            Toast.makeText(presenter.context, "Wait...", Toast.LENGTH_SHORT).show();
                            // A Handler built without a Looper binds to the calling thread's
                            // looper, so both delayed runnables run on the thread that handled the
                            // click.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    String finalMobileNumber = UiHelper.appendToNewBuilder("+91 ").append(mobileInput.getText().toString()).toString().replace(("+"), "").replace((" "), "");
                                    System.out.println(("mUri:") + finalMobileNumber);
                                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                                    sendIntent.setType("image/*");
                                    sendIntent.putExtra("jid", finalMobileNumber + "@s.whatsapp.net");
                                    // The authority is the package name plus ".provider" and must
                                    // match a FileProvider declared in the manifest, or
                                    // getUriForFile throws.
                                    sendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context
                                            , UiHelper.appendPackageName(context, new StringBuilder(), ".provider")
                                            , imageFile));
                                    // Restricting the intent to this package means the chooser
                                    // offers only WhatsApp's matching activities.
                                    sendIntent.setPackage("com.whatsapp");
                                    context.startActivity(Intent.createChooser(sendIntent, "Share Image"));
                                }
                            }, 2500);
                            Handler deleteHandler = new Handler();
                            // Runs 35000 ms after the click, well after the share at 2500 ms, so
                            // the inserted contact is still present when the share is launched.
                            deleteHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Delete the contacts matching the number
                                    String contactNumber = mobileInput.getText().toString();
                                    Uri contactLookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                                            Uri.encode(contactNumber));
                                    // A null projection returns all columns, which makes both
                                    // "_id" and "lookup" available below.
                                    Cursor contactCursor = context.getContentResolver().query(contactLookupUri, null, null, null, null);
                                    try {
                                        if (contactCursor.moveToFirst()) {
                                            do {
                                                // In a do-while loop, continue jumps to the
                                                // moveToNext() condition, so skipped rows do not end
                                                // the loop.
                                                if (existingIds.contains(contactCursor.getLong(contactCursor.getColumnIndex("_id")))) {
                                                    continue;
                                                }
                                                // Deleting through the lookup-key URI removes the
                                                // whole aggregated contact, not just the phone row.
                                                String lookupKey = contactCursor.getString(contactCursor.getColumnIndex("lookup"));
                                                Uri contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI,
                                                        lookupKey);
                                                // Deletes the contacts matching the number that
                                                // did not exist before this click.
                                                context.getContentResolver().delete(contactUri, null, null);
                                            } while (contactCursor.moveToNext());
                                        }
                                    } catch (Exception e) {
                                        // Any failure during cleanup is only printed, and the
                                        // remaining rows are not processed.
                                        System.out.println(e.getStackTrace());
                                    }
                                }
                            }, 35000);
                        } else {
                            // Without WhatsApp nothing is shared, and the contact inserted above
                            // is left in place.
                            Toast.makeText(presenter.context, "Please install Whats App", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // This outer catch covers failures in building the screenshot bitmap.
                    Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(presenter.context, "Try again...", Toast.LENGTH_SHORT).show();
                // The same three insert operations are applied again so that a contact exists for
                // the next click's lookup.
                presenter.printOperations.clear();
                presenter.printOperations.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                        .withValue(("account_type"), null)
                        .withValue(("account_name"), null).build());
                presenter.printOperations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(("raw_contact_id"), presenter.operationCount)
                        .withValue(("mimetype"), ("vnd.android.cursor.item/name"))
                        .withValue(("data1"), mobileInput.getText().toString()).build());
                presenter.printOperations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(("raw_contact_id"), presenter.operationCount)
                        .withValue(("mimetype"), ("vnd.android.cursor.item/phone_v2"))
                        .withValue(("data1"), mobileInput.getText().toString())
                        .withValue(("data2"), ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE).build());
                try {
                    context.getContentResolver().applyBatch(("com.android.contacts"), presenter.printOperations);
                } catch (RemoteException ignored) {
                } catch (OperationApplicationException ignored) {
                }
            }
        }
    }
}
