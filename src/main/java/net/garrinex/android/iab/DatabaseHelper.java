/*
 * Defines the SQLite schema in a file named iab.db at schema version 2. The schema covers offers,
 * offer items, their display texts (GUI_INFO), purchases and users. Offers and offer items each
 * link to GUI_INFO rows, and offers link to their items, through three mapping tables that have no
 * keys of their own; the DAOs fill and join these tables. One shared helper is created on the
 * first request and returned after that, and SQLiteOpenHelper opens the file lazily and calls
 * onCreate or onUpgrade depending on the version stored in it.
 */
package net.garrinex.android.iab;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database handle which creates and upgrades a {@link SQLiteDatabase}.
 *
 */
public class DatabaseHelper
        extends SQLiteOpenHelper {

    /**
     * Holds the single helper; only the Context passed to the first getInstance call is used, and
     * later calls ignore their Context argument.
     */
    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        // SQLiteOpenHelper compares this version 2 with the one stored in the file, so onUpgrade
        // runs on existing installs only after this number is raised.
        super(context, "iab.db", null, 2);
    }

    public static DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Builds the complete version-2 schema at once, so fresh installs never pass through
        // onUpgrade; a column added here must also be added by an upgrade step, or older databases
        // will lack it.
        sqLiteDatabase.execSQL("CREATE TABLE OFFER (_id INTEGER PRIMARY KEY," +
                "REFERENCE_NAME TEXT," +
                "PRODUCT_IDENTIFIER TEXT UNIQUE," +
                "TYPE TEXT," +
                "PRICE_TIER INTEGER);");
        sqLiteDatabase.execSQL("CREATE TABLE GUI_INFO (_id INTEGER PRIMARY KEY," +
                "TITLE TEXT," +
                "DESCRIPTION TEXT," +
                "URL TEXT," +
                "LANGUAGE TEXT," +
                "IMAGE_WIDTH INTEGER," +
                "IMAGE_HEIGHT INTEGER);");
        sqLiteDatabase.execSQL("CREATE TABLE OFFER_GUI_INFO_MAPPING (OFFER_ID INTEGER," +
                "GUI_INFO_ID INTEGER);");
        sqLiteDatabase.execSQL("CREATE TABLE OFFER_ITEM (_id INTEGER PRIMARY KEY," +
                "ISSUE_NUMBER INTEGER," +
                "RELEASE_YEAR INTEGER," +
                "ITEM_GROUP TEXT," +
                "BUNDLE_NAME TEXT," +
                "MIN_APP_VERSION TEXT," +
                "ITEM_SERIES TEXT," +
                "ISBN TEXT," +
                "START_DATE INTEGER);");
        sqLiteDatabase.execSQL("CREATE TABLE OFFER_ITEM_MAPPING (OFFER_ID INTEGER," +
                "OFFER_ITEM_ID INTEGER);");
        sqLiteDatabase.execSQL("CREATE TABLE OFFER_ITEM_GUI_INFO_MAPPING (OFFER_ITEM_ID INTEGER," +
                "GUI_INFO_ID INTEGER);");
        sqLiteDatabase.execSQL("CREATE TABLE PURCHASE (_id INTEGER PRIMARY KEY," +
                "ORDER_ID TEXT UNIQUE," +
                "PACKAGE_NAME TEXT," +
                "SKU TEXT UNIQUE," +
                "PURCHASE_TIME INTEGER," +
                "PURCHASE_STATE INTEGER," +
                "DEVELOPER_PAYLOAD TEXT," +
                "TOKEN TEXT," +
                "SIGNATURE TEXT," +
                "ORIGINAL_JSON TEXT);");
        sqLiteDatabase.execSQL("CREATE TABLE USER (_id INTEGER PRIMARY KEY," +
                "FIRST_NAME TEXT," +
                "LAST_NAME TEXT," +
                "USERNAME TEXT," +
                "EMAIL TEXT," +
                "SUBSCRIPTION_NUMBER TEXT," +
                "PASSWORD TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Adds the columns introduced with version 2.
        if (oldVersion == 1 && newVersion == 2) {
            // Only the exact step from 1 to 2 is handled; any other pair of versions leaves the
            // tables unchanged.
            sqLiteDatabase.execSQL("ALTER TABLE GUI_INFO ADD IMAGE_WIDTH INTEGER;");
            sqLiteDatabase.execSQL("ALTER TABLE GUI_INFO ADD IMAGE_HEIGHT INTEGER;");
            sqLiteDatabase.execSQL("ALTER TABLE OFFER_ITEM ADD ITEM_SERIES TEXT;");
            sqLiteDatabase.execSQL("ALTER TABLE OFFER_ITEM ADD ISBN TEXT;");
            sqLiteDatabase.execSQL("ALTER TABLE OFFER_ITEM ADD START_DATE INTEGER;");
        }
    }
}
