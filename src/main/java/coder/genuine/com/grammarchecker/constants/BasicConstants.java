/*
 * Holds app-wide string keys, the grammar-check service endpoint and a load counter, all as
 * non-final statics that any code can reassign.
 */
package coder.genuine.com.grammarchecker.constants;

public class BasicConstants {
    public static String baseURL = "http://203.0.113.10:10500/v2/check";
    public static String JSON_KEY = "JSON_KEY";
    public static String LANG_KEY ="LANG_KEY";
    public static String SPINNER_SHARED_KEY= "SPINNER";
    public static String TEXT_KEY = "TEXT_KEY";
    public static int loadCount = 0;
    public static String NOTE_KEY = "NOTE_ID";
}
