/*
 * Feeds a RecyclerView for a card screen whose list mixes four row kinds: a card image header at
 * position 0, a balance and load/unload panel at position 1, then date section rows and
 * transaction rows. getItemViewType picks the kind by position first and by the item's section
 * flag after that. onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the
 * item to the concrete model that kind needs. Card type, CID, blocking status and currency id come
 * from the Shared singleton's card model, while balance and card currency come from the cardInfo
 * given to setMaxBalanceInfo. Taps in the header and panel are forwarded to the
 * CardLoadUnloadAction passed to the constructor.
 */
package com.velberel.android.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.velberel.android.R;
import com.velberel.baseandroid.models.MaxTransactionListItem;
import com.velberel.baseandroid.models.MaxTransactionListSection;
import com.velberel.baseandroid.models.maxCard.MaxCardBalanceResponse;
import com.velberel.baseandroid.models.maxCard.MaxCardLoadStatus;
import com.velberel.baseandroid.models.maxCard.MaxCardTransaction;
import com.velberel.baseandroid.models.maxCard.MaxCardTypeEnum;
import com.velberel.baseandroid.utils.Shared;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class MaxCardTransactionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final String TAG = "MaxCardTransactionsAdapter";
    /**
     * Two decimals with grouping, e.g. 1234.5 becomes 1,234.50 in an English locale.
     */
    private static final String DOUBLE_FORMAT = "%,.2f";
    private LayoutInflater mInflater;
    /**
     * Held by reference, not copied, so changes to the caller's list appear at the next bind.
     * Index 0 may hold any item and index 1 must hold a MaxCardLoadStatus. Later entries must be
     * MaxTransactionListSection when their section flag is set and MaxCardTransaction otherwise,
     * or the casts in onBindViewHolder fail.
     */
    private ArrayList<MaxTransactionListItem> transactionList;
    /**
     * Null until setMaxBalanceInfo is called; while null, the panel shows a zero balance and rows
     * treat the card currency as an empty code.
     */
    private MaxCardBalanceResponse cardInfo;
    /**
     * Receives block, PIN, load and load-direction events from the header and info holders.
     */
    private CardLoadUnloadAction loadActionListener;

    // data is passed into the constructor
    public MaxCardTransactionsAdapter(Context context, ArrayList<MaxTransactionListItem> data, CardLoadUnloadAction loadActionListener) {
        this.mInflater = LayoutInflater.from(context);
        this.transactionList = data;
        this.loadActionListener = loadActionListener;
    }


    // inflates the layout matching the view type
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // These ids mirror getItemViewType: -1 is the header, -2 the info panel, 0 a section, and
        // anything else a transaction row.
        if (viewType == -1) {
            View packageView = mInflater.inflate(R.layout.card_image_header, parent, false);
            return new MaxCardTransactionsAdapter.ViewHolderHeader(packageView);
        } else if (viewType == -2) {
            View packageView = mInflater.inflate(R.layout.card_info_header, parent, false);
            return new ViewHolderInfo(packageView);
        } else if (viewType == 0) {
            View packageView = mInflater.inflate(R.layout.transaction_list_row_section, parent, false);
            return new MaxCardTransactionsAdapter.ViewHolderSection(packageView);
        } else {
            View packageView = mInflater.inflate(R.layout.transaction_list_row, parent, false);
            return new MaxCardTransactionsAdapter.ViewHolderRow(packageView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);

        // The item is fetched before the position checks, so the list needs real entries at
        // indexes 0 and 1 even though their kind is fixed by position.
        MaxTransactionListItem transactionItem = transactionList.get(position);
        if (position == 0) {
            return -1;
        } else if (position == 1) {
            return -2;
        } else if (transactionItem.getSection())
            return 0;
        else
            return 1;
    }

    // binds the data
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        MaxTransactionListItem item = transactionList.get(position);

        // The header holder reads the card type only when it is created, so rebinding does not
        // refresh it. The block label is refreshed on every bind.
        if (holder instanceof ViewHolderHeader) {
            // the rest of the header is set up in its constructor
            ViewHolderHeader headerHolder = (ViewHolderHeader) holder;
            // Status 1 shows the block label and 2 the unblock label; any other value leaves
            // whatever text the button already had.
            if (Shared.getInstance().getMaxCardModel().getBlockingStatus() == 1) {
                headerHolder.blockCardBtn.setText(mInflater.getContext().getResources().getString(R.string.block_card));
            } else if (Shared.getInstance().getMaxCardModel().getBlockingStatus() == 2) {
                headerHolder.blockCardBtn.setText(mInflater.getContext().getResources().getString(R.string.unblock_card));
            }
        } else if (holder instanceof ViewHolderInfo) {
            ViewHolderInfo infoHolder = (ViewHolderInfo) holder;
            // The balance is appended in Double's default string form rather than DOUBLE_FORMAT,
            // so 12.5 shows as the USD symbol followed by 12.5.
            Double balance = cardInfo == null ? 0d : cardInfo.getCardBalance().doubleValue();
            Integer currencyId = Shared.getInstance().getMaxCardModel().getCurrencyId();
            // Currency id 1 gets the usd_symbol prefix, 4 gets the ils_symbol prefix, and any
            // other id shows the bare number.
            if (currencyId == 1) {
                String currencyBalance = mInflater.getContext().getResources().getString(R.string.usd_symbol) + balance;
                infoHolder.cardBalanceAmount.setText(currencyBalance);
            } else if (currencyId == 4) {
                String currencyBalance = mInflater.getContext().getResources().getString(R.string.ils_symbol) + balance;
                infoHolder.cardBalanceAmount.setText(currencyBalance);
            } else {
                infoHolder.cardBalanceAmount.setText(String.valueOf(balance));
            }
            // RadioGroup.check fires the checked-change listener set in ViewHolderInfo when the
            // selection changes, so binding can also call setCardLoad and relabel the action
            // button.
            MaxCardLoadStatus status = (MaxCardLoadStatus) transactionList.get(position);
            ((ViewHolderInfo) holder).loadUnloadRadioGroup
                    .check(status.isLoad() ? R.id.load_btn : R.id.unload_btn);
        } else if (item.getSection()) {
            MaxTransactionListSection section = (MaxTransactionListSection) transactionList.get(position);
            ViewHolderSection sectionHolder = (ViewHolderSection) holder;

            // Section names are stored as yyyy-MM-dd and shown as dd-MM-yyyy. A name that fails to
            // parse sets no text, so a recycled holder keeps its previous label.
            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            DateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy");

            try {
                Date date = sdf.parse(section.getSectionName());
                sectionHolder.sectionName.setText(sdf2.format(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            MaxCardTransaction transaction = (MaxCardTransaction) transactionList.get(position);
            ViewHolderRow rowHolder = (ViewHolderRow) holder;

            rowHolder.itemView.setOnClickListener(v ->
            {
            });

            // Only an exact empty string hides the merchant name. Visibility is set in both
            // branches because holders are recycled.
            if ("".equals(transaction.getMerchantNameEng())) {
                rowHolder.merchantName.setVisibility(View.GONE);
            } else {
                rowHolder.merchantName.setVisibility(View.VISIBLE);
                rowHolder.merchantName.setText(transaction.getMerchantNameEng());
            }
            rowHolder.transactionType.setText(getTransactionDescription(transaction));

            // A null currency becomes an empty code so getCurrencySymbol can call equals on it.
            String originalCurrencyCode = transaction.getOrigCurrency() == null ? "" : transaction.getOrigCurrency();
            String originalCardCurrencyCode = cardInfo == null ? "" : cardInfo.getCurrencyCodeISO();

            // Going by the calls, totalCardCurrency is the symbol of the transaction's own
            // currency and totalSymbol is the symbol of the card currency.
            String totalCardCurrency = getCurrencySymbol(originalCurrencyCode);
            String totalSymbol = getCurrencySymbol(originalCardCurrencyCode);

            // Colour follows the sign of the card-currency total, and zero takes the same colour
            // as negatives.
            if (transaction.getTotalAmountWithSign().doubleValue() > 0) {
                rowHolder.firstAmountValue.setTextColor(Color.parseColor("#009E81"));
            } else
                rowHolder.firstAmountValue.setTextColor(Color.parseColor("#E70000"));

            // For example, a USD transaction on an ILS card shows the USD symbol with the original
            // signed amount first and the ILS symbol with the total second; when the codes match,
            // only the total is shown. With cardInfo null, any non-empty transaction currency
            // differs from the empty card code, so two amounts appear.
            if (!originalCurrencyCode.equals(originalCardCurrencyCode)) {
                rowHolder.firstAmountValue.setText(totalCardCurrency + String.format(DOUBLE_FORMAT, transaction.getOrigAmountWithSign()));
                rowHolder.secondAmountValue.setVisibility(View.VISIBLE);
                rowHolder.secondAmountValue.setText(totalSymbol + String.format(DOUBLE_FORMAT, transaction.getTotalAmountWithSign()));
            } else {
                rowHolder.secondAmountValue.setVisibility(View.GONE);
                rowHolder.firstAmountValue.setText(totalCardCurrency + String.format(DOUBLE_FORMAT, transaction.getTotalAmountWithSign()));
                rowHolder.secondAmountValue.setText("");
            }
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return transactionList.size();
    }


    /**
     * Rows and the info panel read this at bind time.
     */
    public void setMaxBalanceInfo(MaxCardBalanceResponse info) {
        // Nothing is redrawn here; the new values show only when rows are bound again.
        this.cardInfo = info;
    }

    public MaxCardBalanceResponse getMaxBalanceInfo() {
        return this.cardInfo;
    }

    public void setList(ArrayList<MaxTransactionListItem> data) {
        // Only swaps the reference, and the RecyclerView shows the new rows once the adapter is
        // notified. The same index layout as for the constructor's list applies.
        this.transactionList = data;
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolderRow extends RecyclerView.ViewHolder {

        /**
         * The first amount holds either the only amount or the original-currency amount; the
         * second is shown only when the transaction and card currencies differ.
         */
        TextView firstAmountValue;
        TextView secondAmountValue;
        TextView transactionType;
        TextView merchantName;


        public ViewHolderRow(View itemView) {
            super(itemView);

            firstAmountValue = itemView.findViewById(R.id.amount_value);
            secondAmountValue = itemView.findViewById(R.id.second_amount_value);
            transactionType = itemView.findViewById(R.id.transaction_type);
            merchantName = itemView.findViewById(R.id.merchant_name);

        }
    }

    /**
     * Holds the date label of a section row.
     */
    public class ViewHolderSection extends RecyclerView.ViewHolder {

        TextView sectionName;

        public ViewHolderSection(View itemView) {
            super(itemView);

            sectionName = itemView.findViewById(R.id.section_name);


        }
    }

    /**
     * Image, button backgrounds, CID text and click handlers are all fixed when the holder is
     * created, from the Shared card model.
     */
    public class ViewHolderHeader extends RecyclerView.ViewHolder {

        ImageView cardImage;
        Button blockCardBtn;
        Button viewPinBtn;
        TextView cidTextView;

        public ViewHolderHeader(View itemView) {
            super(itemView);

            cardImage = itemView.findViewById(R.id.card_image);
            blockCardBtn = itemView.findViewById(R.id.block_card_btn);
            viewPinBtn = itemView.findViewById(R.id.view_pin_btn);
            cidTextView = itemView.findViewById(R.id.cid_value);

            // Strips leading zeros but keeps the last digit: 000123 becomes 123, and 000 becomes 0
            // because of the (?!$) lookahead.
            String cidWithoutZeros = Shared.getInstance().getMaxCardModel().getCid() != null ?
                    Shared.getInstance().getMaxCardModel().getCid().replaceFirst("^0+(?!$)", "") : "";

            cidTextView.setText(Shared.getInstance().getMaxCardModel().getCid() != null ? "CID: " + cidWithoutZeros : "");

            // A card type other than REGULAR or PLATINUM keeps the layout's default image and
            // button backgrounds.
            if (Shared.getInstance().getMaxCardModel().getCardType().equals(MaxCardTypeEnum.REGULAR)) {
                cardImage.setImageResource(R.drawable.new_card_clean);
                blockCardBtn.setBackgroundResource(R.drawable.rounded_purple_button);
                viewPinBtn.setBackgroundResource(R.drawable.rounded_purple_button);
            } else if (Shared.getInstance().getMaxCardModel().getCardType().equals(MaxCardTypeEnum.PLATINUM)) {
                cardImage.setImageResource(R.drawable.new_card_platinum_clean);
                blockCardBtn.setBackgroundResource(R.drawable.rounded_grey_button);
                viewPinBtn.setBackgroundResource(R.drawable.rounded_grey_button);
            }

            // Both buttons only forward to the action listener, which does the blocking and PIN
            // display.
            blockCardBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadActionListener.onBlockClicked();
                }
            });

            viewPinBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadActionListener.viewPinCode();
                }
            });
        }
    }

    /**
     * Balance and load/unload panel; its colours follow the card type read once, at creation.
     */
    public class ViewHolderInfo extends RecyclerView.ViewHolder {

        TextView cardBalanceAmount;
        EditText loadUnloadAmount;
        Button makeLoadUnloadBtn;
        RadioButton loadBtn;
        RadioButton unloadBtn;
        RadioGroup loadUnloadRadioGroup;

        public ViewHolderInfo(View itemView) {
            super(itemView);
            cardBalanceAmount = itemView.findViewById(R.id.card_balance_amount);
            loadUnloadAmount = itemView.findViewById(R.id.amount_load_unload);
            makeLoadUnloadBtn = itemView.findViewById(R.id.make_load_unload_btn);
            loadBtn = itemView.findViewById(R.id.load_btn);
            unloadBtn = itemView.findViewById(R.id.unload_btn);
            loadUnloadRadioGroup = itemView.findViewById(R.id.load_btn_wrapper);

            if (Shared.getInstance().getMaxCardModel().getCardType().equals(MaxCardTypeEnum.REGULAR)) {
                loadBtn.setBackgroundResource(R.drawable.switch_dark_purple_card_button_selector);
                unloadBtn.setBackgroundResource(R.drawable.switch_dark_purple_card_button_selector);
                makeLoadUnloadBtn.setBackgroundResource(R.drawable.dark_purple_card_button_selector);
            } else if (Shared.getInstance().getMaxCardModel().getCardType().equals(MaxCardTypeEnum.PLATINUM)) {
                loadBtn.setBackgroundResource(R.drawable.switch_grey_card_button_selector);
                unloadBtn.setBackgroundResource(R.drawable.switch_grey_card_button_selector);
                makeLoadUnloadBtn.setBackgroundResource(R.drawable.grey_card_button_selector);
            }

            makeLoadUnloadBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Commas are removed before parsing, so 1,250.75 is sent as 1250.75. Empty or
                    // unparsable text shows a toast and sends nothing.
                    if (loadUnloadAmount.getText() != null && !loadUnloadAmount.getText().toString().isEmpty()) {
                        double loadUnloadAmountNumber;
                        try {
                            loadUnloadAmountNumber =
                                    Double.parseDouble(loadUnloadAmount.getText().toString().replaceAll(",", ""));
                        } catch (NumberFormatException e) {
                            Toast.makeText(mInflater.getContext(), "Please enter a valid amount", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The same callback serves load and unload; the direction is sent
                        // separately through setCardLoad whenever the radio selection changes.
                        loadActionListener.onLoadClicked(loadUnloadAmountNumber);
                    } else {
                        Toast.makeText(mInflater.getContext(), "Please enter a valid amount", Toast.LENGTH_LONG).show();
                    }
                }
            });


            loadUnloadRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    // Checked ids other than the two buttons are ignored, leaving the listener
                    // state and button text unchanged.
                    switch (i) {
                        case R.id.load_btn:
                            loadActionListener.setCardLoad(true);
                            makeLoadUnloadBtn.setText(mInflater.getContext().getResources().getString(R.string.load_amount));
                            break;
                        case R.id.unload_btn:
                            loadActionListener.setCardLoad(false);
                            makeLoadUnloadBtn.setText(mInflater.getContext().getResources().getString(R.string.unload_amount));
                            break;
                    }
                }
            });
        }
    }

    /**
     * Maps USD and ILS to their string resources and returns any other code unchanged, e.g. EUR
     * stays EUR and an empty code stays empty.
     */
    private String getCurrencySymbol(String currency) {
        String ilsCurrency = mInflater.getContext().getResources().getString(R.string.ils_symbol);
        String usdCurrency = mInflater.getContext().getResources().getString(R.string.usd_symbol);
        if (currency.equals("USD")) {
            return usdCurrency;
        } else if (currency.equals("ILS")) {
            return ilsCurrency;
        } else
            return currency;
    }

    /**
     * Returns a resource symbol only when the pair is USD and ILS in either order; otherwise it
     * returns the second code itself, e.g. (USD, EUR) gives EUR and (USD, USD) gives USD.
     */
    private String getSecondCurrencySymbol(String currency, String secondCurrency) {
        String ilsCurrency = mInflater.getContext().getResources().getString(R.string.ils_symbol);
        String usdCurrency = mInflater.getContext().getResources().getString(R.string.usd_symbol);
        if (currency.equals("USD") && secondCurrency.equals("ILS")) {
            return ilsCurrency;
        } else if (currency.equals("ILS") && secondCurrency.equals("USD")) {
            return usdCurrency;
        } else
            return secondCurrency;
    }

    /**
     * Checks run in order, so the description-text test wins over any mode code. Mode codes are
     * compared as strings.
     */
    private String getTransactionDescription(MaxCardTransaction transaction) {
        List<String> smartTransaction = Arrays.asList("6", "40");
        List<String> swipeTransaction = Arrays.asList("0", "1", "2", "3", "7", "50");
        List<String> onlineTransaction = Arrays.asList("9", "10", "52");
        List<String> cardLoad = Arrays.asList("51", "4");
        List<String> contactlessTransaction = Arrays.asList("12");

        // A type description containing this fixed Hebrew word is labelled ATM whatever its mode
        // code.
        if (transaction.getTranTypeDesc().contains("משיכת")) {
            return "ATM";
        } else if (smartTransaction.contains(transaction.getTranModeCode())) {
            return "Smart Transaction";
        } else if (swipeTransaction.contains(transaction.getTranModeCode())) {
            return "Swipe Transaction";
        } else if (onlineTransaction.contains(transaction.getTranModeCode())) {
            return "Online Transaction";
        } else if (cardLoad.contains(transaction.getTranModeCode())) {
            // Codes 51 and 4 share one label pair: a negative charge amount reads Card Load, and
            // zero or positive reads Card Unload.
            return transaction.getChargeAmount().doubleValue() < 0 ? "Card Load" : "Card Unload";
        } else if (contactlessTransaction.contains(transaction.getTranModeCode())) {
            return  "Contactless Transaction";
        } else
            return transaction.getTransactionTypeName();
    }


    /**
     * Callbacks fired by the header and info holders; setCardLoad carries the direction separately
     * from the amount passed to onLoadClicked.
     */
    public interface CardLoadUnloadAction {
        void onLoadClicked(double loadUnloadAmount);
        void onBlockClicked();
        void setCardLoad(boolean isLoad);
        void viewPinCode();
    }


}
