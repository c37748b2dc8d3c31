/*
 * Collects a merchant sign-up form, checks it, and posts it to a server as multipart form data on
 * a background thread. A photo comes from the camera or the gallery through
 * startActivityForResult. onActivityResult then resolves the photo's file path through MediaStore,
 * shows a preview, and copies the file to the fixed path user_iconpath, which CommitThread later
 * uploads if it exists. The service area comes back as a City parcelable from CitySelect1Activity
 * (request 3, result 8), and the service types come from a sheet of toggled radio buttons. The
 * upload thread reports to the main thread through handler, which closes dialog1 and finishes the
 * activity on success.
 */
package com.ellevia.airmanager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.ta.utdid2.android.utils.NetworkUtils;
import com.ellevia.airmanager.util.ImageUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * ShanghuActivity 商户注册的页面
 */
@SuppressLint("ResourceAsColor")
public class ShanghuActivity extends Activity implements OnClickListener{
	/**
	 * Form inputs read by shanghu_regist; the service-type and area views are filled by dialogs
	 * and pickers rather than typed into.
	 */
	private TextView qiyenameTextView;
	private TextView qiyefarenTextView;
	private TextView qiye_guanjia_numTextView;
	private TextView qiye_choice_service_type;
	private TextView qiyeaquyuTextView;
	private ImageView usericon;
	private TextView qiye_phoneTextView;
	private String qiye_phone;
	private Dialog dialog;
	private Uri photoUri;
	/**
	 * Last path resolved by doPhoto; it keeps its old value when a query yields no cursor, so an
	 * earlier path can be reused.
	 */
	private String picPath;
	/**
	 * Request codes for the camera and gallery; 3 is used separately for the city picker.
	 */
	public static final int SELECT_PIC_BY_TACK_PHOTO = 1;// 拍照
	public static final int SELECT_PIC_BY_PICK_PHOTO = 2;// 相册选取
	/**
	 * Current area selection, sent to the picker and replaced by whatever it returns.
	 */
	private City city;
	/**
	 * Fixed copy target for the chosen photo; it is the only file CommitThread uploads.
	 */
	private String user_iconpath=Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"xixizhizhao.jpg";
	/**
	 * Reused buffer for the service-type text; it is cleared before each confirmation.
	 */
	private StringBuffer sb;
	private String qytype;
	private String qyname;
	private String qyfa;
	private String qieare;
	private String qynum;
	/**
	 * Progress dialog created just before CommitThread starts, so it is always set when handler
	 * dismisses it.
	 */
	AlertDialog dialog1;
	Bitmap bitmap;
	/**
	 * Built during activity construction on the main thread, so handleMessage runs on the UI
	 * thread. Only a response body exactly equal to "true" counts as success. Any other body, and
	 * the "false" sent on exceptions, shows the timeout toast instead.
	 */
	Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(((String)msg.obj).equals("true")){
				Toast.makeText(ShanghuActivity.this, "加盟成功", Toast.LENGTH_SHORT).show();
				dialog1.dismiss();
				ShanghuActivity.this.finish();
			}else {
				dialog1.dismiss();
				Toast.makeText(ShanghuActivity.this, "网络连接超时,上传失败", Toast.LENGTH_SHORT).show();
			}
			
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shanghu);
		init();
	}

	/**
	 * Binds the views and listeners, and removes any photo copy left from an earlier visit, so
	 * nothing is uploaded until a new photo is chosen.
	 */
	private void init() {
		qiyenameTextView=(TextView) findViewById(R.id.qiye_name);
		qiyefarenTextView=(TextView) findViewById(R.id.qiye_mj);
		qiye_guanjia_numTextView=(TextView) findViewById(R.id.qiye_guanjia_num);
		qiyeaquyuTextView=(TextView) findViewById(R.id.qiye_quyu);
		usericon=(ImageView) findViewById(R.id.qiye_usericon);
		qiye_choice_service_type=(TextView) findViewById(R.id.qiye_choice_service_type);
		qiye_phoneTextView=(TextView) findViewById(R.id.qiye_phone);
		qiye_choice_service_type.setOnClickListener(this);
		usericon.setOnClickListener(this);
		city=new City();
		qiyeaquyuTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ShanghuActivity.this,CitySelect1Activity.class);
				intent.putExtra("city", city);
				
				// Request code 3 must match the check in onActivityResult.
				startActivityForResult(intent,3);
			}
		});
		sb=new StringBuffer();
		new File(user_iconpath).delete();
	}
	/**
	 * Takes a View so it can serve as a layout click handler. Fields are checked in a fixed order
	 * and only the first empty one is reported. Only an exact empty string fails, so whitespace
	 * passes.
	 */
	public void shanghu_regist(View view){
			qyname=qiyenameTextView.getText().toString();
			qytype=qiye_choice_service_type.getText().toString();
			qynum=qiye_guanjia_numTextView.getText().toString();
			qieare=qiyeaquyuTextView.getText().toString();
			qyfa=qiyefarenTextView.getText().toString();
			qiye_phone=qiye_phoneTextView.getText().toString();
			if(qyname.equals("")){
				Toast.makeText(ShanghuActivity.this,"企业名称不能为空",Toast.LENGTH_LONG).show();
			}else if(qyfa.equals("")){
				Toast.makeText(ShanghuActivity.this,"企业法人不能为空",Toast.LENGTH_LONG).show();
			}else if(qiye_phone.equals("")){
				Toast.makeText(ShanghuActivity.this,"联系方式不能为空",Toast.LENGTH_LONG).show();
		
			}else if(qytype.equals("")){
				Toast.makeText(ShanghuActivity.this,"请选择服务类型",Toast.LENGTH_LONG).show();
			}
			else if(qieare.equals("")){
				Toast.makeText(ShanghuActivity.this,"服务区域不能为空",Toast.LENGTH_LONG).show();
			}else if(qynum.equals("")){
				Toast.makeText(ShanghuActivity.this,"管家人数不能为空",Toast.LENGTH_LONG).show();
			}else{
				if(NetworkUtils.isConnectInternet(this)){
					AlertDialog.Builder builder=new AlertDialog.Builder(this);
					builder.setMessage("请稍等,正在提交...");
					dialog1 = builder.create();
					dialog1.show();
					// Always passes user_iconpath; the thread decides whether a photo part is sent
					// by checking that the file exists.
					new CommitThread(user_iconpath, qyname, qyfa, qytype, qieare, qynum, qiye_phone).start();
					
				}else{
					Toast.makeText(ShanghuActivity.this,"请检查网络",Toast.LENGTH_LONG).show();
				}
				
			}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A city result is taken only for request 3 with result code 8, and data is then assumed
		// to be non-null.
		if(requestCode==3&&resultCode==8){
			city=data.getParcelableExtra("city");
			if(city!=null){
				// Joins the non-null parts with no separator, so province "A", city "B" and a null
				// district display as "AB".
				StringBuffer sB1=new StringBuffer();
				Log.e("城市选择", "---->>城市"+city.getProvince());
				if(city.getProvince()!=null)
				{
					sB1.append(city.getProvince());
					Log.e("城市选择", "---->>省"+city.getProvince());
				}
				
				if(city.getCity()!=null){
					sB1.append(city.getCity());
					Log.e("城市选择", "---->>市"+city.getCity());
				}
			
				if(city.getDistrict()!=null){
					sB1.append(city.getDistrict());
					Log.e("城市选择", "---->>区"+city.getDistrict());
				}
				
				
				qiyeaquyuTextView.setText(sB1.toString());
				sB1.delete(0, sB1.length());
			}
			
		}
		
		// RESULT_OK is -1, so a city result (code 8) never reaches this branch; only the camera
		// and gallery requests do.
		if (resultCode == RESULT_OK) {
			String photopath = doPhoto(requestCode, data);
			if (photopath != null) {
				// Starts an asynchronous load into the preview; the setImageBitmap below may be
				// overwritten if that load finishes later.
				new BitmapUtils(getApplicationContext()).display(usericon,
						photopath);
				int len;
				BufferedInputStream bis = null;
				boolean bisInit = false;
				BufferedOutputStream bos = null;
				boolean bosInit = false;
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 16;
				File file1 = new File(photopath);
				if (file1.exists()) {
					Bitmap bitmap = new ImageUtils().imageSF(photopath,
							100);
					 usericon.setImageBitmap(bitmap);
					// Copies the chosen file in 1 KB chunks, overwriting user_iconpath; this copy
					// is what gets uploaded. Failures are only printed, and the preview stays.
					try {
						FileInputStream in = new FileInputStream(
								file1.getPath());
						FileOutputStream out = new FileOutputStream(
								user_iconpath);
						byte[] buffer = new byte[1024];

						while ((len = in.read(buffer)) != -1) {

							out.write(buffer, 0, len);
						}
						in.close();
						out.close();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						try {
							if (bisInit)
								bis.close();
							if (bosInit)
								bos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			} else {
				Toast.makeText(this, "图片选择失败", Toast.LENGTH_LONG).show();
			}
		}

	}

	/**
	 * Shows a full-width bottom sheet offering the camera or the gallery. It replaces the shared
	 * dialog field, so onResume and cancel act on this sheet.
	 */
	private void showDialog() {
		View view = getLayoutInflater().inflate(R.layout.photo_choice, null);
		view.findViewById(R.id.from_tuku).setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						/* 拍照并获取拍摄到的图片 */
						takePhoto();
					}
				});
		view.findViewById(R.id.from_xiangce).setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						pickPhoto();
					}
				});
		view.findViewById(R.id.canel).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog = new Dialog(ShanghuActivity.this,
				R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();

		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Setting y to the screen height pushes the window to the bottom edge.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = LayoutParams.MATCH_PARENT;
		wl.height = LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.show();
	}

	/**
	 * Inserts an empty MediaStore row to get a Uri for the camera to write to. It is kept in
	 * photoUri because doPhoto reads it for request 1.
	 */
	private void takePhoto() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			ContentValues values = new ContentValues();
			photoUri = ShanghuActivity.this.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);
		} else {
			// Without mounted external storage the camera is not launched.
			Toast.makeText(this, "内从卡不存在", Toast.LENGTH_LONG).show();
		}
	}

	private void pickPhoto() {
		Intent intent = new Intent();

		intent.setType("image/*");

		intent.setAction(Intent.ACTION_PICK);

		intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

		startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
	}

	/**
	 * For a gallery pick, photoUri is replaced by the returned Uri; for a capture, the Uri set in
	 * takePhoto is used. In both cases the file path is read from the DATA column. The extension
	 * check only warns: a path such as "a.gif" is still returned and copied.
	 */
	private String doPhoto(int requestCode, Intent data) {
		if (requestCode == SELECT_PIC_BY_PICK_PHOTO) // 从相册取图片
		{
			if (data == null) {
				Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
				return null;
			}
			photoUri = data.getData();
			if (photoUri == null) {
				Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
				return null;
			}
		}
		String[] pojo = { MediaStore.Images.Media.DATA };
		// The cursor is managed by the activity, so it is not closed here.
		Cursor cursor = managedQuery(photoUri, pojo, null, null, null);
		if (cursor != null) {
			int columnIndex = cursor.getColumnIndexOrThrow(pojo[0]);
			cursor.moveToFirst();
			picPath = cursor.getString(columnIndex);
		}
		if (picPath == null
				|| (!picPath.endsWith(".png") && !picPath.endsWith(".PNG")
						&& !picPath.endsWith(".jpg") && !picPath
						.endsWith(".JPG"))) {
			Toast.makeText(this, "选择图片文件不正确", Toast.LENGTH_LONG).show();

		}
		return picPath;

	}
	/**
	 * Routes clicks for the photo view and the service-type view; the area view has its own
	 * listener.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.qiye_usericon:
			showDialog();
			break;
		case R.id.qiye_choice_service_type:
			showServiceDialog();
			break;
		default:
			break;
		}
	}
	/**
	 * Builds a multi-select sheet from six RadioButtons whose checked state is flipped manually by
	 * taggle. The layout is inflated fresh each time, so earlier choices are not shown again.
	 */
	public void showServiceDialog(){
		View view = getLayoutInflater().inflate(R.layout.choose_service_type, null);
		final RadioButton ra2=(RadioButton) view.findViewById(R.id.serviceone);
		final RadioButton ra3=(RadioButton) view.findViewById(R.id.servicetwo);
		final RadioButton ra4=(RadioButton) view.findViewById(R.id.servicethree);
		final RadioButton ra5=(RadioButton) view.findViewById(R.id.servicefour);
		final RadioButton ra6=(RadioButton) view.findViewById(R.id.servicefive);
		final RadioButton ra7=(RadioButton) view.findViewById(R.id.servicesix);
		
		ra2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				taggle(ra2);
			}
		});
		ra3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				taggle(ra3);
			}
		});
		ra4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				taggle(ra4);
			}
		});
		ra5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				taggle(ra5);
			}
		});
		ra6.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				taggle(ra6);
			}
		});
		ra7.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				taggle(ra7);
			}
		});

		// Appends the checked items' strings in a fixed order with no separator. If none is
		// checked, qytype becomes "", which shanghu_regist then rejects.
		view.findViewById(R.id.service_ok).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sb.delete(0, sb.length());
				if(ra2.isChecked())
					sb.append(getString(R.string.newcarroom_voc));
				if(ra3.isChecked())
					sb.append(getString(R.string.jiaju_pm));
				if(ra4.isChecked())
					sb.append(getString(R.string.shangban));
				if(ra5.isChecked())
					sb.append(getString(R.string.canguan_yan));
				if(ra6.isChecked())
					sb.append(getString(R.string.chejian_voc));
				if(ra7.isChecked())
					sb.append(getString(R.string.gongye_yan));
				qytype =sb.toString();
				qiye_choice_service_type.setText(qytype);
				dialog.dismiss();
				
			}
		});
		
		view.findViewById(R.id.service_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) { 
				dialog.dismiss();
			}
		});
		
		dialog = new Dialog(ShanghuActivity.this, R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();

		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = LayoutParams.MATCH_PARENT;
		wl.height = LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.show();
		
	}
	/**
	 * Counts every toggle; it is only logged.
	 */
	int flag=0;
	
	/**
	 * Uses the text colour as the toggle state. Any colour other than red turns red and checked;
	 * red turns grey and unchecked. So a second tap undoes the first, which a plain RadioButton
	 * cannot do.
	 */
	public void taggle(RadioButton v){
		
		if(v.getCurrentTextColor()!=Color.RED){
			v.setTextColor(Color.RED);
			v.setChecked(true);
			flag++;
		}else {
			v.setTextColor(Color.GRAY);
			v.setChecked(false);
			flag++;
		}
		
		Log.e("", "-------->>flag:"+flag);
		Log.e("", "-------->>v.isChecked"+v.isChecked());
	}
	/**
	 * Coming back from the camera, gallery or city picker closes whichever sheet was shown last.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (dialog != null) {
			dialog.dismiss();
		}
	}
	 /**
	  * Holds its own copies of the form values, taken when it is created, so later edits on screen
	  * do not change what is sent.
	  */
	 class CommitThread extends Thread{
		 String filename;
		 String qiqyname;
		 String qiyefaren;
		 String qiyetype;
		 String qiyeeare;
		 String qiyenum;
		 String qiye_phone;
		 public CommitThread(String filename, String qiqyname,
					String qiyefaren, String qiyetype, String qiyeeare,
					String qiyenum, String qiye_phone) {
				super();
				this.filename = filename;
				this.qiqyname = qiqyname;
				this.qiyefaren = qiyefaren;
				this.qiyetype = qiyetype;
				this.qiyeeare = qiyeeare;
				this.qiyenum = qiyenum;
				this.qiye_phone = qiye_phone;
			}

		@SuppressLint("SimpleDateFormat")
		public void run() {
			 // Gives this thread a looper; results still reach the UI only through handler, which
			 // is bound to the main thread.
			 Looper.prepare(); 
				String filename = this.filename;
				// A random boundary makes it unlikely to appear inside the field or image bytes.
				String boundary = UUID.randomUUID().toString(); // 数据分隔线，并为随机字符串
				String prefix = "--";
				String end = "\r\n";
				String CONTENT_TYPE = "multipart/form-data";
				String CHARSET = "utf-8";
				String result;
		        int TIME_OUT = 20*1000; // 超时时间
				
				try {
					URL url = new URL("http://server.example/app/merchants");
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		            conn.setChunkedStreamingMode(128 * 1024);// 128K
		            conn.setReadTimeout(TIME_OUT);
					conn.setConnectTimeout(TIME_OUT);
					conn.setDoInput(true); // 允许输入流
					conn.setDoOutput(true); // 允许输出流
					conn.setUseCaches(false); // 不允许使用缓存
					conn.setRequestMethod("POST"); // 请求方式
					conn.setRequestProperty("Charset", CHARSET); // 设置编码
					conn.setRequestProperty("connection", "keep-alive");
					// The boundary must appear in this header for the server to split the parts.
					conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + boundary);
					// This second call replaces the 128 KB setting above, so the body is sent in
					// 1024-byte chunks.
					conn.setChunkedStreamingMode(1024);

					OutputStream outputSteam = conn.getOutputStream();
					DataOutputStream dos = new DataOutputStream(outputSteam);

					// 以下是用于上传参数
					
					StringBuffer stringBuffer= new StringBuffer();
					stringBuffer.append(prefix);
					stringBuffer.append(boundary);
					stringBuffer.append(end);
			        dos.write(stringBuffer.toString().getBytes());
			        // The form field is named after the company name itself rather than a fixed
			        // key.
			        dos.writeBytes("Content-Disposition: form-data; name=\""
							+ qiqyname + "\"" + end);
					dos.writeBytes(end);
					// 各个参数之间用逗号隔开
					String str=qiqyname+","+qiyefaren+","+qiyetype+","+qiyeeare+","+qiyenum+","+qiye_phone;
					// Encodes to GB2312, then maps each byte to one ISO-8859-1 char. writeBytes
					// keeps the low byte of each char, so the GB2312 bytes are sent unchanged.
					dos.writeBytes(new String(str.getBytes("GB2312"),"ISO-8859-1")); // 上传参数值
					dos.writeBytes(end); // 换行，参数上传结束

					/**
					 * 文件不为空时上传图片，filename是文件的名字，包含后缀名
					 */
					if (filename != null && new File(filename).exists()) {
						File f = new File(filename);
						StringBuffer sb = new StringBuffer();
						sb.append(prefix);
						sb.append(boundary);
						sb.append(end);
						sb.append("Content-Disposition: form-data; name=\"0\"; filename=\"" + f.getName() + "\"" + end);
						sb.append("Content-Type: application/octet-stream; charset=" + CHARSET + end);
						sb.append(end);
						dos.write(sb.toString().getBytes());
						Options options = new Options();
						options.inSampleSize = 16;
						 // If decoding fails, bitmap is null and compress throws; the catch below
						 // turns that into "false".
						 bitmap = BitmapFactory.decodeFile(filename, options);
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
						dos.write(baos.toByteArray());
						dos.write(end.getBytes());
					}
					// The closing delimiter is the boundary with "--" on both sides.
					byte[] end_data = (prefix + boundary + prefix + end).getBytes();
					dos.write(end_data);
					dos.flush();
					dos.close();
					// Each byte becomes one char, so only single-byte responses such as "true"
					// read back exactly.
					InputStream input = conn.getInputStream();
					StringBuffer sb1 = new StringBuffer();
					int ss;
					while ((ss = input.read()) != -1) {
						sb1.append((char) ss);
					}
					result = sb1.toString();
					input.close();
					Message msg=Message.obtain();
					msg.obj=result;
					handler.sendMessage(msg);
					
				} catch (Exception e) {
					// Any failure, including the 20-second connect or read timeouts, is reported
					// as "false".
					handler.sendMessage(handler.obtainMessage(0, "false"));
				}
			}
					
	 }
	 
	 /**
	  * Layout click handler that leaves without submitting.
	  */
	 public void toback(View view){
		
		 this.finish();
	 }
	 /**
	  * Layout click handler that opens UserXYActivity.
	  */
	 public void userxieyi(View view){
		 startActivity(new Intent(this,UserXYActivity.class));
	 }
}
