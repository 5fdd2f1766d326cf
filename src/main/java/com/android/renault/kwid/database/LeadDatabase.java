/*
 * Stores two kinds of data in one SQLite database. lead_table holds leads saved on the device,
 * each with a sync_status of "F" for unsynced or "T" for synced. data_table caches a JSON string
 * per page name. The lead path runs insertLead, which also broadcasts within the app's own
 * package, then getUnsyncedLeads to read rows still marked "F", then markLeadSynced to flip a lead
 * to "T" by its lead_id. For page data, callers choose between insertPageData and updatePageData,
 * since neither checks whether a row for that page already exists.
 */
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

public class LeadDatabase extends SQLiteOpenHelper {

    private String[] pageColumns = {"_id", "page_name", "json_data"};
    private static final String[] leadColumns = new String[]{"_id", "lead_id", "lead_type", "lead_name", "source", "city_id", "dealer_id", "email_id", "mobile", "payment_mode", "user_id", "sync_status", "color", "variant", "dse_name"};
    /**
     * Kept only to send the lead-added broadcast and to read the package name for it.
     */
    private Context context;

    /**
     * "if not exists" lets onUpgrade rerun onCreate without failing on the lead table it keeps.
     */
    private static final String CREATE_LEAD_TABLE_QUERY =
            "create table if not exists lead_table (_id integer primary key, lead_id text, lead_name text, source text, city_id text, lead_type text, email_id text, mobile text, payment_mode text, user_id text, sync_status text, dealer_id text, color text, dse_name text, variant text)";

    private static final String DATA_TABLE_QUERY =
            "CREATE TABLE IF NOT EXISTS data_table(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, page_name TEXT NOT NULL, json_data TEXT NOT NULL)";

    public LeadDatabase(Context context) {
        super(context, "leaddatabase", null, 2);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(CREATE_LEAD_TABLE_QUERY);
        db.execSQL(DATA_TABLE_QUERY);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the page cache is dropped and recreated on upgrade. Saved leads, including unsynced
        // ones, survive.
        db.execSQL("DROP TABLE IF EXISTS data_table");
        onCreate(db);
    }

    public long insertLead(OfflineLead lead) {
        SQLiteDatabase db = getWritableDatabase();
        long lastResult = -1;
        try {
            db.beginTransaction();

            ContentValues values = new ContentValues();

            values.put("lead_id", lead.getLeadId());
            values.put("lead_name", lead.getLeadName());
            values.put("lead_type", lead.getLeadType());
            values.put("source", lead.getSource());
            values.put("email_id", lead.getEmailId());
            values.put("dealer_id", lead.getDealerId());
            values.put("user_id", lead.getUserId());
            values.put("mobile", lead.getMobile());
            values.put("sync_status", lead.getSyncStatus());
            values.put("payment_mode", lead.getPayMode());
            values.put("color", lead.getColor());
            values.put("variant", lead.getVariant());
            values.put("city_id", lead.getCityId());
            values.put("dse_name", lead.getDseName());

            // CONFLICT_REPLACE never fires here, because _id is not set and lead_id has no unique
            // constraint. Inserting the same lead twice therefore gives two rows, and
            // markLeadSynced would update both.
            lastResult = db.insertWithOnConflict("lead_table", null,
                    values, SQLiteDatabase.CONFLICT_REPLACE);

            Logger.error("Inserted row : " + lastResult, lead.getLeadId());

            Intent leadIntent = new Intent();
            // setPackage limits delivery of the broadcast to receivers inside this app.
            leadIntent.setAction("com.android.renault.kwid.leadAdded").setPackage(context.getPackageName());
            context.sendBroadcast(leadIntent);


            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Exceptions are logged, not rethrown. endTransaction without setTransactionSuccessful
            // rolls the insert back.
            Logger.error("KWID", "exception while inserting lead: " + e.getMessage());

        } finally {
            db.endTransaction();
        }
        return lastResult;
    }

    public int updatePageData(String pageName, String jsonData) {
        int lastResult = -1;
        SQLiteDatabase db = getReadableDatabase();

        try {
            db.beginTransaction();
            ContentValues values = new ContentValues();

            String whereArgs[] = {pageName};
            values.put("json_data", jsonData);

            Logger.error("KWID", "updating db");

            // Returns the number of rows changed: 0 when no row has this page name, or -1 if an
            // exception was caught. Callers can use 0 to fall back to insertPageData.
            lastResult = db.update("data_table", values, "page_name = ?", whereArgs);
            db.setTransactionSuccessful();

        } catch (Exception e) {
            Logger.error("KWID", "excepiton: " + e.getMessage());
        } finally {
            db.endTransaction();
        }
        return lastResult;
    }

    public long insertPageData(String pageName, String jsonData) {
        SQLiteDatabase db = getReadableDatabase();
        long lastResult = -1;

        try {

            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("page_name", pageName);
            values.put("json_data", jsonData);

            Logger.error("KWID", "inserting into db");
            // page_name is not unique, so inserting a page that already exists adds a second row.
            // getPageData then reads whichever matching row the query returns first. Returns -1 on
            // failure.
            lastResult = db.insert("data_table", null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.error("KWID", "exception: " + e.getMessage());
        } finally {
            db.endTransaction();
        }
        return lastResult;
    }

    public String getPageData(String pageName) {
        String pageJsonData = "";
        SQLiteDatabase db = getReadableDatabase();

        String whereArgs[] = {pageName};

        Cursor dataCursor = db.query("data_table", pageColumns, "page_name = ?",
                whereArgs, null, null, null);

        if (dataCursor != null) {
            // With no matching row, moveToFirst returns false and the getString below throws
            // CursorIndexOutOfBoundsException. That is caught, so a missing page yields "".
            // json_data is NOT NULL, so a stored row never yields null.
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

    public Cursor getUnsyncedLeads() {
        SQLiteDatabase db = getReadableDatabase();

        String whereArgs[] = {"F"};

        Cursor leadCursor = db.query("lead_table", leadColumns, "sync_status = ? ",
                whereArgs, null, null, null);
        // The cursor starts on the first unsynced lead, or past the end if there are none. The
        // caller must close it.
        if (leadCursor != null) leadCursor.moveToFirst();
        return leadCursor;
    }

    public int markLeadSynced(String leadId) {
        SQLiteDatabase db = getReadableDatabase();
        int lastResult = -1;

        String whereArgs[] = {leadId};
        ContentValues values = new ContentValues();
        values.put("sync_status", "T");


        // Runs outside a transaction and returns how many rows carried this lead_id, for example 0
        // for an unknown id.
        lastResult = db.update("lead_table", values, "lead_id = ? ", whereArgs);

        Logger.error("KWID", "Rows affected: " + lastResult);

        return lastResult;
    }

    public int countPageData() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor dataCursor = db.rawQuery("SELECT count(*) FROM data_table", null);
        int count = 0;
        // count(*) always yields exactly one row, so getInt(0) is safe and returns 0 for an empty
        // table.
        dataCursor.moveToFirst();
        count = dataCursor.getInt(0);
        dataCursor.close();


        return count;
    }
}
