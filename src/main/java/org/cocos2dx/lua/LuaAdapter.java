/*
 * Handles Lua requests for channel login, logout, account info and payment by forwarding them to
 * ChannelEver and replying through the cocos2d-x Lua bridge. Most request handlers take a params
 * string and a Lua function handle, call that function with one result string and then release the
 * handle. Results that arrive later, such as payments or account switches, go instead to named
 * global Lua functions on the GL thread. init must run first. It reads the channel code through
 * CppAdapter, whose context therefore has to be set already, and setgamestate feeds the gameState
 * check that logout depends on.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.util.Log;

import cn.jswt.channelplugin.baidu.ChannelEver;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

public class LuaAdapter {
	private static final String COCO_TAG = "coco";
	public static AppActivity m_context;
	/**
	 * Holds -1 until setgamestate reports a state; logout refuses while the value is 0 or below.
	 */
	public static int gameState = -1;
	public static String channelCode;
	public static boolean isLandScape;
	
	/**
	 * Last result from payCallBack, kept until getpayresult hands it to Lua and clears it.
	 */
	private static String payResultInfo = "";
	
	//声明周期=主activity的生命周期
						
	protected static void onDestroy() {
		Log.d(COCO_TAG, "LuaAdapter onDestory()");
		// Destroy and stop are passed on to the channel; the remaining lifecycle hooks only log or
		// do nothing.
		ChannelEver.getInstance().onDestroy();
	}
	
	protected static void onStop() {
		Log.d(COCO_TAG, "LuaAdapter onStop()");
		ChannelEver.getInstance().onStop();
	}
	
	protected static void onRestart() {
		Log.d(COCO_TAG, "LuaAdapter onRestart()");
	}
	
	protected static void onResume() {
		Log.d(COCO_TAG, "LuaAdapter onResume()");
	}
	
	protected static void onPause() {
		Log.d(COCO_TAG, "LuaAdapter onPause()");
	}

	protected static void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
	
	protected static void onNewIntent(Intent intent) {
		
	}
	
	public static void finish() {
		ChannelEver.getInstance().finish();
	}
	
	public static void init(AppActivity context, boolean landScape)	{
		// Must run before the handlers: login, logout and switchaccount pass isLandScape on, and
		// the account JSON carries channelCode.
		m_context = context;
		// Reads CppAdapter.m_context, not this context, so CppAdapter.setContext must already have
		// run; otherwise the getter's lookup fails and channelCode becomes "".
		channelCode = CppAdapter.getJSWTGameChannelID();
		isLandScape = landScape;
		ChannelEver.init(m_context, isLandScape);
	}
	
	//上报当前游戏的状态
	public static void setgamestate(String params, int luaFunc) {
		
		Map<String, Object> gameInfo = new HashMap<String, Object>();
		Utils.getMapDataFromString(params, gameInfo);
		
		// With params such as "state^2^string", the map holds the string "2" and gameState becomes
		// 2. Without a state entry, gameState keeps its value. Lua is told "success" either way.
		if(gameInfo.containsKey("state"))
		{
			gameState = Integer.parseInt((String)gameInfo.get("state"));
		}
		
        // The handle is released once its single reply has been sent.
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, "success");
        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
	}
	
	public static void login(String params, int luaFunc) {
		Log.d(COCO_TAG, "LuaAdapter login-------params:" + params);
		Log.d(COCO_TAG, "LuaAdapter login-------luaFunc:" + luaFunc);
		ChannelEver.login(isLandScape);
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, "success");
        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
	}
	
	public static void logout(String params, int luaFunc) {
		Log.d(COCO_TAG, "LuaAdapter logout-------params:" + params);
		Log.d(COCO_TAG, "logout luaFunc = " + luaFunc);
		try {
			// Logout is forwarded only after a positive game state has been reported; before that,
			// Lua is answered "failed".
			if(gameState <= 0)
			{
				Log.d(COCO_TAG, "logout disable here");
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, "failed");
				Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
				return;
			}
			ChannelEver.logout(isLandScape);
		} catch(Exception e) {
			e.printStackTrace();
			Log.d(COCO_TAG, "" + e.getMessage());
		}
        // An exception from the channel logout is only logged, and Lua still receives "success".
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, "success");
        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
	}
	
	public static void switchaccount(String params, int luaFunc) {
		Log.d(COCO_TAG, "LuaAdapter switchaccount-------channelCode:" + channelCode);
		Log.d(COCO_TAG, "LuaAdapter switchaccount-------luaFunc:" + luaFunc);
		try {
			// Switching account calls the same channel login that login uses.
			ChannelEver.login(isLandScape);
		} catch(Exception e) {
			e.printStackTrace();
			Log.d(COCO_TAG, "" + e.getMessage());
		}
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, "success");
        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
	}
	
	public static void islogined(String params, int luaFunc) {
		Log.d(COCO_TAG, "LuaAdapter getusertoken-------params:" + params);
		Log.d(COCO_TAG, "LuaAdapter getusertoken-------luaFunc:" + luaFunc);
		
		// Stays "" if the login check throws, so Lua receives "true", "false" or "".
		String result = "";
		
		try {
			if(ChannelEver.isuserlogined())
			{
				result = "true";
			}
			else
			{
				result = "false";
			}
			Log.d(COCO_TAG, "LuaAdapter islogined-------result:" + result);
		} catch (Throwable tr) {
			tr.printStackTrace();
		}
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, result);
        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
	}
	
	public static void getusertoken(String params, int luaFunc) {
		Log.d(COCO_TAG, "LuaAdapter getusertoken-------channelCode:" + channelCode);
		Log.d(COCO_TAG, "LuaAdapter getusertoken-------luaFunc:" + luaFunc);
		String token = ChannelEver.getusertoken();
		String uid = ChannelEver.getuseruid();
		String nick = ChannelEver.getusernick();
		
		String result = "";
		
		try {
			// org.json drops a key whose value is null, so a missing token, id or nick leaves that
			// key out. For example, the result is {"channelname":"x","id":"7"} when only the id is
			// known.
			JSONObject joUserInfo = new JSONObject();
			
			joUserInfo.put("channelname", channelCode);
			joUserInfo.put("token", token);
			joUserInfo.put("id", uid);
			joUserInfo.put("nick", nick);
			
			// result stays "" only if building the JSON throws.
			result = joUserInfo.toString();
			Log.d(COCO_TAG, "LuaAdapter getusertoken-------id:" + uid);
		} catch (Throwable tr) {
			tr.printStackTrace();
		}
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, result);
        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
	}
	
	public static void setuserinfo(String userInfoStr, int luaFunc) {
		Log.d(COCO_TAG, "LuaAdapter setuserinfo-------channelCode:" + channelCode);
	}
	
	//切换完账号之后的回调
	public static void switchAccountCallBack() {
		Log.d(COCO_TAG, "LuaAdapter switchAccountCallBack-------channelCode:" + channelCode);
		String token = ChannelEver.getusertoken();
		String uid = ChannelEver.getuseruid();
		String nick = ChannelEver.getusernick();
		
		String result = "";
		
		try {
			JSONObject joUserInfo = new JSONObject();
			
			joUserInfo.put("channelname", channelCode);
			joUserInfo.put("token", token);
			joUserInfo.put("id", uid);
			joUserInfo.put("nick", nick);
			
			result = joUserInfo.toString();
			Log.d(COCO_TAG, "LuaAdapter switchAccountCallBack-------id:" + uid);
		} catch (Throwable tr) {
			tr.printStackTrace();
		}
		// There is no handle here, so the JSON goes to the global Lua function
		// switchAccountSuccess.
		callLuaGlobalFunctionWithString("switchAccountSuccess", result);
	}
	
	public static void pay(String billInfoStr, int luaFunc) {
		
		Log.d(COCO_TAG, "LuaAdapter pay-------channelCode:" + channelCode);
		Log.d(COCO_TAG, "LuaAdapter pay----传过来的参数----billInfoStr:" + billInfoStr);
		Log.d(COCO_TAG, "LuaAdapter pay-------luaFunc:" + luaFunc);
		
		//解析billInfoStr
		Map<String, Object> billInfo = new HashMap<String, Object>();
		// Bill fields arrive in the key^value^type form, so the map passed to the channel holds
		// Integer values for number fields and String or Boolean values for the others.
		Utils.getMapDataFromString(billInfoStr, billInfo);
		
		//log打印解析结果
		Log.d(COCO_TAG, "LuaAdapter pay----支付数据----billInfo:");
		for(Object obj : billInfo.keySet())
		{
			Object value = billInfo.get(obj);
			Log.d(COCO_TAG, "LuaAdapter " + obj.toString() + " = " + value.toString());
		}
		
		// Lua receives "failed" when the channel pay throws; otherwise it receives whatever string
		// the channel returns.
		String ret = "failed";
		try {
			ret = ChannelEver.pay(billInfo);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(COCO_TAG, "" + e.getMessage());
		}
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, ret);
        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
	}
	
	//取消该接口
	public static void getpayresult(String params, int luaFunc) {
		// The null check covers a payCallBack that passed null. After the reply the stored result
		// is cleared, so a second call with no new payment answers "".
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, payResultInfo == null ? "":payResultInfo);
        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
		payResultInfo = "";
	}
	
	public static void payCallBack(String payResult) {
		Log.d(COCO_TAG, "LuaAdapter payResult----支付结果----payResult:" + payResult);
		// Stored for getpayresult and also pushed at once to the global Lua function
		// channelPayOver.
		payResultInfo = payResult;
		callLuaGlobalFunctionWithString("channelPayOver", payResult);
		Log.d(COCO_TAG, "LuaAdapter payResult----Over");
	}
	
	public static void callLuaGlobalFunctionWithString(final String funcName, final String result)	{
		// The Lua state runs on the GL thread, so the call is queued there; this lets callbacks
		// from any thread reach Lua.
		Cocos2dxHelper.runOnGLThread(new Runnable() {
	        @Override
	        public void run() {
	        	Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(funcName, result);
	        }
	    });
	}
	
	public static void uploadscore(String score, int luaFunc) {
		Log.d(COCO_TAG, "LuaAdapter uploadscore-------score:" + score);
		Log.d(COCO_TAG, "LuaAdapter uploadscore-------luaFunc:" + luaFunc);
	}
	
	public static void doshare(String params, int luaFunc) {
		Log.d(COCO_TAG, "LuaAdapter doshare-------luaFunc:" + luaFunc);
	}
	
	public static void realnameregister(String params, int luaFunc) {
		Log.d(COCO_TAG, "LuaAdapter realnameregister-------luaFunc:" + luaFunc);
	}
	
	public static void antiaddictionquery(String params, int luaFunc) {}
}
