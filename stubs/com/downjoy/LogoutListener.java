/*
 * Stand-in for the Downjoy SDK's logout listener (sign-in and billing service, not rebuilt here).
 */
package com.downjoy;

public interface LogoutListener {

	void onLogoutSuccess();

	void onLogoutError(String errorMsg);
}
