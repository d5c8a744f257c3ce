package category;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import hr.calbelix.dubrovnikapp.R;

import java.util.ArrayList;

/**
 * The category chooser: shows the categories, each with its icon, in a multi-choice dialog as soon
 * as it is made. Confirming stores the checked state in each category and reports the list.
 */
public class CategoryAdapter extends ArrayAdapter<Category> {

    public CategoryAdapter(Context context, final ArrayList<Category> categories, final CategoryListener listener) {
        super(context, android.R.layout.simple_list_item_multiple_choice, categories);
        final ListView list = new ListView(context);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(this);
        for (int i = 0; i < categories.size(); i++) {
            list.setItemChecked(i, categories.get(i).selected);
        }
        // Only confirming closes it, so the fragment always hears the outcome.
        new AlertDialog.Builder(context)
                .setTitle(R.string.categories)
                .setView(list)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    for (int i = 0; i < categories.size(); i++) {
                        categories.get(i).selected = list.isItemChecked(i);
                    }
                    listener.onCategoriesChanged(categories);
                })
                .show();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TextView view = (TextView) super.getView(position, convertView, parent);
        final Category category = getItem(position);
        view.setText(category.name);
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(category.icon, 0, 0, 0);
        return view;
    }
}
