/*
 * Turns a parameter map into a URL-encoded form, writes it as the request body, reads the whole
 * answer into memory and parses it as one JSON object. The call blocks the calling thread until
 * the answer arrives or fails.
 */
package coder.genuine.com.grammarchecker.request;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

//**Sends a form to the server and reads its JSON answer
public class JSONParser {

    /**
     * Returns the answer as JSON, or null on any failure: no connection, an HTTP error (answered in
     * plain text) or an answer that is not JSON.
     */
    public JSONObject makeHttpRequest(String url, String method, Map<String, String> params) {
        try {
            // Joins entries as key=value pairs separated by '&', with both sides UTF-8
            // URL-encoded; for example {text: "a b"} gives text=a+b. Pair order follows the map's
            // iteration order.
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            // setDoOutput must be set before getOutputStream, otherwise requesting the output
            // stream throws and the request ends as null.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            // getInputStream throws on an HTTP error status such as 500, which lands in the catch
            // and yields null; the finally disconnects in both cases.
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    answer.write(buffer, 0, n);
                }
            } finally {
                connection.disconnect();
            }
            return new JSONObject(answer.toString("UTF-8"));
        } catch (Exception e) {
            Log.e("JSONParser", "Request failed " + e);
            return null;
        }
    }
}
