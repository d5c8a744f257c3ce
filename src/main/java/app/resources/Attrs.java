/*
 * The theme attributes the app declares itself (values/attrs_tint.xml): whether elevated surfaces
 * are tinted, the tint colour and the base colour the tint applies to.
 */
package app.resources;

import hr.calbelix.dubrovnikapp.R;

public final class Attrs {
    public static final int tintEnabled = R.attr.tintEnabled;
    public static final int tintColor = R.attr.tintColor;
    public static final int baseColor = R.attr.baseColor;

    private Attrs() {}
}
