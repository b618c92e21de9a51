/*
 * Stand-in for the Downjoy SDK's alert helper (sign-in and billing service, not rebuilt here).
 */
package com.downjoy.util;

import android.app.AlertDialog;
import android.content.Context;

public class Util {

	public static void alert(Context context, String msg) {
		new AlertDialog.Builder(context).setMessage(msg).setPositiveButton(android.R.string.ok, null).show();
	}
}
