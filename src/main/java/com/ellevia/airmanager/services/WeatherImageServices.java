/*
 * Downloads a weather image as a Bitmap into _bmpData and passes it to a registered callback;
 * nothing is stored locally, so PreLoadData does nothing. GetAndDeserializeData waits about ten
 * seconds, closes any stream left from the last call, opens a new one and decodes it.
 * ResponseDatasCallBack starts a thread that posts message 1 to a Handler, which calls the
 * callback with the bitmap when one exists.
 */
package com.ellevia.airmanager.services;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.ellevia.airmanager.framework.BaseActivity;
import com.ellevia.airmanager.util.utility;

import java.io.InputStream;

/**
 * 获取图片数据服务
 * 
 * 
 */
public class WeatherImageServices extends BaseService {
	private InputStream _downloadIS = null;
	public Bitmap _bmpData = null;

	private IWeatherImageCallBack callBack = null;

	public WeatherImageServices(BaseActivity va) {
		this.ServiceName = "气象图片数据";
		// The second assignment stays; ServiceName appears in the handler's error text.
		this.ServiceName = "WeatherImage";

		this.Pre_URL = "http://api.airdata.example:8080/WebManager/getTiles?";
		this.App_ID = "YOUR_APP_ID";
		this.ViewActivity = va;
		this.Time = "now";
		this.Var = "temperature";
	}

	public void setResponseDatasCallBack(IWeatherImageCallBack callback) {
		this.callBack = callback;

	}

	@Override
	public Boolean ResponseDatasCallBack() {
		// The result becomes true as soon as the thread is started, whether or not the callback
		// later runs.
		Boolean result = false;

		try {

			// Note: 创建一个新的线程 thread 去运行 runnbale
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					Message message = new Message();
					message.what = 1;
					mHandler.sendMessage(message);
				}

				// This field initializer runs when the Runnable is constructed, on the thread that
				// calls ResponseDatasCallBack, so the Handler binds to that thread's looper and
				// not to the new thread.
				private Handler mHandler = new Handler() {

					@Override
					public void handleMessage(Message msg) {

						// Note: 接收消息后执行的程序
						try {

							switch (msg.what) {
							case 1: {

								if (_bmpData != null) {
									if (callBack == null) {

										break;

									}

									callBack.CallBack(_bmpData);

								}
								break;

							}

							// Message 2 is accepted but does nothing.
							case 2: {

								break;
							}

							}

							super.handleMessage(msg);

						} catch (Exception ex) {

							utility.showText(ViewActivity, ServiceName + " "
									+ "数据前台更新出错");
						}
					}
				};

			});

			// Note: 开始新线程
			thread.start();

			result = true;

		} catch (Exception ex) {

		}
		return result;

	}

	@Override
	public void GetAndDeserializeData() {
		// Ten 1000 ms sleeps give roughly a ten-second delay. An interrupt shows a message and the
		// loop goes on to its next iteration.
		for (int i = 0; i < 10; i++) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				utility.showText(ViewActivity, "睡眠失败");
			}
		}
		// Cleared so that a failed download leaves null, and the handler then skips the callback.
		this._bmpData = null;
		String requestURL = this.GenerateUrlFromKey();
		try {

			// The stream from the previous call is closed only here, so each stream stays open
			// until the next download.
			if (this._downloadIS != null) {

				this._downloadIS.close();

				this._downloadIS = null;

			}
			this._downloadIS = utility.GetStreamFromUrl(requestURL,
					this.ViewActivity);
			this._bmpData = utility.loadBitmapFromStream(this._downloadIS);

		} catch (Exception ex) {

			utility.showText(this.ViewActivity, "气象图片数据获取失败！");
		}

	}

	/**
	 * 本地不预加载数据
	 */
	@Override
	public void PreLoadData() {

	}

}
