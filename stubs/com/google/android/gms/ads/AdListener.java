// Stand-in for the ads SDK's AdListener (see MobileAds in this folder). onAdClosed() is called when a
// shown ad is closed; f() is a callback that the stand-in never makes.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void f() {
    }
}
