/*
 * Runs one grammar-check request off the main thread and passes the parsed JSON back to a
 * listener. onPreExecute shows a progress dialog on the UI thread. doInBackground then posts the
 * text, the language and enabledOnly=false through JSONParser. onPostExecute closes the dialog and
 * calls the listener with the result and a success flag, treating a null result as failure. The
 * listener must be set before execute, because onPostExecute calls it without a null check.
 */
package coder.genuine.com.grammarchecker.request;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import coder.genuine.com.grammarchecker.listeners.ResultFetchCompleteListener;

import java.util.HashMap;

import org.json.JSONObject;

//**POST query to server for grammar related query
public class RequestThread extends AsyncTask<String, String, JSONObject> {
    String url;
    String textData;     //String to analyze
    String language;     //language of text
    Context context;     //context here

    private ProgressDialog pDialog;

    private static final String TEXT_KEY = "text";
    private static final String LANGUAGE_KEY = "language";
    private static final String ENABLED_ONLY_KEY = "enabledOnly";

    ResultFetchCompleteListener resultFetchCompleteListener;

    public RequestThread(String URL, String text, String language, Context context) {
        this.url = URL;
        this.textData = text;
        this.language = language;
        this.context = context;
    }

    public void setResultFetchCompleteListener(ResultFetchCompleteListener listener) {
        this.resultFetchCompleteListener = listener;
    }

    @Override
    protected void onPreExecute() {
        pDialog = new ProgressDialog(context);
        pDialog.setTitle("Just a second");
        pDialog.setIndeterminate(true);
        // A cancel closes only the dialog, because no cancel listener stops the task, and the
        // listener is still called when the request ends.
        pDialog.setCancelable(true);
        pDialog.setMessage("Checking Grammar");
        pDialog.show();
    }

    protected void onPostExecute(JSONObject s) {
        // The dialog may already be gone if the user cancelled it, so it is dismissed only while
        // it is showing.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        if (s != null) {
            resultFetchCompleteListener.resultFetched(s,true);
            Log.d("RequestThread","Process Success");
        } else {
            resultFetchCompleteListener.resultFetched(null,false);
            Log.d("RequestThread","Process Failed");
        }

    }

    /**
     * The varargs are ignored, and every request value comes from the fields set in the
     * constructor.
     */
    protected JSONObject doInBackground(String... args) {

        JSONParser jsonParser = new JSONParser();


        // Building Parameters
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(TEXT_KEY, textData);
        params.put(LANGUAGE_KEY, language);
        // The flag is sent as the string "false", since every parameter value in the map is a
        // string.
        params.put(ENABLED_ONLY_KEY,"false");

        return jsonParser.makeHttpRequest(
                url, "POST", params);
    }

}
