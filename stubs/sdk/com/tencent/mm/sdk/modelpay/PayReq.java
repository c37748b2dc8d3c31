// Stand-in for the WeChat SDK (billing, which can't be had here): only the members the app calls.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;

/** A request to pay an order. */
public class PayReq extends BaseReq {
	public String appId;
	public String prepayId;
	public String extData;

	public int getType() {
		return ConstantsAPI.COMMAND_PAY_BY_WX;
	}
}
