// Stand-in for the Sina Weibo SDK (social sharing, which can't be had here): only the members the app calls.
// "Weibo" answers a share by starting the sharing activity again with its answer, which the
// activity hands to handleWeiboResponse: shared when the message has text, else failed.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class WeiboShareSDK {
	private static final String ERR_CODE = "weibo_err_code";
	private static final String TRANSACTION = "weibo_transaction";

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new IWeiboShareAPI() {
			public boolean registerApp() {
				return true;
			}

			public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
				boolean hasText = request.multiMessage != null && request.multiMessage.textObject != null
						&& request.multiMessage.textObject.text != null && request.multiMessage.textObject.text.length() > 0;
				Intent answer = new Intent(activity, activity.getClass()).putExtra(ERR_CODE, hasText ? 0 : 2)
						.putExtra(TRANSACTION, request.transaction).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				activity.startActivity(answer);
				return true;
			}

			public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
				if (intent == null || !intent.hasExtra(ERR_CODE)) {
					return false;
				}
				BaseResponse answer = new BaseResponse();
				answer.errCode = intent.getIntExtra(ERR_CODE, 2);
				response.onResponse(answer);
				return true;
			}
		};
	}
}
