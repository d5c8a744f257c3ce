package app.currency;

/**
 * One currency or unit of a group: its code, its name string and the factors that turn an amount
 * of it into the group's base and back (amount × source toBase × target fromBase).
 */
public class CurrencyItem {

    private int code;
    private int nameRes;
    private double toBaseFactor;
    private double fromBaseFactor;

    public CurrencyItem(int code, int nameRes, double toBaseFactor, double fromBaseFactor) {
        this.code = code;
        this.nameRes = nameRes;
        this.toBaseFactor = toBaseFactor;
        this.fromBaseFactor = fromBaseFactor;
    }

    public int getCode() {
        return code;
    }

    public int getNameRes() {
        return nameRes;
    }

    public double getToBaseFactor() {
        return toBaseFactor;
    }

    public double getFromBaseFactor() {
        return fromBaseFactor;
    }
}
