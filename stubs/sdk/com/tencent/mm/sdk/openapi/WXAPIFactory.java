// Stand-in for the WeChat SDK (billing, which can't be had here): only the members the app calls.
// The pay answer is unpaid (cancelled) unless a test's own call to setNextPayResult has said otherwise.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
	private static final String COMMAND = "wx_command_type";
	private static final String ERR_CODE = "wx_err_code";

	private static int nextPayResult = BaseResp.ERR_USER_CANCEL;

	/** For tests only: the answer the next payment gets. */
	public static synchronized void setNextPayResult(int errCode) {
		nextPayResult = errCode;
	}

	private static synchronized int takePayResult() {
		int result = nextPayResult;
		nextPayResult = BaseResp.ERR_USER_CANCEL;
		return result;
	}

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			/** "WeChat" answers a payment by starting the app's .wxapi.WXPayEntryActivity. */
			public boolean sendReq(BaseReq req) {
				Intent answer = new Intent().setClassName(context.getPackageName(),
						context.getPackageName() + ".wxapi.WXPayEntryActivity");
				answer.putExtra(COMMAND, req.getType()).putExtra(ERR_CODE, takePayResult());
				answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(answer);
				return true;
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(COMMAND)) {
					return false;
				}
				PayResp resp = new PayResp();
				resp.errCode = intent.getIntExtra(ERR_CODE, BaseResp.ERR_USER_CANCEL);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
