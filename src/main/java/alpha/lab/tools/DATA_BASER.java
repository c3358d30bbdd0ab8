/*
 * SQLiteOpenHelper that creates the am_pr parts table and the am_km mileage table, and opens
 * static write and read handles that the rest of the app uses directly. Callers first construct
 * it, then call DATA_BASER_INI to open the handles, then am_ini once to seed six part rows and one
 * mileage row. Every other method goes through db_w or db_r, so it depends on DATA_BASER_INI
 * having succeeded. onCreate runs TABLE_PR and TABLE_KM.
 */
package alpha.lab.tools;

import alpha.lab.automanager.application_index;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public final class DATA_BASER extends SQLiteOpenHelper {

    /**
     * Static so that BIBLIO.REFRESH and other classes can reach the database without an instance;
     * they are assigned only in DATA_BASER_INI.
     */
    public static SQLiteDatabase db_w, db_r;

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "automanager.db";

    public ContentValues _map; 

    // ----- USER ----- //
    public final String TABLE_USER = "CREATE TABLE IF NOT EXISTS  user(" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "name TEXT," +
            "sex int" +
            ")";

    // ----- PR ----- //
    public final String TABLE_PR = "CREATE TABLE IF NOT EXISTS  am_pr(" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "_id INTEGER DEFAULT 0," +
            "type CHAR," +
            "life INTEGER DEFAULT 0," +
            "lkm INTEGER DEFAULT 0," +
            "__type INTEGER DEFAULT 0," +
            "label TEXT DEFAULT '0'," +
            "label_mini TEXT DEFAULT '0'," +
            "alert TEXT DEFAULT '0'" +
            ")";

    // ----- KM ----- //
    public final String TABLE_KM = "CREATE TABLE IF NOT EXISTS  am_km(" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "km TEXT DEFAULT '000000'" +
            ")";

    public DATA_BASER(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public void DATA_BASER_INI() {
        try {
            Log.e("SQLIT INI", "0");

            // The first open of the file triggers onCreate. Any exception is logged and swallowed,
            // which leaves the handles as they were (null on the first call).
            db_w = this.getWritableDatabase();
            db_r = this.getReadableDatabase();
        } catch (Exception e) {
            Log.e("SQLITE", "Not Exist");
        }
    }

    /**
     * Nothing checks for existing rows, so each call inserts another six parts and another km row.
     */
    public void am_ini() {

            for (int i = 0; i < 6; i++) {
                _map = new ContentValues();

                // _id runs from 1 to 6, which is the key the update methods match on, while __type
                // runs from 0 to 5 to index BIBLIO.LBL. Only index 0 gets type "h"; the other five
                // get "p".
                _map.put("_id", i + 1);
                _map.put("type", i > 0 ? "p" : "h");
                _map.put("life", 500);
                _map.put("lkm", 0);
                _map.put("__type", i);
                _map.put("label_mini", BIBLIO.LBL[i]);
                _map.put("label", BIBLIO.LBL[i]);
                _map.put("alert", "");

                application_index._DATA_BASER.pr_import("am_pr", _map);
            }

            // ---- km -----
            _map = new ContentValues();
            // Seeds the single mileage row; new_pr_km updates every row of am_km, so it relies on
            // there being just one.
            _map.put("km", "000000");
            application_index._DATA_BASER.pr_import("am_km", _map);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TABLE_PR);
        db.execSQL(TABLE_KM);


    }

    public void pr_import(String tab, ContentValues v) {
        db_w.insert(tab, null, v);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Deletes every row. AUTOINCREMENT keeps counting, so reseeding gives new id values, but _id
     * still runs from 1 to 6.
     */
    public void resetTables(String tab) {
        db_w.delete(tab, null, null);
    }

    public void exit() {
        db_w.close();
    }

    public int getRowCount(String tab) {
        // tab is concatenated into the SQL, so it must be a plain table name. The count comes from
        // the size of a full SELECT.
        String countQuery = "SELECT  * FROM " + tab;
        Cursor cursor = db_r.rawQuery(countQuery, null);
        int rowCount = cursor.getCount();
        cursor.close();
        return rowCount;
    }

    /**
     * Marks part s (1 to 6) as replaced at the current mileage. The km string is stored in an
     * INTEGER column, so SQLite's affinity turns "012500" into 12500.
     */
    public void init_pr_item(int s) {

        ContentValues vls = new ContentValues();
        vls.put("lkm", BIBLIO.km);

        // 1 - 6
        db_w.update("am_pr", vls, "_id" + " =" + s, null);

    }

    public void new_pr_km(String km) {
        ContentValues vls = new ContentValues();
        vls.put("km", km);
        // A null where clause updates every row of am_km.
        db_w.update("am_km", vls, null, null);
    }

    /**
     * life and lkm arrive as strings and become integers by column affinity, as in init_pr_item.
     */
    public void new_pr_ext(int s, String life, String lkm) {
        ContentValues vls = new ContentValues();
        vls.put("life", life);
        vls.put("lkm", lkm);

        // 1 - 6
        db_w.update("am_pr", vls, "_id" + " =" + s, null);

    }

}
