/*
 * Stand-in for the Downjoy SDK (sign-in and billing service, not rebuilt here). The login
 * dialog keeps its listener for a test to answer as the player would; payment answers unpaid
 * (2001) unless a test's own call to setPaymentsPaid(true) made it answer paid (2000); logout
 * answers through the logout listener; resume/pause/destroy are kept as a state.
 */
package com.downjoy;

import android.app.Activity;
import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class Downjoy {

	private static Downjoy instance = null;
	public CallbackListener<LoginInfo> loginListener;
	public LogoutListener logoutListener;
	public List<Object> payment;
	public String state = "";
	private boolean paymentsPaid = false;

	public static Downjoy getInstance() {
		if (instance == null) {
			instance = new Downjoy();
		}
		return instance;
	}

	public void setPaymentsPaid(boolean paid) {
		paymentsPaid = paid;
	}

	public void showDownjoyIconAfterLogined(boolean show) {
	}

	public void setInitLocation(int location) {
	}

	public void setLogoutListener(LogoutListener listener) {
		logoutListener = listener;
	}

	public void openLoginDialog(Activity activity, CallbackListener<LoginInfo> listener) {
		loginListener = listener;
	}

	public void openPaymentDialog(Activity activity, int money, String productName, String body,
			String transNo, String serverName, String playerName, CallbackListener<String> listener) {
		payment = Arrays.<Object>asList(money, productName, body, transNo, serverName, playerName);
		if (paymentsPaid) {
			listener.callback(2000, "paid");
		} else {
			listener.callback(2001, "not paid: no billing service here");
		}
	}

	public void logout(Context context) {
		if (logoutListener != null) {
			logoutListener.onLogoutSuccess();
		}
	}

	public void resume(Activity activity) {
		state = "resumed";
	}

	public void pause() {
		state = "paused";
	}

	public void destroy() {
		state = "destroyed";
		instance = null;
	}
}
