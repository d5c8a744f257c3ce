package category;

/** A place category the around-me list can be filtered by, with its icon and whether it is chosen. */
public class Category {

    public String name;
    public int icon;
    public boolean selected;

    public Category(String name, int icon, boolean selected) {
        this.name = name;
        this.icon = icon;
        this.selected = selected;
    }
}
