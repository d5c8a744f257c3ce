package app.currency;

import java.util.List;

/** A category of convertible items (the currencies, or the units of one measure) under a title. */
public class CurrencyGroup {

    private int code;
    private int titleRes;
    private List<CurrencyItem> units;

    public CurrencyGroup(int code, int titleRes, List<CurrencyItem> units) {
        this.code = code;
        this.titleRes = titleRes;
        this.units = units;
    }

    public List<CurrencyItem> getUnits() {
        return units;
    }
}
