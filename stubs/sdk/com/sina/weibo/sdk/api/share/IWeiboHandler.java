// Stand-in for the Sina Weibo SDK (social sharing, which can't be had here): only the members the app calls.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
	interface Response {
		void onResponse(BaseResponse response);
	}
}
