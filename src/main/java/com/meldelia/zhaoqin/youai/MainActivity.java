/*
 * Game entry activity that, once the base activity is created, registers a DangLePlatform instance
 * with GameManager and keeps the screen on while its window is visible.
 */
package com.meldelia.zhaoqin.youai;

import android.os.Bundle;
import android.view.WindowManager;

import com.meldelia.zhaoqin.GameActivity;
import com.meldelia.zhaoqin.platform.GameManager;
import com.meldelia.zhaoqin.platform.Platform;
import com.meldelia.zhaoqin.youai.platform.DangLePlatform;

public class MainActivity extends GameActivity {

	private Platform platform = new DangLePlatform();
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameManager.setPlatform(platform);
        //关闭屏保
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
	
}
