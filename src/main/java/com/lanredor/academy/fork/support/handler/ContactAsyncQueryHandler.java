package com.lanredor.academy.fork.support.handler;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.lanredor.academy.fork.support.manager.AddressBookManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the phone numbers of the address book in the background and hands them over as
 * number -> Contact.
 */
public class ContactAsyncQueryHandler extends AsyncQueryHandler {

    private static final int TOKEN_CONTACT = 1;
    /**
     * The order is relied on: onQueryComplete reads index 0 as the name and index 1 as the number.
     */
    private static final String[] PROJECTION = {
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER};

    /**
     * Each startQuery replaces this, so a query still running delivers its result to the latest
     * callback.
     */
    private AddressBookManager.ILoadContactCompleteCallback mCallback;

    public static class Contact {
        public String number;
        public String name;

        public Contact(String number, String name) {
            this.number = number;
            this.name = name;
        }
    }

    public ContactAsyncQueryHandler(ContentResolver cr) {
        super(cr);
    }

    public static ContactAsyncQueryHandler newIntance(ContentResolver cr) {
        return new ContactAsyncQueryHandler(cr);
    }

    public void startQuery(AddressBookManager.ILoadContactCompleteCallback callback) {
        mCallback = callback;
        // Sorted by name, so when a number appears under several names, the name that sorts last
        // wins in the map.
        startQuery(TOKEN_CONTACT, null, ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PROJECTION,
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        Map<String, Contact> map = new HashMap<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                String number = cursor.getString(1);
                // Blank numbers are skipped. Others stay exactly as stored, so differently
                // formatted copies of one number become separate keys.
                if (number != null && number.trim().length() > 0) {
                    map.put(number, new Contact(number, name));
                }
            }
        }
        try {
            if (mCallback != null) mCallback.onQueryComplete(map, token, cookie, cursor);
        } finally {
            // The cursor is closed once the callback returns, so the callback must not keep it.
            if (cursor != null) cursor.close();
        }
    }
}
