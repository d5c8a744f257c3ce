/*
 * Shows one converter category. It reads the category code from its arguments, takes that
 * category's units from the shared CurrencyInfo, and builds a UnitAdapter with amount 1 and the
 * first unit as source. Each edit of the amount field parses the text again and pushes the number
 * into the adapter. A click on a row makes that unit the source and updates the label. Both paths
 * redraw the whole list.
 */
package converter;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.currency.CurrencyInfo;
import app.currency.CurrencyItem;
import app.list.UnitAdapter;
import app.util.AppFonts;
import hr.calbelix.dubrovnikapp.R;

import java.util.List;

/**
 * One tab of the unit converter: the amount typed and the unit chosen as source, with every unit
 * of the category (a CurrencyInfo group code) listed with the amount converted into it. The first
 * unit of the category is the source until a row is chosen.
 */
public class ConverterFragment extends Fragment implements UnitAdapter.UnitHolder.UnitClickListener {

    private int unitCode;
    private List<CurrencyItem> units;
    private CurrencyItem sourceUnit;

    private AppCompatEditText amountInput;
    private AppCompatTextView unitLabel;
    private UnitAdapter adapter;

    public static ConverterFragment newInstance(int unitCode) {
        ConverterFragment fragment = new ConverterFragment();
        Bundle args = new Bundle();
        // The code goes into the arguments, which survive recreation of the fragment, under the
        // key onCreate reads.
        args.putInt("unit_code", unitCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This requires creating the fragment through newInstance; otherwise there are no
        // arguments to read.
        unitCode = getArguments().getInt("unit_code");
        units = CurrencyInfo.getInstance().categories.get(unitCode).getUnits();
        // An empty unit list would throw here.
        sourceUnit = units.get(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_converter, container, false);

        amountInput = rootView.findViewById(R.id.value);
        unitLabel = rootView.findViewById(R.id.value_label);
        amountInput.setTypeface(AppFonts.defaultFont);
        // The text is set before the watcher is added, so this "1" matches the 1.0 given to the
        // adapter without triggering recalculate.
        amountInput.setText("1");
        amountInput.setSelection(amountInput.getText().length());
        unitLabel.setText(sourceUnit.getNameRes());

        adapter = new UnitAdapter(this, 1.0, sourceUnit, unitCode);
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs after every change, including deleting all the text.
                recalculate();
            }
        });
        return rootView;
    }

    // Text that is not a number, including empty input, converts as 0.
    private void recalculate() {
        double amount = 0;
        try {
            // The parse accepts exponent form, e.g. "1e3" gives 1000, but not a decimal comma:
            // "2,5" falls to 0.
            amount = Double.parseDouble(amountInput.getText().toString());
        } catch (NumberFormatException e) {
            // stays 0
        }
        adapter.setAmount(amount);
        // Rebinding every row recomputes each row's converted value from the new amount.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int position) {
        // The position indexes the units list taken in onCreate. The typed text is left as it is,
        // so it is now read in the new source unit.
        sourceUnit = units.get(position);
        unitLabel.setText(sourceUnit.getNameRes());
        adapter.setSourceUnit(sourceUnit);
        adapter.notifyDataSetChanged();
    }
}
