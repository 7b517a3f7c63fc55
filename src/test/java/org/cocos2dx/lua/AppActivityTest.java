/*
 * Robolectric tests that build AppActivity and check what CppAdapter, LuaAdapter and ChannelEver
 * report. Answers to Lua are read back as "lua"-tagged log lines after the main looper has run its
 * queued work. Sign-in and billing outcomes are set in advance through
 * BDGameSDK.setSigningInAccount and setPaying. start resets static state before each test.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import cn.jswt.channelplugin.baidu.ChannelEver;
import com.baidu.gamesdk.BDGameSDK;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	/**
	 * Entries are separated by '#', each as key^value^type; price 600 is typed number, so it is
	 * parsed as an integer.
	 */
	private static final String BILL = "orderid^o1^string#productname^gold^string#price^600^number";
	private ActivityController<AppActivity> controller;
	private AppActivity activity;

	@Before
	public void start() {
		// Static state outlives a test, as it outlives nothing in a new process.
		LuaAdapter.gameState = -1;
		// Without this, an account left from an earlier test would make the next login count as an
		// account switch.
		ChannelEver.logout(false);
		// A null account makes any login cancel unless the test calls signIn.
		BDGameSDK.setSigningInAccount(null);
		BDGameSDK.setPaying(false);
		// create() runs AppActivity.onCreate, which sets the adapters' contexts and starts the
		// channel SDK.
		controller = Robolectric.buildActivity(AppActivity.class).create().start().resume();
		activity = controller.get();
	}

	/** What reached Lua, in order, once the queued GL-thread calls have run. */
	private static List<String> lua() {
		// runOnGLThread posts to the main looper, so without idling, answers queued by the
		// adapters would not be logged yet.
		ShadowLooper.idleMainLooper();
		List<String> answers = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("lua")) {
			answers.add(item.msg);
		}
		return answers;
	}

	/**
	 * Matches the whole message exactly, not a substring.
	 */
	private static boolean logged(String tag, String msg) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.equals(msg)) {
				return true;
			}
		}
		return false;
	}

	private static void signIn(String uid, int luaFunc) {
		// The next login answers SUCCESS with uid, "token-"+uid and "nick-"+uid; for example, u1
		// gives token-u1 and nick-u1.
		BDGameSDK.setSigningInAccount(new BDGameSDK.Account(uid, "token-" + uid, "nick-" + uid));
		LuaAdapter.login("", luaFunc);
	}

	@Test
	@Config(qualifiers = "land")
	public void startInitialisesAdaptersAndChannelWithActivityOrientation() {
		assertSame(activity, CppAdapter.m_context);
		assertSame(activity, LuaAdapter.m_context);
		assertTrue(LuaAdapter.isLandScape);
		assertTrue(logged("BDGameSDK", "init LANDSCAPE"));
	}

	@Test
	public void localInfoComesFromDeviceAndManifest() {
		// Under the default shadow, imsi and imei are expected as the literal "unkown".
		LocalInfo info = CppAdapter.getLocalInfo();
		assertEquals("unkown", info.imsi);
		assertEquals("unkown", info.imei);
		assertEquals(android.os.Build.MODEL, info.model);
		assertEquals("1.0", info.version);
		assertEquals("1", info.build);
		assertEquals("baidu", info.channel);
		assertEquals("native", info.channeltype);

		// Even without phone-state permission, reading local info is expected to succeed, with
		// imsi still "unkown".
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		CppAdapter.setContext(activity);
		info = CppAdapter.getLocalInfo();
		assertEquals("unkown", info.imsi);
		assertEquals(android.os.Build.MODEL, info.model);
	}

	@Test
	public void channelSettingsComeFromManifestWithDefaults() {
		assertEquals("baidu", CppAdapter.getJSWTGameChannelID());
		assertEquals("native", CppAdapter.getJSWTGameChannelType());
		assertEquals("yes", CppAdapter.getJSWTGameOnlineType());
		assertEquals("default", CppAdapter.getJSWTGamePayType());
	}

	@Test
	public void channelSettingsDefaultOnlyForMissingOrEmptyValues() {
		Bundle metaData = shadowOf(activity.getPackageManager())
				.getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
		// An empty channel ID is kept as "", while empty channel type and pay type fall back to
		// "native" and "default"; "no" is kept as given.
		metaData.putString("JSWT_GAME_CHANNEL", "");
		metaData.putString("JSWT_GAME_CHANNEL_TYPE", "");
		metaData.putString("JSWT_GAME_ONLINE_TYPE", "no");
		metaData.putString("JSWT_GAME_PAY_TYPE", "");
		assertEquals("", CppAdapter.getJSWTGameChannelID());
		assertEquals("native", CppAdapter.getJSWTGameChannelType());
		assertEquals("no", CppAdapter.getJSWTGameOnlineType());
		assertEquals("default", CppAdapter.getJSWTGamePayType());

		metaData.clear();
		metaData.putString("JSWT_GAME_PAY_TYPE", "sms");
		// A missing channel ID gives null, unlike channel type and pay type, which have defaults.
		assertEquals(null, CppAdapter.getJSWTGameChannelID());
		assertEquals("sms", CppAdapter.getJSWTGamePayType());
	}

	@Test
	public void networkStateFollowsDevice() {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		assertTrue(CppAdapter.isNetworkConnected());
		assertTrue(CppAdapter.isMobileConnected());
		assertEquals(ConnectivityManager.TYPE_MOBILE, CppAdapter.getConnectedType());

		// With no active network, connected is false and the connection type is -1.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(CppAdapter.isNetworkConnected());
		assertEquals(-1, CppAdapter.getConnectedType());
	}

	@Test
	public void ipAddressIsWifiAddressStoredAtStart() throws Exception {
		WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
		shadowOf(wifiInfo).setInetAddress(InetAddress.getByName("192.0.2.7"));
		WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi).setConnectionInfo(wifiInfo);
		// The local address was stored at onCreate, before Wi-Fi was set, while getHostIpAddress
		// reads the current Wi-Fi address.
		assertEquals("0.0.0.0", CppAdapter.getLocalIpAddress());
		assertEquals("192.0.2.7", CppAdapter.getHostIpAddress());

		Robolectric.buildActivity(AppActivity.class).create();
		assertEquals("192.0.2.7", CppAdapter.getLocalIpAddress());
	}

	@Test
	public void pasteboardAnswersClipboardText() {
		assertEquals("", CppAdapter.getPasteboard());
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText("code", "invite-42"));
		assertEquals("invite-42", CppAdapter.getPasteboard());
	}

	@Test
	public void setgamestateStoresState() {
		// Although typed string, "2" is stored as the integer game state, and each Lua callback is
		// answered and then released.
		LuaAdapter.setgamestate("state^2^string", 7);
		assertEquals(2, LuaAdapter.gameState);
		assertEquals(List.of("function 7: success", "release 7"), lua());
	}

	@Test
	public void loginSignsInThroughChannel() {
		signIn("u1", 1);
		LuaAdapter.islogined("", 2);
		LuaAdapter.getusertoken("", 3);
		// The token JSON is expected with keys in the order channelname, token, id, nick.
		assertEquals(List.of("function 1: success", "release 1", "function 2: true", "release 2",
				"function 3: {\"channelname\":\"baidu\",\"token\":\"token-u1\",\"id\":\"u1\",\"nick\":\"nick-u1\"}",
				"release 3"), lua());
	}

	@Test
	public void loginWithoutAccountLeavesUserSignedOut() {
		LuaAdapter.login("", 1);
		LuaAdapter.islogined("", 2);
		LuaAdapter.getusertoken("", 3);
		// Login still answers "success" to Lua when the sign-in is cancelled, so only islogined
		// and the bare token JSON show that it failed.
		assertEquals(List.of("function 1: success", "release 1", "function 2: false", "release 2",
				"function 3: {\"channelname\":\"baidu\"}", "release 3"), lua());
	}

	@Test
	public void logoutAfterPositiveGameStateSignsOut() {
		signIn("u1", 1);
		LuaAdapter.setgamestate("state^2^string", 2);
		LuaAdapter.logout("", 3);
		assertFalse(ChannelEver.isuserlogined());
		assertTrue(lua().contains("function 3: success"));
	}

	@Test
	public void logoutBeforePositiveGameStateAnswersFailed() {
		signIn("u1", 1);
		LuaAdapter.setgamestate("state^0^string", 2);
		LuaAdapter.logout("", 3);
		assertTrue(ChannelEver.isuserlogined());
		// Entries 0 to 3 belong to login and setgamestate, so 4 and 5 are logout's answer,
		// "failed", given while the game state is 0.
		assertEquals(List.of("function 3: failed", "release 3"), lua().subList(4, 6));
	}

	@Test
	public void switchaccountPushesNewAccount() {
		signIn("u1", 1);
		// A second successful login while signed in counts as a switch, so the new account is
		// pushed to the Lua global after callback 2 is answered.
		BDGameSDK.setSigningInAccount(new BDGameSDK.Account("u2", "t2", "n2"));
		LuaAdapter.switchaccount("", 2);
		assertEquals(List.of("function 1: success", "release 1", "function 2: success", "release 2",
				"global switchAccountSuccess: {\"channelname\":\"baidu\",\"token\":\"t2\",\"id\":\"u2\",\"nick\":\"n2\"}"),
				lua());
	}

	@Test
	public void payAnswersAndPushesResultOnce() {
		LuaAdapter.pay(BILL, 1);
		assertTrue(logged("BDGameSDK", "pay o1 gold 600 unpaid"));
		LuaAdapter.getpayresult("", 2);
		LuaAdapter.getpayresult("", 3);
		// Billing answers FAIL here; the first getpayresult returns "failed" and the second
		// returns "", so the result is read only once. The global push comes last.
		assertEquals(List.of("function 1: success", "release 1", "function 2: failed", "release 2",
				"function 3: ", "release 3", "global channelPayOver: failed"), lua());
	}

	@Test
	public void payResultFollowsBillingAndBill() {
		BDGameSDK.setPaying(true);
		LuaAdapter.pay(BILL, 1);
		// A bill without a price is answered "failed" and pushes no result, so only the first
		// bill's success reaches channelPayOver.
		LuaAdapter.pay("orderid^o2^string#productname^gold^string", 2);
		assertEquals(List.of("function 1: success", "release 1", "function 2: failed", "release 2",
				"global channelPayOver: success"), lua());
	}

	@Test
	public void finishEndsActivity() {
		LuaAdapter.finish();
		// Works only because init stored this activity in ChannelEver.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void lifecycleReachesLuaAdapterAndChannel() {
		controller.pause().stop().restart().start().resume().pause().stop().destroy();
		// "onDestory" is spelled as LuaAdapter logs it, so it must match exactly.
		for (String msg : new String[] {"LuaAdapter onPause()", "LuaAdapter onStop()", "ChannelEver onStop()",
				"LuaAdapter onRestart()", "LuaAdapter onResume()", "LuaAdapter onDestory()", "ChannelEver onDestroy()"}) {
			assertTrue(msg, logged("coco", msg));
		}
		assertTrue(logged("BDGameSDK", "destroy"));
	}

	@Test
	public void utilsParsesTypedEntries() {
		Map<String, Object> map = new HashMap<>();
		// Expected kept entries: number becomes Integer; boolean is true only for "true"; nil,
		// two-part entries, empty values and unknown types such as table are dropped.
		Utils.getMapDataFromString("gold^5^number#name^x^string#vip^true^boolean#off^yes^boolean"
				+ "#gone^1^nil#short^string#k^^string#odd^1^table", map);
		assertEquals(Map.of("gold", 5, "name", "x", "vip", true, "off", false), map);
		// Numbers must be integers: "1.5" throws rather than being rounded.
		assertThrows(NumberFormatException.class, () -> Utils.getMapDataFromString("gold^1.5^number", map));
	}
}
