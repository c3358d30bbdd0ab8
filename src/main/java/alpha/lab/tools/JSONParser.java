/*
 * Sends a form-encoded POST and turns the reply into a JSONObject in one blocking static call. It
 * encodes the pairs, writes them as the request body, and reads the whole answer into memory. It
 * then parses that answer. Every failure along the way ends in the same null result.
 */
package alpha.lab.tools;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class JSONParser {

    /**
     * Posts params form-encoded (UTF-8) to url and returns the answer parsed as a JSONObject. On
     * any failure this is logged and null is returned; the callers catch what follows from it.
     */
    public static JSONObject getJSONFromUrl(String url, List<NameValuePair> params) {
        try {
            StringBuilder body = new StringBuilder();
            for (NameValuePair p : params) {
                // The separator goes in only once the body is non-empty, so there is no leading
                // '&'. For example, [("a","x y"),("b","é")] gives "a=x+y&b=%C3%A9". A null name or
                // value makes URLEncoder throw, so the call returns null.
                if (body.length() > 0)
                    body.append('&');
                body.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(p.getValue(), "UTF-8"));
            }
            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = con.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // Codes of 400 and up are read from the error stream, so a JSON error body from the
            // server is still parsed. If there is no error body, getErrorStream gives null and the
            // read below fails into the catch.
            InputStream in = con.getResponseCode() < 400 ? con.getInputStream() : con.getErrorStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; )
                answer.write(buffer, 0, n);
            in.close();
            con.disconnect();
            // The bytes are decoded as UTF-8 whatever charset the reply declares. Anything that is
            // not a single JSON object, such as an array or an HTML page, makes the constructor
            // throw and the call return null.
            return new JSONObject(answer.toString("UTF-8"));
        } catch (Exception e) {
            Log.e("JSONParser", e.toString());
            return null;
        }
    }
}
