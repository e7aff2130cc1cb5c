// Stand-in for the ads SDK's initialization status (see MobileAds in this folder).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
