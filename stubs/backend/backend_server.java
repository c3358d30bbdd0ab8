/*
 * Stand-in for the app's backend (rooter.root), which can't be had here: a small working server on
 * 127.0.0.1 that serves the five routes the app calls, with the parameter names and JSON keys of
 * its callers (model_user, model_pr, asy_pic, JSONParser). Accounts, km and parts live in memory
 * for the server's life. jexel/mob is an ad route: it answers the placeholder picture stubs/ad.png.
 * Tests start it and point the app at it by setting rooter.root to root().
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class backend_server {

	static final String[] LABELS = {"Huile moteur", "Filtre à huile", "Filtre à carburant", "Filtre à air", "Bougies", "Chaîne de distribution"};
	static final String[] LABELS_MINI = {"Huile", "F. huile", "F. carburant", "F. air", "Bougies", "Distribution"};

	static class part {
		int id, __type, life = 500, lkm = 0;
		String _type;
	}

	static class account {
		int uid;
		String mail, password, name, town, sex, km = "000000";
		Map<Integer, part> parts = new LinkedHashMap<>();
	}

	final Map<String, account> by_mail = new HashMap<>();
	final Map<String, account> by_uid = new HashMap<>();
	final HttpServer server;

	backend_server(HttpServer server) {
		this.server = server;
	}

	/** Starts a server on a free port of 127.0.0.1. */
	public static backend_server start() throws IOException {
		backend_server backend = new backend_server(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0));
		backend.server.createContext("/authenticate/register", x -> backend.answer(x, backend.register(form(x))));
		backend.server.createContext("/authenticate/login", x -> backend.answer(x, backend.login(form(x))));
		backend.server.createContext("/pieces_de_rechanges/export", x -> backend.answer(x, backend.export(form(x))));
		backend.server.createContext("/pieces_de_rechanges/import", x -> backend.answer(x, backend.store(form(x))));
		backend.server.createContext("/jexel/mob", x -> send(x, "image/png", Files.readAllBytes(Paths.get("stubs", "ad.png"))));
		backend.server.start();
		return backend;
	}

	/** What rooter.root must hold for the app to reach this server. */
	public String root() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	synchronized String register(Map<String, String> p) {
		String mail = p.get("register_email");
		if (mail == null || by_mail.containsKey(mail))
			return "{\"type\":\"error\",\"message\":\"Cette adresse e-mail est déjà inscrite.\"}";
		account a = new account();
		a.uid = by_uid.size() + 1;
		a.mail = mail;
		a.password = p.get("register_password");
		a.name = p.get("register_user");
		a.town = p.get("register_town");
		a.sex = p.get("register_sex");
		for (int i = 0; i < LABELS.length; i++) {
			part pr = new part();
			pr.id = i + 1;
			pr.__type = i;
			pr._type = i > 0 ? "p" : "h";
			a.parts.put(pr.id, pr);
		}
		by_mail.put(mail, a);
		by_uid.put(String.valueOf(a.uid), a);
		return user(a);
	}

	synchronized String login(Map<String, String> p) {
		account a = by_mail.get(p.get("sn_auth_user"));
		if (a == null || !a.password.equals(p.get("sn_auth_pass")))
			return "{\"type\":\"error\",\"message\":\"E-mail ou mot de passe incorrect.\"}";
		return user(a);
	}

	synchronized String export(Map<String, String> p) {
		account a = by_uid.get(p.get("user"));
		if (a == null)
			return "{\"response\":{\"title\":\"error\"}}";
		StringBuilder pr = new StringBuilder();
		for (part x : a.parts.values()) {
			pr.append(pr.length() > 0 ? "," : "").append("{\"id\":").append(x.id).append(",\"_type\":").append(quote(x._type))
					.append(",\"life\":").append(x.life).append(",\"lkm\":").append(x.lkm).append(",\"__type\":").append(x.__type)
					.append(",\"label\":").append(quote(LABELS[x.__type])).append(",\"label_mini\":").append(quote(LABELS_MINI[x.__type]))
					.append(",\"alert\":\"\"}");
		}
		return "{\"response\":{\"title\":\"success\",\"data\":{\"km\":" + quote(a.km) + ",\"pr\":[" + pr + "]}}}";
	}

	synchronized String store(Map<String, String> p) {
		account a = by_uid.get(p.get("user"));
		if (a == null)
			return "{\"type\":\"error\",\"message\":\"Utilisateur inconnu.\"}";
		try {
			for (part x : a.parts.values()) {
				if (p.containsKey("v" + x.id))
					x.lkm = Integer.parseInt(p.get("v" + x.id));
				if (p.containsKey("f" + x.id))
					x.life = Integer.parseInt(p.get("f" + x.id));
			}
		} catch (NumberFormatException e) {
			return "{\"type\":\"error\",\"message\":\"Valeurs invalides.\"}";
		}
		if (p.containsKey("pr_km"))
			a.km = p.get("pr_km");
		return "{\"type\":\"success\",\"message\":\"Vos données sont enregistrées.\"}";
	}

	static String user(account a) {
		return "{\"type\":\"success\",\"user\":{\"uid\":" + a.uid + ",\"name\":" + quote(a.name) + ",\"sex\":" + quote(a.sex) + "}}";
	}

	static String quote(String s) {
		StringBuilder b = new StringBuilder("\"");
		for (char c : String.valueOf(s).toCharArray()) {
			if (c == '"' || c == '\\')
				b.append('\\').append(c);
			else if (c < ' ')
				b.append(String.format("\\u%04x", (int) c));
			else
				b.append(c);
		}
		return b.append('"').toString();
	}

	static Map<String, String> form(HttpExchange x) throws IOException {
		Map<String, String> p = new HashMap<>();
		String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return p;
	}

	void answer(HttpExchange x, String json) throws IOException {
		send(x, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange x, String type, byte[] body) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(200, body.length);
		try (OutputStream out = x.getResponseBody()) {
			out.write(body);
		}
	}
}
