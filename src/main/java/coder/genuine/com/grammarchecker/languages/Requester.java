/*
 * Builds the list of languages offered for checking and hands it to a listener. loadLanguages
 * reads a JSON array from the default shared preferences, falls back to a built-in list when
 * nothing is stored, parses it with Gson into SupportedLanguage objects and passes the array
 * straight to the registered LanguageLoadCompleteListener. Everything happens synchronously on the
 * caller's thread, so the listener has to be set before loadLanguages is called.
 */
package coder.genuine.com.grammarchecker.languages;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import coder.genuine.com.grammarchecker.listeners.LanguageLoadCompleteListener;

import com.google.gson.Gson;

public class Requester {
    /**
     * Preference key under which a stored language list is looked up; it is a separate key from
     * BasicConstants.LANG_KEY.
     */
    private static final String LANGUAGE_KEY = "LANG";
    private Activity activity;

    private LanguageLoadCompleteListener languageLoadCompleteListener;
    /**
     * Holds the result of the last loadLanguages call; it stays null until then.
     */
    private SupportedLanguage[] supportedLanguages = null;

    public Requester(Activity activity)
    {
        this.activity = activity;
    }

    public void setLanguageLoadCompleteListener(LanguageLoadCompleteListener languageLoadCompleteListener)
    {
        this.languageLoadCompleteListener = languageLoadCompleteListener;
    }

    public void loadLanguages()
    {
        // Reads from the app's default preference file, so whatever code saves a list under the
        // same key and file replaces the built-in defaults below.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);
        // The default is a JSON array of 15 entries, each with a display name, a short code and a
        // long code; Gson fills the fields of SupportedLanguage whose names match those keys, and
        // a stored value has to use the same shape.
        supportedLanguages = new Gson().fromJson(settings.getString(LANGUAGE_KEY, "[\n" +
                "  {\n" +
                "    \"name\": \"English (US)\",\n" +
                "    \"code\": \"en\",\n" +
                "    \"longCode\": \"en-US\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"name\": \"English (Australian)\",\n" +
                "    \"code\": \"en\",\n" +
                "    \"longCode\": \"en-AU\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"name\": \"English (Canadian)\",\n" +
                "    \"code\": \"en\",\n" +
                "    \"longCode\": \"en-CA\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"name\": \"English (GB)\",\n" +
                "    \"code\": \"en\",\n" +
                "    \"longCode\": \"en-GB\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"name\": \"English (New Zealand)\",\n" +
                "    \"code\": \"en\",\n" +
                "    \"longCode\": \"en-NZ\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"name\": \"English (South African)\",\n" +
                "    \"code\": \"en\",\n" +
                "    \"longCode\": \"en-ZA\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"name\": \"French\",\n" +
                "    \"code\": \"fr\",\n" +
                "    \"longCode\": \"fr\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"name\": \"Catalan\",\n" +
                "    \"code\": \"ca\",\n" +
                "    \"longCode\": \"ca-ES\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"name\": \"Catalan (Valencian)\",\n" +
                "    \"code\": \"ca\",\n" +
                "    \"longCode\": \"ca-ES-valencia\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"name\": \"German (Austria)\",\n" +
                "    \"code\": \"de\",\n" +
                "    \"longCode\": \"de-AT\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"name\": \"German (Germany)\",\n" +
                "    \"code\": \"de\",\n" +
                "    \"longCode\": \"de-DE\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"name\": \"German (Swiss)\",\n" +
                "    \"code\": \"de\",\n" +
                "    \"longCode\": \"de-CH\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"name\": \"Polish\",\n" +
                "    \"code\": \"pl\",\n" +
                "    \"longCode\": \"pl-PL\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"name\": \"Chinese\",\n" +
                "    \"code\": \"zh\",\n" +
                "    \"longCode\": \"zh-CN\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"name\": \"Japanese\",\n" +
                "    \"code\": \"ja\",\n" +
                "    \"longCode\": \"ja-JP\"\n" +
                "  }\n" +
                "]"), SupportedLanguage[].class);
        // Called on the same thread before loadLanguages returns; this throws if
        // setLanguageLoadCompleteListener was never called.
        languageLoadCompleteListener.Complete(supportedLanguages);
    }
}
