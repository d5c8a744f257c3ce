package app.list;

import com.google.android.material.tabs.TabLayout;

import hr.calbelix.dubrovnikapp.R;
import o6.f_2;

import java.util.List;

import k6.j_2;

/**
 * Fills a TabLayout from the R.array.places string array and reports the title of the selected
 * tab.
 */
public final class PlaceTabsManager {

    public List<String> tabs;
    public TabLayout tabLayout;

    public final void populateTabs(TabLayout tabLayout) {
        f_2.e(tabLayout, "tabLayout");

        String[] places = tabLayout.getContext().getResources().getStringArray(R.array.places);
        f_2.d(places, "tabLayout.context.resour\u2026ringArray(R.array.places)");
        // The tab list must be set before getTabs is used in the loop below.
        setTabs(l6.b_2.c(places));

        for (String t : getTabs()) {
            tabLayout.c(tabLayout.v().q(t));
        }

        // The layout is stored only after the tabs are added, so setOnPlaceSelectedListener must
        // be called after populateTabs.
        setTabLayout(tabLayout);
    }

    private String selectedTitle;

    public final String getSelectedTitle() {
        return selectedTitle;
    }

    /**
     * Reports an uninitialized property if populateTabs has not yet stored the layout.
     */
    public final TabLayout getTabLayout() {
        TabLayout tabLayout1 = tabLayout;
        if (tabLayout1 != null) {
            return tabLayout1;
        }
        // reports the property as not yet initialized
        f_2.m("tabLayout");
        return null;
    }

    public final List<String> getTabs() {
        List<String> list = tabs;
        if (list != null) {
            return list;
        }
        // reports the property as not yet initialized
        f_2.m("tabs");
        return null;
    }

    public final void setOnPlaceSelectedListener(n6.b_2<? super String, j_2> listener) {
        f_2.e(listener, "listener");
        getTabLayout().b(new TabLayout.BaseOnTabSelectedListener<TabLayout.Tab>() {

            @Override
            public void a(TabLayout.Tab tab) {

            }

            @Override
            public void b(TabLayout.Tab tab) {

            }

            @Override
            public void c(TabLayout.Tab tab) {
                if (tab == null)
                    return;
                // the first tab leaves the title null
                String title = null;
                // Index 0 and any position outside the tab list give a null title, so the listener
                // receives null for the first tab.
                if (tab.f() > 0 && tab.f() < getTabs().size()) {
                    CharSequence h = tab.h();
                    if (h != null) {
                        title = h.toString();
                    }
                }

                setSelectedTitle(title);
                listener.a(getSelectedTitle());
            }
        });
    }

    public final void setSelectedTitle(String selectedTitle) {
        this.selectedTitle = selectedTitle;
    }

    public final void setTabLayout(TabLayout tabLayout) {
        f_2.e(tabLayout, "<set-?>");
        this.tabLayout = tabLayout;
    }

    public final void setTabs(List<String> list) {
        f_2.e(list, "<set-?>");
        tabs = list;
    }
}
