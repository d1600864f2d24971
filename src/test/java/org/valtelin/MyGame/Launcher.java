// Runs GameActivity under Robolectric and calls it from standard input, as README.md tells.
package org.valtelin.MyGame;

import android.content.Intent;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Launcher {

    /**
     * Runs this class through JUnit so that the Robolectric runner supplies the Android
     * environment that the interactive session needs.
     */
    public static void main(String[] args) {
        // The sandbox has its own copy of this class: the arguments go as a property.
        System.setProperty("launcher.args", String.join("\n", args));
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        JUnitCore.main(Launcher.class.getName());
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("org.valtelin.MyGame");
        // Each "key=value" argument becomes a string extra. The split limit of 2 keeps later '='
        // signs in the value, so "serverExtra=a=b" gives "a=b". Arguments without '=' are skipped,
        // including the single empty string left when there are no arguments.
        for (String arg : System.getProperty("launcher.args").split("\n")) {
            String[] pair = arg.split("=", 2);
            if (pair.length == 2) {
                intent.putExtra(pair[0], pair[1]);
            }
        }
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // Reading stops at end of input, or once the activity is finishing, for example after
        // exitGame.
        for (String line; !controller.get().isFinishing() && (line = in.readLine()) != null; ) {
            try {
                call(controller, line.trim().split("\\s+"));
            } catch (Exception e) {
                // Reflection wraps what the target throws, so the cause is printed. For example,
                // "showNativeAd n2 1 x" prints the NumberFormatException.
                System.out.println("error: " + (e.getCause() == null ? e : e.getCause()));
            }
            // Runs posted callbacks before the next line is read, so their log output follows the
            // command that caused it.
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (controller.get().isFinishing()) {
            controller.pause().stop().destroy();
        }
    }

    private static void call(ActivityController<GameActivity> controller, String[] words) throws Exception {
        // "click TAG" clicks the view with that tag. An unknown tag gives a NullPointerException,
        // which the loop prints.
        if (words[0].equals("click")) {
            controller.get().getWindow().getDecorView().findViewWithTag(words[1]).performClick();
            return;
        }
        // The first public static method with a matching name is taken. int parameters are parsed
        // from the words and all others get the word as is, so "showVideoAd 7" calls
        // showVideoAd(7). Too few words fail with an index error.
        for (Method method : GameActivity.class.getMethods()) {
            if (method.getName().equals(words[0]) && Modifier.isStatic(method.getModifiers())) {
                Object[] args = new Object[method.getParameterCount()];
                for (int i = 0; i < args.length; i++) {
                    args[i] = method.getParameterTypes()[i] == int.class ? Integer.valueOf(words[i + 1]) : words[i + 1];
                }
                method.invoke(null, args);
                return;
            }
        }
        // Any other word names a no-argument ActivityController method, such as "pause" or
        // "destroy". An unknown word gives NoSuchMethodException.
        ActivityController.class.getMethod(words[0]).invoke(controller);
    }
}
