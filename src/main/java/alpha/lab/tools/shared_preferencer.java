/*
 * Wraps the app's default SharedPreferences for the login flag, first-run flag, user id, name, sex
 * and last notification time. Each setter puts one value and commits it at once through one Editor
 * kept for the object's lifetime. Unset values read back as not logged in, first run, id 0,
 * "Guest", sex 0, and the current time.
 */
package alpha.lab.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class shared_preferencer {

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    public shared_preferencer(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The single Editor is reused by every setter. commit() writes synchronously and returns a
        // success flag, which is ignored here.
        editor = sharedPreferences.edit();
    }

    public boolean get_is_login() {
        return sharedPreferences.getBoolean("is_login", false);
    }

    public boolean get_is_first_time() {
        return sharedPreferences.getBoolean("first_time", true);
    }

    public void set_name(String name) {
        editor.putString("name", name);
        editor.commit();
    }

    public void set_id(int id) {
        editor.putInt("id", id);
        editor.commit();
    }

    public int get_id() {
        return sharedPreferences.getInt("id", 0);
    }

    public void set_is_login(boolean is_login) {
        editor.putBoolean("is_login", is_login);
        editor.commit();
    }

    public void set_is_first_time(boolean first_time) {
        editor.putBoolean("first_time", first_time);
        editor.commit();
    }

    public String get_name() {
        return sharedPreferences.getString("name", "Guest");
    }

    public void set_sex(int sex) {
        editor.putInt("sex", sex);
        editor.commit();
    }

    public int get_sex() {
        return sharedPreferences.getInt("sex", 0);
    }

    public void set_notif_time() {
        // Stores wall-clock milliseconds, so gaps between reads can be measured against
        // System.currentTimeMillis().
        editor.putLong("notif_time", System.currentTimeMillis());
        editor.commit();
    }

    public long get_notif_time() {
        // The default is the current time, so before any set_notif_time the elapsed time computes
        // as about zero.
        return sharedPreferences.getLong("notif_time", System.currentTimeMillis());
    }

}
