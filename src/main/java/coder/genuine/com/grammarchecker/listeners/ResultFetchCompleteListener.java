/*
 * Callback that delivers a JSON result together with a boxed success flag.
 */
package coder.genuine.com.grammarchecker.listeners;

import org.json.JSONObject;

public interface ResultFetchCompleteListener {
    void resultFetched(JSONObject result, Boolean isSuccesful);
}
