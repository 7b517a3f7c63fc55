/*
 * Stand-in for the channel SDK's settings: only the orientation that the channel plugin sets.
 */
package com.baidu.gamesdk;

public class BDGameSDKSetting {
	public enum Orientation { PORTRAIT, LANDSCAPE }

	Orientation orientation = Orientation.PORTRAIT;

	public void setOrientation(Orientation orientation) {
		this.orientation = orientation;
	}
}
