/*
 * A currency converter screen: the user enters an amount in a selected currency and a list shows
 * that amount in the stored currencies. Rates are read from a local database through a CursorTask
 * posted on the handler; each load rebuilds a CurrencyGroup in CurrencyInfo and hands the cursor
 * to CurrencyAdapter, and an empty table makes CurrencyRepository fetch rates. Event 2 from the
 * EventBus reruns the same load. Editing the amount or picking a row calls recalculate, which sets
 * the adapter's amount and redraws it after a short delay.
 */
package app.places;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.currency.CurrencyGroup;
import app.currency.CurrencyInfo;
import app.currency.CurrencyItem;
import app.currency.CurrencyDatabase;
import app.currency.CurrencyRepository;
import app.currency.CursorTask;
import app.list.CurrencyAdapter;
import app.list.CurrencyAdapter.UnitViewHolder.CurrencySelectionListener;
import app.util.AppFonts;
import app.util.EventBus;
import hr.calbelix.dubrovnikapp.R;
import hr.calbelix.dubrovnikapp.ui.AdvancedRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CurrencyListFragment extends app.base.BaseFragment implements EventBus.EventListener, CurrencySelectionListener {
    private int pageId;
    private String pageTitle;
    /**
     * Application context saved in onAttach; it also opens the CurrencyDatabase in onCreate.
     */
    private Context context;

    // views
    private AppCompatTextView amountLabel;
    private AppCompatImageView flagImage;
    private AppCompatEditText amountInput;
    private AdvancedRecyclerView recyclerView;

    // list
    private CurrencyRepository currencyRepository;
    /**
     * Created in onCreate, so the database tasks and the delayed redraws all run through the main
     * thread's queue.
     */
    private Handler handler;
    private CurrencyAdapter currencyAdapter;
    private CurrencyDatabase currencyDatabase;

    /**
     * Queries every row of the currency table sorted case-insensitively by the "valuta" column;
     * called from onCreateView and again on each event 2.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadCurrencies() {
        handler.post(new CursorTask<Void>(currencyDatabase) {
            @Override
            public Cursor queryAll(SQLiteDatabase db) {
                // Column order matters: onResult and onItemClick read the id at index 0, the unit
                // at 2 and the rate at 3.
                return db.query("currency", new String[]{
                        "_id",
                        "valuta",
                        "jedinica",
                        "srednji_tecaj",
                }, null, null, null, null, "UPPER(valuta)");
            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onResult(Cursor cursor, SQLiteDatabase db) {
                List<CurrencyItem> currencyItemList = new ArrayList<>();

                // A fixed entry with id 999 and both factors 1.0 heads the group, so it holds at
                // least one item even when the table is empty.
                currencyItemList.add(new CurrencyItem(999, CurrencyInfo.names.get(999), 1.0d, 1.0d));

                while (cursor.moveToNext()) {
                    int currencyId = cursor.getInt(0);
                    int currencyUnit = cursor.getInt(2);
                    double currencyRate = cursor.getDouble(3);

                    // Each row yields two per-unit factors. For a unit of 100 and a rate of 7.5
                    // the item gets 7.5 / 100 = 0.075 and 100 / 7.5 ≈ 13.33; the int unit is
                    // promoted to double because the rate is double.
                    currencyItemList.add(new CurrencyItem(currencyId, CurrencyInfo.names.get(currencyId), currencyRate / currencyUnit, currencyUnit / currencyRate));
                }

                // Publishes the rebuilt list as group 14 in the shared CurrencyInfo instance on
                // every load, whether or not a view exists.
                CurrencyGroup currencyGroup = new CurrencyGroup(14, R.string.currency, currencyItemList);
                CurrencyInfo.getInstance().putGroup(14, currencyGroup);

                if (cursor.getCount() == 0) {
                    // we have not retrieved currencies yet
                    currencyRepository.fetchRates();
                }

                // No list view yet means only the group above is refreshed; the adapter is created
                // once a view is there.
                if (recyclerView != null) {
                    if (currencyAdapter != null) {
                        // Reuses the existing adapter by swapping its cursor and sets it on the
                        // list, which may be a new view; the first load creates it instead.
                        currencyAdapter.changeCursor(cursor);
                        recyclerView.setAdapter(currencyAdapter);
                        if (cursor.getCount() == 0) {
                            recyclerView.setEmptyText("No currency information.");
                        }
                    } else {
                        setupAdapter(cursor);
                    }
                }
            }
        });
    }

    private void setupAdapter(Cursor cursor) {
        // The adapter starts with amount 1.0 and the same fixed 999 entry as the selected
        // currency, matching the "1" written into the amount field.
        currencyAdapter = new CurrencyAdapter(cursor, this, 1.0, new CurrencyItem(999, CurrencyInfo.names.get(999), 1.0, 1.0));
        recyclerView.setAdapter(currencyAdapter);
    }

    /**
     * Text that does not parse counts as 0: "12.5" gives 12.5, while "" or "abc" gives 0.
     */
    private void recalculate() {
        String strAmount = amountInput.getText().toString();
        double amount = 0;
        if (isNumeric(strAmount)) {
            amount = Double.parseDouble(strAmount);
        }
        currencyAdapter.setAmount(amount);

        // The redraw runs 333 ms later instead of at once; each edit posts its own redraw and none
        // are cancelled.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currencyAdapter.notifyDataSetChanged();
            }
        }, 333);
    }

    /**
     * Parses only to test; recalculate parses again when this returns true. Anything
     * Double.parseDouble accepts passes, such as "1e3" or " 4 " with surrounding whitespace.
     */
    private boolean isNumeric(String str) {
        try {
            Double.parseDouble(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    /**
     * Only afterTextChanged acts, so each change to the amount field triggers one recalculation.
     */
    private TextWatcher amountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            recalculate();
        }
    };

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
        pageId = bundle.getInt("page_id");
        pageTitle = bundle.getString("page_title");

        // Handler, database and repository are created once per fragment instance and survive view
        // recreation; onDestroy closes the database and removes the event listener.
        handler = new Handler();
        currencyDatabase = new CurrencyDatabase(context);
        currencyRepository = CurrencyRepository.getInstance();

        // Registered until onDestroy, so event 2 can arrive before the first view exists; onResult
        // checks recyclerView for that case.
        EventBus.getInstance().addListener(this, 2);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Clears items from other screens; this screen adds no menu items of its own.
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_currency_list, container, false);

        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setTitle(pageTitle);
        ((androidx.appcompat.app.AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        // open drawer on click
        DrawerLayout drawer = getActivity().findViewById(R.id.drawer_layout);
        androidx.appcompat.app.ActionBarDrawerToggle toggle = new androidx.appcompat.app.ActionBarDrawerToggle(getActivity(), drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        drawerToggle = toggle;
        toggle.syncState();

        // find views for currency converter
        flagImage = rootView.findViewById(R.id.image);
        amountInput = rootView.findViewById(R.id.value);
        amountLabel = rootView.findViewById(R.id.value_label);
        // default currency label and amount
        amountInput.setTypeface(AppFonts.defaultFont);
        amountLabel.setText(R.string.hrk);
        // Starts at 1 with the cursor placed at the end, so the list first shows the value of one
        // unit of the selected currency.
        amountInput.setText("1");
        amountInput.setSelection(amountInput.getText().length());
        amountInput.addTextChangedListener(amountWatcher);
        flagImage.setImageResource(R.drawable.f_hrk);

        // disable swipe refresh
        SwipeRefreshLayout refreshLayout = rootView.findViewById(R.id.swipe_container);
        // Pull-to-refresh is turned off; reloads come only from onCreateView and event 2.
        refreshLayout.setEnabled(false);

        // set recycler view
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setEmptyView(rootView.findViewById(R.id.empty_view));
        recyclerView.setLoadingView(rootView.findViewById(R.id.progress_view));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setEmptyView(rootView.findViewById(R.id.empty_view));
        recyclerView.setLoadingView(rootView.findViewById(R.id.progress_view));

        // set empty text
        try {
            // setEmptyText may throw IllegalStateException; the failure is only logged and view
            // setup continues.
            recyclerView.setEmptyText("Please wait...");
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        // load currencies
        loadCurrencies();

        return rootView;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void onResume() {
        super.onResume();

        amountInput.addTextChangedListener(amountWatcher);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Detaches the watcher while paused so edits then do not trigger a recalculation.
        amountInput.removeTextChangedListener(amountWatcher);
    }

    @Override
    public void onEvent(int eventId, Object eventData) {
        switch (eventId) {
            case 2:
                loadCurrencies();
                break;
        }
    }

    @Override
    public void onItemClick(int position) {
        // The position indexes the adapter's cursor, whose rows hold the id, unit and rate at the
        // same indices as the query.
        Cursor cursor = currencyAdapter.getCursorAt(position);

        int currencyId = cursor.getInt(0);

        amountLabel.setText(CurrencyInfo.names.get(currencyId));
        flagImage.setImageResource(CurrencyInfo.flags.get(currencyId));

        int currencyUnit = cursor.getInt(2);
        double currencyRate = cursor.getDouble(3);

        // Same per-unit factors as in onResult; recalculate then applies the current amount to the
        // newly selected currency.
        currencyAdapter.setCurrency(new CurrencyItem(currencyId, CurrencyInfo.names.get(currencyId), currencyRate / currencyUnit, currencyUnit / currencyRate));

        recalculate();
    }

    @Override
    public void onDestroy() {
        // Closes the database opened in onCreate before the base class finishes tearing down.
        currencyDatabase.close();
        EventBus.getInstance().removeListener(this, 2);

        super.onDestroy();
    }
}
