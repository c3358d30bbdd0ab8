/*
 * Handles login and registration against the server: each call sends name/value pairs through
 * JSONParser to a rooter endpoint and checks the reply's type field. On success, data_from_json
 * reads the user object and update_sh writes its uid, name and sex, with the login flag, into
 * application_index._SHARED_PREFERENCER. Otherwise the server's message goes to BIBLIO._ALERT for
 * the calling screen to show. Network and JSON errors are thrown to the caller.
 */
package alpha.lab.am.models;

import alpha.lab.automanager.application_index;
import alpha.lab.tools.BIBLIO;
import alpha.lab.tools.JSONParser;
import alpha.lab.tools.rooter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class model_user {

	public int id = 0;
	public String name = "Invit\ufffd";
	public int sex = 0;
	public boolean is_login = false;
	Context context;
	JSONObject json_user;

	public model_user(Context ctx) {
		this.context = ctx;
	}

	public void create(int id, String label, int sex) {
	}

	/**
	 * Sends the credentials with login=android; callers learn the outcome by reading the login
	 * flag or BIBLIO._ALERT afterwards.
	 */
	public void login_from_server(String auth_user, String auth_pass)
			throws Exception {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("login", "android"));
		params.add(new BasicNameValuePair("sn_auth_user", auth_user));
		params.add(new BasicNameValuePair("sn_auth_pass", auth_pass));
		JSONObject json = JSONParser.getJSONFromUrl(rooter.root
				+ rooter.login, params);
		if (json.getString("type").equals("success")) {
			data_from_json(json);
		} else {
			BIBLIO._ALERT = json.getString("message");
		}
	}

	public void pr_import() throws Exception {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user", String
				.valueOf(application_index._SHARED_PREFERENCER.get_id())));
		JSONObject json = JSONParser.getJSONFromUrl(rooter.root + rooter.pr_export,
				params);
		JSONArray js_array = json.getJSONArray("pr");
		for (int i = 0; i < js_array.length(); i++) {
		}
	}

	/**
	 * Reads name, uid and sex before writing anything, so a reply missing any of them throws
	 * JSONException and leaves shared preferences untouched.
	 */
	public void data_from_json(JSONObject json) throws Exception {
		json_user = json.getJSONObject("user");
		String _name = json_user.getString("name");
		int _id = json_user.getInt("uid");
		int _sex = json_user.getInt("sex");
		update_sh(_id, _name, _sex, true);
	}

	/**
	 * Same success and failure handling as login_from_server, with process_registration and
	 * register_from both sent as android.
	 */
	public void subscribe_from_server(String _mail, String _password,
			String _confirm, String _name, String _town, String _sex)
			throws Exception {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("process_registration", "android"));
		params.add(new BasicNameValuePair("register_email", _mail));
		params.add(new BasicNameValuePair("register_password", _password));
		params.add(new BasicNameValuePair("register_password", _confirm));
		params.add(new BasicNameValuePair("register_user", _name));
		params.add(new BasicNameValuePair("register_town", _town));
		params.add(new BasicNameValuePair("register_sex", _sex));
		params.add(new BasicNameValuePair("register_from", "android"));
		JSONObject json = JSONParser.getJSONFromUrl(rooter.root
				+ rooter.register, params);
		if (json.getString("type").equals("success")) {
			data_from_json(json);
		} else {
			BIBLIO._ALERT = json.getString("message");
		}
	}

	/**
	 * activity_inscription checks get_is_login after registration to decide whether to open
	 * activity_pr, so this write is what triggers that switch.
	 */
	public void update_sh(int _id, String _name, int _sex, boolean _is_login) {
		application_index._SHARED_PREFERENCER.set_is_login(true);
		application_index._SHARED_PREFERENCER.set_id(_id);
		application_index._SHARED_PREFERENCER.set_name(_name);
		application_index._SHARED_PREFERENCER.set_sex(_sex);
	}
}
