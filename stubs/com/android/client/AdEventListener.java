// Stand-in for a part of the SDK, which is not rebuilt.
package com.android.client;

public class AdEventListener {
    public void onAdShow(String adLoc, String provider, int style) {
    }

    public void onAdClicked(String adLoc, String provider, int style) {
    }
}
