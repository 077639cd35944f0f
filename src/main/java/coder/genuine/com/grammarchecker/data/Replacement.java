/*
 * One suggested replacement string for a match, filled from JSON.
 */
package coder.genuine.com.grammarchecker.data;

public class Replacement {
    private String value;

    public String getValue() {
        return value;
    }
}
