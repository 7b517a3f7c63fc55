/*
 * Stand-in for the cocos2d-x Lua bridge. There is no Lua VM here: each call that would reach Lua
 * is logged under the tag "lua", and runs and tests read Lua's answers from that log.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
	public static final String TAG = "lua";

	public static void callLuaFunctionWithString(int luaFunctionId, String value) {
		Log.d(TAG, "function " + luaFunctionId + ": " + value);
	}

	public static void releaseLuaFunction(int luaFunctionId) {
		Log.d(TAG, "release " + luaFunctionId);
	}

	public static void callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
		Log.d(TAG, "global " + luaFunctionName + ": " + value);
	}
}
