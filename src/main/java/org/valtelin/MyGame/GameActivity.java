/*
 * Hosts the Cocos2d-x game view and connects it to an ads and payments SDK. onCreate sets
 * listeners on an SDK builder, hands the builder to AndroidSdk.onCreate, and then registers an ad
 * event listener that records each ad show and click through track. The lifecycle callbacks
 * forward to AndroidSdk. The static methods drive the SDK, and they reach script through the
 * instance field set in onCreate, so onCreate must run before them. Results go back to script
 * through callJs, which evaluates a call on cc.vv.invSdkMgr on the GL thread.
 */
package org.valtelin.MyGame;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.android.client.AdEventListener;
import com.android.client.AdListener;
import com.android.client.AndroidSdk;
import com.android.client.PaymentSystemListener;
import com.android.client.SdkResultListener;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class GameActivity extends Cocos2dxActivity {

    /**
     * Set in onCreate and read by the static methods and SDK callbacks to reach callJs. While it
     * is null, any instance.callJs call throws NullPointerException.
     */
    public static GameActivity instance;

    public static  String TAG = "GameMainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned right after super.onCreate, so any SDK callback fired from this point can use
        // instance.
        instance = this;

        //启动sdk
        AndroidSdk.Builder builder = new AndroidSdk.Builder();
        // These callbacks only log; nothing here is passed on to script.
        builder.setSdkResultListener(new SdkResultListener() {
            @Override
            public void onInitialized() {
                Log.d(TAG, "sdk initialized");
            }

            @Override
            public void onReceiveServerExtra(String serverData) {
                Log.d(TAG, "server data: " + serverData);
            }

            @Override
            public void onReceiveNotificationData(String notificationData) {
                Log.d(TAG, "noti: " + notificationData);
            }
        });
        // Each payment outcome goes to its own script function with the bill id. For example, a
        // failed bill 7 becomes cc.vv.invSdkMgr.payFailed('7'). onPaymentSystemValid only logs.
        builder.setPaymentListener(new PaymentSystemListener() {
            @Override
            public void onPaymentSuccess(int billId) {
                Log.d(TAG, "payment success: " + billId);
                callJs("paySuccess", billId);
            }

            @Override
            public void onPaymentFail(int billId) {
                Log.d(TAG, "payment fail: " + billId);
                callJs("payFailed", billId);
            }

            @Override
            public void onPaymentCanceled(int billId) {
                Log.d(TAG, "payment cancel: " + billId);
                callJs("payCancel", billId);
            }

            @Override
            public void onPaymentSystemValid() {
                Log.d(TAG, "pay system is valid");

            }
        });
        // The builder is passed in here, so its listeners must be set before this call.
        AndroidSdk.onCreate(this, builder);
        // Show and click events are tracked under the keys "platform" and "adPos". The style
        // argument is passed to super but not tracked.
        AndroidSdk.registerAdEventListener(new AdEventListener() {
            @Override
            public void onAdShow(String adLoc, String provider, int style) {
                super.onAdShow(adLoc, provider, style);
                Log.d(TAG,"onadshow");

                Map<String, Object> map = new HashMap<String, Object>();
                map.put("platform", provider);
                map.put("adPos", adLoc);

                AndroidSdk.track("adShow", map);
            }

            @Override
            public void onAdClicked(String adLoc, String provider, int style) {
                super.onAdClicked(adLoc, provider, style);
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("platform", provider);
                map.put("adPos", adLoc);

                AndroidSdk.track("adClicked", map);
            }
        });

        // Only logs; the outcome does not change startup.
        if (isTaskRoot()) {
            Log.d(TAG,"no have sdkwrapper");
        }
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Requests 5/6/5 bits for red/green/blue, no alpha, a 16-bit depth buffer and an 8-bit
        // stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        return glSurfaceView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AndroidSdk.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AndroidSdk.onPause();
    }

    @Override
    protected void onDestroy() {
        // The SDK is torn down before the superclass destroys the activity.
        AndroidSdk.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        // The SDK sees the result before the superclass handles it.
        AndroidSdk.onActivityResult(requestCode,resultCode,data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent (Intent newIntent) {
        super.onNewIntent(newIntent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        // The SDK is stopped before the superclass; onStart runs in the reverse order.
        AndroidSdk.onStop();
        super.onStop();


    }

    public void onBackPressed () {
        super.onBackPressed();
    }

    public void onConfigurationChanged (Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    protected void onRestoreInstanceState (Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    protected void onSaveInstanceState (Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AndroidSdk.onStart();
    }

    /**
     * 显示banner广告
     */
    public static void showBanner(){
        Log.d(TAG, "showBanner start" );
        // Uses the "default" placement, which closeBanner also closes.
        AndroidSdk.showBanner("default", 4);
    }

    /**
     * 关闭 banner 广告
     */
    public static void closeBanner()
    {
        Log.d(TAG, "closeBanner start" );
        AndroidSdk.closeBanner("default");
    }

    /**
     * 显示视频广告
     */
    public static void  showVideoAd(final int rewardId){
        Log.d(TAG, "showVideoAd start " + rewardId);
        // Uses the "shop" placement, the same one hasRewardAd checks. On reward, script first gets
        // videoLoadingEnd with 1 and then videoAdResult with rewardId. The skip flag is only
        // logged, so a skipped ad still reports rewardId.
        AndroidSdk.showRewardAd("shop",  new AdListener() {
            @Override
            public void onAdReward(boolean skip) {

                instance.callJs("videoLoadingEnd",1);

                Log.d(TAG, "video is played and rewardId is: " + rewardId +"skip"+skip);
                instance.callJs("videoAdResult",rewardId);
            }
        });
    }

    /**
     * 查询是否有视频广告
     */
    public static void hasRewardAd() {
        Log.d(TAG, "hasRewardAd start" );
        // The answer reaches script as hasRewardAdResult('1') or hasRewardAdResult('0'), not as a
        // return value.
        if(AndroidSdk.hasRewardAd("shop"))
        {
            instance.callJs("hasRewardAdResult",1);
            Log.d(TAG, "1" );
        }
        else{
            instance.callJs("hasRewardAdResult",0);
            Log.d(TAG, "0");

        }
    }

    /**
     * 全屏广告
     */
    public static void showFullAd(){
        Log.d(TAG, "showFullAd");
        AndroidSdk.showFullAd("start");
    }


    /**
     * 显示原生广告
     * @param id 广告位
     */
    public static void showNativeAd(String id,String x_,String y_)
    {
        Log.d(TAG, "showNativeAd start x " + x_ + " y_ " + y_ +" tag_ " + id);
        // Coordinates arrive as strings. "120" becomes 120, while a non-numeric string throws
        // NumberFormatException before any ad is shown.
        int x = Integer.parseInt(x_);
        int y = Integer.parseInt(y_);

        AndroidSdk.showNativeBanner(id, x, y, "res/raw-assets/resources/config.json");
    }

    /**
     * 关闭原生广告
     */
    public static void closeNativeAd(String tag_){
        Log.d(TAG, "closeNativeAd");

        Log.d(TAG, "tag_:" + tag_);

        // The tag has to match the id given to showNativeAd for the same native banner to be
        // hidden.
        AndroidSdk.hideNativeBanner(tag_);
    }

    /**
     * 插屏广告：打开解锁界面
     */
    public static void showFullAdUnlockScreen(){
        Log.d(TAG, "showFullAdUnlockScreen");
        // Only the close event is reported, as adClosed('0') to script.
        AndroidSdk.showFullAd("homecustom", new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.d(TAG,"ad closed");
                instance.callJs("adClosed",0);
            }
        });
    }

    /**
     * 发起支付
     */
    public static void pay(int billId){
        Log.d(TAG, "pay:" + billId);
        // The outcome arrives later through the payment listener set in onCreate.
        AndroidSdk.pay(billId);
    }

    /**
     * 查询
     */
    public static void query(int billId){
        Log.d(TAG, "query:" + billId);
        AndroidSdk.query(billId);
    }
    /**
     * 打开评分
     */
    public static void  rateUs() {
        Log.d(TAG, "rateUs");
        AndroidSdk.rateUs();
    }


    /**
     * 调用js
     */
    void callJs(String func,int value){
        // Posted to the GL thread, where the script engine is driven. For example,
        // callJs("hasRewardAdResult", 1) evaluates cc.vv.invSdkMgr.hasRewardAdResult('1'), so
        // script receives the value as a quoted string.
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String str = "cc.vv.invSdkMgr." + func + "('" + value + "')";
                Log.d(TAG, "str:" + str);
                Cocos2dxJavascriptJavaBridge.evalString(str);
            }
        });
    }

    public static void exitGame() {
        // Only notifies the SDK; the activity is not finished here.
        AndroidSdk.onQuit();
    }
}
