/*
 * Keeps the local am_pr and am_km tables in step with the server and turns am_pr into list rows
 * for the UI. data_json_sqlite replaces both tables from the server's export in one db_w
 * transaction. data_sqlite_json sends each stored item's life and lkm back, with BIBLIO.km.
 * modeling_pr_listing derives wear figures from BIBLIO.km after BIBLIO.REFRESH. Results reach
 * callers through the shared BIBLIO._FURTHER flag and BIBLIO._ALERT text rather than return
 * values. These three methods are static synchronized, so they share the class lock and never run
 * at the same time.
 */
package alpha.lab.am.models;

import alpha.lab.automanager.application_index;
import alpha.lab.tools.BIBLIO;
import alpha.lab.tools.DATA_BASER;
import alpha.lab.tools.JSONParser;
import alpha.lab.tools.rooter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tn.automanager.R;

public class model_pr {

	HashMap<String, Object> map;
	Context context;
	public static JSONObject json_res;
	/**
	 * Each insert fills a new ContentValues here before calling pr_import, so one row's keys never
	 * carry over to the next.
	 */
	static ContentValues _map;
	static JSONObject json_user;

	public model_pr(Context ctx) {
		this.context = ctx;
	}

	public static void exit() {
		application_index._DATA_BASER.resetTables("am_pr");
		application_index._DATA_BASER.resetTables("am_km");
	}

	public void create(int id, String label, int sex) {
	}

	public model_pr(int id, String type, int life, int lkm, int __type) {
	}

	/**
	 * Asks for the export of the user id held in shared preferences. A response title other than
	 * success, or any exception while reading it (a null reply included), clears BIBLIO._FURTHER,
	 * sets the connection alert and returns before the tables are touched.
	 */
	public static synchronized void data_json_sqlite() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user", String
				.valueOf(application_index._SHARED_PREFERENCER.get_id())));
		JSONObject json = JSONParser.getJSONFromUrl(rooter.root
				+ rooter.pr_export, params);
		try {
			if (json.getJSONObject("response").getString("title")
					.equals("success") == false) {
				BIBLIO._FURTHER = false;
				BIBLIO._ALERT = application_index._CONTEXT
						.getString(R.string.ALERT_FAKE_CON);
				return;
			}
		} catch (Exception e1) {
			BIBLIO._FURTHER = false;
			BIBLIO._ALERT = application_index._CONTEXT
					.getString(R.string.ALERT_FAKE_CON);
			return;
		}
		try {
			// Set before the parse so that the catch blocks below can flip it back to false on
			// failure.
			BIBLIO._FURTHER = true;
			// If a JSON or number error stops the import, endTransaction in finally runs without
			// setTransactionSuccessful, and SQLite rolls back what was written through db_w in
			// this transaction.
			DATA_BASER.db_w.beginTransaction();
			application_index._DATA_BASER.resetTables("am_pr");
			application_index._DATA_BASER.resetTables("am_km");
			_map = new ContentValues();
			BIBLIO.km = json.getJSONObject("response").getJSONObject("data")
					.getString("km");
			_map.put("km", BIBLIO.km);
			application_index._DATA_BASER.pr_import("am_km", _map);
			JSONArray js_array = json.getJSONObject("response")
					.getJSONObject("data").getJSONArray("pr");
			for (int i = 0; i < js_array.length(); i++) {
				JSONObject json_data = (JSONObject) js_array.get(i);
				int id = json_data.getInt("id");
				String _type = json_data.getString("_type");
				Double life = json_data.getDouble("life");
				Double lkm = json_data.getDouble("lkm");
				int __type = json_data.getInt("__type");
				String label = json_data.getString("label");
				String label_mini = json_data.getString("label_mini");
				String alert = json_data.getString("alert");
				_map = new ContentValues();
				_map.put("_id", id);
				_map.put("type", _type);
				// The server sends doubles, and intValue truncates them, so 4999.9 is stored as
				// 4999.
				_map.put("life", life.intValue());
				_map.put("lkm", lkm.intValue());
				_map.put("__type", __type);
				_map.put("label", label);
				_map.put("label_mini", label_mini);
				_map.put("alert", alert);
				application_index._DATA_BASER.pr_import("am_pr", _map);
			}
			DATA_BASER.db_w.setTransactionSuccessful();
		} catch (NumberFormatException e) {
			e.printStackTrace();
			BIBLIO._FURTHER = false;
			BIBLIO._ALERT = application_index._CONTEXT
					.getString(R.string.ALERT_FAKE_CON);
		} catch (JSONException e) {
			e.printStackTrace();
			BIBLIO._FURTHER = false;
			BIBLIO._ALERT = application_index._CONTEXT
					.getString(R.string.ALERT_FAKE_CON);
		} finally {
			// Runs whether the import finished, failed on JSON or numbers, or another exception is
			// propagating, so the transaction is closed and BIBLIO refreshed in every case.
			DATA_BASER.db_w.endTransaction();
			BIBLIO.REFRESH();
		}
	}

	/**
	 * Uploads one pair per stored item: v<id> holds lkm and f<id> holds life. For example, id 3
	 * with lkm 10000 and life 5000 sends v3=10000 and f3=5000, followed by pr_km and the user id.
	 * With an empty table no request is made and BIBLIO._ALERT keeps its previous text; otherwise
	 * the server's message is stored whatever the reply type.
	 */
	public static synchronized void data_sqlite_json() throws Exception {
		String selectQuery = "SELECT  * FROM am_pr";
		Cursor cursor = DATA_BASER.db_r.rawQuery(selectQuery, null);
		if (cursor != null && cursor.getCount() > 0) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			cursor.moveToFirst();
			do {
				int id = cursor.getInt(cursor.getColumnIndex("_id"));
				int life = cursor.getInt(cursor.getColumnIndex("life"));
				int lkm = cursor.getInt(cursor.getColumnIndex("lkm"));
				params.add(new BasicNameValuePair("v" + String.valueOf(id),
						String.valueOf(lkm)));
				params.add(new BasicNameValuePair("f" + String.valueOf(id),
						String.valueOf(life)));
			} while (cursor.moveToNext());
			cursor.close();
			params.add(new BasicNameValuePair("pr_km", BIBLIO.km));
			params.add(new BasicNameValuePair("user", String
					.valueOf(application_index._SHARED_PREFERENCER.get_id())));
			JSONObject json = JSONParser.getJSONFromUrl(rooter.root
					+ rooter.pr_import, params);
			if (json.getString("type").equals("success")) {
				BIBLIO._ALERT = json.getString("message");
			} else {
				BIBLIO._ALERT = json.getString("message");
			}
		}
	}

	public void init_pr_item(int id) {
		application_index._DATA_BASER.init_pr_item(id);
	}

	public static synchronized ArrayList<HashMap<String, String>> modeling_pr_listing() {
		Log.e("1", "1");
		HashMap<String, String> map = null;
		ArrayList<HashMap<String, String>> listItem = new ArrayList<HashMap<String, String>>();
		/* rafraichissement du km */
		BIBLIO.REFRESH();
		// BIBLIO is refreshed first so the current km is used; Integer.valueOf throws
		// NumberFormatException if that text is not a whole number.
		int _km = Integer.valueOf(BIBLIO.km);
		String selectQuery = "SELECT  * FROM am_pr";
		Cursor cursor = DATA_BASER.db_r.rawQuery(selectQuery, null);
		listItem.add(map);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				String label = cursor
						.getString(cursor.getColumnIndex("label"));
				String label_mini = cursor.getString(cursor
						.getColumnIndex("label_mini"));
				int id = cursor.getInt(cursor.getColumnIndex("id"));
				/* on va calculer le pourcentage d'énergie */
				Double life = cursor.getDouble(cursor.getColumnIndex("life"));
				Double lkm = cursor.getDouble(cursor.getColumnIndex("lkm"));
				// Wear is the distance since the last reset divided by the item's life. With km
				// 12000, lkm 10000 and life 5000 this gives 2000/5000*100 = 40, stored as "40" and
				// "40%". A km below lkm would give a negative value, so it is clamped to 0.
				Double prc = ((_km - lkm) / life) * 100;
				if (prc < 0) {
					prc = 0.0;
				}
				// Distance covered since lkm, clamped at 0. stay is life minus this value, so in
				// the example liven is 2000 and stay is 3000, and a clamped row has stay equal to
				// life.
				Double liven = _km - lkm;
				if (liven < 0) {
					liven = 0.0;
				}
				String type = cursor.getString(cursor.getColumnIndex("type"));
				map = new HashMap<String, String>();
				map.put("label", label);
				map.put("label_mini", label_mini);
				map.put("type", type);
				map.put("lkm", String.valueOf(lkm.intValue()));
				map.put("id", String.valueOf(id));
				map.put("prc_p", String.valueOf(prc.intValue()) + "%");
				map.put("prc", String.valueOf(prc.intValue()));
				map.put("life", String.valueOf(life.intValue()));
				Double stay = life - liven;
				map.put("liven", String.valueOf(liven.intValue()));
				map.put("stay", String.valueOf(stay.intValue()));
				listItem.add(map);
			} while (cursor.moveToNext());
		}
		cursor.close();
		listItem.add(map);
		return listItem;
	}
}
