/*
 * Stand-in for the Downjoy SDK's init listener (sign-in and billing service, not rebuilt here).
 */
package com.downjoy;

public interface InitListener {

	void onInitComplete();
}
