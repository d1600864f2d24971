/*
 * Drives GameActivity under Robolectric against the stub SDK and engine, and reads every result
 * back from log lines: the SDK logs each call under "AndroidSdk", and the script bridge logs each
 * script it is given. Each test gets a fresh activity launched with serverExtra and
 * notificationData extras. tearDown destroys that activity if the test has not already done so,
 * and resets the statics that outlive a test. Work that the stubs post to the main looper, such as
 * reward callbacks and GL-thread scripts, shows up only after logged() idles that looper.
 */
package org.valtelin.MyGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.android.client.AndroidSdk;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    /**
     * setup() takes the activity through create, start and resume. That is why the launch test
     * expects the SDK's onCreate, onStart and onResume lines, and the server and notification
     * lines built from these extras.
     */
    private ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class,
            new Intent().putExtra("serverExtra", "s1").putExtra("notificationData", "n1")).setup();
    private GameActivity activity = controller.get();

    @After
    public void tearDown() {
        // Some tests destroy the activity themselves; this check stops it from being destroyed a
        // second time.
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        // Both statics survive across tests in the same class loader, so each test would otherwise
        // see the previous test's values.
        GameActivity.instance = null;
        AndroidSdk.paid = false;
    }

    /** What the tag logged, a line each, once posted script calls have run. */
    private static String logged(String tag) {
        // Runs the runnables posted to the main looper, such as reward results and GL-thread
        // scripts; without this their log lines would be missing.
        shadowOf(Looper.getMainLooper()).idle();
        return String.join("\n", ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).toList());
    }

    private static String scripts() {
        // Shortens the expected strings, for example "cc.vv.invSdkMgr.payCancel('3')" becomes
        // "payCancel('3')".
        return logged("Cocos2dxJavascriptJavaBridge").replace("cc.vv.invSdkMgr.", "");
    }

    @Test
    public void launchStartsTheEngineViewAndTheSdkWithItsData() {
        assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        // startsWith is used so that any later log lines do not break the check.
        assertTrue(logged(GameActivity.TAG).startsWith("sdk initialized\npay system is valid\nserver data: s1\nnoti: n1"));
        // The expected order is onCreate, then registerAdEventListener, then onStart, then
        // onResume.
        assertTrue(logged("AndroidSdk").startsWith("onCreate []\nregisterAdEventListener []\nonStart []\nonResume []"));
    }

    @Test
    public void lifecycleReachesTheSdk() {
        // The expected log shows these arguments passed on unchanged, as "[4, 5, null]".
        shadowOf(activity).callOnActivityResult(4, 5, null);
        controller.pause().stop().destroy();
        assertTrue(logged("AndroidSdk").endsWith("onActivityResult [4, 5, null]\nonPause []\nonStop []\nonDestroy []"));
    }

    @Test
    public void bannerAndNativeAdShowAreTrackedAndClose() {
        GameActivity.showBanner();
        GameActivity.showNativeAd("n1", "10", "20");
        // Clicks the banner placeholder tagged "default"; the expected log shows this tracked as
        // adClicked with adPos=default.
        activity.getWindow().getDecorView().findViewWithTag("default").performClick();
        GameActivity.closeBanner();
        GameActivity.closeNativeAd("n1");
        assertNull(activity.getWindow().getDecorView().findViewWithTag("default"));
        assertNull(activity.getWindow().getDecorView().findViewWithTag("n1"));
        // The "x" coordinate fails to parse. The expected log ends at hideNativeBanner, so this
        // failed call reached the SDK with nothing.
        assertThrows(NumberFormatException.class, () -> GameActivity.showNativeAd("n2", "1", "x"));
        // The expected log starts at the tail of the showNativeBanner line, whose config path ends
        // in config.json.
        assertTrue(logged("AndroidSdk").endsWith("config.json]\ntrack [adShow, {adPos=n1, platform=stand-in}]"
                + "\ntrack [adClicked, {adPos=default, platform=stand-in}]\ncloseBanner [default]\nhideNativeBanner [n1]"));
    }

    @Test
    public void fullScreenAdsAnswerTheScriptAndRewardAdsLastWhileTheSdkRuns() {
        GameActivity.showVideoAd(7);
        GameActivity.showVideoAd(8);
        // Called here only to idle the looper so the two reward results arrive. Its text is
        // dropped; the final scripts() call returns these lines again, because the log keeps every
        // entry.
        scripts();
        GameActivity.showFullAd();
        GameActivity.showFullAdUnlockScreen();
        GameActivity.hasRewardAd();
        controller.pause().stop().destroy();
        // The stub's onDestroy clears its activity, so hasRewardAd is false here. The expected
        // result is '0', where it was '1' before the destroy.
        GameActivity.hasRewardAd();
        // Each reward ad is expected to give videoLoadingEnd('1') and then its own id. The two
        // full ads together give only one adClosed('0').
        assertEquals("videoLoadingEnd('1')\nvideoAdResult('7')\nvideoLoadingEnd('1')\nvideoAdResult('8')\nadClosed('0')\nhasRewardAdResult('1')\nhasRewardAdResult('0')", scripts());
        assertTrue(logged("AndroidSdk").contains("[adShow, {adPos=start, platform=stand-in}]\nshowFullAd [homecustom]"));
    }

    @Test
    public void payAndQueryAnswerTheScriptWithTheId() {
        GameActivity.pay(3);
        GameActivity.query(4);
        // This makes the stub answer both pay and query with success.
        AndroidSdk.paid = true;
        GameActivity.pay(5);
        GameActivity.query(6);
        // While unpaid, pay answers payCancel and query answers payFailed, and each echoes its
        // bill id.
        assertEquals("payCancel('3')\npayFailed('4')\npaySuccess('5')\npaySuccess('6')", scripts());
    }

    @Test
    public void rateUsOpensTheStorePageAndExitGameCloses() {
        GameActivity.rateUs();
        // The stub builds this store URI from the activity's package name.
        assertEquals("market://details?id=org.valtelin.MyGame", shadowOf(activity).getNextStartedActivity().getDataString());
        GameActivity.exitGame();
        // The stub's onQuit calls finish() on the activity.
        assertTrue(activity.isFinishing());
    }
}
