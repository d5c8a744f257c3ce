/*
 * Base for database writes, run as a Runnable on an executor or as a loader. loadInBackground
 * wraps one apply call in a transaction: applyItem when the item is non-null, otherwise the array,
 * list or applyAll defaults. It then closes the helper and reports onSuccess with the count, or
 * onFailure when the count is -1 or less.
 */
package app.currency;

import android.content.AsyncTaskLoader;
import android.database.sqlite.SQLiteDatabase;

import hr.calbelix.dubrovnikapp.AppInit;

import java.util.ArrayList;

public abstract class DatabaseWriteLoader<T> extends AsyncTaskLoader<Void> implements Runnable {

    private CurrencyDatabase dbHelper;
    private T item;
    private T[] itemArray = null;
    private ArrayList<T> itemList = null;

    protected DatabaseWriteLoader(CurrencyDatabase dbHelper, T item) {
        super(AppInit.getAppContext());
        this.dbHelper = dbHelper;
        this.item = item;
    }

    public abstract long applyItem(SQLiteDatabase db, T item);
    public long applyAll(SQLiteDatabase db) {
        return -1;
    }
    public long applyArray(SQLiteDatabase db, T[] items) {
        return -1;
    }
    public long applyItems(SQLiteDatabase db, ArrayList<T> items) {
        return -1;
    }
    public abstract void onFailure();
    public abstract void onSuccess(long affected);

    public Void loadInBackground() {
        SQLiteDatabase db;
        long result = 0;
        try {
            if (this.dbHelper == null){
                onFailure();
                return null;
            }

            db = this.dbHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                if (this.item != null){
                    result = applyItem(db,this.item);
                }else if(this.itemArray != null){
                    result = applyArray(db, this.itemArray);
                }else if(this.itemList != null) {
                    result = applyItems(db, this.itemList);
                }
                else {
                    result = applyAll(db);
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = -1;
            } finally {
                // The transaction is marked successful only when the apply method succeeded, so
                // rows written before an exception are rolled back.
                if (result > -1) db.setTransactionSuccessful();
                db.endTransaction();
                if (this.dbHelper != null){
                    this.dbHelper.close();
                }
                // The default apply methods return -1, which counts as a failure here; 0 affected
                // rows still counts as success.
                if(result <= -1)
                    onFailure();
                else
                    onSuccess(result);
            }
        } catch (Exception e) {
            // Reached when opening the database or starting the transaction fails, or when the
            // finally block itself throws, for example from a callback.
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
        loadInBackground();
    }
}
