// Stand-in for the WeChat SDK (billing, which can't be had here): only the members the app calls.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public static final int ERR_OK = 0;
	public static final int ERR_USER_CANCEL = -2;

	public int errCode;

	public abstract int getType();
}
