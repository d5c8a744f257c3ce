/*
 * Builds the unit groups for conversion once and holds static lookups from currency code to name
 * and flag resources. The static block fills both lookups when the class loads, before any
 * instance exists. getInstance creates the single instance lazily under the class lock, and its
 * constructor registers every unit group; each group has one unit whose factor is 1, which acts as
 * that group's base. Other code can add further groups through putGroup, which replaces any group
 * already under that code.
 */
package app.currency;

import android.util.SparseArray;
import android.util.SparseIntArray;

import hr.calbelix.dubrovnikapp.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Registry of the convertible groups by code: the unit categories (0 area, 1 cooking, 5 length,
 * 6 mass, 9 speed, 10 temperature) and the currencies the currency page puts under 14. Currencies
 * are keyed by their numeric code (sifra_valute), 999 being HRK, the base of the rates.
 */
public class CurrencyInfo {

    /** Currency code to its name string. */
    public static final SparseIntArray names = new SparseIntArray();
    /** Currency code to its flag image. */
    public static final SparseIntArray flags = new SparseIntArray();

    /**
     * Set only inside getInstance, on the first call.
     */
    private static CurrencyInfo instance;

    /**
     * Keyed by group code; SparseArray.put replaces an existing entry, so a second group under the
     * same code overwrites the first.
     */
    public final SparseArray<CurrencyGroup> categories = new SparseArray<>();

    static {
        // Each call adds one entry to both names and flags under the same numeric code, so the two
        // lookups are filled in step.
        currency(36, R.string.aud, R.drawable.f_aud);
        currency(124, R.string.cad, R.drawable.f_cad);
        currency(203, R.string.czk, R.drawable.f_czk);
        currency(208, R.string.dkk, R.drawable.f_dkk);
        currency(348, R.string.huf, R.drawable.f_huf);
        currency(392, R.string.jpy, R.drawable.f_jpy);
        currency(578, R.string.nok, R.drawable.f_nok);
        currency(752, R.string.sek, R.drawable.f_sek);
        currency(756, R.string.chf, R.drawable.f_chf);
        currency(826, R.string.gbp, R.drawable.f_gbp);
        currency(840, R.string.usd, R.drawable.f_usd);
        currency(978, R.string.eur, R.drawable.f_eur);
        currency(985, R.string.pln, R.drawable.f_pln);
        currency(999, R.string.hrk, R.drawable.f_hrk);
    }

    /**
     * A repeated code would overwrite the name and flag stored earlier for that code.
     */
    private static void currency(int code, int nameRes, int flagRes) {
        names.put(code, nameRes);
        flags.put(code, flagRes);
    }

    /**
     * Only getInstance calls this private constructor. Each factor is the unit's size in its
     * group's base unit: a foot is 0.3048 metres, and a knot is 1852/3600 ≈ 0.514 metres per
     * second.
     */
    private CurrencyInfo() {
        // base: square metre
        putGroup(0, new CurrencyGroup(0, R.string.area, units(
                unit(100, R.string.unit_square_millimetre, 0.000001),
                unit(101, R.string.unit_square_centimetre, 0.0001),
                unit(102, R.string.unit_square_metre, 1),
                unit(103, R.string.unit_hectare, 10000),
                unit(104, R.string.unit_square_kilometre, 1000000),
                unit(105, R.string.unit_square_inch, 0.00064516),
                unit(106, R.string.unit_square_foot, 0.09290304),
                unit(107, R.string.unit_square_yard, 0.83612736),
                unit(108, R.string.unit_acre, 4046.8564224),
                unit(109, R.string.unit_square_mile, 2589988.110336))));
        // base: millilitre; US customary measures
        putGroup(1, new CurrencyGroup(1, R.string.cooking, units(
                unit(200, R.string.unit_millilitre, 1),
                unit(201, R.string.unit_litre, 1000),
                unit(202, R.string.unit_teaspoon, 4.92892159375),
                unit(203, R.string.unit_tablespoon, 14.78676478125),
                unit(204, R.string.unit_fluid_ounce, 29.5735295625),
                unit(205, R.string.unit_cup, 236.5882365),
                unit(206, R.string.unit_pint, 473.176473),
                unit(207, R.string.unit_quart, 946.352946),
                unit(208, R.string.unit_gallon, 3785.411784))));
        // base: metre
        putGroup(5, new CurrencyGroup(5, R.string.length, units(
                unit(500, R.string.unit_millimetre, 0.001),
                unit(501, R.string.unit_centimetre, 0.01),
                unit(502, R.string.unit_metre, 1),
                unit(503, R.string.unit_kilometre, 1000),
                unit(504, R.string.unit_inch, 0.0254),
                unit(505, R.string.unit_foot, 0.3048),
                unit(506, R.string.unit_yard, 0.9144),
                unit(507, R.string.unit_mile, 1609.344),
                unit(508, R.string.unit_nautical_mile, 1852))));
        // base: kilogram
        putGroup(6, new CurrencyGroup(6, R.string.mass, units(
                unit(600, R.string.unit_milligram, 0.000001),
                unit(601, R.string.unit_gram, 0.001),
                unit(602, R.string.unit_kilogram, 1),
                unit(603, R.string.unit_tonne, 1000),
                unit(604, R.string.unit_ounce, 0.028349523125),
                unit(605, R.string.unit_pound, 0.45359237),
                unit(606, R.string.unit_stone, 6.35029318))));
        // base: metre per second
        putGroup(9, new CurrencyGroup(9, R.string.speed, units(
                unit(700, R.string.unit_metre_per_second, 1),
                unit(701, R.string.unit_kilometre_per_hour, 1 / 3.6),
                unit(702, R.string.unit_mile_per_hour, 0.44704),
                unit(703, R.string.unit_foot_per_second, 0.3048),
                unit(704, R.string.unit_knot, 1852 / 3600.0))));
        // scales by their codes 900 to 908; UnitAdapter converts them with their own formulas
        putGroup(10, new CurrencyGroup(10, R.string.temperature, units(
                unit(900, R.string.unit_celsius, 1),
                unit(901, R.string.unit_fahrenheit, 1),
                unit(902, R.string.unit_kelvin, 1),
                unit(903, R.string.unit_rankine, 1),
                unit(904, R.string.unit_delisle, 1),
                unit(905, R.string.unit_newton, 1),
                unit(906, R.string.unit_reaumur, 1),
                unit(907, R.string.unit_romer, 1),
                unit(908, R.string.unit_gas_mark, 1))));
    }

    /**
     * fromBase is the reciprocal of toBase. Converting 2 hectares to acres gives 2 × 10000 × (1 /
     * 4046.8564224) ≈ 4.94. The temperature units carry 1 both ways, so this product leaves their
     * values unchanged.
     */
    private static CurrencyItem unit(int code, int nameRes, double toBase) {
        return new CurrencyItem(code, nameRes, toBase, 1 / toBase);
    }

    /**
     * Copies the varargs into an ArrayList, so the group's list can grow or shrink, unlike the
     * fixed-size list that Arrays.asList returns.
     */
    private static List<CurrencyItem> units(CurrencyItem... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    /**
     * synchronized makes the null check and the creation a single step, so concurrent first
     * callers all get the same instance.
     */
    public static synchronized CurrencyInfo getInstance() {
        if (instance == null) {
            instance = new CurrencyInfo();
        }
        return instance;
    }

    /**
     * The key is the code passed here; the code stored inside the group plays no part in where it
     * is stored.
     */
    public void putGroup(int code, CurrencyGroup group) {
        categories.put(code, group);
    }
}
