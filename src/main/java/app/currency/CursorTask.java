/*
 * Base for read queries against a CurrencyDatabase, run either as a loader or directly as a
 * Runnable. loadInBackground opens the database and picks one query by which argument field is
 * set: item, then array, then list, otherwise queryAll. A non-null cursor is handed, together with
 * the open database, to onResult, which therefore owns closing both. A null cursor or any
 * exception leads to onFailure.
 */
package app.currency;

import android.content.AsyncTaskLoader;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import hr.calbelix.dubrovnikapp.AppInit;

import java.util.ArrayList;

/**
 *
 * Generics Used:
 * {@code <T>} - Type of the argument a query is built from.
 */
public abstract class CursorTask<T> extends AsyncTaskLoader<Void> implements Runnable {

    private CurrencyDatabase dbHelper;
    private T item = null;
    private T[] itemArray = null;
    private ArrayList<T> itemList = null;

    protected CursorTask(CurrencyDatabase dbHelper) {
        super(AppInit.getAppContext());
        this.dbHelper = dbHelper;
    }

    public abstract Cursor queryAll(SQLiteDatabase db);
    public Cursor queryItem(SQLiteDatabase db, T item) {
        return null;
    }
    public Cursor queryItems(SQLiteDatabase db, ArrayList<T> itemList) {
        return null;
    }
    public Cursor queryArray(SQLiteDatabase db, T[] itemArray) { return null; }
    public abstract void onFailure();
    public abstract void onResult(Cursor result, SQLiteDatabase db);

    public Void loadInBackground() {
        SQLiteDatabase db;
        Cursor cursor;

        try {
            // Without a helper there is no database to query, so the task fails at once.
            if (this.dbHelper == null){
                onFailure();
                return null;
            }

            db = this.dbHelper.getWritableDatabase();
            try {
                if (this.item != null){
                    cursor = queryItem(db,this.item);
                }else if(this.itemArray != null){
                    cursor = queryArray(db,this.itemArray);
                }
                else if(this.itemList != null) {
                    cursor = queryItems(db,this.itemList);
                }
                else {
                    cursor = queryAll(db);
                }

                if(cursor == null) {
                    onFailure();
                    // On a null cursor the database is closed here; on success it stays open for
                    // onResult.
                    db.close();
                }else {
                    onResult(cursor, db);
                }

            } catch (Exception e) {
                e.printStackTrace();

                // Closing the helper closes the database it opened; this covers exceptions thrown
                // by the query and by onResult.
                if (this.dbHelper != null){
                    this.dbHelper.close();
                }
                onFailure();
            }
        } catch (Exception e) {
            e.printStackTrace();

            if (this.dbHelper != null){
                this.dbHelper.close();
            }
            onFailure();
        }
        return null;
    }

    @Override
    public void run() {
        // Runs the load synchronously on the calling thread, which lets an Executor run this task.
        loadInBackground();
    }
}
