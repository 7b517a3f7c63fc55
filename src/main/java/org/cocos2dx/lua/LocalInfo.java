/*
 * Plain holder for the gathered device and app details, all stored as strings.
 */
package org.cocos2dx.lua;

class LocalInfo {
	public String imsi;
	public String imei;
	public String model;
	public String version;
	public String build;
	public String channel;
	public String channeltype;
}
