// Stand-in for a part of the SDK, which is not rebuilt.
package com.android.client;

public interface SdkResultListener {
    void onInitialized();

    void onReceiveServerExtra(String serverData);

    void onReceiveNotificationData(String notificationData);
}
