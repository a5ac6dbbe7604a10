/*
 * Lists SingleTransactionModel entries in one row layout showing a relative time, an action name,
 * a transfer method, a name field and a signed, coloured amount. There is a single view type, so
 * every holder is a ViewHolder. The list is held by reference from the constructor.
 */
package com.velberel.android.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velberel.android.R;
import com.velberel.baseandroid.models.SingleTransactionModel;
import com.velberel.baseandroid.utils.UtilsBase;

import java.util.List;

public class RecentActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final String TAG = "LocationsListAdapter";
    /**
     * Grouping and two decimals; the currency symbol is prepended to this pattern to form the
     * whole format string.
     */
    private final String DOUBLE_FORMAT = "%,.2f";
    private List<SingleTransactionModel> recentActivity;
    private LayoutInflater mInflater;

    public RecentActivityAdapter(Context context, List<SingleTransactionModel> data) {
        this.mInflater = LayoutInflater.from(context);
        this.recentActivity = data;
    }

    public interface ClickListener {
        void onActivityClicked(View v, int position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View packageView = mInflater.inflate(R.layout.recent_activity_list_item, parent, false);
        return new ViewHolder(packageView);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            SingleTransactionModel activityModel = recentActivity.get(position);


            ((ViewHolder) holder).mDate.setText(UtilsBase.timeAgo(activityModel.getDate()));
            ((ViewHolder) holder).mName.setText(activityModel.getActivityActionName());
            ((ViewHolder) holder).mMethod.setText(activityModel.getTransferMethod());
            ((ViewHolder) holder).mStatus.setText(activityModel.getName());
            // The sign test uses getAmount while the printed value is getAmountByCurrency, and
            // zero takes the red, minus-prefixed branch. For example, an amount by currency of
            // -12.5 with symbol S prints -S12.50: the minus goes before the symbol and Math.abs
            // makes the number positive.
            if (activityModel.getAmount() > 0) {
                ((ViewHolder) holder).mAmount.setTextColor(mInflater.getContext().getResources().getColor(R.color.green_54));

                ((ViewHolder) holder).mAmount.setText(String.format(activityModel.getCurrency().getCurrency().getSymbol() + DOUBLE_FORMAT, activityModel.getAmountByCurrency()));


            } else {
                ((ViewHolder) holder).mAmount.setTextColor(mInflater.getContext().getResources().getColor(R.color.red_c1));

                ((ViewHolder) holder).mAmount.setText(String.format("-" +  activityModel.getCurrency().getCurrency().getSymbol() + DOUBLE_FORMAT, Math.abs(activityModel.getAmountByCurrency())));
            }
        }
    }

    @Override
    public int getItemCount() {
        return recentActivity.size();
    }

    /**
     * Caches the five text views of a row so binds do not search the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView mName;
        TextView mDate;
        TextView mAmount;
        TextView mStatus;
        TextView mMethod;

        public ViewHolder(View itemView) {
            super(itemView);

            // The whole row is registered as the click target, with this holder as the listener.
            itemView.setOnClickListener(this);

            mDate = itemView.findViewById(R.id.tv_date);
            mName = itemView.findViewById(R.id.tv_name);
            mAmount = itemView.findViewById(R.id.tv_amount);
            mStatus = itemView.findViewById(R.id.tv_pending);
            mMethod = itemView.findViewById(R.id.tv_method);
        }

        @Override
        public void onClick(View view) {

        }
    }


}
