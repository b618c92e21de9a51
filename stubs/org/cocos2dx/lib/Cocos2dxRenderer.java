/*
 * Stand-in for the cocos2d-x engine's renderer (engine not rebuilt here): keeps the last key.
 */
package org.cocos2dx.lib;

public class Cocos2dxRenderer {

	public int lastKeyDown = 0;

	public void handleKeyDown(int keyCode) {
		// No native call, unlike cocos2d-x.
		lastKeyDown = keyCode;
	}
}
