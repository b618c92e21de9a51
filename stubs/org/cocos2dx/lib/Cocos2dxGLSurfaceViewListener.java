/*
 * Stand-in for the cocos2d-x engine's GL view listener (engine not rebuilt here).
 */
package org.cocos2dx.lib;

import android.view.MotionEvent;

public interface Cocos2dxGLSurfaceViewListener {

	boolean onTouchEvent(MotionEvent event);

	void onRenderDrawFrame();
}
