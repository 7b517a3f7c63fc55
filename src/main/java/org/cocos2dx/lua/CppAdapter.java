/*
 * Gathers device and app details when given the activity, and later answers queries about the
 * channel meta-data, the clipboard, network state and the Wi-Fi address. setContext stores the
 * activity in m_context and fills m_localInfo. The meta-data getters, the clipboard method and the
 * Wi-Fi method all read m_context, so setContext must first run with a non-null activity. Each
 * lookup step is wrapped so that a failure leaves defaults or empty strings in place instead of
 * stopping start-up.
 */
package org.cocos2dx.lua;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

public class CppAdapter {
	/**
	 * Shared by the methods below; it stays null until setContext receives a non-null activity.
	 */
	public static AppActivity m_context;
	/**
	 * Rebuilt on each non-null setContext call; getLocalInfo returns null before that.
	 */
	public static LocalInfo m_localInfo;
	static String hostIPAdress = "0.0.0.0";

	/**
	 * A null context is ignored, so the stored context and the gathered info stay as they were.
	 */
	public static void setContext(AppActivity context) {
		if (context != null) {
			// Set before the second block because getJSWTGameChannelID and getJSWTGameChannelType
			// read m_context, not the parameter.
			m_context = context;
			//取得相关信息
			m_localInfo = new LocalInfo();
			try {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				// Denied phone state access throws here; model and the defaults below still apply.
				try {
					m_localInfo.imsi = tm.getSubscriberId();
					m_localInfo.imei = tm.getDeviceId();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Read outside the inner try, so the model is still recorded when the identifier
				// calls are refused.
				m_localInfo.model = Build.MODEL;

				// 设置默认值
				if (m_localInfo.imsi == null) {
					m_localInfo.imsi = "unkown";
				}
				if (m_localInfo.imei == null) {
					m_localInfo.imei = "unkown";
				}
				if (m_localInfo.model == null) {
					m_localInfo.model = "unkown";
				}

				Log.d("coco", "m_localInfo.imsi = " + m_localInfo.imsi);
				Log.d("coco", "m_localInfo.imei = " + m_localInfo.imei);
				Log.d("coco", "m_localInfo.model = " + m_localInfo.model);

			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// 获取包管理器
				PackageManager packageManager =  context.getPackageManager();
				// 获取包信息
				PackageInfo packInfo = packageManager.getPackageInfo(
						context.getPackageName(), 0);
				// 获取版本号
				m_localInfo.version = packInfo.versionName;
				// Concatenating with "" turns the integer version code into text; for example, 42
				// becomes "42".
				m_localInfo.build = "" + packInfo.versionCode;
				
				// 取渠道信息基本信息
				m_localInfo.channel = getJSWTGameChannelID();
				// The getter already turns a missing or empty entry into "native".
				m_localInfo.channeltype = getJSWTGameChannelType();
				
				// 设置默认值
				if (m_localInfo.version == null) {
					m_localInfo.version = "unkown";
				}
				if (m_localInfo.build == null) {
					m_localInfo.build = "unkown";
				}
				if (m_localInfo.channel == null) {
					m_localInfo.channel = "unkown";
				}
				if (m_localInfo.channeltype == null) {
					m_localInfo.channeltype = "unkown";
				}
				
				Log.d("coco", "m_localInfo.version = " + m_localInfo.version);
				Log.d("coco", "m_localInfo.build = " + m_localInfo.build);
				Log.d("coco", "m_localInfo.channel = " + m_localInfo.channel);
				Log.d("coco", "m_localInfo.channeltype = " + m_localInfo.channeltype);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			 
		}
	}

	public static LocalInfo getLocalInfo() {
		return m_localInfo;
	}
	
	// 得到渠道包里的游戏的渠道信息
	public static String getJSWTGameChannelID() {
		// Stays "" when the package lookup or the meta-data read throws, for example while
		// m_context is still null or the app declares no meta-data. A missing key yields null
		// instead.
		String channelName = "";
		try {
			ApplicationInfo appInfo = m_context.getPackageManager()
					.getApplicationInfo(m_context.getPackageName(),
							PackageManager.GET_META_DATA);
			channelName = appInfo.metaData.getString("JSWT_GAME_CHANNEL");
			Log.d("coco", "JSWT_GAME_CHANNEL:" + channelName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return channelName;
	}
	
	// 得到渠道包里的游戏的渠道类别信息
	public static String getJSWTGameChannelType() {
		// A missing or empty entry becomes "native"; only a lookup that throws leaves the initial
		// "".
		String channelType = "";
		try {
			ApplicationInfo appInfo = m_context.getPackageManager()
					.getApplicationInfo(m_context.getPackageName(),
							PackageManager.GET_META_DATA);
			channelType = appInfo.metaData.getString("JSWT_GAME_CHANNEL_TYPE");
			if (channelType == null || channelType.length() == 0) {
				channelType = "native";
			}
			Log.d("coco", "JSWT_GAME_CHANNEL_TYPE:" + channelType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return channelType;
	}
	
	// 得到渠道包里的游戏的是否联网信息
	public static String getJSWTGameOnlineType() {
		// Same lookup as the channel type, but a missing or empty entry becomes "yes".
		String onlineType = "";
		try {
			ApplicationInfo appInfo = m_context.getPackageManager()
					.getApplicationInfo(m_context.getPackageName(),
							PackageManager.GET_META_DATA);
			onlineType = appInfo.metaData.getString("JSWT_GAME_ONLINE_TYPE");
			if (onlineType == null || onlineType.length() == 0) {
				onlineType = "yes";
			}
			Log.d("coco", "JSWT_GAME_ONLINE_TYPE:" + onlineType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return onlineType;
	}
	
	// 得到渠道包里的游戏的支付信息
	public static String getJSWTGamePayType() {
		// Same lookup again; a missing or empty entry becomes "default".
		String payType = "";
		try {
			ApplicationInfo appInfo = m_context.getPackageManager()
					.getApplicationInfo(m_context.getPackageName(),
							PackageManager.GET_META_DATA);
			payType = appInfo.metaData.getString("JSWT_GAME_PAY_TYPE");
			if (payType == null || payType.length() == 0) {
				payType = "default";
			}
			Log.d("coco", "JSWT_GAME_PAY_TYPE:" + payType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return payType;
	}

	public static String getPasteboard() {
		// Needs m_context to be set. Returns the text of the first clip item, or "" when the
		// clipboard is empty or that item has no text, such as a URI-only item.
		String retStr = "";
		ClipboardManager clipboard = (ClipboardManager) m_context.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = clipboard.getPrimaryClip();
		if (clip != null && clip.getItemCount() > 0 && clip.getItemAt(0).getText() != null) {
			retStr = clip.getItemAt(0).getText().toString();
		}
		return retStr;
	}
	
	/**
	 * Returns false when there is no context or no active network; otherwise it returns the active
	 * network's availability.
	 */
	public static boolean isNetworkConnected() {   
		if(m_context != null)
	    {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) m_context.getSystemService(Context.CONNECTIVITY_SERVICE);   
	        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();   
	        if (mNetworkInfo != null) {   
	            return mNetworkInfo.isAvailable();   
	        }   
	    }
	    return false;  
	}
	
	/**
	 * Queries the Wi-Fi network whether or not it is the active one.
	 */
	public static boolean isWifiConnected() {   
		if(m_context != null)
	    {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) m_context.getSystemService(Context.CONNECTIVITY_SERVICE);   
	        NetworkInfo mWiFiNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);   
	        if (mWiFiNetworkInfo != null) {   
	            return mWiFiNetworkInfo.isAvailable();   
	        }   
	    }
	    return false;  
	}
	
	/**
	 * Queries the mobile network whether or not it is the active one.
	 */
	public static boolean isMobileConnected() {   
		if(m_context != null)
	    {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) m_context.getSystemService(Context.CONNECTIVITY_SERVICE);   
	        NetworkInfo mMobileNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);   
	        if (mMobileNetworkInfo != null) {   
	            return mMobileNetworkInfo.isAvailable();   
	        }
	    }
	    return false;  
	}
	
	/**
	 * Returns a ConnectivityManager type constant such as TYPE_WIFI, or -1 when there is no
	 * context or no available active network.
	 */
	public static int getConnectedType() {   
		if(m_context != null)
	    {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) m_context.getSystemService(Context.CONNECTIVITY_SERVICE);   
	        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();   
	        if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {   
	            return mNetworkInfo.getType();   
	        } 
	    }
	    return -1;  
	}
	
	public static String getLocalIpAddress() {

		// Returns the stored field as it is; getHostIpAddress is the method that reads the Wi-Fi
		// address.
		return hostIPAdress;
	}

	public static String getHostIpAddress() {
		WifiManager wifiMgr = (WifiManager) m_context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
		// The code reads the lowest byte of this int as the first octet.
		int ip = wifiInfo.getIpAddress();
		return (ip & 0xff) + "." + ((ip >>>= 8) & 0xff) + "."
				+ ((ip >>>= 8) & 0xff) + "." + ((ip >>>= 8) & 0xff);
	}
}
