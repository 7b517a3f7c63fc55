/*
 * Stand-in for the cocos2d-x engine's helper. There is no GL thread here, so a runnable meant for
 * it is posted to the main looper and runs after the caller returns.
 */
package org.cocos2dx.lib;

import android.os.Handler;
import android.os.Looper;

public class Cocos2dxHelper {
	public static void runOnGLThread(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
