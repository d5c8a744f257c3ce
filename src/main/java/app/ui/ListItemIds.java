package app.ui;

import hr.calbelix.dubrovnikapp.R;

/** View ids inside menu_list_item. */
public class ListItemIds {

    public static final int titleId = R.id.title;
    public static final int iconId = R.id.icon;
    public static final int badgeId = R.id.badge;
}
