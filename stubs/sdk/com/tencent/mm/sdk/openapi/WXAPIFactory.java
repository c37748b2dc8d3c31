// Stand-in for the WeChat SDK (billing, which can't be had here): only the members the app calls.
// The pay answer is unpaid (cancelled) unless a test's own call to setNextPayResult has said otherwise;
// the answer stays inside the stand-in, so an Intent it did not send is answered unpaid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
	private static final String COMMAND = "wx_command_type";
	private static final String ANSWER = "wx_answer_id";

	/** The answers of the payments sent, by the id their answering Intent carries. */
	private static final Map<String, Integer> answers = new HashMap<String, Integer>();

	private static int nextPayResult = BaseResp.ERR_USER_CANCEL;

	/** For tests only: the answer the next payment gets. */
	public static synchronized void setNextPayResult(int errCode) {
		nextPayResult = errCode;
	}

	private static synchronized String sendPayResult() {
		String id = UUID.randomUUID().toString();
		answers.put(id, nextPayResult);
		nextPayResult = BaseResp.ERR_USER_CANCEL;
		return id;
	}

	private static synchronized int takePayResult(String id) {
		Integer result = answers.remove(id);
		return result != null ? result : BaseResp.ERR_USER_CANCEL;
	}

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			/** "WeChat" answers a payment by starting the app's .wxapi.WXPayEntryActivity. */
			public boolean sendReq(BaseReq req) {
				// Nothing goes to WeChat and the request is never checked, so this always gives
				// true; the WeChat SDK gives false for a request failing its checks.
				Intent answer = new Intent().setClassName(context.getPackageName(),
						context.getPackageName() + ".wxapi.WXPayEntryActivity");
				answer.putExtra(COMMAND, req.getType()).putExtra(ANSWER, sendPayResult());
				answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(answer);
				return true;
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(COMMAND)) {
					return false;
				}
				// Always a PayResp here, whatever the command.
				PayResp resp = new PayResp();
				resp.errCode = takePayResult(intent.getStringExtra(ANSWER));
				handler.onResp(resp);
				return true;
			}
		};
	}
}
