// Stand-in for the WeChat SDK (billing, which can't be had here): only the members the app calls.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;

/** The answer to a PayReq. */
public class PayResp extends BaseResp {
	public int getType() {
		return ConstantsAPI.COMMAND_PAY_BY_WX;
	}
}
