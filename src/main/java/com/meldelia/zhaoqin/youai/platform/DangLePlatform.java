/*
 * Adapts the Downjoy SDK to the game's platform interface. initSDK gets the SDK instance,
 * registers a logout listener and opens the login dialog. showLoginScene passes a successful login
 * to the Cocos2d-x view as a JSON object, and showPayScene opens the payment dialog. The downjoy
 * field also serves as an initialised flag: showLoginScene starts the SDK when it is null, and
 * destroy resets it so that resume and pause then do nothing. isLogout links switchAccount to the
 * logout callback, so switching accounts takes two calls: one logs out and the next reopens login.
 */
package com.meldelia.zhaoqin.youai.platform;

import android.content.Context;

import com.downjoy.CallbackListener;
import com.downjoy.Downjoy;
import com.downjoy.InitListener;
import com.downjoy.LoginInfo;
import com.downjoy.LogoutListener;
import com.downjoy.util.Util;
import com.meldelia.zhaoqin.GameActivity;
import com.meldelia.zhaoqin.Test;
import com.meldelia.zhaoqin.platform.AbstractPlatform;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;

public class DangLePlatform extends AbstractPlatform {

	/**
	 * Null until initSDK assigns it, and null again after destroy; showLoginScene, resume, pause
	 * and destroy test it before use.
	 */
	private  Downjoy downjoy = null;
	/**
	 * Set by the logout-success callback and cleared by switchAccount, which uses it to choose
	 * between logging out and reopening login.
	 */
	private boolean isLogout = false;

	@Override
	public int getPlatformType() {
		return 1;
	}
	
	@Override
	public void initSDK(Context activity){
	    	System.out.println("--------------------initSDK begain-----------------------------");
		new InitListener(){
			@Override
	    		public void onInitComplete() {
				if (downjoy != null) {  
					showLoginScene();
				}
			}
		}; 
		downjoy=Downjoy.getInstance();
		System.out.println("--------------------initSDK end-----------------------------");
		downjoy.showDownjoyIconAfterLogined(true); // 设置登录成功后是否显示icon

		downjoy.setInitLocation(1);
		
		// 设置退出监听
		downjoy.setLogoutListener(new LogoutListener() {
     		
     		@Override
     		public void onLogoutSuccess() {
     			Util.alert(GameActivity.getContext(), "\u5a09\u3129\u6522\u93b4\u612c\u59db\u951b\ufffd");
     		        // Set after the alert so that the next switchAccount call reopens login
     		        // instead of logging out again.
     		        isLogout = true;
                        //在这里做切换账号成功后的操作
     			Test.changeAccountOrGotoSDKLogin();

     		}
     		
     		@Override
     		public void onLogoutError(String errorMsg) {
     			// On a logout error isLogout stays unchanged, so the next switchAccount call tries
     			// to log out again.
     			Util.alert(GameActivity.getContext(), "\u5a09\u3129\u6522\u6fb6\u8fab\u89e6\u951b\ufffd" + errorMsg);
     		}
     	});
		// Resumes the SDK against the current game activity; the showLoginScene call that follows
		// then finds downjoy set and opens the dialog.
		if (downjoy != null) {
			downjoy.resume(GameActivity.getGameActivity()); // 在activity的onResume方法里面调用，其他情况视情况而定
		}
		showLoginScene();
	}
	
	@Override
	public void showLoginScene(){
	    	System.out.println("--------------------showLoginScene begain-----------------------------");
		GameActivity activity = GameActivity.getGameActivity();
                // With no SDK instance yet, the else branch runs initSDK, which assigns downjoy
                // and ends by calling this method again, so the dialog opens on that second pass.
                if (downjoy != null) {
                        downjoy.openLoginDialog(activity, new CallbackListener<LoginInfo>(){
                                //sdk的玩家信息或者登陆错误信息在回调中返回
                                @Override
                                public void callback(int status, LoginInfo info) {
                                        // 登录成功
                                        if (status == 2000 && info != null) { 
                                            //获取memeberId
                                            String memberId = info.getUmid();
                                            //获取username
                                            String username = info.getUserName();
                                            //获取nickname
                                            String nickname = info.getNickName ();
                                            //token
                                            String token = info.getToken();
                                               
                                            System.out.println("memberId ="+memberId);
                                            System.out.println("username ="+username);
                                            System.out.println("nickname ="+nickname);
                                            
                                            // The SDK's umid becomes openid and its token becomes
                                            // sign, while timestamp is the fixed string "0". If a
                                            // put fails, the error is only printed, and
                                            // returnLogin still receives whatever fields were
                                            // stored.
                                            JSONObject loginobj = new JSONObject();
                                            try {
                                                    loginobj.put("openid", memberId);
                                                    loginobj.put("sign", token);
                                                    loginobj.put("timestamp", "0");                                                
                                            } catch (Exception e) {
                                                    e.printStackTrace();
                                            }
                                            Cocos2dxGLSurfaceView.getCocos2dxGLSurfaceView().returnLogin(loginobj,true);
                                            //登陆成功后处理自己的逻辑
                                            System.out.println("--------------------onLoginSuccess end-----------------------------");
                                        }
                                        // 登录失败
                                        else if (status == 2001 && info != null) {
                                            Util.alert(GameActivity.getContext(), "onError:" + info.getMsg());
                                            
                                        } 
                                        // 退出游戏或者用户点击了取消按钮
                                        else if (status == 2002 && info != null) { 
                                            Util.alert(GameActivity.getContext(), info.getMsg());
                                        GameActivity activity = GameActivity.getGameActivity();
                                        activity.onAskToExitGame();

                                        }
                                }
                        });
                }
                else
		{
		    initSDK(activity);
		}
                
	}
	
	@Override
     public void showPayScene( String gameServerId, String roleId, int amount,String roleName, String serverName){
	     System.out.println("--------------------showPayScene begain-----------------------------");
	     GameActivity gameActivity = GameActivity.getGameActivity();
	     //调用充值界面，回调返回充值结果
	     String transNo = gameServerId;    //订单号
	     downjoy.openPaymentDialog(gameActivity, amount, "\u934f\u51a8\u7582", "\u934f\u51a8\u7582", transNo, serverName, roleName, 
	    		 new CallbackListener<String>(){

				@Override
				public void callback(int status, String msg) {
			            // A success status is only logged, a failure alerts the player with msg,
			            // and any other status is ignored.
			            if (status == 2000) {
			                 //充值完成。
				         System.out.println("--------------------onPaymentSuccess onPaymentSuccess-----------------------------");    
			            }

			            else if (status == 2001) {
			        	    Util.alert(GameActivity.getContext(), msg);
			                //充值失败，msg是充值失败的原因。
				        System.out.println("--------------------onPaymentError begain-----------------------------"+"errorMsg"+msg);                                                
			            }
				}
	    	 });
     }
	
	@Override
	public void switchAccount(){
	        // The first call (isLogout false) asks the SDK to log out, and the logout-success
	        // callback in initSDK then sets isLogout; the next call clears it and opens the login
	        // dialog.
	        if(isLogout==false)
		    downjoy.logout(GameActivity.getContext());    //    使用downjoy.logout方法注销。该方法传入的参数是context
		else
		{
		    isLogout=false;
		    showLoginScene();
		}
	}
	
	@Override
	public void destroy(){
	        System.out.println("--------------------destroy begain-----------------------------");
	        if (downjoy != null) {
	            // Clearing the field makes later resume and pause calls do nothing, and makes the
	            // next showLoginScene initialise the SDK again.
	            downjoy.destroy();
	            downjoy = null;
	        }
	}
	
	@Override
	public void resume(){
	    // The base class's resume runs before the SDK's; pause follows the same order.
	    super.resume();
	    if (downjoy != null) {
	        downjoy.resume(GameActivity.getGameActivity());
            }
	}
	
	@Override
	public void pause(){
	    super.pause();
	    if (downjoy != null) {
	        downjoy.pause();
            }
	}
	
	 /**
	  * Builds a 10-character string of decimal digits, each drawn on its own as Math.random()*10
	  * truncated to 0–9; for example, 0.73 gives 7.
	  */
	 private String  getRandString() {
		 int[] x =new int[10];
		 StringBuilder b=new StringBuilder();
		 for(int i=0;i<10;i++) {
			 x[i] = (int)(Math.random()*10);
			 b.append(x[i]);
		 	}	
		return b.toString();
	 	}  
}
