/*
 * Sets up the page's toolbar and drawer toggle, then asks WeatherService for the forecast of one
 * fixed city, receiving the answer as the ForecastCallback. Each request, made first in
 * onCreateView and again on each pull-down, ends in onResult. onResult posts to the Handler made
 * in onAttach and replaces the list's adapter with the current weather followed by the forecast
 * days. The toggle is kept in drawerToggle so that BaseFragment removes it when the view is
 * destroyed.
 */
package app.places;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base.BaseFragment;
import app.list.WeatherAdapter;
import app.weather.ForecastCallback;
import app.weather.WeatherItem;
import app.weather.WeatherService;
import hr.calbelix.dubrovnikapp.R;
import hr.calbelix.dubrovnikapp.ui.AdvancedRecyclerView;

import java.util.ArrayList;

/**
 * The city's current weather and its daily forecast from WeatherService, in one list whose head
 * row is the current weather. Pulling down asks again; a failed request leaves the empty view.
 */
public class WeatherFragment extends BaseFragment implements ForecastCallback {

    /**
     * Every first load and every refresh asks for this one city.
     */
    private static final String CITY = "Dubrovnik";

    private Context appContext;

    private int pageId;
    private String pageTitle;

    private AdvancedRecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Created in onAttach, which runs on the main thread, so its posts run on that thread's
     * Looper.
     */
    private Handler handler;

    /**
     * One service per fragment instance, reused for every request.
     */
    private WeatherService weatherService = new WeatherService();

    private void loadWeather() {
        weatherService.fetchWeather(CITY, this);
    }

    // Called on the HTTP thread; the list is updated through the handler.
    @Override
    public void onResult(final WeatherItem current, final ArrayList<WeatherItem> forecast) {
        // Views may be touched only on the main thread, so all list updates happen inside this
        // posted task.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The refresh spinner stops on every result, whether it succeeded or failed.
                swipeRefresh.setRefreshing(false);
                ArrayList<WeatherItem> items = new ArrayList<>();
                // Both are null when a request or the parsing failed.
                if (current != null) {
                    items.add(current);
                    // The current weather takes index 0 and the days follow; forecast is added
                    // only when current is non-null.
                    items.addAll(forecast);
                }
                // A new adapter replaces the old one on every result rather than updating it in
                // place.
                recyclerView.setAdapter(new WeatherAdapter(items));
                if (items.size() == 0) {
                    // The empty text joins a fixed English phrase to a string resource.
                    recyclerView.setEmptyText("No weather information, " + getString(R.string.pull_down_to_refresh));
                }
            }
        });
    }

    @Override
    public Context getContext() {
        return appContext;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        appContext = context.getApplicationContext();
        handler = new Handler();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu is not invoked for this fragment.
        setHasOptionsMenu(true);

        pageId = getArguments().getInt("page_id");
        pageTitle = getArguments().getString("page_title");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items that other pages placed on the menu, so this page shows none.
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fragment_weather, container, false);

        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setTitle(pageTitle);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // The page's own toolbar becomes the activity's action bar each time the view is created.
        activity.setSupportActionBar(toolbar);

        DrawerLayout drawerLayout = getActivity().findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        // Storing the toggle lets BaseFragment.onDestroyView remove it from the drawer, so views
        // created again later do not pile up listeners.
        drawerToggle = actionBarDrawerToggle;
        // Brings the toggle's icon in line with the drawer's current open or closed state.
        actionBarDrawerToggle.syncState();

        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(appContext));
        recyclerView.setEmptyView(rootView.findViewById(R.id.empty_view));
        recyclerView.setLoadingView(rootView.findViewById(R.id.progress_view));

        swipeRefresh = rootView.findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is reset before each request that a pull-down starts.
                recyclerView.reset();
                loadWeather();
            }
        });

        // A load starts with each newly created view, so coming back to the page fetches the
        // weather again.
        loadWeather();
        return rootView;
    }
}
