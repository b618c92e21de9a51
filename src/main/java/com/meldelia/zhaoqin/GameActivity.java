/*
 * Runs the Cocos2d-x game screen and, once per process, loads either a hot-updated native library
 * from the app's files/libs directory or the one bundled in the APK. A library found in a
 * subdirectory of external storage's .Zhaoqin folder is copied into files/libs with its .txt
 * version file, whose first line is compared with the package versionCode. Lifecycle, key and
 * activity-result events are forwarded to GameManager's platform object and to ZhaoqinMapView.
 * onDestroy turns countdowns from Cocos2dxGLSurfaceView into NotifyReceiver alarms that the next
 * onCreate cancels. The static helpers reach the activity through myGameScene, which onCreate
 * sets.
 */
package com.meldelia.zhaoqin;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.meldelia.zhaoqin.BroadcastReceiver.PhoneStatReceiver;
import com.meldelia.zhaoqin.localpicpath.LocalPicPath;
import com.meldelia.zhaoqin.map.ZhaoqinMapView;
import com.meldelia.zhaoqin.message.ErrorMsgHandler;
import com.meldelia.zhaoqin.message.MyHandler;
import com.meldelia.zhaoqin.notification.NotifyReceiver;
import com.meldelia.zhaoqin.platform.GameManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxGLSurfaceViewListener;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxRenderer;

public class GameActivity extends Cocos2dxActivity {
	/**
	 * Set in onCreate and cleared only by deallocInstance. The static helpers copySoToLib,
	 * copySoAndtxtToLib and getLibVerCodeJni dereference it without a null check, so calling them
	 * before onCreate throws a NullPointerException.
	 */
	public static GameActivity myGameScene; // 游戏场景类
	/**
	 * Returned by checkWXSupport. Nothing in this class assigns it, so it reads false unless other
	 * code writes the public field.
	 */
	public static boolean checkWX = false;
	/**
	 * Static, so it outlives a recreated activity in the same process and keeps
	 * onLoadNativeLibraries from choosing and loading the library a second time. The restart
	 * dialog clears it before relaunching.
	 */
	private static boolean isLoadLib = false;
	
	public static boolean checkWXSupport() {
		return checkWX;
	}

	private ErrorMsgHandler errorHandler;
	/**
	 * Receives the what=3 messages posted by onKeyDown (arg1 1) and onAskToExitGame (arg1 2).
	 * deallocInstance calls deallocMyHandler on it and then sets it to null.
	 */
	private MyHandler handler;

	public MyHandler getHandler() {
		return handler;
	}

	public ErrorMsgHandler getErrorMsgHandler() {
		return errorHandler;
	}

	/**
	 * 单例方式获得GameActivity的对象；
	 * 
	 * @return myGameScene GameActivity对象
	 */
	public static GameActivity getGameActivity() {
		// Returns null both before the first onCreate and after deallocInstance has cleared the
		// field. The println only writes a log line, so callers must check for null themselves.
		GameActivity ret = null;
		if (myGameScene == null) {
			System.out
					.println("myGameScene is null game Activity is not initial yet\u951f\u65a4\u62f7\u951f\u65a4\u62f7");
		} else {
			ret = myGameScene;
		}
		return ret;
	}
	
	public FrameLayout getContenViewFrameLayout() {
		return mFrameLayout;
	}
	
	public Cocos2dxGLSurfaceView getCocos2dxGLSurfaceView() {
		return mGLSurfaceView;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// The platform object is told only after the framework's onStop has run. onStart, onResume
		// and onPause below forward in the same way.
		GameManager.getPlatform().stop();

	}
	
	/**
	 * Activity创建时调用
	 * 主要获取控件的对象，并配置相关属性
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("start app");
		// This assignment must come before onLoadNativeLibraries. When loadLib copies a library
		// from the hot-update folder, it goes through the static copySoAndtxtToLib, which reaches
		// this instance only through myGameScene.
		myGameScene = this;
		onLoadNativeLibraries();

		System.out.println("=========================================onCreate!!!!!!!!!!!!!!");
		// onCreateView also stores the FrameLayout in mFrameLayout and makes it the content view.
		// Both fields are inherited from Cocos2dxActivity.
		mGLSurfaceView = onCreateView();
		Cocos2dxHelper.init(this, this);
		errorHandler = new ErrorMsgHandler();
		handler = new MyHandler(this);
		GameManager.setActivity(this);
		System.out.println(getText(R.string.app_name).toString());
		Cocos2dxGLSurfaceView.setAppName(getText(R.string.app_name).toString());
		this.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//設置成竖屏显示

		// 监听电话状态
		receiver = new PhoneStatReceiver();
		// The receiver registered here is unregistered at the end of onDestroy's reminder block.
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.PHONE_STATE");
		filter.addAction("android.intent.action.NEW_OUTGOING_CALL");
		registerReceiver(receiver, filter);

		// Removes the reminder alarms and notifications that an earlier onDestroy scheduled, so
		// none of them fires while the game is open again. The next onDestroy schedules fresh ones
		// from current countdowns.
		cancleAllAlarms();
		
	}
	
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		// Builds a full-screen FrameLayout that holds only the GL surface. Other views can later
		// be added to the same layout through getContenViewFrameLayout.
		ViewGroup.LayoutParams framelayout_params = new ViewGroup.LayoutParams
				(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

		FrameLayout framelayout = new FrameLayout(this);
		framelayout.setLayoutParams(framelayout_params);
		
		mFrameLayout = framelayout;
		
		// The map manager is initialised before the surface view is created and before its
		// listener starts forwarding touches to ZhaoqinMapView.
		ZhaoqinMapView.initBMapManager();

		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Requests 8 bits each for red, green, blue and alpha, a 16-bit depth buffer and no
		// stencil buffer. The alpha channel goes together with the translucent surface format set
		// next.
		glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);

		// A translucent surface lets whatever lies behind it in the FrameLayout show through
		// wherever the renderer leaves pixels transparent.
		glSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);

		glSurfaceView.setCocos2dxRenderer(new Cocos2dxRenderer());
		glSurfaceView.setId(8192);


		framelayout.addView(glSurfaceView);

		setContentView(framelayout);
		
		// Every touch on the GL surface is also handed to ZhaoqinMapView, and the listener answers
		// false for all of them. The per-frame hook does nothing.
		glSurfaceView.setCocos2dxGLSurfaceViewListener(new Cocos2dxGLSurfaceViewListener () {
			public boolean onTouchEvent(MotionEvent pMotionEvent) {
				ZhaoqinMapView.onTouchEvent(pMotionEvent);
    			return false;
			}

			public void onRenderDrawFrame() {
			}
		});
		
		return glSurfaceView;
	}
	
	

	// 复制so文件
	public void copyFilesFassets(Context context, String oldPath, String newPath) {

		// Copies oldPath to newPath byte for byte in 1024-byte chunks and overwrites any existing
		// file. For example, a 2500-byte source is written as 1024, 1024 and 452 bytes, after
		// which read returns -1. A missing source does nothing and leaves newPath untouched. Any
		// exception deletes newPath, so no half-written copy is left behind.
		try {

			File checkFile = new File(oldPath);
			if (checkFile.exists()) {
				System.out.println("checkFile.exists() " + oldPath);
				InputStream is = new FileInputStream(checkFile);
				System.out.println("begin copy");
				File file = new File(newPath);
				// if file doesnt exists, then create it
				if (!file.exists()) {
					// Creating the parent directory first lets the first copy into files/libs
					// succeed when that directory does not exist yet.
					file.getParentFile().mkdirs();
					file.createNewFile();
				}
				// 如果文件存在就覆盖
				FileOutputStream fos = new FileOutputStream(file);
				int byteCount = 0;
				byte[] buffer = new byte[1024];
				while ((byteCount = is.read(buffer)) != -1) {
					fos.write(buffer, 0, byteCount);
				}
				fos.flush();
				is.close();
				fos.close();
				System.out.println("copy end then delete hotupdate file");

			}

		} catch (Exception e) {
			e.printStackTrace();
			new File(newPath).delete();
		}

	}

	public static void copySoToLib(String soPath,String txtPath) {

		copySoAndtxtToLib(soPath, txtPath);
		// No restart prompt when the library was not copied
		if (!new File(myGameScene.getFilesDir() + "/libs/libZhaoQin_Android.so").exists()) {
			return;
		}
		Log.d("copySoToLib Success! restart your phone","copySoToLib Success! restart your phone now");
		// restartApplication shows a dialog whose button relaunches the app and releases this
		// instance, so the next process runs library selection again.
		myGameScene.restartApplication();

	}
	
	/**
	 * Replaces both the library and its version file in files/libs. The old files are deleted
	 * before copying, so a missing source leaves no library at all. isLoadNewLib then returns
	 * false, and loadLib falls back to the bundled library.
	 */
	public static void copySoAndtxtToLib(String soPath,String txtPath){
		// 首先删除老so库
		System.out.println("delete old zhaoqinso ");
		myGameScene.deleteOldLib();
		// getApplicationContext()/libs/libZhaoQin_Android.so
		String str = myGameScene.getApplicationContext().getFilesDir()
				+ "/libs/libZhaoQin_Android.so";
		// 把新下载的拷贝到该位置
		
		myGameScene.copyFilesFassets(
				myGameScene.getApplicationContext(), soPath, str);
		System.out.println("delete old zhaoqintxt ");
		myGameScene.deleteOldSoTxt();
		// The first line of this version file is what getLibAndroidVercode parses and what
		// isLoadNewLib compares with the package versionCode.
		String txtstr = myGameScene.getApplicationContext().getFilesDir()
				+ "/libs/libZhaoQin_Android.txt";
		myGameScene.copyFilesFassets(
				myGameScene.getApplicationContext(), txtPath, txtstr);
		// This log line is written whether or not either copy succeeded.
		Log.d("copySoToLib Success! restart your phone","copySoToLib Success! restart your phone now");
	
	}
	

	protected void deleteOldSoTxt() {
		String txtStr = getApplicationContext().getFilesDir()
				.getAbsolutePath() + "/libs/libZhaoQin_Android.txt";
		File txtfile = new File(txtStr);
		if (txtfile.exists()) {
			txtfile.delete();
		}
		

	}

	// 删除老so lib
	protected void deleteOldLib() {
		// Works like deleteOldSoTxt, but for the library itself. A failed delete is ignored, and
		// copyFilesFassets then overwrites the file in place.
		String str = getApplicationContext().getFilesDir().getAbsolutePath()
				+ "/libs/libZhaoQin_Android.so";
		File soFile = new File(str);
		if (soFile.exists()) {
			soFile.delete();
		}
	}

	/*
	 * 获取so库版本号
	 * 
	 * @return 返回so库的版本号
	 */
	public static int getLibVerCodeJni() {

		// Static form of getLibAndroidVercode that goes through myGameScene, so it needs onCreate
		// to have run first.
		return myGameScene.getLibAndroidVercode();

	}

	/**
	 * Returns the integer on the first line of files/libs/libZhaoQin_Android.txt. It returns 0
	 * when the file is missing, cannot be read, or the line is not a plain integer. An empty file
	 * makes readLine return null, and Integer.parseInt(null) throws NumberFormatException, so that
	 * case also gives 0. A line such as "15 " with a trailing space fails the same way.
	 */
	public int getLibAndroidVercode() {
		String txtStr = getApplicationContext().getFilesDir()
				.getAbsolutePath() + "/libs/libZhaoQin_Android.txt";
		File txtFile = new File(txtStr);
		int txtVerCode = 0;
		if (!txtFile.exists()) {
		} else {
			try {
				FileInputStream txtFileIn = new FileInputStream(txtFile);
				BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(txtFileIn));
				txtVerCode = Integer.parseInt(bufferedReader.readLine());
				txtFileIn.close();
				bufferedReader.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return txtVerCode;
	}

	/*
	 * 判断是否加载热更新的so库
	 * 
	 * 
	 * @return 如果so库不存在 返回 false 如果so库比安装包中so库小则加载 默认so库 否则加载热更新so库
	 */
	protected boolean isLoadNewLib(File soFile) {
		// 如果先存在则判断路径文件中so库的版本号是否大于安装包中的版本号
		if (soFile.exists()) {
			// Equal versions count as newer. With versionCode 15, a .txt reading 15 or 16 loads
			// the downloaded library, while 14 loads the bundled one. A library without its .txt
			// reads as version 0, so it loses to any positive versionCode.
			int verNum = getLibAndroidVercode();
			int apkCode = getVersionCode();
			System.out.println("verNum " + verNum + "apkCode " + apkCode);
			if (verNum >= apkCode) {
				// 需要加载路径下的so库
				return true;
			} else {
				// 加载安装包中的so库
				return false;
			}
		} else { // 为加载默认的so库
			return false;
		}
	}

	// 获得安装包的版本号
	private int getVersionCode() {
		// Returns the manifest versionCode, or 0 if the package lookup throws. A 0 here lets any
		// existing hot-update library pass isLoadNewLib, since 0 >= 0.
		int verCode = 0;
		try {
			String pkName = this.getPackageName();
			verCode = this.getPackageManager().getPackageInfo(pkName, 0).versionCode;
		} catch (Exception e) {
			return verCode;
		}
		return verCode;
	}

	/**
	 *  移动新的SO文件到安装路径
	 * @param needCopy
	 */
	private boolean checkNewLibIsInHotUpdateDir(boolean needCopy) {
		// Searches each entry of the .Zhaoqin folder on external storage with checkSoPath and
		// stops at the first library found. checkSoPath returns "" for a plain file, so a library
		// lying directly in .Zhaoqin is not found; it has to sit in a subdirectory. With needCopy
		// false, the call only reports whether such a library exists.
		boolean copyResult = false ;
		File zhaoqinDir = new File( Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/.Zhaoqin");
		if (!zhaoqinDir.exists()) {
			return false;
		}
		// listFiles returns null when the path cannot be listed, for example when it is not a
		// directory or cannot be read.
		File[] files = zhaoqinDir.listFiles();
		if (files == null) {
			return false;
		}
		for (int i = 0; i < files.length; i++) {
			File file = files[i];
			String soFilePath = checkSoPath(file);
			
			if (!soFilePath.equals("")) {
				System.out.println("i find zhaoqinfilepath " + soFilePath);
				copyResult = true;
				System.out.println("begin copy");
				// The version file is taken from beside the library: everything before the first
				// ".so", plus ".txt". So .Zhaoqin/v2/libZhaoQin_Android.so pairs with
				// .Zhaoqin/v2/libZhaoQin_Android.txt.
				String[] txtFilePaths = soFilePath.split("\\.so");
				String txtFilePath = txtFilePaths[0] + ".txt";
				System.out.println("txt" + txtFilePath);
				//复制
				if(needCopy){
				copySoAndtxtToLib(soFilePath,txtFilePath);
				}
				// Only the first match is used. listFiles gives no guaranteed order, so when
				// several folders hold a library, which one wins is not fixed.
				break;

			}

		}
		return copyResult;
	}

	/**
	 * 查看指定目录中是否含有新的SO文件
	 * @param file
	 * @return ""表示没找到
	 */
	private String checkSoPath(File file) {
		
		// Searches depth-first below file for a regular file whose name contains
		// libZhaoQin_Android.so and returns its absolute path. It returns "" when file is missing,
		// is not a directory, or holds no match. Subdirectories are searched in listFiles order,
		// and the first non-empty result ends the search.
		if (file.exists()) {
			File[] files = file.listFiles();
			// 普通文件没有子文件
			if (files == null) {
				return "";
			}
			for (int i = 0; i < files.length; i++) {
				File f = files[i];
				if (f.isFile() && f.getName().contains("libZhaoQin_Android.so")) {
					return f.getAbsolutePath();
				}else if(f.isDirectory()){
					String s = checkSoPath(f);
					if(!s.equals(""))
						return s;
				}
			}
		
		}
		return "";
	}

	// 查看当前目录中是否有更新的库
	protected void loadLib(boolean isLoopCheck) {

		// Chooses which native library to load. If files/libs holds a library whose .txt version
		// is at least the package versionCode, and the hot-update folder still has a library, the
		// files/libs copy is loaded with System.load. If the copy qualifies but the folder has no
		// library any more, the copy and its .txt are deleted and the bundled library is loaded.
		// Otherwise, on the first call, the folder's library is copied in and the choice is made
		// again.
		String str = getApplicationContext().getFilesDir().getAbsolutePath()
				+ "/libs/libZhaoQin_Android.so";
		File soFile = new File(str);
		// 是否加载路径中的lib 路径中的lib版本高于安装包中的版本则加载路径中的so库
		boolean loadNewLib = isLoadNewLib(soFile);

		if (loadNewLib) {
			System.out.println("find new libarary===========" + soFile.exists()+"load new lib "+loadNewLib);
			//需判断热更新目录是否含有新的SO文件
			boolean hotUpdateHaveLib = checkNewLibIsInHotUpdateDir(false);
			// The probe passes false, so it only checks that some library is still in the
			// hot-update folder. It does not compare that file with the copy in files/libs.
			if(hotUpdateHaveLib ){
				 System.out.println("load new library===========" + soFile.getAbsolutePath()); 
				 System.load(soFile.getAbsolutePath()); 
			}else{
				System.out.println("but not find code in other dir");
				soFile.delete();
				String txtstr = getApplicationContext().getFilesDir()
						.getAbsolutePath() + "/libs/libZhaoQin_Android.txt";
				File txtFile = new File(txtstr);
				if (txtFile.exists()) {
					txtFile.delete();
				}
				System.out.println("load default library===========");
				
				System.loadLibrary("ZhaoQin_Android");
			}
			
		
		} else {
			// isLoopCheck is true only on the call from onLoadNativeLibraries. The recursive call
			// passes false, so the recursion goes at most one level deep.
			if(isLoopCheck){
				// After a copy, loadLib(false) re-evaluates. The fresh copy is loaded if its .txt
				// version is at least versionCode; otherwise the bundled library is loaded and the
				// copy stays in files/libs. This path never shows the restart dialog, because it
				// uses copySoAndtxtToLib rather than copySoToLib.
				boolean checkDir = checkNewLibIsInHotUpdateDir(true);
				if(!checkDir){
					System.out.println("load default library===========");
					
					System.loadLibrary("ZhaoQin_Android");
				}else{
					//重新切出进一次，否则Cocos2d引擎加载的事热更新之前的SO文件
					loadLib(false);
				}
			}else{
				// Reached only in the recursive call, when the freshly copied library's version is
				// below versionCode.
				System.out.println("load default library===========");
				
				System.loadLibrary("ZhaoQin_Android");
			}
			
		}
	}

	/**
	 * The static flag makes library selection a once-per-process step. A second onCreate in the
	 * same process skips it entirely.
	 */
	protected void onLoadNativeLibraries() {
		if (!isLoadLib) {
			loadLib(true);

			isLoadLib = true;
		}
	}

	private void restartApplication() {
		// The dialog is built inside runOnUiThread, so copySoToLib can trigger it from any thread.
		// The dialog cannot be dismissed without pressing its button.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(myGameScene)
						.setTitle("更新游戏成功,请重新启动游戏")
						.setIcon(android.R.drawable.ic_dialog_info)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {

										// The button clears the flag, launches the app's launch
										// intent with FLAG_ACTIVITY_CLEAR_TOP, and then calls
										// deallocInstance. deallocInstance kills the process
										// unless the platform must wait for its SDK, so the next
										// start runs library selection again.
										isLoadLib = false;
										System.out.println("restart app");
										Intent LaunchIntent = getBaseContext()
												.getPackageManager()
												.getLaunchIntentForPackage(
														getBaseContext()
																.getPackageName());
										LaunchIntent
												.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										// 返回后 重启
										myGameScene.startActivity(LaunchIntent);
										myGameScene.deallocInstance();
									}
								}).show().setCancelable(false);
			}
		});

	}

	@Override
	public boolean onKeyDown(final int keyCode, KeyEvent keyEvent) {
		// Back and menu keys always go to the Cocos2d-x renderer first and are then routed by
		// login status and platform type. bRet stays true, meaning the key is consumed, unless a
		// branch falls back to the framework's onKeyDown. Every other key goes straight to the
		// framework.
		boolean bRet = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_MENU:
			Cocos2dxGLSurfaceView.getCocos2dxGLSurfaceView().getCocos2dxRenderer().handleKeyDown(keyCode);
			
			GameActivity myGameActivity = GameActivity.getGameActivity();
			MyHandler myHandler = myGameActivity.getHandler();
			if (myGameActivity == null || myHandler == null) {
				bRet = super.onKeyDown(keyCode, keyEvent);
				break;
			}
			System.out.println("Test.getLoginStatus() = "+Test.getLoginStatus());
			// When Test.getLoginStatus() equals USEYOUAILOGIN (2), YOUAILOGIN is stored as true,
			// the exit message what=3, arg1=1 is posted, and the key is consumed without asking
			// the platform. Any other status stores false before the platform routing below.
			if(Test.getLoginStatus() == USEYOUAILOGIN){
				SharedPreferences  sharedPre = PreferenceManager.getDefaultSharedPreferences(this);
				SharedPreferences.Editor editor = sharedPre.edit();
				editor.putBoolean("YOUAILOGIN", true );
				editor.commit();
				Message message = new Message();
				message.what = 3;
				message.arg1 = 1;
				myHandler.sendMessage(message);
				break;
			}
			SharedPreferences  sharedPre = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = sharedPre.edit();
			editor.putBoolean("YOUAILOGIN", false );
			editor.commit();
			int platformType= GameManager.getPlatform().getPlatformType();
			// For these types, the platform's onKeyDown decides first, and the framework handles
			// the key only when the platform returns false. Type 51 below is treated the same way.
			if(platformType==3||platformType==39||platformType==88||
					platformType==91||platformType==66||platformType==59||
					platformType==60||platformType==63||platformType==116||
					platformType==96||platformType==124||platformType==125||
					platformType==73||platformType==2||platformType==110||
					platformType==47||platformType==71||platformType==72){

				if (!GameManager.getPlatform().onKeyDown(keyCode, keyEvent)) {
					bRet = super.onKeyDown(keyCode, keyEvent);
				}
			}else if(platformType == 51){
				if(!GameManager.getPlatform().onKeyDown(keyCode, keyEvent)) {
					bRet = super.onKeyDown(keyCode, keyEvent);
				}
			}else if(platformType == 83 || platformType == 91){
				// For type 83, only the back key does anything: it posts the exit message and also
				// tells the platform. A menu key is still consumed.
				if( keyCode == KeyEvent.KEYCODE_BACK){
					Message message = new Message();
					message.what = 3;
					message.arg1 = 1;
					myHandler.sendMessage(message);
					GameManager.getPlatform().onKeyDown(keyCode, keyEvent);
				}
				
			}else if( platformType == 9 || platformType == 140 ){
				// Types 9 and 140 leave the key entirely to the platform. Its return value is
				// ignored, so the key is always consumed.
				GameManager.getPlatform().onKeyDown(keyCode, keyEvent);
			}else {
				
				// Any other type posts the exit message and then notifies the platform, again
				// consuming the key.
				Message message = new Message();
				message.what = 3;
				message.arg1 = 1;
				myHandler.sendMessage(message);
				GameManager.getPlatform().onKeyDown(keyCode, keyEvent);
			}
			
			
			break;

		default:
			bRet = super.onKeyDown(keyCode, keyEvent);
			break;
		}

		return bRet;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Types 83 and 87 let the platform see the result before the framework does. All other
		// types pass it to the platform after super.
		int platformType= GameManager.getPlatform().getPlatformType();
		System.out.println("In onActivityResult platformType="+platformType );
		if(platformType==83 || platformType==87){
			GameManager.getPlatform().onActivityResult(requestCode, resultCode, data);
			super.onActivityResult(requestCode, resultCode, data);
		}else{
			super.onActivityResult(requestCode, resultCode, data);
			GameManager.getPlatform().onActivityResult(requestCode, resultCode,data);
		}
		// Request code 9 with RESULT_OK carries a picked image that becomes the player's head
		// picture. The content Uri is turned into a file path, decoded, shrunk to at most 640 by
		// 640, and saved as a PNG in the external cache. A missing Uri, an unresolvable path or an
		// undecodable file each show the same toast and stop.
		if (requestCode == 9 && resultCode == RESULT_OK && null != data) {
			Uri selectedImage = data.getData();
			if (selectedImage == null) {
				System.out.println("=============== Error: selectedImage");
				Toast.makeText(this, this.getText(R.string.imageisnotrightformedtips).toString(), Toast.LENGTH_SHORT).show();
				return;
			}
			
			String picturePath = "";
			try {
				picturePath = LocalPicPath.getPath(GameActivity.getGameActivity(), selectedImage);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (picturePath == null || picturePath.equals("")) {
				Toast.makeText(this, this.getText(R.string.imageisnotrightformedtips).toString(), Toast.LENGTH_SHORT).show();
				return;
			}
			System.out.println("picture Path = " + picturePath);
			String surFix = picturePath.lastIndexOf(".") < 0 ? "" : picturePath.substring(picturePath.lastIndexOf("."), picturePath.length());
			System.out.println("surfix = " + surFix);
			
			Bitmap BitmapOrg = null;
			try {
				BitmapOrg = BitmapFactory.decodeFile(picturePath);
			} catch (Exception e) {
				e.printStackTrace();
			}
			System.out.println("decodeFile Done");
	
			if (BitmapOrg == null) {
				try {
					Thread.sleep(100);
					System.out.println("image is not in right form");
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				Toast.makeText(this, this.getText(R.string.imageisnotrightformedtips).toString(), Toast.LENGTH_SHORT).show();
				return;
			}
	
			int newWidth = 640;
			int newHeight = 640;
			int width = BitmapOrg.getWidth();
			int height = BitmapOrg.getHeight();
			Bitmap resizedBitmap;
	
			// Each axis is scaled on its own to exactly 640 whenever either side exceeds 640, so
			// the aspect ratio can change. For example, 1280x960 scales by 0.5 and about 0.667 to
			// 640x640, and 800x400 becomes 640x640 with its height stretched by 1.6. An image
			// within 640x640 is kept unchanged.
			if (width > newWidth || height > newHeight) {
				float scaleWidth = ((float) newWidth) / width;
				float scaleHeight = ((float) newHeight) / height;
				Matrix matrix = new Matrix();
				matrix.setScale(scaleWidth, scaleHeight);
				resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width, height, matrix, true);
			} else {
				resizedBitmap = BitmapOrg;
			}
	
			String cachePath = GameActivity.getGameActivity().getExternalCacheDir().getAbsolutePath() + "/playerHead/";
			File mDir = new File(cachePath);
			mDir.mkdir();
			// The file name carries playerId, which is 0 until setPlayerId is called. Each id
			// writes its own head<id>.png, and a repeated pick for the same id overwrites it.
			cachePath += "head" + playerId + ".png";
			System.out.println("cachePath = " + cachePath);
			File mFile = new File(cachePath);
			try {
				mFile.createNewFile();
				FileOutputStream mFileOutputStream = new FileOutputStream(mFile);
				// PNG is lossless, so the quality value 100 is ignored. updateHead is told about
				// the file only after the image was written and the stream closed.
				if (resizedBitmap.compress(Bitmap.CompressFormat.PNG, 100, mFileOutputStream)) {
					mFileOutputStream.flush();
					mFileOutputStream.close();
					Cocos2dxGLSurfaceView.getCocos2dxGLSurfaceView().updateHead(cachePath);
				} else {
					System.out.println("can't compress bmp");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public void onAskToExitGame() {
		// Posts what=3 with arg1=2 to the activity's MyHandler. onKeyDown uses arg1=1 with the
		// same what.
		GameActivity myGameActivity = GameActivity.getGameActivity();
		MyHandler myHandler = myGameActivity.getHandler();
		if (myGameActivity == null || myHandler == null) {
			return;
		}
		
		Message message = new Message();
		message.what = 3;
		message.arg1 = 2;
		myHandler.sendMessage(message);
	}
	
	public void deallocInstance() {
		// Asks the platform to destroy first. If the platform reports that it must wait for its
		// SDK, nothing else happens here and the activity stays alive. Otherwise onDestroy runs
		// directly, which schedules the reminder alarms; then the static instance and the handler
		// are released and the process is killed.
		GameManager.getPlatform().destroy();
		if(!GameManager.getPlatform().getIsNeedWaitForSdk()){
		// Records that the platform was already destroyed, so onDestroy skips its first destroy
		// call.
		isHasCallPlatformDestory = true;
			if (myGameScene != null) {
				myGameScene.onDestroy();
				myGameScene = null;
			}

			handler.deallocMyHandler();

			handler = null;
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		GameManager.getPlatform().onNewIntent(intent);
	}

	@Override
	protected void onStart() {
		// ZhaoqinMapView.onResume is called from both onStart and onResume, so a normal start
		// reaches it twice.
		ZhaoqinMapView.onResume();
		super.onStart();
		GameManager.getPlatform().start();
	}

	@Override
	protected void onResume() {
		ZhaoqinMapView.onResume();
		super.onResume();
		GameManager.getPlatform().resume();
	}

	@Override
	protected void onPause() {
		ZhaoqinMapView.onPause();
		super.onPause();
		GameManager.getPlatform().pause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The map view saves into the same Bundle after the framework has, and
		// onRestoreInstanceState likewise restores it after the framework.
		ZhaoqinMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		ZhaoqinMapView.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Only gaining focus reaches the platform, so windowFocusChanged is always called with
		// true.
		if (hasFocus) {
			GameManager.getPlatform().windowFocusChanged(hasFocus);
		}
	}

	/**
	 * Set only by deallocInstance, just before that method calls onDestroy directly.
	 */
	private boolean isHasCallPlatformDestory = false;
	
	@Override
	protected void onDestroy() {
		// Reads each reminder countdown, in seconds, from Cocos2dxGLSurfaceView. When isNeedPush
		// is set, it schedules one RTC_WAKEUP alarm per positive countdown to NotifyReceiver with
		// action POST_NOTIFICATION. Each alarm's PendingIntent uses a request code equal to its
		// notifyType, so the alarms stay distinct and cancleAllAlarms can match them by code.
		ZhaoqinMapView.destroy();
		if(!isHasCallPlatformDestory){
		GameManager.getPlatform().destroy();
		}

		// 获得推送基准
		Cocos2dxGLSurfaceView.getUpdatePushTime();
		// 体力推送的时间
		int leftTiliRecoverTime = Cocos2dxGLSurfaceView.getPlayerLeftTiliTime();

		// 内力推送时间
		int leftNeiliRecoverTime = Cocos2dxGLSurfaceView
				.getPlayerLeftNeiLiTime();

		// 能免费领卡的时间
		int leftFirstFreeCardTime = Cocos2dxGLSurfaceView.getFirstFreeCardTime();
		// 最快能合成秘籍的时间
		int leftFirstMijiCombineTime = Cocos2dxGLSurfaceView
				.getFastestCombineMijiTime();

		int DigCornerSuccTime = Cocos2dxGLSurfaceView.getDigCornerSuccTime();
		// 午餐时间
		int FoodAfternoonTime = Cocos2dxGLSurfaceView.getFoodAfternoonTime();
		// 吃饭和押镖时间
		int FoodAndEscortTime = Cocos2dxGLSurfaceView.getFoodAndEscortTime();
		// 帮派战报名时间
		int SociatyBattleApplyTime = Cocos2dxGLSurfaceView
				.getSociatyBattleApplyTime();
		// 帮派战开启时间
		int SociatyBattleOpenTime = Cocos2dxGLSurfaceView
				.getSociatyBattleOpenTime();

		int RapineReciveTime = Cocos2dxGLSurfaceView.getRapineReciveTime();
		// 塔开启时间
		int TowerOpenTime = Cocos2dxGLSurfaceView.getTowerOpenTime();

		// 帮派BOSS开启时间
		int SociatyBossOpenTime = Cocos2dxGLSurfaceView.getSociatyBossOpenTime();

		// 世界BOSS开启时间
		int WorldBossOpenTime = Cocos2dxGLSurfaceView.getWorldBossOpenTime();
		
		// 花园收菜时间
		int GardenHarvestTime = Cocos2dxGLSurfaceView.getGardenHarvestTime();
		
		// 运送到达时间
		int EscortArrivalTime = Cocos2dxGLSurfaceView.getEscortArrivalTime();

		System.out.println("DigCornerSuccTime = " + DigCornerSuccTime);
		System.out.println("FoodAfternoonTime = " + FoodAfternoonTime);
		System.out.println("FoodAndEscortTime = " + FoodAndEscortTime);
		System.out.println("SociatyBattleApplyTime = "
				+ SociatyBattleApplyTime);
		System.out
				.println("SociatyBattleOpenTime = " + SociatyBattleOpenTime);
		System.out.println("RapineReciveTime = " + RapineReciveTime);
		System.out.println("TowerOpenTime = " + TowerOpenTime);
		System.out.println("SociatyBossOpenTime = " + SociatyBossOpenTime);
		System.out.println("WorldBossOpenTime = " + WorldBossOpenTime);
		
		System.out.println("leftFirstFreeCardTime = " + leftFirstFreeCardTime);
		System.out.println("leftFirstMijiCombineTime = "
				+ leftFirstMijiCombineTime);
		String postNotifyUrl = Cocos2dxGLSurfaceView.getPostNotifyUrl();

		super.onDestroy();
		GameManager.getPlatform().destroy();
		final int delayTime = 1000;

		if (isNeedPush) {
			// 获取当前时间
			Calendar calendar = Calendar.getInstance();
			AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
			SharedPreferences sharedPre = PreferenceManager
					.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = sharedPre.edit();

			// 获取当前版本号
			int versionCode = Cocos2dxGLSurfaceView.getVersionCode();
			System.out.println("versionCode = " + versionCode);

			// These values are committed to the default SharedPreferences before the first alarm
			// is set, and PlatformType is read back from there just below.
			editor.putInt("versionCode", versionCode);
			editor.putString("postNotifyURL", postNotifyUrl);
			editor.putInt("PlatformType", GameManager.getPlatform().getPlatformType());
			editor.commit();
			Intent intent = new Intent(this, NotifyReceiver.class);
			intent.putExtra("notifyType", 0);
			intent.putExtra("title", getText(R.string.app_name).toString());
			intent.putExtra("content", "contentString");
			intent.setAction("POST_NOTIFICATION");
			PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
					intent, 0);
			// Type 83 fires the base notifyType 0 alarm one second from now. Other types fire it
			// one hour later, that is 3,600,000 ms.
			if(sharedPre.getInt("PlatformType", 0) == 83){
				alarm.set(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis()+1000,pendingIntent);
			}else{
				alarm.set(AlarmManager.RTC_WAKEUP,
						calendar.getTimeInMillis() + 1 * 60 * 60 * 1000,
						pendingIntent);
			}

			// 提醒回复 体力和 内力
			if (leftNeiliRecoverTime > 0 || leftTiliRecoverTime > 0) {
				Intent intent11 = new Intent(this, NotifyReceiver.class);
				Bundle bundle = new Bundle();
				bundle.putInt("notifyType", -1);
				bundle.putString("title", getText(R.string.app_name)
						.toString());
				bundle.putString("content",
						getText(R.string.tilineilifull).toString());
				intent11.putExtras(bundle);
				intent11.setAction("POST_NOTIFICATION");
				int recoverTime;
				// Uses the larger of the two countdowns, so the message appears only once both
				// have finished. With neili 300 and tili 1200 seconds, the alarm fires 1,200,000 +
				// 1000 ms after now.
				if (leftNeiliRecoverTime > leftTiliRecoverTime) {
					recoverTime = leftNeiliRecoverTime;
				} else {
					recoverTime = leftTiliRecoverTime;
				}

				PendingIntent pendingIntent11 = PendingIntent.getBroadcast(this,
						-1, intent11, 0);
				// 计时误差 1秒
				alarm.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis()
						+ recoverTime * 1000 + delayTime, pendingIntent11);
			}

			// 提醒可以领取免费卡
			if (leftFirstFreeCardTime >= 0 && isNeedFreeCardPush) {
				// Unlike the other countdowns, zero is accepted here, which fires after only the
				// one-second delay. This reminder also needs isNeedFreeCardPush, which starts
				// false.
				System.out.println("leftFirstFreeCardTime>=0");
				Intent intent11 = new Intent(this, NotifyReceiver.class);
				Bundle bundle = new Bundle();
				bundle.putInt("notifyType", -2);
				bundle.putString("title", getText(R.string.app_name)
						.toString());
				bundle.putString("content", getText(R.string.cangetfreecard)
						.toString());
				intent11.putExtras(bundle);
				intent11.setAction("POST_NOTIFICATION");
				PendingIntent pendingIntent11 = PendingIntent.getBroadcast(this,
						-2, intent11, 0);
				// 计时误差 1秒
				alarm.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis()
						+ leftFirstFreeCardTime * 1000 + delayTime, pendingIntent11);
			}

			// 提醒可以合成秘籍
			if (leftFirstMijiCombineTime > 0) {
				Intent intent11 = new Intent(this, NotifyReceiver.class);
				Bundle bundle = new Bundle();
				bundle.putInt("notifyType", -3);
				bundle.putString("title", getText(R.string.app_name)
						.toString());
				bundle.putString("content", getText(R.string.cangetmiji)
						.toString());
				intent11.putExtras(bundle);

				intent11.setAction("POST_NOTIFICATION");
				PendingIntent pendingIntent11 = PendingIntent.getBroadcast(this,
						-3, intent11, 0);
				// 计时误差 1秒
				alarm.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis()
						+ leftFirstMijiCombineTime * 1000 + delayTime, pendingIntent11);
			}

			// The remaining event reminders all follow one rule: they are scheduled only for a
			// positive countdown and fire countdown * 1000 + delayTime ms from now. For example, a
			// TowerOpenTime of 600 fires 601,000 ms later. Their notifyType and request code run
			// from -6 to -16.
			if (DigCornerSuccTime > 0) {
				Intent intent11 = new Intent(this, NotifyReceiver.class);
				Bundle bundle = new Bundle();
				bundle.putInt("notifyType", -6);
				bundle.putString("title", getText(R.string.app_name)
						.toString());
				bundle.putString("content", getText(R.string.DigCornerSucc)
						.toString());
				intent11.putExtras(bundle);

				intent11.setAction("POST_NOTIFICATION");
				PendingIntent pendingIntent11 = PendingIntent.getBroadcast(this,
						-6, intent11, 0);
				// 计时误差 1秒
				alarm.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis()
						+ DigCornerSuccTime * 1000 + delayTime, pendingIntent11);
			}

			if (FoodAfternoonTime > 0) {
				Intent intent11 = new Intent(this, NotifyReceiver.class);
				Bundle bundle = new Bundle();
				bundle.putInt("notifyType", -7);
				bundle.putString("title", getText(R.string.app_name)
						.toString());
				bundle.putString("content", getText(R.string.FoodAfternoon)
						.toString());
				intent11.putExtras(bundle);
				intent11.setAction("POST_NOTIFICATION");
				PendingIntent pendingIntent11 = PendingIntent.getBroadcast(this,
						-7, intent11, 0);
				// 计时误差 1秒
				alarm.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis()
						+ FoodAfternoonTime * 1000 + delayTime, pendingIntent11);
			}

			if (FoodAndEscortTime > 0) {
				Intent intent11 = new Intent(this, NotifyReceiver.class);
				Bundle bundle = new Bundle();
				bundle.putInt("notifyType", -8);
				bundle.putString("title", getText(R.string.app_name)
						.toString());
				bundle.putString("content", getText(R.string.FoodAndEscort)
						.toString());
				intent11.putExtras(bundle);

				intent11.setAction("POST_NOTIFICATION");
				PendingIntent pendingIntent11 = PendingIntent.getBroadcast(this,
						-8, intent11, 0);
				// 计时误差 1秒
				alarm.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis()
						+ FoodAndEscortTime * 1000 + delayTime, pendingIntent11);
			}

			if (SociatyBattleApplyTime > 0) {
				Intent intent11 = new Intent(this, NotifyReceiver.class);
				Bundle bundle = new Bundle();
				bundle.putInt("notifyType", -9);
				bundle.putString("title", getText(R.string.app_name)
						.toString());
				bundle.putString("content",
						getText(R.string.SociatyBattleApply).toString());
				intent11.putExtras(bundle);

				intent11.setAction("POST_NOTIFICATION");
				PendingIntent pendingIntent11 = PendingIntent.getBroadcast(this,
						-9, intent11, 0);
				// 计时误差 1秒
				alarm.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis()
						+ SociatyBattleApplyTime * 1000 + delayTime, pendingIntent11);
			}

			if (SociatyBattleOpenTime > 0) {
				Intent intent11 = new Intent(this, NotifyReceiver.class);
				Bundle bundle = new Bundle();
				bundle.putInt("notifyType", -10);
				bundle.putString("title", getText(R.string.app_name)
						.toString());
				bundle.putString("content",
						getText(R.string.SociatyBattleOpen).toString());
				intent11.putExtras(bundle);

				intent11.setAction("POST_NOTIFICATION");
				PendingIntent pendingIntent11 = PendingIntent.getBroadcast(this,
						-10, intent11, 0);
				// 计时误差 1秒
				alarm.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis()
						+ SociatyBattleOpenTime * 1000 + delayTime, pendingIntent11);
			}

			if (RapineReciveTime > 0) {
				Intent intent11 = new Intent(this, NotifyReceiver.class);
				Bundle bundle = new Bundle();
				bundle.putInt("notifyType", -11);
				bundle.putString("title", getText(R.string.app_name)
						.toString());
				bundle.putString("content", getText(R.string.RapineRecive)
						.toString());
				intent11.putExtras(bundle);

				intent11.setAction("POST_NOTIFICATION");
				PendingIntent pendingIntent11 = PendingIntent.getBroadcast(this,
						-11, intent11, 0);
				// 计时误差 1秒
				alarm.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis()
						+ RapineReciveTime * 1000 + delayTime, pendingIntent11);
			}

			if (TowerOpenTime > 0) {
				Intent intent11 = new Intent(this, NotifyReceiver.class);
				Bundle bundle = new Bundle();
				bundle.putInt("notifyType", -12);
				bundle.putString("title", getText(R.string.app_name)
						.toString());
				bundle.putString("content", getText(R.string.TowerOpen)
						.toString());
				intent11.putExtras(bundle);

				intent11.setAction("POST_NOTIFICATION");
				PendingIntent pendingIntent11 = PendingIntent.getBroadcast(this,
						-12, intent11, 0);
				// 计时误差 1秒
				alarm.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis()
						+ TowerOpenTime * 1000 + delayTime, pendingIntent11);
			}

			if (SociatyBossOpenTime > 0) {
				Intent intent11 = new Intent(this, NotifyReceiver.class);
				Bundle bundle = new Bundle();
				bundle.putInt("notifyType", -13);
				bundle.putString("title", getText(R.string.app_name)
						.toString());
				bundle.putString("content", getText(R.string.SociatyBossOpen)
						.toString());
				intent11.putExtras(bundle);

				intent11.setAction("POST_NOTIFICATION");
				PendingIntent pendingIntent11 = PendingIntent.getBroadcast(this,
						-13, intent11, 0);
				// 计时误差 1秒
				alarm.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis()
						+ SociatyBossOpenTime * 1000 + delayTime, pendingIntent11);
			}

			if (WorldBossOpenTime > 0) {
				Intent intent11 = new Intent(this, NotifyReceiver.class);
				Bundle bundle = new Bundle();
				bundle.putInt("notifyType", -14);
				bundle.putString("title", getText(R.string.app_name)
						.toString());
				bundle.putString("content", getText(R.string.WorldBossOpen)
						.toString());
				intent11.putExtras(bundle);

				intent11.setAction("POST_NOTIFICATION");
				PendingIntent pendingIntent11 = PendingIntent.getBroadcast(this,
						-14, intent11, 0);
				// 计时误差 1秒
				alarm.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis()
						+ WorldBossOpenTime * 1000 + delayTime, pendingIntent11);
			}
			
			// 花园收菜
			if (GardenHarvestTime > 0) {
				Intent intent11 = new Intent(this, NotifyReceiver.class);
				Bundle bundle = new Bundle();
				bundle.putInt("notifyType", -15);
				bundle.putString("title", getText(R.string.app_name)
						.toString());
				bundle.putString("content", getText(R.string.GardenHarvest)
						.toString());
				intent11.putExtras(bundle);

				intent11.setAction("POST_NOTIFICATION");
				PendingIntent pendingIntent11 = PendingIntent.getBroadcast(this,
						-15, intent11, 0);
				// 计时误差 1秒
				alarm.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis()
						+ GardenHarvestTime * 1000 + delayTime, pendingIntent11);
			}

			// 运送到达
			if (EscortArrivalTime > 0) {
				Intent intent11 = new Intent(this, NotifyReceiver.class);
				Bundle bundle = new Bundle();
				bundle.putInt("notifyType", -16);
				bundle.putString("title", getText(R.string.app_name)
						.toString());
				bundle.putString("content", getText(R.string.EscortArrival)
						.toString());
				intent11.putExtras(bundle);

				intent11.setAction("POST_NOTIFICATION");
				PendingIntent pendingIntent11 = PendingIntent.getBroadcast(this,
						-16, intent11, 0);
				// 计时误差 1秒
				alarm.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis()
						+ EscortArrivalTime * 1000 + delayTime, pendingIntent11);
			}

			// isFirstTimeOpen reads false until this block has run once, so the morning reminder
			// (-5) is scheduled only once for as long as the preference persists.
			boolean isFirstTimeOpen = sharedPre.getBoolean("isFirstTimeOpen",
					false);
			System.out.println("isFirstTimeOpen=" + isFirstTimeOpen);
			if (isFirstTimeOpen == false) {
				int hour = calendar.get(Calendar.HOUR_OF_DAY);
				int minute = calendar.get(Calendar.MINUTE);
				int tomorowHour = 9;
				// (24 - hour) + 9 hours, minus the current minutes, always lands at 09:00 of the
				// next calendar day and keeps the current seconds. At 22:30:45 that is 11 h - 30
				// min = 10 h 30 min later, giving 09:00:45. At 03:15 it is 30 h - 15 min later,
				// giving 09:00 the next day.
				int tomorrowHourFromPresent = (24 - hour) + tomorowHour;
				Intent intent11 = new Intent(this, NotifyReceiver.class);
				Bundle bundle = new Bundle();
				bundle.putInt("notifyType", -5);
				bundle.putString("title", getText(R.string.goodmorning)
						.toString());
				bundle.putString("content", getText(R.string.goodmorningtips)
						.toString());
				intent11.putExtras(bundle);

				intent11.setAction("POST_NOTIFICATION");
				PendingIntent pendingIntent11 = PendingIntent.getBroadcast(this,
						-5, intent11, 0);

				// public void set (int type, long triggerAtTime, PendingIntent
				// operation)
				// type 闹钟类型，可选RTC、RTC_WAKEUP、ELAPSED_REALTIME
				// 、ELAPSED_REALTIME_WAKEUP；
				// triggerAtTime 当闹钟第一次被激活的时间，如果该时间是过去的一个时间点，并且闹钟类型是RTC或者RTC_WAKEUP，
				// 那么闹钟会立即被触发；
				// operation 参数是闹钟激活时需要执行的动作，通常使用PendingIntent包装好要执行Intent传入；

				alarm.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis()
						+ (tomorrowHourFromPresent) * 60 * 60 * 1000 - minute * 60 * 1000,
						pendingIntent11);

				editor.putBoolean("isFirstTimeOpen", true);
				editor.commit();
			}

			// 两天未登录提醒
			Intent intent11 = new Intent(this, NotifyReceiver.class);
			Bundle bundle = new Bundle();
			bundle.putInt("notifyType", -4);
			bundle.putString("title", getText(R.string.app_name)
					.toString());
			bundle.putString("content", getText(R.string.twodaynologin)
					.toString());
			intent11.putExtras(bundle);

			intent11.setAction("POST_NOTIFICATION");
			PendingIntent pendingIntent11 = PendingIntent.getBroadcast(this,
					-4, intent11, 0);
			// The two-day reminder is set on every destroy and cancelled by cancleAllAlarms on
			// every create. It therefore fires only after 2 * 24 * 3600 * 1000 = 172,800,000 ms
			// pass without the activity being created again; that product still fits in an int.
			alarm.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + 2 * 24 * 3600 * 1000, pendingIntent11);

			// Releases the PhoneStatReceiver registered in onCreate, at the end of the reminder
			// block.
			unregisterReceiver(receiver);

		}

	}

	private void cancleAllAlarms() {
		// An alarm is cancelled only through a PendingIntent that matches the one that set it. So
		// this intent repeats onDestroy's component and action, and each getBroadcast repeats one
		// of its request codes: 0 and -1 to -4 here, and -6 to -16 in the loop.
		Intent intent = new Intent(this, NotifyReceiver.class);
		intent.setAction("POST_NOTIFICATION");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
				intent, 0);
		PendingIntent pendingIntent2 = PendingIntent.getBroadcast(this, -2,
				intent, 0);
		PendingIntent pendingIntent3 = PendingIntent.getBroadcast(this, -3,
				intent, 0);
		PendingIntent pendingIntent4 = PendingIntent.getBroadcast(this, -1,
				intent, 0);
		PendingIntent pendingIntent5 = PendingIntent.getBroadcast(this, -4,
				intent, 0);

		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		am.cancel(pendingIntent);
		am.cancel(pendingIntent2);
		am.cancel(pendingIntent3);
		am.cancel(pendingIntent4);
		am.cancel(pendingIntent5);
		// The event reminders -6 to -16 too; -5 is set on the first start only, so it stays.
		for (int requestCode = -6; requestCode >= -16; requestCode--) {
			PendingIntent eventIntent = PendingIntent.getBroadcast(this, requestCode, intent, 0);
			am.cancel(eventIntent);
			eventIntent.cancel();
		}
		// Drop the PendingIntents too, or onDestroy's getBroadcast (flags 0) gets them back without its extras.
		pendingIntent.cancel();
		pendingIntent2.cancel();
		pendingIntent3.cancel();
		pendingIntent4.cancel();
		pendingIntent5.cancel();
		NotificationManager notificationManage = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Clears the notifications with ids 0 and -1 to -4, and then cancelAll removes every
		// notification this app still shows.
		notificationManage.cancel(0);
		notificationManage.cancel(-2);
		notificationManage.cancel(-3);
		notificationManage.cancel(-1);
		notificationManage.cancel(-4);
		notificationManage.cancelAll();
	}

	/**
	 * The login status value that onKeyDown compares with Test.getLoginStatus().
	 */
	private int USEYOUAILOGIN = 2 ;
	/**
	 * Gates all of onDestroy's reminder scheduling, including unregistering the receiver. It
	 * starts true.
	 */
	private boolean isNeedPush = true;
	private boolean isNeedFreeCardPush = false;

	private PhoneStatReceiver receiver = null;
	
	private boolean isYouAiLogin = false;
	/**
	 * Used in the head picture's file name in onActivityResult.
	 */
	private int playerId = 0;
    public  ArrayList<ArrayList<String>> getSdkUserInfo(){
    	
    	// Reads the saved accounts from the cmge_sdk_db database in this app's database directory,
    	// newest last_login_time first. It returns one [name, password, id] list per row, with
    	// name and password passed through getDecode and the id kept as stored. The helper's
    	// onCreate and onUpgrade are empty, so the cmge_sdk_account table must already exist for
    	// the query to succeed.
    	ArrayList<ArrayList<String>>  retArr = new ArrayList<ArrayList<String>>();
    	String userName = "user_name";
    	String passWord = "user_password";
    	String sqlStr = "select user_name,user_password,user_id from cmge_sdk_account order by last_login_time desc";
    	String dbName = "cmge_sdk_db";
    	String userId = "user_id";
    	int dbVersion = 10;
    	final int platformType= GameManager.getPlatform().getPlatformType();
    	if(platformType==85||platformType==14){
    		sqlStr = "select user_name,user_password,user_id from cmge_sdk_account order by last_login_time desc";
    	}
    	SQLiteOpenHelper dbHelper = new SQLiteOpenHelper( getGameActivity().getApplicationContext(), dbName,
    			null, dbVersion) {
			
			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				
			}
			
			@Override
			public void onCreate(SQLiteDatabase db) {
				
			}
		};
    	SQLiteDatabase database = dbHelper.getWritableDatabase();
    	Cursor mCursor = database.rawQuery(sqlStr, null);
    	// A row whose name or password fails to decode puts "" in that slot rather than raising an
    	// error.
    	while(mCursor.moveToNext()){
    		ArrayList<String> arrList = new ArrayList<String>(); 
    	 String userNameStr = mCursor.getString(mCursor.getColumnIndex(userName));
    	 String passwordStr = mCursor.getString(mCursor.getColumnIndex(passWord));
    	 String userIdStr = mCursor.getString(mCursor.getColumnIndex(userId));
    	 userNameStr=getDecode(userNameStr);
    	 passwordStr=getDecode(passwordStr);
    	 arrList.add(userNameStr);
    	 arrList.add(passwordStr);
    	 arrList.add(userIdStr);
    	 retArr.add(arrList);
    	}
    	
    	
    	mCursor.close();
    	database.close();
    	return retArr;
    }
    public String getDecode(String codeingStr){
    	// Base64-decodes the input, decrypts it with AES using the ASCII bytes of the literal as
    	// the key, and builds a String from the result in the platform default charset. Any
    	// failure, such as a null input, invalid Base64, a key that is not 16, 24 or 32 bytes
    	// long, or a decryption error, is printed and yields "".
    	String retStr = "";
    	 try {            
            
             // create key 
             byte[] keyBytes = "YOUR_AES_KEY_16B".getBytes("ASCII");             
             SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");                        
             
             // get the cipher            
             Cipher cipher = Cipher.getInstance("AES");                              
             
             // decrypt the base64 encoded text
             cipher.init(Cipher.DECRYPT_MODE, key);
             byte[] enc = Base64.decode(codeingStr.getBytes("utf-8"), Base64.DEFAULT);
             byte[] resultBytes  = cipher.doFinal(enc);
             retStr = new String(resultBytes);
         }
         catch (Exception e) {            
            System.out.println("init() - " + e.getLocalizedMessage());            
         }                  
         return retStr;
    	
    }
}
