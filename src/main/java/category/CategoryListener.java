package category;

import java.util.ArrayList;

/** Told the categories, with their new selection, once the chooser is confirmed. */
public interface CategoryListener {
    void onCategoriesChanged(ArrayList<Category> categories);
}
