/*
 * Single-method callback that receives a platform and the share parameters to change for it.
 */
package com.galsavel.theme;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
	
	/** 为某一个平台定制化分享内容*/
	public void onShare(Platform platform, Platform.ShareParams paramsToShare);
	
}
