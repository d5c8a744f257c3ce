/*
 * Lists every unit of one measurement category. Each row shows a single amount converted from a
 * chosen source unit into that row's unit, with the category's icon and the unit's name. The
 * category is picked once by unitCode at construction, and its unit list comes from the
 * CurrencyInfo singleton. Conversion runs in onBindViewHolder through convertAmount: category 10
 * uses the hand-written temperature formulas, and every other category multiplies by the two
 * units' base factors. setAmount and setSourceUnit only store the new values, so rows show them
 * once they are bound again.
 */
package app.list;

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
import hr.calbelix.dubrovnikapp.AppInit;
import hr.calbelix.dubrovnikapp.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class UnitAdapter extends BaseRecyclerAdapter<UnitAdapter.UnitHolder> {
    private UnitHolder.UnitClickListener clickListener;
    /**
     * Replaced in the constructor by the category's unit list, whose order fixes the row positions
     * and the positions reported on click.
     */
    private List<CurrencyItem> units = new ArrayList<>();
    private int unitCode;
    private double amount;
    private CurrencyItem sourceUnit;

    public UnitAdapter(UnitHolder.UnitClickListener clickListener, double amount, CurrencyItem sourceUnit, int unitCode) {
        this.clickListener = clickListener;
        this.amount = amount;
        this.unitCode = unitCode;
        this.sourceUnit = sourceUnit;
        // The category lookup happens only here and unitCode has no setter, so showing another
        // category needs a new adapter.
        units = CurrencyInfo.getInstance().categories.get(unitCode).getUnits();
    }

    private double convertAmount(CurrencyItem unit) {
        double ret = amount;
        // Dispatch is on the target unit, and the source code goes along. Example: 100 from 900 to
        // 901 calls toFahrenheit(900, 100), which gives 212.
        if (unitCode == 10) {
            //temperature
            if (sourceUnit.getCode() != unit.getCode()) {
                switch (unit.getCode()) {
                    case 900:
                        ret = toCelsius(sourceUnit.getCode(), amount);
                        break;
                    case 901:
                        ret = toFahrenheit(sourceUnit.getCode(), amount);
                        break;
                    case 902:
                        ret = toKelvin(sourceUnit.getCode(), amount);
                        break;
                    case 903:
                        ret = toRankine(sourceUnit.getCode(), amount);
                        break;
                    case 904:
                        ret = toDelisle(sourceUnit.getCode(), amount);
                        break;
                    case 905:
                        ret = toNewton(sourceUnit.getCode(), amount);
                        break;
                    case 906:
                        ret = toReaumur(sourceUnit.getCode(), amount);
                        break;
                    case 907:
                        ret = toRomer(sourceUnit.getCode(), amount);
                        break;
                    case 908:
                        ret = toGasMark(sourceUnit.getCode(), amount);
                        break;
                }
            }
        } else {
            if (sourceUnit.getCode() != unit.getCode()) {
                // Converts through the base unit as amount × source's to-base factor × target's
                // from-base factor. Example: amount 3 with factors 1000 and 0.5 gives 1500.
                // BigDecimal multiplication is exact on the binary values of the doubles, so
                // rounding happens once, in doubleValue.
                BigDecimal numberOne = new BigDecimal(sourceUnit.getToBaseFactor());
                BigDecimal numberTwo = new BigDecimal(unit.getFromBaseFactor());
                numberOne = numberOne.multiply(numberTwo);
                ret = new BigDecimal(amount).multiply(numberOne).doubleValue();
            }
        }
        return ret;
    }

    private double gasMarkToFahrenheit(double gasMark) {
        // Piecewise: at mark 1 and above, each mark adds 25 °F from 250 (mark 4 → 350 °F); below
        // mark 1, each mark adds 100 °F from 200 (mark 0.5 → 250 °F). Only NaN fails both tests
        // and reaches return 0.
        if (gasMark >= 1) {
            return 250 + gasMark * 25;
        }
        if (gasMark < 1) {
            return 200 + gasMark * 100;
        }
        return 0;
    }

    /**
     * Picks the icon from the category code. Codes 1, 5, 6, 9 and 10 have their own drawables; any
     * other code gets the area icon, although default is written first in the switch.
     */
    private int getUnitIcon(int unitCode) {
        int icon;
        switch (unitCode) {
            default:
                icon = R.drawable.ic_unit_area;
                break;
            case 1:
                icon = R.drawable.ic_unit_cooking;
                break;
            case 5:
                icon = R.drawable.ic_unit_length;
                break;
            case 9:
                icon = R.drawable.ic_unit_speed;
                break;
            case 6:
                icon = R.drawable.ic_unit_weight;
                break;
            case 10:
                icon = R.drawable.ic_unit_temperature;
                break;
        }
        return icon;
    }

    /**
     * Each to-method takes the source unit's code and the value in that unit. default returns the
     * value untouched, which covers a source already on the target scale. Example: toCelsius(902,
     * 300) = 26.85 and toCelsius(906, 80) = 100.
     */
    private double toCelsius(int code, double value) {
        switch (code) {
            case 901: //Fahrenheit
                return (value - 32) * 5 / 9;
            case 902: //kelvin
                return value - 273.15;
            case 903: // rankine
                return (value - 491.67) * 5 / 9;
            case 904: // Delisle
                return 100 - (value * 2 / 3);
            case 905: // Newton
                return value * 100 / 33;
            case 906: // Reaumur
                return value * 5 / 4;
            case 907: // Romer
                return (value - 7.5) * 40 / 21;
            case 908: //regulo GasMark
                // Gas mark has no direct formula: it is first turned into °F and then converted as
                // Fahrenheit. Example: mark 4 → 350 °F → about 176.67.
                return (gasMarkToFahrenheit(value) - 32) * 5 / 9;
            default:
                return value;
        }
    }

    /**
     * The Delisle scale runs downward, so higher temperatures give smaller numbers. Example:
     * toDelisle(900, 0) = 150 and toDelisle(900, 100) = 0.
     */
    private double toDelisle(int code, double value) {
        switch (code) {
            case 900: //celsius
                return (100 - value) * 3 / 2;
            case 901: //Fahrenheit
                return (212 - value) * 5 / 6;
            case 902: //kelvin
                return (373.15 - value) * 3 / 2;
            case 903: // rankine
                return (671.67 - value) * 5 / 6;
            case 905: // Newton
                return (33 - value) * 50 / 11;
            case 906: // Reaumur
                return (80 - value) * 1.875;
            case 907: // Romer
                return (60 - value) * 20 / 7;
            case 908: //regulo GasMark
                return (212 - gasMarkToFahrenheit(value)) * 5 / 6;
            default:
                return value;
        }
    }

    /**
     * Example: toFahrenheit(900, 100) = 212 and toFahrenheit(902, 0) = -459.67. toGasMark relies
     * on this method for every source.
     */
    private double toFahrenheit(int code, double value) {
        switch (code) {
            case 900: //celsius
                return value * 9 / 5 + 32;
            case 902: //kelvin
                return value * 9 / 5 - 459.67;
            case 903: // rankine
                return value - 459.67;
            case 904: // Delisle
                return 212 - (value * 6 / 5);
            case 905: // Newton
                return value * 60 / 11 + 32;
            case 906: // Reaumur
                return value * 9 / 4 + 32;
            case 907: // Romer
                return (value - 7.5) * 24 / 7 + 32;
            case 908: //regulo GasMark
                return gasMarkToFahrenheit(value);
            default:
                return value;
        }
    }

    /**
     * Reverses gasMarkToFahrenheit through °F: 275 °F and above gives (F × 0.04) − 10 (350 °F → 4);
     * below that gives F × 0.01 − 2. Results below 0 are clamped to 0, so any temperature under
     * 200 °F reads as mark 0.
     */
    private double toGasMark(int code, double value) {
        // A source code of 901 falls through toFahrenheit's default branch, so its value arrives
        // here unchanged.
        double f = toFahrenheit(code, value);
        if (f >= 275) {
            double ret = (f * 0.04) - 10;
            return ret < 0 ? 0 : ret;
        }
        if (f < 275) {
            double ret = (f * 0.01) - 2;
            return ret < 0 ? 0 : ret;
        }
        return 0;
    }

    /**
     * Example: toKelvin(901, 32) = 273.15 and toKelvin(903, 491.67) = 273.15.
     */
    private double toKelvin(int code, double value) {
        switch (code) {
            case 900: //celsius
                return value + 273.15;
            case 901: //Fahrenheit
                return (value + 459.67) * 5 / 9;
            case 903: // rankine
                return value * 5 / 9;
            case 904: // Delisle
                return 373.15 - (value * 2 / 3);
            case 905: // Newton
                return (value * 100 / 33) + 273.15;
            case 906: // Reaumur
                return ((value) * 5 / 4) + 273.15;
            case 907: // Romer
                return ((value - 7.5) * 40 / 21) + 273.15;
            case 908: //regulo GasMark
                return (gasMarkToFahrenheit(value) + 459.67) * 5 / 9;
            default:
                return value;
        }
    }

    /**
     * Example: toRankine(900, 0) = 491.67 and toRankine(902, 100) = 180.
     */
    private double toRankine(int code, double value) {
        switch (code) {
            case 900: //celsius
                return (value + 273.15) * 9 / 5;
            case 901: //Fahrenheit
                return value + 459.67;
            case 902: //kelvin
                return value * 9 / 5;
            case 904: // Delisle
                return 671.67 - (value * 6 / 5);
            case 905: // Newton
                return value * 60 / 11 + 491.67;
            case 906: // Reaumur
                return value * 9 / 4 + 491.67;
            case 907: // Romer
                return ((value - 7.5) * 24 / 7) + 491.67;
            case 908: //regulo GasMark
                return gasMarkToFahrenheit(value) + 459.67;
            default:
                return value;
        }
    }

    /**
     * Example: toReaumur(900, 100) = 80 and toReaumur(901, 212) = 80.
     */
    private double toReaumur(int code, double value) {
        switch (code) {
            case 900: //celsius
                return value * 4 / 5;
            case 901: //Fahrenheit
                return (value - 32) * 4 / 9;
            case 902: //kelvin
                return (value - 273.15) * 4 / 5;
            case 903: // rankine
                return (value - 491.67) * 4 / 9;
            case 904: // Delisle
                return 80 - (value * 8 / 15);
            case 905: // Newton
                return value * 80 / 33;
            case 907: // Romer
                return (value - 7.5) * 32 / 21;
            case 908: //regulo GasMark
                return ((gasMarkToFahrenheit(value) - 32) * 4 / 9);
            default:
                return value;
        }
    }

    /**
     * Example: toNewton(900, 100) = 33 and toNewton(901, 212) = 33.
     */
    private double toNewton(int code, double value) {
        switch (code) {
            case 900: //celsius
                return value * 33 / 100;
            case 901: //Fahrenheit
                return (value - 32) * 11 / 60;
            case 902: //kelvin
                return (value - 273.15) * 33 / 100;
            case 903: // rankine
                return (value - 491.67) * 11 / 60;
            case 904: // Delisle
                return 33 - (value * 11 / 50);
            case 906: // Reaumur
                return value * 33 / 80;
            case 907: // Romer
                return (value - 7.5) * 22 / 35;
            case 908: //regulo GasMark
                return (gasMarkToFahrenheit(value) - 32) * 11 / 60;
            default:
                return value;
        }
    }

    /**
     * Every branch adds the 7.5 offset after scaling, apart from Delisle, which counts down from
     * 60. Example: toRomer(900, 0) = 7.5 and toRomer(900, 100) = 60.
     */
    private double toRomer(int code, double value) {
        switch (code) {
            case 900: //celsius
                return (value * 21 / 40) + 7.5;
            case 901: //Fahrenheit
                return (value - 32) * 7 / 24 + 7.5;
            case 902: //kelvin
                return ((value - 273.15) * 21 / 40) + 7.5;
            case 903: // rankine
                return ((value - 491.67) * 7 / 24) + 7.5;
            case 904: // Delisle
                return 60 - (value * 7 / 20);
            case 905: // Newton
                return (value * 35 / 22) + 7.5;
            case 906: // Reaumur
                return (value * 21 / 32) + 7.5;
            case 908: //regulo GasMark
                return ((gasMarkToFahrenheit(value) - 32) * 7 / 24) + 7.5;
            default:
                return value;
        }
    }

    @Override
    public void onBindViewHolder(UnitHolder holder, int position) {
        CurrencyItem unit = units.get(position);
        // Conversion runs on every bind with the current amount and source unit; the format from
        // AppUtils decides the digits and separators shown.
        double converted = convertAmount(unit);
        holder.valueView.setText(AppUtils.getNumberFormat().format(converted));
        holder.valueView.setTypeface(AppFonts.defaultFont);
        holder.labelView.setText(AppInit.getAppContext().getText(unit.getNameRes()));
        // The icon depends only on the category, so every row shows the same one.
        holder.icon.setImageResource(getUnitIcon(unitCode));
    }

    @Override
    public UnitHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.unit_list_item, viewGroup, false);
        return new UnitHolder(view, clickListener);
    }

    /**
     * Stores the value only. Rows already on screen keep the old conversion until the adapter is
     * notified and rebinds them.
     */
    public void setSourceUnit(CurrencyItem sourceUnit) {
        this.sourceUnit = sourceUnit;
    }

    /**
     * As with setSourceUnit, nothing is notified here.
     */
    public void setAmount(double amount) {
        this.amount = amount;
    }

    @Override
    public int getItemCount() {
        return units.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public static class UnitHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private UnitClickListener clickListener;
        private RelativeLayout row;
        private AppCompatTextView valueView;
        private AppCompatTextView labelView;
        private AppCompatImageView icon;

        public UnitHolder(View itemView, UnitClickListener listener) {
            super(itemView);
            this.clickListener = listener;
            // The inflated row's root view must be a RelativeLayout, or this cast throws
            // ClassCastException.
            this.row = (RelativeLayout) itemView;
            this.icon = (AppCompatImageView) itemView.findViewById(R.id.image);
            this.valueView = (AppCompatTextView) itemView.findViewById(R.id.value);
            this.labelView = (AppCompatTextView) itemView.findViewById(R.id.value_label);
            row.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // Sends the adapter position from getAdapterPosition() at click time.
                clickListener.onItemClick(this.getAdapterPosition());
            }
        }

        /**
         * Receives the row's index into the category's unit list, or RecyclerView.NO_POSITION (-1)
         * if the holder has no current position.
         */
        public interface UnitClickListener {
            void onItemClick(int position);
        }
    }
}
