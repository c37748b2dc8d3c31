// Stand-in for the WeChat SDK (billing, which can't be had here): only the members the app calls.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	public abstract int getType();
}
