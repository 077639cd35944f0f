// Stand-in for Google's mobile ads library, which no registry here serves: it loads and shows no ads.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
