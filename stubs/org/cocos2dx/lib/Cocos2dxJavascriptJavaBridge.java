// Stand-in for the Cocos2d-x script engine, which is not rebuilt: it logs each script it is given.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    /**
     * Returns void here; Cocos2d-x's native evalString returns int.
     */
    public static void evalString(String script) {
        Log.d("Cocos2dxJavascriptJavaBridge", script);
    }
}
