/*
 * Receives WeChat pay results and finishes the order flow. Intents reach onResp through
 * IWXAPI.handleIntent, both at creation and when the activity is reused. onResp reads the pending
 * order and type from the "WL" preferences and posts the outcome to the server. On success it also
 * redeems any stored coupon, refreshes the user info and shows a bottom dialog. The dialog's
 * button clears the stored order and closes the activity.
 */
package com.ellevia.airmanager.wxapi;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ellevia.airmanager.BaseActivity;
import com.ellevia.airmanager.R;
import com.ellevia.airmanager.viewcontroller.PayMainActivity;

/**
 * 微信支付回调
 */
public class WXPayEntryActivity extends BaseActivity implements
		IWXAPIEventHandler {

	
	/**
	 * Created in onCreate and reused by onNewIntent, so each delivered intent is dispatched to
	 * onReq or onResp.
	 */
	private IWXAPI api;
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	private Dialog dialog;
	private String order;
	private SharedPreferences sp;
	private String type;
	String result;
	/**
	 * Coupon id read from preferences, where -1 means no coupon. commitXXQS resets it to -1 once
	 * the server accepts the coupon.
	 */
	private int xxqid;
	/**
	 * commitXXQS appends the coupon id and "&phone=" to this base URL.
	 */
	private String commitxxqurl="http://xixi.example/xixi/login.do?method=updateCoupon&id=";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so getIntent returns the latest one, then handles it again
		// because the activity was reused instead of recreated.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.e(TAG, "onPayFinish, errCode = " + resp.errCode);
		// Only pay responses are handled; any other response type is ignored.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			
			sp = getSharedPreferences("WL", MODE_PRIVATE);
			order = sp.getString("order", null);
			type = sp.getString("type", null);
			// An errCode of 0 is the SDK's success code; every other code is treated as a failed
			// payment.
			if(resp.errCode==0){
				result="success";
				xxqid=sp.getInt("xxqid", -1);
				String phonenum=sp.getString("username", null);
				// The coupon is committed only when an id was stored, because the default of -1
				// means none.
				if(xxqid!=-1){
					commitXXQS(xxqid, phonenum);
				}
				PayMainActivity.updateUserInfo(myApplication.getLongitude(), myApplication.getLatitude(), phonenum);
			}else{
				Toast.makeText(this, "支付失败", Toast.LENGTH_LONG).show();
				result="fail";
			}
			// 连接网络将支付状态修改在后台修改
			HttpUtils xUtils = new HttpUtils();
			xUtils.send(HttpRequest.HttpMethod.POST, "http://xixi.example"
					+ "/xixi/login.do?method=updateOrder&orderno=" + order
					+ "&state=" + result + "&type=" + type,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {

						}

						@Override
						public void onFailure(HttpException error, String msg) {

						}

					});
			// A failed payment finishes right after the request is queued. A successful one stays
			// open until the dialog's button is pressed.
			if (result.equals("fail")) {
				finish();
			}
			if (result.equals("success")) {// 支付成功
				// Type "1" shows the reservation dialog. Any other type shows the payment dialog
				// and also marks the payment as successful on myApplication.
				if (type.equals("1")) {
					showSuccessDialog("1");
				} else {
					showSuccessDialog("2");
					myApplication.setIsPaySuccess(1);
				}
				//清空支付结果
				result=null;
			}
		}
	}
	/**
	 * Both the id and the phone are sent as query parameters. The field xxqid is reset only on
	 * success, so after a failure it keeps the old id.
	 */
	public void commitXXQS(int id,String phone){
	    HttpUtils xUtils = new HttpUtils();
	    xUtils.send(HttpRequest.HttpMethod.POST, commitxxqurl+id+"&phone="+phone, new RequestCallBack<String>() {

	        @Override
	        public void onSuccess(ResponseInfo<String> responseInfo) {
	        Log.e("", "--------->>>xxqid:"+xxqid);
	       
	            xxqid=-1;
	            Log.e("", "--------->>>hello success!");
	        }

	        @Override
	        public void onFailure(HttpException error, String msg) {
	            
	        }
	    });
		
	}
	/**
	 * 显示成功付款或预约，根据type 1、预约 2、付款
	 */
	@SuppressWarnings("deprecation")
	private void showSuccessDialog(String type) {
		// Reads name and price from myApplication.getOrder(), so the order must still be set here.
		// Only the button below clears it.
		View view = getLayoutInflater().inflate(R.layout.pay_sucess, null);
		TextView pay_result = (TextView) view
				.findViewById(R.id.pay_result);
		TextView ordernamet = (TextView) view
				.findViewById(R.id.ordername);
		TextView orderpricet = (TextView) view
				.findViewById(R.id.orderprice);
		TextView pay_type = (TextView) view.findViewById(R.id.pay_type);
		Button okt = (Button) view.findViewById(R.id.success_ok);

		ordernamet.setText(myApplication.getOrder().getType());
		if (type.equals("1")) {
			pay_result.setText("预约成功");
			pay_type.setText("预约金:");
			orderpricet.setText(myApplication.getOrder().getPrice()+"元");
			okt.setText("管家会尽快与您联系");
		} else {
			pay_result.setText("付款成功");
			pay_type.setText("总金额:");
			orderpricet.setText(myApplication.getOrder().getPrice()+"元");
			okt.setText("感谢你的使用，欢迎下次再来");
		}
		okt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clears the in-memory order and the stored "order" and "type" keys, so a later
				// pay response cannot reuse them.
				myApplication.setOrder(null);
				myApplication.setIsSuccess(1);
				dialog.dismiss();
				SharedPreferences.Editor editor = sp.edit();
				editor.remove("order").commit();
				editor.remove("type").commit();
				finish();
				
			}
		});
		// The field is assigned before show(), so the click listener created above dismisses this
		// dialog when it runs.
		dialog = new Dialog(WXPayEntryActivity.this,R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Moves the window down by the display height, with full width and wrapped height, so the
		// dialog sits at the bottom.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		// Comes after setCanceledOnTouchOutside, so neither the back key nor an outside touch can
		// cancel the dialog. Only the button closes it and clears the order.
		dialog.setCancelable(false);
		dialog.show();
	}

}
