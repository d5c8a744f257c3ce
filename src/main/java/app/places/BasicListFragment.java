package app.places;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import hr.calbelix.dubrovnikapp.R;
import hr.calbelix.dubrovnikapp.ui.AdvancedRecyclerView;

import base.BaseFragment;

/**
 * A list page with a toolbar and drawer toggle. It loads no data, so the list only ever shows its
 * empty or loading view.
 */
public class BasicListFragment extends BaseFragment {

    private Context appContext;

    private int pageId;
    private String pageTitle;

    private AdvancedRecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private boolean isLoadingMore = false;

    @Override
    public Context G() {
        return appContext;
    }

    @Override
    public void p0(Context context) {
        super.p0(context);
        // Only the application context is kept, so this field does not hold on to the context
        // passed in here.
        appContext = context.getApplicationContext();
    }

    @Override
    public void s0(Bundle savedInstanceState) {
        super.s0(savedInstanceState);
        z1(true);

        // The arguments bundle must carry "page_id" and "page_title".
        pageId = E().getInt("page_id");
        pageTitle = E().getString("page_title");
    }

    @Override
    public void v0(Menu menu, MenuInflater inflater) {
        menu.clear();
    }

    @Override
    public View w0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fragment, container, false);

        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setTitle(pageTitle);
        AppCompatActivity activity = (AppCompatActivity) z();
        activity.setSupportActionBar(toolbar);

        // The drawer belongs to the host activity's layout, not to this fragment's layout.
        DrawerLayout drawerLayout = (DrawerLayout) z().findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle actionBarDrawerToggle
                = new ActionBarDrawerToggle(
                z(),
                drawerLayout,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        );
        drawerLayout.a(actionBarDrawerToggle);
        actionBarDrawerToggle.i();

        // Pronalazimo listu
        recyclerView = (AdvancedRecyclerView) rootView.findViewById(R.id.recycler_view);
        // Both views come from this fragment's layout, so fragment.xml must define empty_view and
        // progress_view.
        recyclerView.setEmptyView(rootView.findViewById(R.id.empty_view));
        recyclerView.setLoadingView(rootView.findViewById(R.id.progress_view));

        // Postavljamo grafičko osvježavanje
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        // Nothing is loaded on a pull-to-refresh. The listener only ends the refresh indicator, so
        // it does not keep spinning.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (swipeRefresh.h()) {
                    swipeRefresh.setRefreshing(false);
                }
            }
        });
        return rootView;
    }

}
