/*
 * Opens BeatEffect.db and creates five tables on first use, with every column TEXT. Every read
 * goes through query(), which opens the readable database and runs raw SQL. Each reader builds a
 * list of row objects from a cursor and then closes it. Methods that filter by category bind the
 * name as a ? argument rather than joining it into the SQL.
 */
package com.prirara.beateffect.Hebrew;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prirara.beateffect.Anointed.Apollo;
import com.prirara.beateffect.Anointed.Artemis;
import com.prirara.beateffect.Anointed.Dionysus;
import com.prirara.beateffect.Anointed.Hephaistos;

import java.util.ArrayList;

/**
 * The app's database: the content catalogue (effect packs, stickers, ABCs) and the app settings
 * that the splash stores.
 */
public class Jeremiah extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "BeatEffect.db";
    /**
     * Version 1 with an empty onUpgrade means a schema change here has no migration path, so any
     * change to the tables needs one added.
     */
    private static final int DATABASE_VERSION = 1;

    public Jeremiah(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets these statements run against a file that already has the tables
        // without failing.
        db.execSQL("CREATE TABLE IF NOT EXISTS Magiceffects(DirName TEXT, ZipName TEXT, Smallpreview TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS Sticker(CategoryName TEXT, Images TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS ABCs(ABCCategoryName TEXT, ABC TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS AppMaster(AMID TEXT, DAID TEXT, PackageName TEXT, AppName TEXT, "
                + "IconPath TEXT, FullScreenPath TEXT, Category TEXT, Status TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS TodayTrandingMaster(TTID TEXT, AMID TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Opening a writable database forces onCreate on the first run, so the tables exist before any
     * query.
     */
    public void createDatabase() {
        getWritableDatabase();
    }

    /**
     * Each call opens its own cursor. The caller must close it, as every method below does once
     * its loop ends.
     */
    private Cursor query(String sql, String... args) {
        return getReadableDatabase().rawQuery(sql, args);
    }

    public ArrayList<Artemis> getAllShimmerData() {
        ArrayList<Artemis> list = new ArrayList<>();
        Cursor c = query("SELECT DirName, ZipName, Smallpreview FROM Magiceffects");
        while (c.moveToNext()) {
            list.add(new Artemis(c.getString(0), c.getString(1), c.getString(2)));
        }
        c.close();
        return list;
    }

    public int getPIPMasterSize() {
        Cursor c = query("SELECT COUNT(*) FROM Magiceffects");
        // COUNT(*) always returns exactly one row, so moveToFirst succeeds even when the table is
        // empty, and the count is then 0.
        c.moveToFirst();
        int size = c.getInt(0);
        c.close();
        return size;
    }

    public ArrayList<Dionysus> getStickerByCategory(String CategoryName) {
        ArrayList<Dionysus> list = new ArrayList<>();
        // The category name is bound as an argument, so quotes in the name need no escaping.
        Cursor c = query("SELECT CategoryName, Images FROM Sticker WHERE CategoryName = ?", CategoryName);
        while (c.moveToNext()) {
            list.add(new Dionysus(c.getString(0), c.getString(1)));
        }
        c.close();
        return list;
    }

    /**
     * One row per sticker category, with the category's promo picture.
     */
    public ArrayList<Apollo> getStickerCategory() {
        ArrayList<Apollo> list = new ArrayList<>();
        // DISTINCT gives one row per category name. Every category gets the same file name,
        // promo.jpg.
        Cursor c = query("SELECT DISTINCT CategoryName FROM Sticker");
        while (c.moveToNext()) {
            list.add(new Apollo(c.getString(0), "promo.jpg"));
        }
        c.close();
        return list;
    }

    /**
     * One row per ABC category, with its first picture.
     */
    public ArrayList<Hephaistos> getABCsCategory() {
        ArrayList<Hephaistos> list = new ArrayList<>();
        // MIN on a TEXT column compares strings, so the "first" picture is the smallest one in
        // text order. For example, between "a10.png" and "a2.png", MIN returns "a10.png".
        Cursor c = query("SELECT ABCCategoryName, MIN(ABC) FROM ABCs GROUP BY ABCCategoryName");
        while (c.moveToNext()) {
            list.add(new Hephaistos(c.getString(0), c.getString(1)));
        }
        c.close();
        return list;
    }

    public ArrayList<Hephaistos> getABCsByCategory(String CategoryName) {
        ArrayList<Hephaistos> list = new ArrayList<>();
        Cursor c = query("SELECT ABCCategoryName, ABC FROM ABCs WHERE ABCCategoryName = ?", CategoryName);
        while (c.moveToNext()) {
            list.add(new Hephaistos(c.getString(0), c.getString(1)));
        }
        c.close();
        return list;
    }
}
