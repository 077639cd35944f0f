// Stand-in for Google's mobile ads library, which no registry here serves: it loads and shows no ads.
package com.google.android.gms.ads;

public class LoadAdError {
    private final String message;

    public LoadAdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
