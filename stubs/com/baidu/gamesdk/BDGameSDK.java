/*
 * Stand-in for the channel's game SDK. Sign-in and billing are not rebuilt: each call answers
 * through its listener at once. Sign-in answers with the account that a caller set beforehand,
 * as a person signing in on the channel's screen would, and is cancelled when none is set.
 * Billing answers unpaid unless a test's own call sets it to pay.
 */
package com.baidu.gamesdk;

import android.app.Activity;
import android.util.Log;

public class BDGameSDK {
	public static final int SUCCESS = 0;
	public static final int CANCEL = -1;
	public static final int FAIL = -2;
	private static final String TAG = "BDGameSDK";

	public interface Listener<T> {
		void onResult(int resultCode, T data);
	}

	public static class Account {
		public final String uid;
		public final String token;
		public final String nick;

		public Account(String uid, String token, String nick) {
			this.uid = uid;
			this.token = token;
			this.nick = nick;
		}
	}

	private static Account signingIn;
	private static boolean paying;

	/** The account that the next sign-in answers with; null cancels it. */
	public static void setSigningInAccount(Account account) {
		signingIn = account;
	}

	/** Whether billing answers paid. */
	public static void setPaying(boolean pays) {
		paying = pays;
	}

	public static void init(Activity activity, BDGameSDKSetting setting, Listener<Void> listener) {
		Log.d(TAG, "init " + setting.orientation);
		listener.onResult(SUCCESS, null);
	}

	public static void login(Listener<Account> listener) {
		Log.d(TAG, "login " + (signingIn == null ? "cancelled" : signingIn.uid));
		listener.onResult(signingIn == null ? CANCEL : SUCCESS, signingIn);
	}

	public static void logout() {
		Log.d(TAG, "logout");
	}

	public static void pay(String orderId, String productName, int priceFen, Listener<String> listener) {
		Log.d(TAG, "pay " + orderId + " " + productName + " " + priceFen + (paying ? " paid" : " unpaid"));
		listener.onResult(paying ? SUCCESS : FAIL, orderId);
	}

	public static void destroy() {
		Log.d(TAG, "destroy");
	}
}
