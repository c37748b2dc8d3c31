/*
 * Lets a logged-in user share a fixed promotional text through WeChat friends, WeChat Moments,
 * Sina Weibo or QZone. On the first completed WeChat share of a calendar day, it asks the server
 * for a coupon. onCreate registers the Weibo and ShareSDK clients, binds the four buttons, reads
 * the login phone from prefs "WL" and computes flag from the day key stored in prefs "WL1". It
 * then writes a bundled drawable to disk so TEST_IMAGE can be passed to the share calls. WeChat
 * completion listeners call getXXQ when flag is 1, and getXXQ saves today's key once the server
 * accepts; Weibo results come back through onNewIntent into onResponse.
 */
package com.ellevia.airmanager;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.galsavel.theme.OnekeyShare;
import com.galsavel.theme.ShareContentCustomizeCallback;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 朋友分享
 */
public class WardActivity extends Activity implements View.OnClickListener,
		IWeiboHandler.Response {
	/**
	 * The four share buttons are looked up in init and only get this activity as their click
	 * listener in setclickListener, so init must run first.
	 */
	ImageView shere_weixin;
	ImageView shere_pengyou;
	ImageView shere_weibo;
	ImageView shere_qqkong;
	/**
	 * Created and registered in onCreate before any click can reach sendMultiMessage or any intent
	 * reaches onNewIntent.
	 */
	private IWeiboShareAPI mWeiboShareAPI = null;

	public SharedPreferences sp;
	/**
	 * Static, so every instance sees the path written by the latest initImagePath call; it is null
	 * when writing the image failed.
	 */
	public static String TEST_IMAGE;
	public static final String FILE_NAME = "/example.jpg";
	public String phoneNum;
	public SharedPreferences sp1;
	/**
	 * getXXQ appends the URL-encoded login phone to this.
	 */
	public String walletUrl = "http://server.example/app/login.do?method=shareCoupon&phone=";
	/**
	 * Recomputed by isShare at creation and on every resume; 1 means the stored day key is not
	 * today's, so a completed WeChat share triggers getXXQ.
	 */
	public int flag = 0;// 标识当前的分享是否是今天的首次分享

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ward);
		// 创建微博 SDK 接口实例
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		mWeiboShareAPI.registerApp();
		ShareSDK.initSDK(this);

		init();
		initImagePath();

		setclickListener();
	}

	/**
	 * Picks external storage when it is mounted and its root exists, otherwise the app's private
	 * files directory. It then writes R.drawable.example there as a JPEG at quality 100, so the
	 * share calls get a real file path.
	 */
	private void initImagePath() {
		try {
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())
					&& Environment.getExternalStorageDirectory().exists()) {
				TEST_IMAGE = Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ "/.FlashAPPSICON/"
						+ FILE_NAME;
			} else {
				TEST_IMAGE = getApplication().getFilesDir().getAbsolutePath()
						+ "/.FlashAPPSICON/" + FILE_NAME;
			}
			// The hidden folder is created first because FileOutputStream cannot open a file whose
			// parent directory is missing.
			File file = new File(TEST_IMAGE);
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			Bitmap pic = BitmapFactory.decodeResource(getResources(),
					R.drawable.example);
			FileOutputStream fos = new FileOutputStream(file);
			pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch (Throwable t) {
			t.printStackTrace();
			TEST_IMAGE = null;
		}
	}

	// 设置点击按钮监听器
	private void setclickListener() {
		shere_weixin.setOnClickListener(this);
		shere_pengyou.setOnClickListener(this);
		shere_weibo.setOnClickListener(this);
		shere_qqkong.setOnClickListener(this);
		
		
	}

	// 初始化控件，布局，获取数据等
	private void init() {
		shere_weixin = (ImageView) findViewById(R.id.shere_weixin);
		shere_pengyou = (ImageView) findViewById(R.id.shere_pengyou);
		shere_weibo = (ImageView) findViewById(R.id.shere_weibo);
		shere_qqkong = (ImageView) findViewById(R.id.shere_qqkong);

		sp = getSharedPreferences("WL", MODE_PRIVATE);
		sp1 = getSharedPreferences("WL1", MODE_PRIVATE);
		phoneNum = sp.getString("username", null);
		isShare();
	}

	// 判断今天是否有过分享
	private void isShare() {
		// Builds a key that is unique per calendar day. For example, day 45 of year Y gives
		// Y*1000+45; because DAY_OF_YEAR never exceeds 366, two different days never share a key.
		Calendar c = Calendar.getInstance();
		int week = c.get(Calendar.YEAR) * 1000 + c.get(Calendar.DAY_OF_YEAR);
		// The default of -1 can never equal a real key, so a fresh install starts with flag 1.
		int week1 = sp1.getInt("week", -1);
		if (week == week1) {
			flag = 0;// 标识已经添加过喜喜券了
		} else {
			flag = 1;
		}

	}

	// 点击返回
	public void toback(View view) {
		finish();
	}

	// 分享文字方法
	public void shareWechatFriends(String content, String imgpath) {
		// Sends content as a plain-text WeChat friend message; the listener set below decides what
		// the user sees when the platform reports back.
		Platform plat = ShareSDK.getPlatform(WardActivity.this, Wechat.NAME);
		Wechat.ShareParams sp = new Wechat.ShareParams();
		sp.text = content;
		sp.shareType = Wechat.SHARE_TEXT;
		plat.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform platform, int action, Throwable t) {
				Log.e("=========", "=2222222222==" + t.getMessage());
				Toast.makeText(WardActivity.this, "分享失败", Toast.LENGTH_LONG)
						.show();
			}

			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> res) {
				// Only a share made while flag is 1 calls the server. getXXQ shows its own toasts,
				// so the generic success toast appears here only when flag is 0.
				if (flag == 1) {
					getXXQ();// 获取信息券
				} else {
					Toast.makeText(WardActivity.this, "分享成功",
							Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onCancel(Platform platform, int action) {
				Toast.makeText(WardActivity.this, "分享取消", Toast.LENGTH_LONG)
						.show();
			}
		});
		plat.share(sp);
	}

	// 分享文字到朋友圈
	public void shareWechat(String content, String imgpath) {
		// Same flow as shareWechatFriends but posts to WeChat Moments; its error handler also
		// reports the failure through ShareSDK.logDemoEvent.
		Platform plat = ShareSDK.getPlatform(WardActivity.this,
				WechatMoments.NAME);
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		sp.text = content;
		sp.shareType = Wechat.SHARE_TEXT;
		plat.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform platform, int action, Throwable t) {
				Log.e("=========", "=1111111111111==" + t.getMessage());
				Toast.makeText(WardActivity.this, "分享失败", Toast.LENGTH_LONG)
						.show();
				ShareSDK.logDemoEvent(4, platform);
			}

			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> res) {
				if (flag == 1) {
					getXXQ(); // 获取信息券
				} else {
					Toast.makeText(WardActivity.this, "分享成功",
							Toast.LENGTH_LONG).show();
				}

			}

			@Override
			public void onCancel(Platform platform, int action) {
				Toast.makeText(WardActivity.this, "分享取消", Toast.LENGTH_LONG)
						.show();
			}
		});
		plat.share(sp);
	}

	// 分享功能可多个平台的
	private void showShare(boolean silent, String content, String ImageUrl,
			String platformToShare) {

		// Builds the OnekeyShare dialog: title, title link and text depend on platformToShare, and
		// the fields set after the branches apply to every platform. onClick calls this only with
		// QZone.NAME.
		OnekeyShare oks = new OnekeyShare();
		oks.setNotification(R.drawable.ic_launcher,
				getString(R.string.app_name));
		// title标题，QQ，QQ空间使用
		if (platformToShare.equals(QQ.NAME)
				|| platformToShare.equals(QZone.NAME)) {
			oks.setTitle("分享标题");
			// titleUrl是标题的网络链接，QQ和QQ空间等使用
			oks.setTitleUrl("http://download.example/app/app/inose.apk");
			// comment对人人网使用
			oks.setComment("评论内容自己写");
			oks.setText(content);
		} else if (platformToShare.equals(TencentWeibo.NAME)) {
			oks.setTitle("分享标题");
			oks.setTitleUrl("http://download.example/app/app/inose.apk");
			oks.setText(content);
		} else

		if (platformToShare.equals(WechatMoments.NAME)
				|| platformToShare.equals(Wechat.NAME)) {
			oks.setTitle("分享标题");
			// url仅在微信（包括好友和朋友圈）中使用

			oks.setUrl("http://download.example/app/app/inose.apk");
			oks.setText(content);
		}

		// Runs after the branches, so every platform, not only WeChat, gets this download link as
		// its url.
		oks.setUrl("http://download.example/app/app/inose.apk");
		// Both the file path and the image path take the file written by initImagePath, which is
		// null if that write failed.
		oks.setFilePath(ImageUrl);
		// imagePath是图片的本地路径，Linked-In以外的平台都支持此参数
		oks.setImagePath(ImageUrl);

		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl("http://download.example/app/app/inose.apk");
		// 设置静默分享
		oks.setSilent(silent);

		if (platformToShare != null) {
			oks.setPlatform(platformToShare);
		}

		// The callback leaves paramsToShare exactly as built above.
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {

			}
		});
		// 启动分享GUI
		oks.show(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shere_weixin:
			// Every button first requires a stored login phone; without one it opens
			// Login1Activity, and onResume re-reads the phone when the user returns.
			if (TextUtils.isEmpty(phoneNum)) {
				Intent intent = new Intent(this, Login1Activity.class);
				startActivity(intent);
			} else {
				// 先将图片放到手机内存中，而后路径在调用方法
				shareWechatFriends(getString(R.string.shareString), TEST_IMAGE);
			}

			break;
		case R.id.shere_pengyou:
			if (TextUtils.isEmpty(phoneNum)) {
				Intent intent = new Intent(this, Login1Activity.class);
				startActivity(intent);
			} else {
				shareWechat(getString(R.string.shareString), TEST_IMAGE);
			}
			break;
		case R.id.shere_weibo:
			if (TextUtils.isEmpty(phoneNum)) {
				Intent intent = new Intent(this, Login1Activity.class);
				startActivity(intent);
			} else {
				// sendMultiMessage examines only hasText, so this sends the fixed text from
				// getTextObj; the Weibo path never calls getXXQ.
				sendMultiMessage(true, true, false, false, false, false);
			}

			break;
		case R.id.shere_qqkong:
			if (TextUtils.isEmpty(phoneNum)) {
				Intent intent = new Intent(this, Login1Activity.class);
				startActivity(intent);
			} else {
				showShare(false, getString(R.string.shareString), TEST_IMAGE,
						QZone.NAME);
			}

			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		// Re-reads the login and recomputes flag, so a login made in Login1Activity, or a day key
		// saved by getXXQ, takes effect when the screen returns.
		super.onResume();
		// 重新获取账号信息
		phoneNum = sp.getString("username", null);
		isShare();
	}

	// 调取服务器获取信息券的方法
	public void getXXQ() {
		// Sends an asynchronous GET with the encoded phone; the callbacks run after the share
		// listener has returned. A failed request shows nothing and saves nothing.
		HttpUtils xUtils = new HttpUtils();
		xUtils.send(HttpRequest.HttpMethod.GET, walletUrl + URLEncoder.encode(phoneNum), new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							// Expects a body of the form
							// {"k":[{"check_state":"true","message":...}]}. A missing key or an
							// empty array throws JSONException, which is only logged.
							JSONObject jsonObject2 = new JSONObject(responseInfo.result)
									.getJSONArray("k").getJSONObject(0);
							if (jsonObject2.getString("check_state").equals(
									"true")) {
								Toast.makeText(WardActivity.this,
										jsonObject2.optString("message") + "",
										Toast.LENGTH_LONG).show();
								Calendar c = Calendar.getInstance();
								SharedPreferences.Editor edit = sp1.edit();
								// Saves today's key in the same form isShare computes, so after
								// the next isShare call flag is 0 and no further coupon is
								// requested that day.
								edit.putInt("week", c.get(Calendar.YEAR) * 1000 + c.get(Calendar.DAY_OF_YEAR))
										.commit();
							} else {
								Toast.makeText(WardActivity.this, "分享成功",
										Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	// ===============================sina
	private void sendMultiMessage(boolean hasText, boolean hasImage,
			boolean hasWebpage, boolean hasMusic, boolean hasVideo,
			boolean hasVoice) {

		// Builds a Weibo message with optional text and wraps it in a request whose transaction is
		// the current millisecond count. It then hands the request to the Weibo client; the
		// outcome arrives later through onNewIntent and onResponse.
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();// 初始化微博的分享消息

		if (hasText) {
			weiboMessage.textObject = getTextObj();
		}
		// 2. 初始化从第三方到微博的消息请求
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		// 3. 发送请求消息到微博，唤起微博分享界面
		mWeiboShareAPI.sendRequest(this, request);
	}

	/**
	 * 创建文本消息对象。
	 * 
	 * @return 文本消息对象。
	 */
	private TextObject getTextObj() {
		TextObject textObject = new TextObject();
		textObject.text = "示例空气科技有限公司，是我国第一家高科技空气品质管理系统工程O2O运营商，专注于移动互联网+室内外空气在线监测、智能净化与上门治理服务。";
		return textObject;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 从当前应用唤起微博并进行分享后，返回到当前应用时，需要在此处调用该函数
		// 来接收微博客户端返回的数据
		mWeiboShareAPI.handleWeiboResponse(intent, this);
	}

	/**
	 * Any error code other than 0, 1 or 2 shows nothing, and unlike the WeChat paths no coupon
	 * request is made here.
	 */
	@Override
	public void onResponse(BaseResponse baseResp) {
		// 0：成功，1：取消，2：失败
		switch (baseResp.errCode) {
		case 0:
			Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
			break;
		case 1:
			Toast.makeText(this, "分享取消", Toast.LENGTH_LONG).show();
			break;
		case 2:
			Toast.makeText(this, "分享失败", Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}

	}

}
