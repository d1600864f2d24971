// Stand-in for a part of the SDK, which is not rebuilt.
package com.android.client;

public class AdListener {
    public void onAdReward(boolean skip) {
    }

    public void onAdClosed() {
    }
}
