/*
 * Stand-in for the map SDK's manager (map SDK not rebuilt here): keeps the state it was put in.
 */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	public String state = "created";

	public BMapManager(Context context) {
	}

	public boolean init() {
		state = "inited";
		return true;
	}

	public boolean start() {
		state = "started";
		return true;
	}

	public boolean stop() {
		state = "stopped";
		return true;
	}

	public void destroy() {
		state = "destroyed";
	}
}
