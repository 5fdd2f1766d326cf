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

/**
 * Local store of the city list, kept in city_table of citydatabase.
 */
public class CityDatabase extends SQLiteOpenHelper {
    private static int openCount = 0;

    private static final String[] cityColumns = new String[]{"_id", "city_id", "city_name"};

    public CityDatabase(Context context) {
        // Schema version 2. onUpgrade is empty, so an upgraded install keeps whatever table it
        // already had.
        super(context, "citydatabase", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase paramSQLiteDatabase) {
        // This class writes only city_id and city_name; the other columns stay null.
        paramSQLiteDatabase.execSQL("create table city_table (_id integer primary key, city_id text, city_name text, cardekho_city text ,city_pincode text,city_mapped text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2) {
    }

    /**
     * Returns false only when an insert throws. An insert that returns -1 is counted but does not
     * change the result. The delete runs before the transaction begins, so it is not undone by a
     * rollback.
     */
    public boolean replaceAllCities(ArrayList<City> cityList) {
        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        localSQLiteDatabase.delete("city_table", null, null);

        localSQLiteDatabase.beginTransaction();

        try {
            int failedIds = 0;
            for (int i = 0; i < cityList.size(); i++) {
                ContentValues paramContentValues = new ContentValues();
                City city = cityList.get(i);

                paramContentValues.put("city_id", city.getCityId());
                paramContentValues.put("city_name", city.getCityName());

                long lastResult = localSQLiteDatabase.insertWithOnConflict("city_table", null,
                        paramContentValues, SQLiteDatabase.CONFLICT_REPLACE);
                Logger.error("Inserted row : " + lastResult, city.getCityName());
                if (lastResult == -1) {
                    failedIds++;
                }
            }
            localSQLiteDatabase.setTransactionSuccessful();

        } catch (Exception e) {
            return false;
        } finally {
            localSQLiteDatabase.endTransaction();
        }
        return true;
    }

    public ArrayList<City> getAllCities() {
        SQLiteDatabase localSQLiteDatabase = getReadableDatabase();
        ArrayList<City> cityLst = new ArrayList();
        Cursor localCursor = localSQLiteDatabase.rawQuery("select * from city_table", null);
        localCursor.moveToFirst();
        // The loop walks getCount() rows and calls moveToNext by hand. Rows with an empty or null
        // city_name are left out.
        for (int i = 0; i < localCursor.getCount(); i++) { //ignoring empty cities while populating

            if (!TextUtils.isEmpty(localCursor.getString(localCursor.getColumnIndex("city_name")))) {
                City city = new City();
                city.setId(localCursor.getInt(localCursor.getColumnIndex("_id")));
                city.setCityId(localCursor.getString(localCursor.getColumnIndex("city_id")));
                city.setCityName(localCursor.getString(localCursor.getColumnIndex("city_name")));
                cityLst.add(city);
            }
            localCursor.moveToNext();
        }


        localCursor.close();
        return cityLst;
    }

    public int deleteAllCities() {
        SQLiteDatabase sqliteDB = getWritableDatabase();
        int cnt = sqliteDB.delete("city_table", null, null);
        // Closes the shared connection; the next get*Database call on this helper opens it again.
        sqliteDB.close();
        return cnt;
    }

    /**
     * Prefix match. "%" and "_" typed by the user act as LIKE wildcards, and SQLite LIKE ignores
     * ASCII case. The cursor comes back on its first row, and the caller must close it.
     */
    public Cursor searchCitiesByPrefix(CharSequence citySeq) {

        SQLiteDatabase localSQLiteDatabase = getReadableDatabase();
        String[] arrayOfString = new String[1];
        arrayOfString[0] = (citySeq + "%");
        Cursor localCursor = localSQLiteDatabase.query("city_table", cityColumns, "city_name LIKE ? ", arrayOfString, null, null, null);
        localCursor.moveToFirst();
        return localCursor;

    }
}
