/*
 * Shows a fixed web page in a WebView on a drawer screen, with the toolbar title taken from the
 * fragment arguments and a menu action that opens the same page in an external browser. onAttach
 * keeps the application context, onCreate reads the arguments and requests the options menu, and
 * onCreateView sets up the toolbar and drawer toggle before loading the page.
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import hr.calbelix.dubrovnikapp.R;

public class PassWebFragment extends app.base.BaseFragment {
    private int pageId;
    private String pageTitle;
    /**
     * Application context saved in onAttach and returned by the getContext override, so it is
     * never replaced by the activity context.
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
        // created with a bundle.
        pageId = bundle.getInt("page_id");
        pageTitle = bundle.getString("page_title");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menu.clear();
        // Reuses the menu resource named for parking; its open_in_browser item is the one handled
        // below.
        menuInflater.inflate(R.menu.menu_parking, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int menuId = menuItem.getItemId();

        // Consumes the open_in_browser action by returning true; other items go to the base class.
        if (menuId == R.id.open_in_browser) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.dubrovnikpass.com/")));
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
        // The toggle links the toolbar's navigation icon to the activity's drawer, is stored in
        // the base fragment's drawerToggle, and syncState matches the icon to the drawer's current
        // state.
        androidx.appcompat.app.ActionBarDrawerToggle toggle = new androidx.appcompat.app.ActionBarDrawerToggle(getActivity(), drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        drawerToggle = toggle;
        toggle.syncState();

        WebView webView = rootView.findViewById(R.id.web_view);
        // A plain WebViewClient keeps link navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // DOM storage is enabled along with JavaScript, so the page's localStorage and
        // sessionStorage work in this WebView.
        settings.setDomStorageEnabled(true);
        webView.loadUrl("https://www.dubrovnikpass.com/");

        return rootView;
    }

    @Override
    public Context getContext() {
        return context;
    }
}
