/*
 * Turns the flat strings sent from Lua into typed map entries, and maps an orientation flag onto
 * the SDK's orientation setting. getMapDataFromString splits on # into entries, then splits each
 * entry on ^ into key, value and type, using convertStrToArray for both splits.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.util.Log;

import com.baidu.gamesdk.BDGameSDKSetting;

import java.util.Map;
import java.util.StringTokenizer;

public class Utils {
	/**
	 * Field positions within one key^value^type entry.
	 */
	public static final int INDEX_KEY = 0;
	public static final int INDEX_VALUE = 1;
	public static final int INDEX_TYPE = 2;
	/**
	 * Type names as written in the third field of each entry.
	 */
	public static final String LUA_TABLE_TYPE_INT = "number";
	public static final String LUA_TABLE_TYPE_STRING = "string";
	public static final String LUA_TABLE_TYPE_BOOLEAN = "boolean";
	public static final String LUA_TABLE_TYPE_NULL = "nil";
	
	/**
	 * key^value^type#key^value^type#key^value^type
	 * @param str
	 * @param out_map
	 */
	public static void getMapDataFromString(String str, Map<String, Object> out_map) {
		Log.d(COCO_TAG, "getMapDataFromString:" + str);
		
		if(out_map != null)
		{
			String[] items = convertStrToArray(str, "#");
			
			Log.d(COCO_TAG, "getMapDataFromString item count = " + items.length);
			
			// For "price^600^number#name^gem^string#vip^1^boolean", the map gets price=600 as an
			// Integer, name="gem" and vip=false, since only the exact text "true" counts as true.
			for(int i = 0; i < items.length; i++)
			{
				String item = items[i];
				Log.d(COCO_TAG, "getMapDataFromString item[" + i + "] = " + item);
				String[] info = convertStrToArray(item, "^");
				
				Log.d(COCO_TAG, "getMapDataFromString info count = " + info.length);
				
				for(int ii = 0; ii < info.length; ii++)
				{
					Log.d(COCO_TAG, "getMapDataFromString info[" + ii + "] = " + info[ii]);
				}
				
				
				// Entries with fewer than three fields are skipped, and extra fields are ignored.
				// Empty fields vanish in splitting, so "a^^string" has two fields and is dropped.
				// Neither keys nor values can contain # or ^.
				if(info.length >= 3)
				{
					String infoType = info[INDEX_TYPE];
					if(infoType.equals(LUA_TABLE_TYPE_INT))
					{
						Log.d(COCO_TAG, "LUA_TABLE_TYPE_INT");
						String key = info[INDEX_KEY];
						// A value that is not a whole number, such as 9.99, throws
						// NumberFormatException out of this method.
						int value = Integer.valueOf(info[INDEX_VALUE]);
						out_map.put(key, value);
						
						Log.d(COCO_TAG, key + ":" + value);
					}
					else if(infoType.equals(LUA_TABLE_TYPE_STRING))
					{
						Log.d(COCO_TAG, "LUA_TABLE_TYPE_STRING");
						String key = info[INDEX_KEY];
						String value = info[INDEX_VALUE];
						out_map.put(key, value);
						
						Log.d(COCO_TAG, key + ":" + value);
					}
					else if(infoType.equals(LUA_TABLE_TYPE_BOOLEAN))
					{
						Log.d(COCO_TAG, "LUA_TABLE_TYPE_BOOLEAN");
						String key = info[INDEX_KEY];
						boolean value = info[INDEX_VALUE].equals("true");
						out_map.put(key, value);
						
						Log.d(COCO_TAG, key + ":" + value);
					}
					else if(infoType.equals(LUA_TABLE_TYPE_NULL))
					{
						// nil entries add nothing to the map, and neither do unknown types.
						Log.d(COCO_TAG, "LUA_TABLE_TYPE_NULL");
					}
				}			
			}
		}
		
	}
	
	//将带分隔符号的数据进行分割
	public static String[] convertStrToArray(String str, String splitFlag) {          
		// StringTokenizer treats every character of splitFlag as a delimiter and skips empty
		// tokens, so "a##b" gives [a, b] and an empty string gives a zero-length array.
		StringTokenizer st = new StringTokenizer(str, splitFlag);  
		String[] strArray = new String[st.countTokens()];  
		int i = 0;
		
		while (st.hasMoreTokens()) {  
			strArray[i++] = st.nextToken();  
		}
		
		return strArray;  
	}
	
	private static final String COCO_TAG = "coco";
	public static BDGameSDKSetting.Orientation getOrientation(Context context, boolean landScape) {
		// Portrait unless landScape is true.
		BDGameSDKSetting.Orientation orientation = BDGameSDKSetting.Orientation.PORTRAIT;
		if(landScape){
			orientation = BDGameSDKSetting.Orientation.LANDSCAPE;
		}
		return orientation;
	}
}
