/*
 * Connects the game's Lua-facing adapter to the channel's game SDK. init records the activity,
 * sets the SDK's orientation and starts the SDK. A successful login stores the account's token,
 * uid and nick in static fields, and logout clears them. Signed-in means only that uid is
 * non-null, and the getters read these fields directly. pay passes a bill map to the SDK billing
 * call and later reports the outcome through LuaAdapter.payCallBack. finish relies on init having
 * run first.
 */
package cn.jswt.channelplugin.baidu;

import android.app.Activity;
import android.util.Log;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;

import java.util.Map;

import org.cocos2dx.lua.LuaAdapter;
import org.cocos2dx.lua.Utils;

/**
 * Channel plugin: hands LuaAdapter's calls to the channel's game SDK and keeps the signed-in
 * account.
 */
public class ChannelEver {
	private static final String COCO_TAG = "coco";
	private static final ChannelEver instance = new ChannelEver();
	private static Activity m_activity;
	private static String userToken;
	private static String userUid;
	private static String userNick;
	
	public static ChannelEver getInstance() {
		return instance;
	}
	
	public static void init(Activity activity, boolean landScape) {
		m_activity = activity;
		BDGameSDKSetting setting = new BDGameSDKSetting();
		setting.setOrientation(Utils.getOrientation(activity, landScape));
		BDGameSDK.init(activity, setting, new BDGameSDK.Listener<Void>() {
			@Override
			public void onResult(int resultCode, Void data) {
				Log.d(COCO_TAG, "ChannelEver init-------resultCode:" + resultCode);
			}
		});
	}
	
	public static void login(boolean landScape) {
		BDGameSDK.login(new BDGameSDK.Listener<BDGameSDK.Account>() {
			@Override
			public void onResult(int resultCode, BDGameSDK.Account account) {
				Log.d(COCO_TAG, "ChannelEver login-------resultCode:" + resultCode);
				// A non-success code, such as a cancelled sign-in, returns before any field
				// changes, so an earlier account stays signed in.
				if (resultCode != BDGameSDK.SUCCESS) {
					return;
				}
				// Read before the fields are overwritten, so this reflects the previous account;
				// read afterwards, it would see the new uid, and a first sign-in could pass for a
				// switch.
				boolean switched = isuserlogined();
				userToken = account.token;
				userUid = account.uid;
				userNick = account.nick;
				if (switched) {
					LuaAdapter.switchAccountCallBack();
				}
			}
		});
	}
	
	public static void logout(boolean landScape) {
		BDGameSDK.logout();
		// Clearing uid is what makes isuserlogined answer false; the token and nick are cleared so
		// no stale values are reported.
		userToken = null;
		userUid = null;
		userNick = null;
	}
	
	public static boolean isuserlogined() {
		return userUid != null;
	}
	
	public static String getusertoken() {
		return userToken;
	}
	
	public static String getuseruid() {
		return userUid;
	}
	
	public static String getusernick() {
		return userNick;
	}
	
	/**
	 * The casts require "orderid" and "productname" to be Strings and "price" an Integer; a
	 * missing price fails unboxing with NullPointerException. The returned "success" only means
	 * the request was handed on, and the real result arrives later through the listener.
	 */
	public static String pay(Map<String, Object> billInfo) {
		String orderId = (String) billInfo.get("orderid");
		String productName = (String) billInfo.get("productname");
		int price = (Integer) billInfo.get("price");
		BDGameSDK.pay(orderId, productName, price, new BDGameSDK.Listener<String>() {
			@Override
			public void onResult(int resultCode, String data) {
				// Any code other than SUCCESS, not only FAIL, is reported as "failed".
				LuaAdapter.payCallBack(resultCode == BDGameSDK.SUCCESS ? "success" : "failed");
			}
		});
		return "success";
	}
	
	public void onStop() {
		Log.d(COCO_TAG, "ChannelEver onStop()");
	}
	
	public void onDestroy() {
		Log.d(COCO_TAG, "ChannelEver onDestroy()");
		BDGameSDK.destroy();
	}
	
	public void finish() {
		// m_activity is set only by init, so calling this earlier dereferences null.
		m_activity.finish();
	}
}
