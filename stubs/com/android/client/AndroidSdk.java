// Stand-in for the ad, billing and analytics SDK, which is not rebuilt: calls are logged, billing is unpaid, rewards come later.
package com.android.client;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Arrays;
import java.util.Map;

/**
 * Imitates the SDK by logging each call and acting on a shared activity, builder and ad listener:
 * onCreate stores the activity and builder and fires the initialized and payment-valid callbacks
 * at once, banners show as colored views tagged with their location and removed by that tag, ad
 * calls report to the listener from registerAdEventListener, and onDestroy clears all three, so
 * these calls depend on onCreate and registerAdEventListener running first.
 */
public class AndroidSdk {
    private static final String PROVIDER = "stand-in";
    private static final int BANNER = 1, NATIVE = 2, FULL = 3, REWARD = 4;

    /** Set by tests alone: turns pay and query into onPaymentSuccess. */
    public static boolean paid;

    private static Activity activity;
    private static Builder builder;
    private static AdEventListener adEventListener;

    public static class Builder {
        SdkResultListener sdkResultListener;
        PaymentSystemListener paymentListener;

        public void setSdkResultListener(SdkResultListener listener) {
            sdkResultListener = listener;
        }

        public void setPaymentListener(PaymentSystemListener listener) {
            paymentListener = listener;
        }
    }

    private static void log(String call, Object... args) {
        Log.d("AndroidSdk", call + " " + Arrays.toString(args));
    }

    public static void onCreate(Activity activity, Builder builder) {
        log("onCreate");
        AndroidSdk.activity = activity;
        AndroidSdk.builder = builder;
        builder.sdkResultListener.onInitialized();
        builder.paymentListener.onPaymentSystemValid();
        Intent intent = activity.getIntent();
        if (intent.hasExtra("serverExtra")) {
            builder.sdkResultListener.onReceiveServerExtra(intent.getStringExtra("serverExtra"));
        }
        if (intent.hasExtra("notificationData")) {
            builder.sdkResultListener.onReceiveNotificationData(intent.getStringExtra("notificationData"));
        }
    }

    public static void registerAdEventListener(AdEventListener listener) {
        log("registerAdEventListener");
        adEventListener = listener;
    }

    private static void showPlaceholder(String tag, int style, FrameLayout.LayoutParams params, int color) {
        View view = new View(activity);
        view.setTag(tag);
        view.setBackgroundColor(color);
        view.setOnClickListener(v -> adEventListener.onAdClicked(tag, PROVIDER, style));
        activity.addContentView(view, params);
        adEventListener.onAdShow(tag, PROVIDER, style);
    }

    private static void removePlaceholder(String tag) {
        View view = activity.getWindow().getDecorView().findViewWithTag(tag);
        if (view != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static void showBanner(String adLoc, int pos) {
        log("showBanner", adLoc, pos);
        showPlaceholder(adLoc, BANNER, new FrameLayout.LayoutParams(-1, 150, Gravity.BOTTOM), 0xFF3060C0);
    }

    public static void closeBanner(String adLoc) {
        log("closeBanner", adLoc);
        removePlaceholder(adLoc);
    }

    public static void showNativeBanner(String tag, int x, int y, String configPath) {
        log("showNativeBanner", tag, x, y, configPath);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(600, 300, Gravity.TOP | Gravity.LEFT);
        params.setMargins(x, y, 0, 0);
        showPlaceholder(tag, NATIVE, params, 0xFFC03090);
    }

    public static void hideNativeBanner(String tag) {
        log("hideNativeBanner", tag);
        removePlaceholder(tag);
    }

    public static void showFullAd(String adLoc) {
        log("showFullAd", adLoc);
        adEventListener.onAdShow(adLoc, PROVIDER, FULL);
    }

    public static void showFullAd(String adLoc, AdListener listener) {
        showFullAd(adLoc);
        listener.onAdClosed();
    }

    public static void showRewardAd(String adLoc, AdListener listener) {
        log("showRewardAd", adLoc);
        adEventListener.onAdShow(adLoc, PROVIDER, REWARD);
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdReward(false);
            listener.onAdClosed();
        });
    }

    public static boolean hasRewardAd(String adLoc) {
        log("hasRewardAd", adLoc);
        return activity != null;
    }

    public static void pay(int billId) {
        log("pay", billId);
        if (paid) {
            builder.paymentListener.onPaymentSuccess(billId);
        } else {
            builder.paymentListener.onPaymentCanceled(billId);
        }
    }

    public static void query(int billId) {
        log("query", billId);
        if (paid) {
            builder.paymentListener.onPaymentSuccess(billId);
        } else {
            builder.paymentListener.onPaymentFail(billId);
        }
    }

    public static void track(String event, Map<String, Object> map) {
        log("track", event, map);
    }

    public static void rateUs() {
        log("rateUs");
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }

    public static void onQuit() {
        log("onQuit");
        activity.finish();
    }

    public static void onStart() {
        log("onStart");
    }

    public static void onResume(Activity activity) {
        log("onResume");
    }

    public static void onPause() {
        log("onPause");
    }

    public static void onStop() {
        log("onStop");
    }

    public static void onDestroy() {
        log("onDestroy");
        activity = null;
        builder = null;
        adEventListener = null;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        log("onActivityResult", requestCode, resultCode, data);
    }
}
