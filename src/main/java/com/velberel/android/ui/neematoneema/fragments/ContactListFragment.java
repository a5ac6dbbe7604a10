/*
 * Lists the device's phone contacts in a RecyclerView and opens the send-amount screen for the one
 * tapped. getAllContacts queries the contacts provider's phone rows, optionally narrowed by a name
 * filter, skips rows whose normalized number was already seen, sorts the result and installs a
 * fresh adapter over the shared contactList. The filter box calls it again through a Handler once
 * typing pauses for 500 ms. onClick indexes the same contactList, so the list given to the adapter
 * and the list read on click must stay the same object.
 */
package com.velberel.android.ui.neematoneema.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velberel.android.R;
import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.ui.BaseFragment;
import com.velberel.android.ui.adapters.ContactsListAdapter;
import com.velberel.android.utils.UIUtils;
import com.velberel.baseandroid.models.N2NContact;
import com.velberel.baseandroid.models.N2NType;
import com.velberel.baseandroid.utils.AnalyticsUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import javax.inject.Inject;

public class ContactListFragment extends BaseFragment implements ContactsListAdapter.RecyclerViewClickListener {

    @Inject
    AnalyticsUtils analyticsUtils;
    @Inject
    ConnectionManager connectionManager;

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private ContactsListAdapter mAdapter;
    /**
     * Shared with each adapter this fragment creates; onClick relies on adapter positions being
     * indexes into it.
     */
    private ArrayList<N2NContact> contactList = new ArrayList<>();
    private Handler handler;
    private EditText filterEditText;

    /**
     * A non-null list is kept by reference, not copied, so the caller's list is cleared and
     * refilled by the first getAllContacts; null keeps the empty list.
     */
    public static ContactListFragment newInstance(ArrayList<N2NContact> contactList) {
        final ContactListFragment fragment = new ContactListFragment();
        if (contactList != null) {
            fragment.contactList = contactList;
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_contact_list, container, false);
        UIUtils.setCloseKeyboardOnClick(view, getActivity());
        // Created on the thread running onCreateView, the main thread, so the delayed queries
        // below also run there.
        handler = new Handler();
        this.filterEditText = view.findViewById(R.id.filter_edit_text);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        layoutManager = new LinearLayoutManager(getBaseActivity());
        recyclerView.setLayoutManager(layoutManager);

        this.filterEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is read now and captured by the lambda, so the delayed query uses what
                // was typed at this moment.
                final String text = ContactListFragment.this.filterEditText.getText().toString();
                // The watcher itself is the token, so this removes only the query it scheduled
                // earlier. Example: typing a at 0 ms schedules a query for 500 ms; typing b at 200
                // ms cancels it and schedules one for 700 ms, so only the query for ab runs.
                handler.removeCallbacksAndMessages(this);
                handler.postAtTime(() -> getAllContacts(text), this, SystemClock.uptimeMillis() + 500);
            }

            @Override
            public void afterTextChanged(Editable s) {}

        });

        // Loads the unfiltered list at once so the screen is filled before any typing.
        getAllContacts(null);
        return view;
    }

    public void getAllContacts(String filterStr) {
        // Without an activity there is no content resolver, so a late call from the Handler does
        // nothing.
        if(getBaseActivity() == null) {
            return;
        }
        final HashMap<String, Boolean> emailsMap = new HashMap<>();
        contactList.clear();
        String[] projection =
                new String[]{
                        ContactsContract.CommonDataKinds.Phone._ID,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI,
                        ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER
                };
        Cursor filtered;
        // A null or empty filter takes the unfiltered branch. Otherwise the text is wrapped in
        // percent signs and passed as a bound argument, so a filter of an matches any display name
        // containing an, such as Dana.
        if (filterStr != null && !filterStr.equals("") && !filterStr.isEmpty()) {
            String filter = "%" + filterStr + "%";
            filtered = getBaseActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    projection,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " LIKE ?",
                    new String[]{filter},
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        } else {
            // The unfiltered query requests no order, since the list is sorted after reading
            // anyway.
            filtered = getBaseActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    projection,
                    null, null, null);
        }
        while (filtered.moveToNext()) {
            String name = filtered.getString(filtered.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String phone = filtered.getString(filtered.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            String email = filtered.getString(filtered.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER));
            // Rows are keyed by NORMALIZED_NUMBER, so a number shared by several rows is added
            // once and the first row wins. Rows with no normalized number are always kept.
            if(email != null && emailsMap.containsKey(email)) {
                continue;
            }
            emailsMap.put(email, true);
            // The literal column name is the one behind the PHOTO_THUMBNAIL_URI entry of the
            // projection.
            String avatar = filtered.getString(filtered.getColumnIndex("photo_thumb_uri"));
            N2NContact c = new N2NContact(name, phone);
            c.setAvatar(avatar);
            contactList.add(c);
        }

        filtered.close();
        // Final order comes from N2NContact's natural ordering and replaces the order the query
        // returned.
        Collections.sort(contactList);
        // A new adapter over the same list each time replaces whatever the previous filter showed.
        mAdapter = new ContactsListAdapter(getBaseActivity(), contactList, this);
        recyclerView.setAdapter(mAdapter);
    }


    @Override
    public void onClick(View view, int position) {
        // The position comes from the current adapter, which wraps contactList, so it selects the
        // tapped contact and passes it on as a phone-number recipient.
        getBaseActivity().replaceFragment(N2NSendAmountFragment.newInstance(
                this.contactList.get(position),
                N2NType.PhoneNumber),
                R.anim.slide_in_top,
                R.anim.anim_alpha,
                R.anim.anim_alpha2,
                R.anim.slide_out_bottom);
    }
}
