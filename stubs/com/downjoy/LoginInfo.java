/*
 * Stand-in for the Downjoy SDK's login result (sign-in and billing service, not rebuilt here).
 */
package com.downjoy;

public class LoginInfo {

	private final String umid, userName, nickName, token, msg;

	public LoginInfo(String umid, String userName, String nickName, String token, String msg) {
		this.umid = umid;
		this.userName = userName;
		this.nickName = nickName;
		this.token = token;
		this.msg = msg;
	}

	public String getUmid() { return umid; }
	public String getUserName() { return userName; }
	public String getNickName() { return nickName; }
	public String getToken() { return token; }
	public String getMsg() { return msg; }
}
