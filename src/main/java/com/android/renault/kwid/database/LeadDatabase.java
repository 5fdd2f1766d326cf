package com.android.renault.kwid.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.renault.kwid.model.OfflineLead;
import com.android.renault.kwid.utills.Logger;

/**
 * Holds leads waiting to be sent in lead_table, and cached page JSON in data_table, keyed by
 * page_name.
 */
public class LeadDatabase extends SQLiteOpenHelper {

    private String[] pageColumns = {"_id", "page_name", "json_data"};
    /**
     * The column order differs from the table definition, so read values by column name, not by
     * position.
     */
    private static final String[] leadColumns = new String[]{"_id", "lead_id", "lead_type", "lead_name", "source", "city_id", "dealer_id", "email_id", "mobile", "payment_mode", "user_id", "sync_status", "color", "variant", "dse_name"};
    private Context context;

    private static final String CREATE_LEAD_TABLE_QUERY =
            "create table if not exists lead_table (_id integer primary key, lead_id text, lead_name text, source text, city_id text, lead_type text, email_id text, mobile text, payment_mode text, user_id text, sync_status text, dealer_id text, color text, dse_name text, variant text)";

    private static final String DATA_TABLE_QUERY =
            "CREATE TABLE IF NOT EXISTS data_table(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, page_name TEXT NOT NULL, json_data TEXT NOT NULL)";

    public LeadDatabase(Context paramContext) {
        super(paramContext, "leaddatabase", null, 2);
        context = paramContext;
    }

    @Override
    public void onCreate(SQLiteDatabase paramSQLiteDatabase) {

        paramSQLiteDatabase.execSQL(CREATE_LEAD_TABLE_QUERY);
        paramSQLiteDatabase.execSQL(DATA_TABLE_QUERY);
    }

    @Override
    public void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2) {
        // Only the page cache is dropped. lead_table uses "if not exists", so unsynced leads
        // survive an upgrade.
        paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS data_table");
        onCreate(paramSQLiteDatabase);
    }

    /**
     * Returns the new row id, or -1 if the insert failed or threw.
     */
    public long insertLead(OfflineLead ofline) {
        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        long lastResult = -1;
        try {
            localSQLiteDatabase.beginTransaction();

            ContentValues paramContentValues = new ContentValues();

            paramContentValues.put("lead_id", ofline.getLeadId());
            paramContentValues.put("lead_name", ofline.getLeadName());
            paramContentValues.put("lead_type", ofline.getLeadType());
            paramContentValues.put("source", ofline.getSource());
            paramContentValues.put("email_id", ofline.getEmailId());
            paramContentValues.put("dealer_id", ofline.getDealerId());
            paramContentValues.put("user_id", ofline.getUserId());
            paramContentValues.put("mobile", ofline.getMobile());
            // "F" marks a lead as not yet synced; markLeadSynced changes it to "T".
            paramContentValues.put("sync_status", ofline.getSyncStatus());
            paramContentValues.put("payment_mode", ofline.getPayMode());
            paramContentValues.put("color", ofline.getColor());
            paramContentValues.put("variant", ofline.getVariant());
            paramContentValues.put("city_id", ofline.getCityId());
            paramContentValues.put("dse_name", ofline.getDseName());

            lastResult = localSQLiteDatabase.insertWithOnConflict("lead_table", null,
                    paramContentValues, SQLiteDatabase.CONFLICT_REPLACE);

            Logger.error("Inserted row : " + lastResult, ofline.getLeadId());

            // Sent after every insert call that does not throw, even one that returned -1.
            Intent leadIntent = new Intent();
            leadIntent.setAction("com.android.renault.kwid.leadAdded").setPackage(context.getPackageName());
            context.sendBroadcast(leadIntent);


            localSQLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.error("KWID", "exception while inserting lead: " + e.getMessage());

        } finally {
            localSQLiteDatabase.endTransaction();
        }
        return lastResult;
    }

    /**
     * Returns the number of rows changed. 0 means no row exists for the page, so the caller has to
     * insert one. -1 means the update threw.
     */
    public int updatePageData(String pageName, String jsonData) {
        int lastResult = -1;
        SQLiteDatabase localSQLiteDatabase = getReadableDatabase();

        try {
            localSQLiteDatabase.beginTransaction();
            ContentValues paramContentValues = new ContentValues();

            String whereArgs[] = {pageName};
            paramContentValues.put("json_data", jsonData);

            Logger.error("KWID", "updating db");

            lastResult = localSQLiteDatabase.update("data_table", paramContentValues, "page_name = ?", whereArgs);
            localSQLiteDatabase.setTransactionSuccessful();

        } catch (Exception e) {
            Logger.error("KWID", "excepiton: " + e.getMessage());
        } finally {
            localSQLiteDatabase.endTransaction();
        }
        return lastResult;
    }

    /**
     * Nothing stops duplicate page_name rows, so call this only when updatePageData returned 0.
     */
    public long insertPageData(String pageName, String jsonData) {
        SQLiteDatabase localSQLiteDatabase = getReadableDatabase();
        long lastResult = -1;

        try {

            localSQLiteDatabase.beginTransaction();
            ContentValues paramContentValues = new ContentValues();
            paramContentValues.put("page_name", pageName);
            paramContentValues.put("json_data", jsonData);

            Logger.error("KWID", "inserting into db");
            lastResult = localSQLiteDatabase.insert("data_table", null, paramContentValues);
            localSQLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.error("KWID", "exception: " + e.getMessage());
        } finally {
            localSQLiteDatabase.endTransaction();
        }
        return lastResult;
    }

    /**
     * Returns "" when no row matches. On an empty cursor, moveToFirst leaves no current row, and
     * getString throws CursorIndexOutOfBoundsException.
     */
    public String getPageData(String pageName) {
        String pageJsonData = "";
        SQLiteDatabase localSQLiteDatabase = getReadableDatabase();

        String whereArgs[] = {pageName};

        Cursor dataCursor = localSQLiteDatabase.query("data_table", pageColumns, "page_name = ?",
                whereArgs, null, null, null);

        if (dataCursor != null) {
            dataCursor.moveToFirst();
            try {
                pageJsonData = dataCursor.getString(dataCursor.getColumnIndex("json_data"));
            } catch (CursorIndexOutOfBoundsException e) {
                Logger.error("KWID", "exception: " + e.getMessage());
                pageJsonData = "";
            }
            dataCursor.close();
        }
        return pageJsonData;
    }

    /**
     * Leads with sync_status "F". The cursor is moved to its first row; check getCount() before
     * reading, and the caller closes it.
     */
    public Cursor getUnsyncedLeads() {
        SQLiteDatabase localSQLiteDatabase = getReadableDatabase();

        String whereArgs[] = {"F"};

        Cursor leadCursor = localSQLiteDatabase.query("lead_table", leadColumns, "sync_status = ? ",
                whereArgs, null, null, null);
        if (leadCursor != null) leadCursor.moveToFirst();
        return leadCursor;
    }

    /**
     * Updates every row with this lead_id and returns how many rows changed; 0 means no match.
     */
    public int markLeadSynced(String leadId) {
        SQLiteDatabase localSQLiteDatabase = getReadableDatabase();
        int lastResult = -1;

        String whereArgs[] = {leadId};
        ContentValues paramContentValues = new ContentValues();
        paramContentValues.put("sync_status", "T");


        lastResult = localSQLiteDatabase.update("lead_table", paramContentValues, "lead_id = ? ", whereArgs);

        Logger.error("KWID", "Rows affected: " + lastResult);

        return lastResult;
    }

    public int countPageData() {
        SQLiteDatabase localSQLiteDatabase = getReadableDatabase();
        // count(*) always yields exactly one row, so reading index 0 without a check is fine.
        Cursor dataCursor = localSQLiteDatabase.rawQuery("SELECT count(*) FROM data_table", null);
        int count = 0;
        dataCursor.moveToFirst();
        count = dataCursor.getInt(0);
        dataCursor.close();


        return count;
    }
}
