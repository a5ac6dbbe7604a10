/*
 * Lists the saved contacts and sends the user on to SendAmountFragment once one is chosen.
 * onCreateView injects dependencies, builds the list and fills the shared items list that
 * ContactArrayAdapter reads. A row click stores the contact in transferModel and asks
 * ConnectionManager for that contact's service endpoint; the screen is replaced only when that
 * endpoint is non-null. Adding or editing goes through AddContactFragment, whose callback reloads
 * the list and, when fromAddContact is set and a contact came back, continues straight to the send
 * step.
 */
package com.velberel.android.ui.send.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.fragment.app.FragmentManager;

import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.ui.BaseFragment;
import com.velberel.android.ui.controls.CustomAlertDialog;
import com.velberel.android.ui.dialogs.RateCalculatorPopup;
import com.velberel.android.ui.send.controls.ContactListItemControl;
import com.velberel.android.utils.ImageUtils;
import com.velberel.baseandroid.models.ContactModel;
import com.velberel.baseandroid.models.TransferModel;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.DatabaseManager;
import com.velberel.baseandroid.utils.FileManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Class to manage receiver fragment
 */

public class ReceiverFragment extends BaseFragment {

    private ListView mListView;
    @Inject
    ConnectionManager connectionManager;
    @Inject
    AnalyticsUtils analyticsUtils;
    @Inject
    DatabaseManager databaseManager;
    private ContactArrayAdapter adapter;
    private List<ContactModel> items;
    private TransferModel transferModel;
    /**
     * Every value getItemViewType returns must be below this count; it returns 0 for the first row
     * and 1 for the rest.
     */
    private static final int viewTypeCount = 2;
    private ImageButton mAddContact;
    private ImageButton mAddContactBig;
    private View view;
    private AddContactFragment addContactFragment;
    /**
     * Handed on to SendAmountFragment; it keeps send_container unless onCreateView finds a value
     * in the arguments or in saved state.
     */
    private int containerId= R.id.send_container;
    /**
     * While true, a contact returned by AddContactFragment goes straight on to the send step. Both
     * the add button and the long-press edit set it, and nothing here sets it back to false.
     */
    private boolean fromAddContact;

    public static ReceiverFragment newInstance() {
        ReceiverFragment fragment = new ReceiverFragment();
        return fragment;
    }


    private View.OnClickListener editButtonClicked = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            for (int i = 0; i < items.size(); ++i) {
                ContactListItemControl control = (ContactListItemControl) mListView.getChildAt(i);
                control.getContactModel().getPickupMethod();
                control.getContactModel().getTransferMethod();
                control.toggleEdit();
            }
        }
    };

    /**
     * Passes a null contact, where edit passes the existing one.
     */
    private View.OnClickListener addContactClicked = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            addContactFragment = AddContactFragment.newInstance(null);
            addContactFragment.setListener(contactUpdatedListener);
            fromAddContact = true;
            getBaseActivity().replaceFragment(addContactFragment);
        }
    };

    /**
     * Each row view carries its own ContactModel, so the contact is read from the view, not looked
     * up by position.
     */
    private View.OnClickListener contactViewClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ContactListItemControl control = (ContactListItemControl) v;
            transferModel.setContact(control.getContactModel());
            dispatchToSendAmountFragment();
        }
    };

    /**
     * Asks for confirmation before opening the editor, with the first and last name, joined by a
     * space, formatted into the message. Returning true consumes the long press, so the row's
     * normal click does not also start a transfer.
     */
    private View.OnLongClickListener onContactLongClick = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            ContactListItemControl control = (ContactListItemControl) view;
            fromAddContact = true;
            final ContactModel model = control.getContactModel();
            String alertMessage= getString(R.string.do_you_want_to_edit);
            CustomAlertDialog.Builder alert = new CustomAlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.edit_contact))
                    .setMessage(String.format(alertMessage, model.getFirstName() + " " + model.getLastName()))
                    .setPositiveButton(getString(R.string.edit), (dialog, view1) -> edit(model))
                    .setNegativeButton(getString(R.string.cancel), null);
            alert.show();
            return true;
        }
    };

    /**
     * The list is reloaded first so that a new or changed contact shows. Only when fromAddContact
     * is true and isNoContactAdded is false does the returned contact become the transfer's
     * contact and the endpoint lookup start.
     */
    private AddContactFragment.OnContactUpdatedListener contactUpdatedListener = new AddContactFragment.OnContactUpdatedListener() {
        @Override
        public void onContactUpdated(ContactModel contact, boolean isNoContactAdded) {
            loadContactsList();
            getBaseActivity().backToCurrentTab();
            if (fromAddContact) {
                if (!isNoContactAdded) {
                    transferModel.setContact(contact);
                    dispatchToSendAmountFragment();
                }
            } else if (isNoContactAdded) {
                getBaseActivity().backToCurrentTab();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((Application) getActivity().getApplication()).getNetComponent().inject(this);
        // The inflated view is cached in a field. When the view is built again, the same view is
        // returned and the contacts, transferModel and calculator are not loaded again; injection
        // above still runs on every call.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_receiver, container, false);
            getBaseActivity().showProgressDialog();

            // Arguments take precedence over saved state. newInstance sets no arguments, and a
            // bundle without "containerId" yields 0, because Bundle.getInt defaults to 0.
            if (getArguments() != null) {
                containerId = getArguments().getInt("containerId");
            } else if(savedInstanceState!= null ){
                containerId = savedInstanceState.getInt("containerId");
            }

            mListView = (ListView) view.findViewById(R.id.ll_contacts_list);
            mAddContact = (ImageButton) view.findViewById(R.id.btn_add_contact);
            mAddContactBig = (ImageButton) view.findViewById(R.id.btn_add_contact_big);
            mAddContact.setOnClickListener(addContactClicked);
            mAddContactBig.setOnClickListener(addContactClicked);
            // items and both add buttons must exist before loadContactsList, which clears the list
            // and toggles the buttons. Until then getCount treats a null items as empty.
            adapter = new ContactArrayAdapter();
            items = new ArrayList<>();
            mListView.setAdapter(adapter);
            // Clicks are handled by listeners that getView sets on each row view.
            mListView.setOnItemClickListener(null);
            loadContactsList();
            transferModel = new TransferModel();

            FragmentManager fm = getBaseActivity().getSupportFragmentManager();
            fm.beginTransaction()
                    .replace(R.id.calculator_container, RateCalculatorPopup.newInstance(false))
                    .commit();

            getBaseActivity().dismissProgressDialog();
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("containerId", containerId);
    }

    private void edit(ContactModel contact) {
        addContactFragment = AddContactFragment.newInstance(contact);
        addContactFragment.setListener(contactUpdatedListener);
        getBaseActivity().replaceFragment(addContactFragment);
    }

    /**
     * Refills the list from the database and swaps the add buttons. With 0 contacts the big button
     * shows and the small one is hidden; with 3 contacts it is the other way round.
     */
    private void loadContactsList(){
        items.clear();
        items.addAll(databaseManager.getContactsList());
        adapter.notifyDataSetChanged();
        mAddContactBig.setVisibility(items.size() > 0 ? View.GONE : View.VISIBLE);
        mAddContact.setVisibility(items.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The call is asynchronous, and the callback closes the progress dialog on both error and
     * success. On success the endpoint is stored on the contact, which
     * beginTransactionToSendingAmountFragment then reads back.
     */
    private void dispatchToSendAmountFragment() {

        getBaseActivity().showProgressDialog();

        connectionManager.getServiceEndPointForContactId(transferModel.getContact().getId(), response -> {
            getBaseActivity().dismissProgressDialog();
            if (response.hasError()) {
                showAlert(response.error().getDescription());
            } else {
                transferModel.getContact().setServiceEndPoint(response.response());
                beginTransactionToSendingAmountFragment();
            }
        });
    }

    private void beginTransactionToSendingAmountFragment() {
        // When no endpoint is stored, the user is told the sending locations changed and stays on
        // this screen.
        if(transferModel.getContact().getServiceEndPoint() == null){
            showAlert(getString(R.string.sending_locations_changed));
            return ;
        }
        getBaseActivity().replaceFragment(SendAmountFragment.newInstance(transferModel, transferModel.getContact().getServiceEndPoint(), containerId),
                R.anim.slide_in_top,R.anim.anim_alpha,R.anim.anim_alpha2,R.anim.slide_out_bottom);
    }


    private void showAlert(String message) {
        CustomAlertDialog.Builder alert = new CustomAlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton("ok", (dialog, view1) -> dialog.dismiss());
        alert.show();
    }

    @Override
    public void onTabSelected() {
    }

    @Override
    public boolean isTabFragment() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Has no data of its own and reads the fragment's items, so changes show only after
     * notifyDataSetChanged.
     */
    private class ContactArrayAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Row 0 gets a view type of its own, so the list reuses its view only for position 0.
            return position == 0 ? 0 : 1;
        }

        @Override
        public int getViewTypeCount() {
            return viewTypeCount;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ContactListItemControl control = null;
            if (convertView != null) {
                control = (ContactListItemControl) convertView;
            } else {
               control = new ContactListItemControl(getActivity());
            }
            control.setContactModel(items.get(position));
            File file = FileManager.getCachedPersonalImageFile(ReceiverFragment.this.getContext());
            Uri uri = ImageUtils.loadUriFrom(file, items.get(position).getId());
            // When no cached image exists for this contact id, the control's image is left as it
            // was.
            if(uri!= null){
                control.setContactImageUri(uri);
            }
            control.setOnClickListener(contactViewClicked);
            control.setOnLongClickListener(onContactLongClick);
            return control;
        }
    }
}
