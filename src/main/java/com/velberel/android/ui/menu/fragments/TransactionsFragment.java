/*
 * Lists the user's recent transactions. onCreateView sends an analytics event and creates an empty
 * list and adapter; onStart attaches the adapter, shows a progress dialog and asks the server for
 * transactions. The callback then shows an error dialog, shows the no-activity panel for an empty
 * result, or fills the list and refreshes the rows. Tapping a row opens that transaction's
 * transfer details.
 */
package com.velberel.android.ui.menu.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velberel.android.R;
import com.velberel.android.connection.HttpListener;
import com.velberel.android.ui.controls.CustomAlertDialog;
import com.velberel.android.ui.menu.fragments.controls.TransactionControl;
import com.velberel.android.utils.VelberelFragment;
import com.velberel.baseandroid.models.ErrorModel;
import com.velberel.baseandroid.models.SingleTransactionModel;

import java.util.ArrayList;
import java.util.List;

public class TransactionsFragment extends VelberelFragment {


    // Constants :
    private static final String TAG = "TransactionsFragment";

    // Views :
    private ListView mListView;

    private LinearLayout mNoActivityContainer;

    private BaseAdapter adapter;

    /**
     * Read by the adapter at draw time; filled only from the server callback.
     */
    private List<SingleTransactionModel> items;

    public static TransactionsFragment newInstance() {
        TransactionsFragment fragment = new TransactionsFragment();

        return fragment;
    }

    public TransactionsFragment() {
    }

    private View.OnClickListener transferClickedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Rows always come from getView as TransactionControl views, so the cast holds, and
            // the tapped row's model goes to the detail screen.
            TransactionControl item = (TransactionControl)v;
            // Navigation is skipped when the fragment no longer has an activity.
            if(TransactionsFragment.this.getActivity() != null &&
               TransactionsFragment.this.getActivity().getSupportFragmentManager() != null) {
                getBaseActivity().replaceFragment(TransferInfoFragment.newInstance(item.getModel()));
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base call runs first, but its returned view is not used; the layout inflated below
        // is what gets returned.
        super.onCreateView(inflater, container, savedInstanceState);

        // Send analytics.
        analyticsUtils.sendEvent(getContext(), "MENU_RECENT_ACTIVITY_OPENED");

        View v = inflater.inflate(R.layout.fragment_transactions, container, false);
        mListView = (ListView) v.findViewById(R.id.transactions_list_view);
        mNoActivityContainer = (LinearLayout) v.findViewById(R.id.ll_no_activity);

        // Created with each new view, so a rebuilt screen starts empty until the request in
        // onStart answers.
        items = new ArrayList<>();
        adapter = new TransactionInfoArrayAdapter();

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        mListView.setAdapter(adapter);
        getActivity().setTitle(R.string.title_transactions);
        // Dismissed only in the callback, and only while the fragment is still added.
        getBaseActivity().showProgressDialog();

        // A new request is sent on every start, for example each time the user comes back to this
        // screen.
        connectionManager.getTransactionsList(new HttpListener<SingleTransactionModel.SingleTransactionModelWrapper>() {
            @Override
            public void onResponse(SingleTransactionModel.SingleTransactionModelWrapper wrapper, ErrorModel error) {
                if (!isAdded()) {
                    // Ignore events that have arrived to the listener after the fragment has been removed.
                    return;
                }

                getBaseActivity().dismissProgressDialog();
                // An error takes priority, and wrapper is not read when error is set.
                if (error!=null) {
                    CustomAlertDialog alert = new CustomAlertDialog.Builder(getActivity())
                            .setMessage(error.getLocalizedDescription(getContext()))
                            .setPositiveButton(R.string.ok, null)
                            .create();

                    alert.show();
                }else if (wrapper.getTransactions().size() == 0) {
                    mNoActivityContainer.setVisibility(View.VISIBLE);
                }else {
                    // Clearing and refilling keeps the same list object the adapter reads;
                    // notifyDataSetChanged then redraws the rows.
                    items.clear();
                    items.addAll(wrapper.getTransactions());
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private class TransactionInfoArrayAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // items is null only before onCreateView has run; zero rows are reported then.
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused, otherwise a new control is built with the shared image
            // loader; data and click listener are set every time because a reused row still shows
            // its previous transaction.
            TransactionControl item = null;
            if(convertView != null){
                item = (TransactionControl)convertView;
            }
            else{
                item = new TransactionControl(getActivity(), imageLoader);
            }

            SingleTransactionModel model = items.get(position);
            item.setTransactionData(model);
            item.setOnClickListener(transferClickedListener);

            return item;
        }

        @Override
        public int getItemViewType(int position) {
            // Row 0 reports type 0 and every other row type 1, so the first row's view is never
            // recycled into other positions and the reverse.
            return position == 0 ? 0 : 1;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }
    }
}
