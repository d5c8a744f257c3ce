package app.util;

/** One drawer entry: its page id, icon, background image and title string resource. */
public class MenuItem {

    public final int id;
    public final int icon;
    public final int background;
    public final int title;

    public MenuItem(int id, int icon, int background, int title) {
        this.id = id;
        this.icon = icon;
        this.background = background;
        this.title = title;
    }
}
