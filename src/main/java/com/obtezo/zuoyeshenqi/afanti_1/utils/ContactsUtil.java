package com.obtezo.zuoyeshenqi.afanti_1.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.obtezo.zuoyeshenqi.afanti_1.basicclass.ContactItem;

import java.util.List;

/**
 * Reads the phone's address book for the invite-by-SMS screen.
 */
public class ContactsUtil {

    /**
     * Appends one ContactItem per phone number, ordered by name. With mobileOnly, numbers that
     * are no mainland mobile number (the form RegisterActivity accepts, 1[3578] and nine digits,
     * after dropping spaces, dashes and a +86 prefix) are skipped, as a text message can only go
     * to a mobile; those kept are stored in that bare form. Returns false when the address book
     * cannot be read (no permission, no provider), true otherwise, even with no contacts.
     */
    public static boolean loadPhoneContacts(Context context, List<ContactItem> contacts,
            boolean mobileOnly) {
        Cursor cursor;
        try {
            cursor = context.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        } catch (Exception e) {
            Logger.logVerbose("ContactsUtil", "loadPhoneContacts, error: " + e.toString());
            return false;
        }
        if (cursor == null) {
            return false;
        }
        try {
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                String number = cursor.getString(1);
                if (number == null) {
                    continue;
                }
                if (mobileOnly) {
                    number = number.replaceAll("[\\s-]", "");
                    if (number.startsWith("+86")) {
                        number = number.substring(3);
                    }
                    if (!number.matches("[1][3578]\\d{9}")) {
                        continue;
                    }
                }
                contacts.add(new ContactItem(name != null ? name : number, number));
            }
        } finally {
            cursor.close();
        }
        return true;
    }
}
