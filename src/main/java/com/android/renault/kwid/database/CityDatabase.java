/*
 * Keeps a local list of cities in one SQLite table and serves it to callers. replaceAllCities
 * wipes the table and reinserts a fresh list. getAllCities reads the rows back into City objects.
 * searchCitiesByPrefix returns a live cursor of name-prefix matches. Only city_id and city_name
 * are ever written, so the other columns created in onCreate stay null.
 */
package com.android.renault.kwid.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.android.renault.kwid.model.City;
import com.android.renault.kwid.utills.Logger;

import java.util.ArrayList;

public class CityDatabase extends SQLiteOpenHelper {
    private static int openCount = 0;

    /**
     * The projection for the prefix search includes _id, because Android cursor adapters require a
     * column with that name.
     */
    private static final String[] cityColumns = new String[]{"_id", "city_id", "city_name"};

    public CityDatabase(Context context) {
        // The database file name is paired with schema version 2; raising this number makes the
        // helper call onUpgrade on existing installs.
        super(context, "citydatabase", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table city_table (_id integer primary key, city_id text, city_name text, cardekho_city text ,city_pincode text,city_mapped text)");
    }

    /**
     * Empty, so a device moving from version 1 to 2 keeps its existing table unchanged and
     * onCreate does not run again.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean replaceAllCities(ArrayList<City> cityList) {
        SQLiteDatabase db = getWritableDatabase();
        // This delete runs before beginTransaction, so it commits on its own. If a later insert
        // throws, the rollback undoes only the inserts, leaving the table empty, and the method
        // returns false.
        db.delete("city_table", null, null);

        db.beginTransaction();

        try {
            int failedIds = 0;
            for (int i = 0; i < cityList.size(); i++) {
                ContentValues values = new ContentValues();
                City city = cityList.get(i);

                values.put("city_id", city.getCityId());
                values.put("city_name", city.getCityName());

                // Returns the new row id, or -1 if the row could not be inserted. Since _id is
                // never set and the table was just emptied, each city gets a fresh row.
                long lastResult = db.insertWithOnConflict("city_table", null,
                        values, SQLiteDatabase.CONFLICT_REPLACE);
                Logger.error("Inserted row : " + lastResult, city.getCityName());
                if (lastResult == -1) {
                    failedIds++;
                }
            }
            db.setTransactionSuccessful();

        } catch (Exception e) {
            return false;
        } finally {
            db.endTransaction();
        }
        // Returns true whenever no exception is thrown, even if some inserts returned -1.
        return true;
    }

    public ArrayList<City> getAllCities() {
        SQLiteDatabase db = getReadableDatabase();
        ArrayList<City> cityLst = new ArrayList();
        Cursor cursor = db.rawQuery("select * from city_table", null);
        // On an empty table, getCount is 0, so the loop body never runs and an empty list is
        // returned.
        cursor.moveToFirst();
        // The loop walks getCount() rows and calls moveToNext by hand. Rows with an empty or null
        // city_name are left out.
        for (int i = 0; i < cursor.getCount(); i++) { //ignoring empty cities while populating

            if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("city_name")))) {
                City city = new City();
                city.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                city.setCityId(cursor.getString(cursor.getColumnIndex("city_id")));
                city.setCityName(cursor.getString(cursor.getColumnIndex("city_name")));
                cityLst.add(city);
            }
            cursor.moveToNext();
        }


        cursor.close();
        return cityLst;
    }

    public int deleteAllCities() {
        SQLiteDatabase sqliteDB = getWritableDatabase();
        int cnt = sqliteDB.delete("city_table", null, null);
        // Closes the connection after deleting; later calls reopen it through the helper.
        sqliteDB.close();
        return cnt;
    }

    public Cursor searchCitiesByPrefix(CharSequence citySeq) {

        SQLiteDatabase db = getReadableDatabase();
        String[] selectionArgs = new String[1];
        // The text is turned into a LIKE pattern: "Pu" becomes "Pu%", matching names that start
        // with Pu, ignoring case for ASCII letters. A null sequence becomes the literal text
        // "null%".
        selectionArgs[0] = (citySeq + "%");
        Cursor cursor = db.query("city_table", cityColumns, "city_name LIKE ? ", selectionArgs, null, null, null);
        cursor.moveToFirst();
        // The cursor is already on its first row, or past the end if nothing matched. The caller
        // owns it and must close it.
        return cursor;

    }
}
