/*
 * A drawer screen that shows one fixed web page inside a WebView, with a toolbar titled from the
 * fragment arguments and a menu action that opens the same address in an external browser.
 * onAttach keeps the application context, onCreate reads the page arguments and enables the
 * options menu, and onCreateView builds the toolbar, connects it to the host activity's navigation
 * drawer and then loads the page.
 */
package app.places;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import hr.calbelix.dubrovnikapp.R;

public class CaminoFragment extends app.base.BaseFragment {
    private int pageId;
    private String pageTitle;
    /**
     * Application context saved in onAttach and returned by the getContext override below, so it
     * is never replaced by the activity context.
     */
    private Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context.getApplicationContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        Bundle bundle = getArguments();
        // getArguments returns null when no arguments were set, so this fragment must always be
        // created with a bundle or this line throws.
        pageId = bundle.getInt("page_id");
        pageTitle = bundle.getString("page_title");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Clears items added by the activity or earlier fragments before inflating this screen's
        // own menu, so only its actions show.
        menu.clear();
        menuInflater.inflate(R.menu.menu_parking, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int menuId = menuItem.getItemId();

        // Handled here and true returned to consume the event; every other item falls through to
        // the base class.
        if (menuId == R.id.open_in_browser) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://tours.example/camino/")));
            return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_parking, container, false);

        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setTitle(pageTitle);
        if (getActivity() != null) {
            ((androidx.appcompat.app.AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        }

        // open drawer on click
        DrawerLayout drawer = getActivity().findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's navigation icon to the activity's drawer; it is kept in
        // the base fragment's drawerToggle, and syncState sets the icon to match the drawer's
        // current open or closed state.
        androidx.appcompat.app.ActionBarDrawerToggle toggle = new androidx.appcompat.app.ActionBarDrawerToggle(getActivity(), drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        drawerToggle = toggle;
        toggle.syncState();

        WebView webView = rootView.findViewById(R.id.web_view);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing each
        // link to an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("https://tours.example/camino/");

        return rootView;
    }

    @Override
    public Context getContext() {
        return context;
    }
}
