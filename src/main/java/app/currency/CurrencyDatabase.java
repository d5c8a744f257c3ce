/*
 * SQLiteOpenHelper for a version-1 database holding the currency table, keyed by currency code,
 * with valuta, jedinica and srednji_tecaj columns.
 */
package app.currency;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CurrencyDatabase extends SQLiteOpenHelper {

    public CurrencyDatabase (Context context){
        super(context, "bizar_db.db",null,1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // srednji_tecaj is declared INTEGER, but SQLite type affinity keeps non-integral doubles
        // such as 1.25 as REAL.
        db.execSQL("create table currency('_id' INTEGER PRIMARY KEY, 'valuta' TEXT, 'jedinica' INTEGER, 'srednji_tecaj' INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
