/*
 * Shows one row per cursor row of currency data, with the entered amount converted from the
 * currently selected currency into that row's currency, plus its name and flag. bindView reads id,
 * symbol, unit and rate from the cursor and builds a CurrencyItem from rate/unit and unit/rate. It
 * passes that item to convertAmount, which multiplies through the selected currency's factors. Row
 * clicks report the adapter position to the listener given at construction.
 */
package app.list;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.currency.CurrencyInfo;
import app.currency.CurrencyItem;

import app.util.AppFonts;
import app.util.AppUtils;

import hr.calbelix.dubrovnikapp.R;

import java.math.BigDecimal;

public class CurrencyAdapter extends CursorRecyclerAdapter<CurrencyAdapter.UnitViewHolder> {

    private UnitViewHolder.CurrencySelectionListener clickListener;
    /**
     * The amount and selected currency are shared by every bound row. The setters below replace
     * them without notifying, so the caller must refresh the rows to show new values.
     */
    private double amount;
    private CurrencyItem currency;

    public CurrencyAdapter(Cursor cursor, UnitViewHolder.CurrencySelectionListener listener, double amount, CurrencyItem currency) {
        super(cursor);
        clickListener = listener;
        this.amount = amount;
        this.currency = currency;
    }

    // Converts the entered amount from the selected currency into the given one.
    private double convertAmount(CurrencyItem item) {
        double amount = this.amount;
        // When the codes match, the amount is returned unchanged. Otherwise it is multiplied by
        // the selected currency's to-base factor and the target's from-base factor, e.g. 10 × 7.5
        // × 0.2 = 15.
        if (currency.getCode() != item.getCode()) {
            BigDecimal value = new BigDecimal(currency.getToBaseFactor()).multiply(new BigDecimal(item.getFromBaseFactor()));
            amount = new BigDecimal(this.amount).multiply(value).doubleValue();
        }
        return amount;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindView(UnitViewHolder viewHolder, Cursor cursor, int position) {
        // Columns are read by index (0 id, 1 symbol, 2 unit, 3 rate), so the cursor must return
        // them in that order.
        int currencyId = cursor.getInt(0);
        int currencyUnit = cursor.getInt(2);
        String symbol = cursor.getString(1);
        double currencyRate = cursor.getDouble(3);
        // Rate and unit give two reciprocal factors, rate/unit and unit/rate; for unit 100 and
        // rate 750 these are 7.5 and about 0.133.
        double convertedAmount = convertAmount(new CurrencyItem(currencyId, CurrencyInfo.names.get(currencyId), currencyRate/currencyUnit, currencyUnit/currencyRate));
        viewHolder.value.setText(AppUtils.getNumberFormat().format(convertedAmount) + " " + symbol);
        viewHolder.value.setTypeface(AppFonts.defaultFont);
        viewHolder.valueLabel.setText(CurrencyInfo.names.get(currencyId));
        viewHolder.image.setImageResource(CurrencyInfo.flags.get(currencyId));
    }

    @Override
    public UnitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.unit_list_item, parent, false);
        return new UnitViewHolder(view, clickListener);
    }

    public static class UnitViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private RelativeLayout container;
        private AppCompatImageView image;
        private AppCompatTextView value;
        private AppCompatTextView valueLabel;
        private CurrencySelectionListener listener;

        public UnitViewHolder(View itemView, CurrencySelectionListener listener) {
            super(itemView);
            this.listener = listener;
            container = (RelativeLayout) itemView;
            image = itemView.findViewById(R.id.image);
            value = itemView.findViewById(R.id.value);
            valueLabel = itemView.findViewById(R.id.value_label);

            container.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the row no longer
                // has an adapter position, so the listener can receive -1.
                listener.onItemClick(getAdapterPosition());
            }
        }

        public interface CurrencySelectionListener {
            void onItemClick(int position);
        }
    }

    public void setCurrency(CurrencyItem item) {
        currency = item;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
