/*
 * Singleton that fetches exchange rates through ApiConfig and writes them into the currency table
 * on its TaskExecutor. storeRates parses the response array, upserts each rate by its numeric code
 * inside one transaction and adds a fixed HRK row. It returns the count of rates written, and the
 * loader then posts 2 on the EventBus. onError and onFailure are empty, so a failed request or
 * write posts nothing.
 */
package app.currency;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.util.EventBus;

import core.TaskExecutor;

import hr.calbelix.dubrovnikapp.AppInit;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiConfig;

public class CurrencyRepository {

    private CurrencyDatabase dbHelper;
    private static CurrencyRepository instance;
    private TaskExecutor executor;
    private static final String loaderKey = "a";

    private CurrencyRepository(Context ctx) {
        this.dbHelper = new CurrencyDatabase(ctx);

        this.executor = new TaskExecutor(loaderKey);
    }

    @SuppressLint("StaticFieldLeak")
    private void storeRates(JSONObject response) {
        this.executor.execute(new DatabaseWriteLoader<JSONObject>(dbHelper, response){
            @Override
            public long applyItem(SQLiteDatabase db, JSONObject fullResponse) {
                long result = 0;

                // Starts empty, so a missing or malformed "response" key falls through to the
                // length check and nothing is written.
                JSONArray ratesArray = new JSONArray();
                try{
                    ratesArray = fullResponse.getJSONArray("response");
                }catch (JSONException err){
                    err.printStackTrace();
                }

                // With no rates, the HRK row is skipped too and the result stays 0.
                if(ratesArray.length() > 0) {
                    try {
                        JSONObject crtObject;
                        // A JSONException part way through fails the whole write, so the rows
                        // already written are rolled back.
                        for (int i = ratesArray.length() - 1; i >= 0; i--) {
                            crtObject = ratesArray.getJSONObject(i);
                            ContentValues values = new ContentValues();

                            // The code becomes the row _id. A comma decimal separator is
                            // normalized, so "1,25" is stored as 1.25.
                            int oznakaValute = crtObject.getInt("sifra_valute");
                            String srTecajStr = crtObject.getString("srednji_tecaj");
                            srTecajStr = srTecajStr.replace(",", ".");

                            values.put("_id",oznakaValute);
                            values.put("valuta",crtObject.getString("valuta"));
                            values.put("jedinica",crtObject.getInt("jedinica"));
                            values.put("srednji_tecaj",Double.parseDouble(srTecajStr));

                            if(db.update("currency", values, "_id = '"+oznakaValute+"'", null) == 0) {
                                // Nema oznake Valute u Bazi, dodajemo novu
                                db.insert("currency", null, values);
                            }
                            // Each rate is counted whether it was updated or inserted; HRK is not
                            // counted, so 10 rates return 10.
                            result++;
                        }

                        //Insert HRK
                        ContentValues values = new ContentValues();
                        // HRK gets the fixed id 999 and a rate of 1.0 on every non-empty batch.
                        values.put("_id",999);
                        values.put("valuta","HRK");
                        values.put("jedinica",1);
                        values.put("srednji_tecaj",Double.parseDouble("1.0"));
                        if(db.update("currency", values, "_id = '"+999+"'", null) == 0) {
                            // Nema oznake Valute u Bazi, dodajemo novu
                            db.insert("currency", null, values);
                        }

                    } catch (JSONException err) {
                        err.printStackTrace();
                        result = -1;
                    }
                }

                return result;
            }

            @Override
            public void onSuccess(long result) {
                // Also reached with a result of 0, because only values of -1 or less lead to
                // onFailure.
                EventBus.getInstance().postEvent(2, null);
            }

            @Override
            public void onFailure(){
            }
        });
    }



    /**
     * Built on the first call with the application context from AppInit; later calls share its
     * database helper and executor.
     */
    public static CurrencyRepository getInstance() {
        if (instance == null)
            instance = new CurrencyRepository(AppInit.getAppContext());
        return instance;
    }

    public void fetchRates() {
        ApiConfig.fetchExchangeRates(new ArrayList(),new app.api.ApiCallback("Get Currency ERROR", loaderKey) {
            @Override
            public void onSuccess(JSONObject data) {
                storeRates(data);
            }

            @Override
            public void onError(String errorMessage) {
            }});
    }
}
