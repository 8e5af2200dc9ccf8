/*
 * Creates and upgrades the local SQLite file "user.db", which holds profile, offer_filter and
 * search_history tables. When the schema version rises, onUpgrade drops every table except
 * search_history and SQLite's own sqlite_sequence, then calls onCreate to rebuild them. Because
 * every CREATE uses IF NOT EXISTS, the kept search_history table is left with its rows.
 */
package com.talvedor.naturelife_seller.Utilities;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DbHelper extends SQLiteOpenHelper {
    public DbHelper(Context context) {
        // Version 3. Opening an older file with a higher number here runs onUpgrade, which wipes
        // profile and offer_filter data.
        super(context, "user.db", null, 3);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String query = "CREATE TABLE IF NOT EXISTS profile (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "name TEXT," +
                "email TEXT," +
                "phone TEXT,"+
                "image TEXT," +
                "notifications TEXT," +
                "cart TEXT)";
        db.execSQL(query);

        // offer_price is declared DOUBLE, which gives it numeric affinity, so it sorts and
        // compares as a number. Its sibling price columns are TEXT.
        String query1 = "CREATE TABLE IF NOT EXISTS offer_filter (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "product_id TEXT," +
                "image TEXT," +
                "actual_price TEXT," +
                "rating_count TEXT," +
                "rating TEXT," +
                "wishlist TEXT," +
                "name TEXT," +
                "distance TEXT," +
                "offer_type TEXT," +
                "value_price TEXT," +
                "offer_price DOUBLE)";
        db.execSQL(query1);


        String query2 = "CREATE TABLE IF NOT EXISTS search_history (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "history TEXT)";
        db.execSQL(query2);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop all the tables except sqlite_sequence and 'search_history'
        dropAllTables(db);

        // Create the tables again
        onCreate(db);
    }


    /**
     * Table names are read from sqlite_master instead of a fixed list, so tables from earlier
     * schemas are also removed.
     */
    private void dropAllTables(SQLiteDatabase db) {
        // Fetch all the tables
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
        // Every name is collected before any DROP runs, so the cursor has been read to the end
        // before the schema changes.
        List<String> tables = new ArrayList<>();

        while (c.moveToNext()) {
            tables.add(c.getString(0));
        }

        // Drop each table except sqlite_sequence and 'search_history'
        for (String table : tables) {
            // sqlite_sequence belongs to SQLite's AUTOINCREMENT tracking and is skipped here.
            if (!table.equals("sqlite_sequence") && !table.equals("search_history")) {
                db.execSQL("DROP TABLE IF EXISTS " + table);
            }
        }

        c.close();
    }

}
