package com.velberel.baseandroid.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;

import androidx.fragment.app.Fragment;

import com.velberel.baseandroid.models.ContactModel;

public class PhoneContactsUtils {

    public interface OnContactAvailableListener {
        void contactReady(ContactModel model);
    }

    /**
     * Reads the picked contact (a ContactsContract.Contacts URI) off the main thread and hands it
     * to the listener on the main thread. The model keeps the picked URI, so the next pick of the
     * same contact can be found in the database. Nothing is delivered if the fragment has left
     * its activity or the contact can't be read.
     */
    public static void getContactInfoAsync(final Fragment fragment, final Uri contactUri,
                                           final OnContactAvailableListener listener) {
        if (fragment.getActivity() == null) {
            return;
        }
        final ContentResolver resolver = fragment.getActivity().getContentResolver();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ContactModel contact = getContactInfo(resolver, contactUri);
                if (contact == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (fragment.isAdded()) {
                            listener.contactReady(contact);
                        }
                    }
                });
            }
        }).start();
    }

    private static ContactModel getContactInfo(ContentResolver resolver, Uri contactUri) {
        String contactId;
        ContactModel contact = new ContactModel();
        contact.setUri(contactUri.toString());

        Cursor c = resolver.query(contactUri, new String[]{ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.PHOTO_URI}, null, null, null);
        if (c == null) {
            return null;
        }
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            contactId = c.getString(0);
            contact.setContactName(c.getString(1));
            contact.setImageUri(c.getString(2));
        } finally {
            c.close();
        }

        // Given and family name; without a structured name the display name stands as first name
        c = resolver.query(ContactsContract.Data.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
                        ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME},
                ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?",
                new String[]{contactId, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE}, null);
        if (c != null) {
            if (c.moveToFirst()) {
                contact.setFirstName(c.getString(0));
                contact.setLastName(c.getString(1));
            }
            c.close();
        }
        if (contact.getFirstName() == null && contact.getLastName() == null) {
            contact.setFirstName(contact.getContactName());
        }

        // The first phone number and e-mail address, when the contact has them
        c = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
        if (c != null) {
            if (c.moveToFirst()) {
                contact.setPhoneNumber(c.getString(0));
            }
            c.close();
        }
        c = resolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Email.ADDRESS},
                ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[]{contactId}, null);
        if (c != null) {
            if (c.moveToFirst()) {
                contact.setEmailAddress(c.getString(0));
            }
            c.close();
        }
        return contact;
    }
}
