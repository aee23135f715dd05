/*
 * Stand-in for the phone's contacts provider (ContactsContract, authority com.android.contacts), which Robolectric
 * lacks: only what the receipts' WhatsApp share makes of it. It keeps the raw contacts and data rows inserted
 * (RawContacts, Data: a batch's data rows point at its raw contact by back reference), answers the phone lookup
 * (PhoneLookup.CONTENT_FILTER_URI/<number>) from the phone rows whose number matches, with the contact's name and
 * lookup key (its raw contact's id), and deletes a contact by its lookup URI (Contacts.CONTENT_LOOKUP_URI/<key>).
 * StubBackendRule and StartApp register it.
 */
package stub.backend;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.PhoneLookup;
import android.provider.ContactsContract.RawContacts;
import android.telephony.PhoneNumberUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactsStandIn extends ContentProvider {

    private final List<ContentValues> rawContacts = new ArrayList<>();
    private final List<ContentValues> data = new ArrayList<>();
    private long lastId;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        List<ContentValues> table = RawContacts.CONTENT_URI.equals(uri) ? rawContacts : Data.CONTENT_URI.equals(uri) ? data : null;
        if (table == null) return null;
        ContentValues row = new ContentValues(values);
        row.put(RawContacts._ID, ++lastId);
        table.add(row);
        return ContentUris.withAppendedId(uri, lastId);
    }

    /** The phone lookup: one row per phone row of that number, its contact's id, name and lookup key. */
    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        if (!uri.toString().startsWith(PhoneLookup.CONTENT_FILTER_URI + "/")) return null;
        String number = uri.getLastPathSegment();
        String[] columns = projection != null ? projection : new String[] {PhoneLookup._ID, PhoneLookup.NUMBER, PhoneLookup.DISPLAY_NAME, PhoneLookup.LOOKUP_KEY};
        MatrixCursor found = new MatrixCursor(columns);
        for (ContentValues phone : data) {
            if (!Phone.CONTENT_ITEM_TYPE.equals(phone.getAsString(Data.MIMETYPE)) || !PhoneNumberUtils.compare(number, phone.getAsString(Phone.NUMBER))) continue;
            Long contact = phone.getAsLong(Data.RAW_CONTACT_ID);
            String name = null;
            for (ContentValues row : data) {
                if (contact.equals(row.getAsLong(Data.RAW_CONTACT_ID)) && StructuredName.CONTENT_ITEM_TYPE.equals(row.getAsString(Data.MIMETYPE))) {
                    name = row.getAsString(StructuredName.DISPLAY_NAME);
                }
            }
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                if (PhoneLookup._ID.equals(columns[i])) values[i] = contact;
                if (PhoneLookup.NUMBER.equals(columns[i])) values[i] = phone.getAsString(Phone.NUMBER);
                if (PhoneLookup.DISPLAY_NAME.equals(columns[i])) values[i] = name;
                if (PhoneLookup.LOOKUP_KEY.equals(columns[i])) values[i] = String.valueOf(contact);
            }
            found.addRow(values);
        }
        return found;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** Deletes the contact of a lookup URI: its raw contact and data rows. */
    @Override
    public synchronized int delete(Uri uri, String selection, String[] args) {
        if (!uri.toString().startsWith(Contacts.CONTENT_LOOKUP_URI + "/")) return 0;
        String key = uri.getPathSegments().get(2);
        data.removeIf(row -> key.equals(row.getAsString(Data.RAW_CONTACT_ID)));
        return rawContacts.removeIf(row -> key.equals(row.getAsString(RawContacts._ID))) ? 1 : 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
