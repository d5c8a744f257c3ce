/*
 * Builds the tabs of a TabLayout from the string array resource R.array.places and reports which
 * place the user picks. populateTabs must run first, because it stores the tab list and the
 * layout. Until then getTabs and getTabLayout throw, so calling setOnPlaceSelectedListener earlier
 * fails. On each selection the listener stores selectedTitle and then passes it on, with null for
 * the first tab.
 */
package app.list;

import com.google.android.material.tabs.TabLayout;

import hr.calbelix.dubrovnikapp.R;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PlaceTabsManager {

    /**
     * Backs getTabs and stays null until populateTabs or setTabs assigns it.
     */
    public List<String> tabs;
    public TabLayout tabLayout;

    /**
     * Tabs are added in array order, so tab position i shows places[i]; calling this twice appends
     * a second set of tabs to the layout.
     */
    public final void populateTabs(TabLayout tabLayout) {
        Intrinsics.checkNotNullParameter(tabLayout, "tabLayout");

        String[] places = tabLayout.getContext().getResources().getStringArray(R.array.places);
        Intrinsics.checkNotNullExpressionValue(places, "tabLayout.context.resour\u2026ringArray(R.array.places)");
        setTabs(kotlin.collections.ArraysKt.asList(places));

        for (String t : getTabs()) {
            tabLayout.addTab(tabLayout.newTab().setText(t));
        }

        // The layout is stored only after its tabs are added, so getTabLayout returns an already
        // filled layout.
        setTabLayout(tabLayout);
    }

    private String selectedTitle;

    public final String getSelectedTitle() {
        return selectedTitle;
    }

    public final TabLayout getTabLayout() {
        TabLayout tabLayout1 = tabLayout;
        if (tabLayout1 != null) {
            return tabLayout1;
        }
        // reports the property as not yet initialized
        Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
        // Not reached, since the call above always throws.
        return null;
    }

    public final List<String> getTabs() {
        List<String> list = tabs;
        if (list != null) {
            return list;
        }
        // reports the property as not yet initialized
        Intrinsics.throwUninitializedPropertyAccessException("tabs");
        return null;
    }

    public final void setOnPlaceSelectedListener(Function1<? super String, Unit> listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        getTabLayout().addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener<TabLayout.Tab>() {

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab == null)
                    return;
                // the first tab leaves the title null
                String title = null;
                // Position 0, and any position at or beyond the array size, leave title null; for
                // example, with three places tab 0 gives null and tab 2 gives its own text.
                if (tab.getPosition() > 0 && tab.getPosition() < getTabs().size()) {
                    CharSequence text = tab.getText();
                    if (text != null) {
                        title = text.toString();
                    }
                }

                // The title is stored before the listener runs, so calling getSelectedTitle inside
                // the callback already returns the new value.
                setSelectedTitle(title);
                listener.invoke(getSelectedTitle());
            }
        });
    }

    public final void setSelectedTitle(String selectedTitle) {
        this.selectedTitle = selectedTitle;
    }

    public final void setTabLayout(TabLayout tabLayout) {
        Intrinsics.checkNotNullParameter(tabLayout, "<set-?>");
        this.tabLayout = tabLayout;
    }

    public final void setTabs(List<String> list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        tabs = list;
    }
}
