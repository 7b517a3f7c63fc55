/*
 * Starts the game and relays the activity lifecycle. onCreate registers the activity with
 * CppAdapter, stores the host IP address once, and works out landscape from the current
 * configuration before initialising LuaAdapter. Every other callback calls super first, then
 * forwards to LuaAdapter's matching static method.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CppAdapter.setContext(this);
		// Stored once at creation, so getLocalIpAddress keeps this address until another activity
		// is created, even if Wi-Fi changes.
		CppAdapter.hostIPAdress = CppAdapter.getHostIpAddress();
		// For example, the "land" resource qualifier yields true, which the SDK receives as
		// LANDSCAPE.
		boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		LuaAdapter.init(this, landscape);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		LuaAdapter.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LuaAdapter.onDestroy();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		LuaAdapter.onRestart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		LuaAdapter.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		LuaAdapter.onPause();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LuaAdapter.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LuaAdapter.onNewIntent(intent);
	}
}
