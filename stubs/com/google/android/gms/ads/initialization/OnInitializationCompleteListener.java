// Stand-in for the ads SDK's initialization listener (see MobileAds in this folder).
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
