/*
 * Each test gets a fresh HTTP server on a free loopback port serving /v2/check, and the app's base
 * URL and language are pointed at it before the test body runs. The server records every decoded
 * request body in forms and replies with the answer and status the test last set. Tests therefore
 * script replies just by assigning those fields. The static helpers build match JSON, step the
 * main looper while background checks finish, click buttons by label and read snackbars.
 */
package coder.genuine.com.grammarchecker.ui;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import coder.genuine.com.grammarchecker.constants.BasicConstants;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A check server of the test's own on the loopback, and what the tests share. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * TWO_MATCHES flags two spans of TEXT: offset 0, length 4 covers This, and offset 11, length 4
     * covers tset.
     */
    static final String TEXT = "This are a tset.";
    static final String TWO_MATCHES = "{\"matches\":["
            + match("Wrong form.", "Grammatical problem", 0, 4, "grammar", "These") + ","
            + match("Possible spelling mistake found.", "", 11, 4, "misspelling", "test", "set") + "]}";
    static final String NO_MATCH = "{\"matches\":[]}";

    private HttpServer server;
    /** What the server answers next, and with which status. */
    String answer = NO_MATCH;
    int status = 200;
    /** The forms the server was sent, decoded. */
    final List<String> forms = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick any free port, which getAddress reports when baseURL is
        // built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v2/check", exchange -> {
            // The handler runs on the server's own thread, so adding to forms is synchronized.
            synchronized (forms) {
                // Decoding the whole body turns + back into spaces and %XX escapes back into
                // characters, so tests compare plain pairs such as text=This are a tset.; the &
                // separators stay.
                forms.add(URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), UTF_8), UTF_8));
            }
            byte[] body = answer.getBytes(UTF_8);
            // Sending the body length up front fixes the response's content length.
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        BasicConstants.baseURL = "http://127.0.0.1:" + server.getAddress().getPort() + "/v2/check";
        // Resets the static language the editor sends, so a value left by an earlier test does not
        // carry over.
        MainActivity.language = "en-US";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Values are inserted without JSON escaping, so no argument may hold quotes or backslashes.
     * For example, values "a" and "b" give replacements [{"value":"a"},{"value":"b"}].
     */
    static String match(String message, String shortMessage, int offset, int length, String issueType, String... values) {
        StringBuilder replacements = new StringBuilder();
        for (String value : values) {
            replacements.append(replacements.length() > 0 ? "," : "").append("{\"value\":\"").append(value).append("\"}");
        }
        return "{\"message\":\"" + message + "\",\"shortMessage\":\"" + shortMessage + "\",\"replacements\":["
                + replacements + "],\"offset\":" + offset + ",\"length\":" + length
                + ",\"rule\":{\"id\":\"R\",\"issueType\":\"" + issueType + "\"}}";
    }

    /** Runs the main looper until done holds; background work such as a check goes on meanwhile. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds, after which the test fails if done still
        // returns false.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the button that shows text, as a user would. */
    static void click(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches views whose text contains the given text, ignoring case. The
        // first Button among them is clicked, and other matching views are passed over.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view instanceof Button) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("No button " + text);
    }

    /** The snackbar's text, once the one before it has gone. */
    static String snackbar(Activity activity) {
        // Advances the main looper 50 ms at a time, for up to 40 rounds or two seconds, so the
        // snackbar can appear. If none does, text below is null and the call throws.
        for (int i = 0; i < 40 && activity.findViewById(com.google.android.material.R.id.snackbar_text) == null; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text.getText().toString();
    }
}
