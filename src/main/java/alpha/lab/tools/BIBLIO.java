/*
 * Process-wide static state shared across the app: the cached odometer string, the parts list and
 * adapter, the background-task timeout, alert flags, and the parallel label and drawable arrays
 * for the six part types. REFRESH reloads km through DATA_BASER's static read handle, so
 * DATA_BASER_INI must have run first.
 */
package alpha.lab.tools;

import alpha.lab.automanager.activity_pr_top;
import alpha.lab.automanager.adapter_pr;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;

import tn.automanager.R;

public final class BIBLIO {
    public static ArrayList<HashMap<String, String>> _DATA_PRS;
    public static adapter_pr _adapter;
    public static int context_top = activity_pr_top.id;

    public static boolean context_top_manuelle=false;

    /**
     * Delay in milliseconds that asynch_keeper passes to postDelayed before cancelling a task.
     */
    public static int asy_keeper = 10000;

    public static String km = "000000";

    public static boolean perf = false;

    public static String _ALERT="ALL RIGHT";
    public static boolean _FURTHER=true;



    /**
     * LBL and PRL are parallel, and index i matches the __type value i that am_ini stores for each
     * part.
     */
    public static String[] LBL = {"H.Vidange", "Filtre Huile", "F.Carburant", "F. \ufffd air", "Bougies", "Chaine Dist."};

    public static int[] PRL = {R.drawable.pr1, R.drawable.pr2, R.drawable.pr3, R.drawable.pr4, R.drawable.pr5, R.drawable.pr6};

    public static void REFRESH() {
        final String selectQuery = "SELECT km FROM am_km";

        Cursor c = DATA_BASER.db_r.rawQuery(selectQuery, null);
        // Only the first row is read; if am_km is empty, km keeps its previous value.
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            km = c.getString(c.getColumnIndex("km"));
        }
        c.close();
    }
}
