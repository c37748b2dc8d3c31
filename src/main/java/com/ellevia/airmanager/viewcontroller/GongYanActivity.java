/*
 * Collects a boiler flue-gas form and submits it over HTTP for the logged-in user: an enterprise
 * type picked from a popup list plus six typed values. onCreate wires the inputs and builds the
 * popup, whose list click stores enterpriseType. It also takes the first ServiceEntity from the
 * launching intent. Both submit buttons share one login check: with no stored username they open
 * Login1Activity, and onResume re-reads the username so the next tap proceeds. toGYOline validates
 * the form, shows a wait dialog and calls CommitData. Every outcome of the request ends as a
 * String message to handler, which dismisses that dialog and either opens SaomiaoActivity or shows
 * a failure toast.
 */
package com.ellevia.airmanager.viewcontroller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ta.utdid2.android.utils.NetworkUtils;
import com.ellevia.airmanager.Login1Activity;
import com.ellevia.airmanager.R;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener itself, so one onClick dispatches the type chooser and both submit
 * buttons by view id.
 */
public class GongYanActivity extends Activity implements android.view.View.OnClickListener{
	//企业类型
	private Button chooseCType;
	//锅炉数量
	private String boilerCount;
	private EditText boilerCountInput;
	//锅炉单台烟气量
	private String boilerSmokeVolume;
	private EditText boilerSmokeVolumeInput;
	//烟气温度
	private String smokeTemperature;
	private EditText smokeTemperatureInput;
	//烟气二氧化硫浓度
	private String smokeSulfurDioxide;
	private EditText smokeSulfurDioxideInput;
	//烟气氮氧化物浓度
	private String smokeNitrogenOxides;
	private EditText smokeNitrogenOxidesInput;
	//烟气风尘浓度
	private String smokeDustConcentration;
	private EditText smokeDustConcentrationInput;
	private Button gongyanButton1;
	private Button gongyangButton2;
	/**
	 * Username read from the "WL" preferences; null means no user is logged in, which sends submit
	 * taps to the login screen instead.
	 */
	private String phonenum;
	/**
	 * First element of the list passed in the launching intent; forwarded to SaomiaoActivity after
	 * a successful submit.
	 */
	private ServiceEntity entity;
	private SharedPreferences sp;
	private ArrayList<ServiceEntity> serviceEntities;
	/**
	 * Labels shown in the popup list; the selected entry, including its embedded tab, is what gets
	 * stored in enterpriseType and sent as the type parameter.
	 */
	private String[] qiye={"发\t电","钢\t铁","化\t工","水\t泥","冶\t金","制\t药","制\t盐","其\t他"};
	PopupWindow popupWindow;
	private int mScreenWidth;
	private int mScreenHeight;
	private View view;
	private LayoutInflater inflater;
	//选中的企业类型
	private String enterpriseType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gong_yan);
		//控件初始化
		boilerCountInput=(EditText) findViewById(R.id.g1);
		boilerSmokeVolumeInput=(EditText) findViewById(R.id.g2);
		smokeTemperatureInput=(EditText) findViewById(R.id.g3);
		smokeSulfurDioxideInput=(EditText) findViewById(R.id.g4);
		smokeNitrogenOxidesInput=(EditText) findViewById(R.id.g5);
		smokeDustConcentrationInput=(EditText) findViewById(R.id.g6);
		gongyanButton1=(Button) findViewById(R.id.gonyan1);
		gongyangButton2=(Button) findViewById(R.id.gonyan2);
		chooseCType=(Button) findViewById(R.id.chooseCType);
		chooseCType.setOnClickListener(this);
		gongyanButton1.setOnClickListener(this);
		gongyangButton2.setOnClickListener(this);
		// A missing "gongyan" extra or an empty list makes the get(0) below throw, so the launcher
		// must pass at least one ServiceEntity.
		serviceEntities=(ArrayList<ServiceEntity>)getIntent().getSerializableExtra("gongyan");
		sp=getSharedPreferences("WL", MODE_PRIVATE);
		phonenum=sp.getString("username", null);
		entity=serviceEntities.get(0);
		inflater=LayoutInflater.from(this);
		 // The popup content is inflated once here and reused every time the chooser button is
		 // tapped.
		 view = inflater.inflate(R.layout.qiyetyle, null);
		ListView listView=(ListView) view.findViewById(R.id.qiyetype_listview);
		listView.setAdapter(new Myadapter());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// popupWindow is assigned later in onCreate, but this listener only runs after a
				// tap, by which time it exists.
				popupWindow.dismiss();
				chooseCType.setText(qiye[position]);
				enterpriseType=qiye[position]+"";
				
			}
		});
		// Popup width is the display width minus 200 pixels; its height wraps the list.
		mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();  
        mScreenHeight = getWindowManager().getDefaultDisplay().getHeight();  
         popupWindow=new PopupWindow(this);
         popupWindow.setWidth(mScreenWidth-200);
         popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
         popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(50,  52, 53, 55)));
         // Focusable plus outside-touchable lets a tap outside the list dismiss the popup without
         // choosing a type.
         popupWindow.setOutsideTouchable(true);
         popupWindow.setFocusable(true);
         popupWindow.setContentView(view);
       
	}
	public void toback(View view){
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chooseCType:
			// Shows the list anchored below the chooser button.
			popupWindow.showAsDropDown(chooseCType);
			break;
		// gonyan1 and gonyan2 behave identically: submit when logged in, otherwise open the login
		// screen.
		case R.id.gonyan1:
			if (phonenum!=null) {
				toGYOline();
			}else {
				Intent intent=new Intent(this, Login1Activity.class);
				startActivity(intent);
			}
			
			break;
		case R.id.gonyan2:
			if (phonenum!=null) {
				toGYOline();
			}else {
				Intent intent=new Intent(this, Login1Activity.class);
				startActivity(intent);
			}
			
			break;
		default:
			break;
		}
	}

	/**
	 * Copies the six fields into members, then checks them in a fixed order so only the first
	 * missing item is reported. For example, with a type chosen and the boiler count empty, only
	 * the boiler-count toast appears and nothing is sent. Values are checked only for emptiness,
	 * not for being numeric.
	 */
	private void toGYOline() {
		boilerCount=boilerCountInput.getText().toString();
		boilerSmokeVolume=boilerSmokeVolumeInput.getText().toString();
		smokeTemperature=smokeTemperatureInput.getText().toString();
		smokeSulfurDioxide=smokeSulfurDioxideInput.getText().toString();
		smokeNitrogenOxides=smokeNitrogenOxidesInput.getText().toString();
		smokeDustConcentration=smokeDustConcentrationInput.getText().toString();
		if(TextUtils.isEmpty(enterpriseType)){
			Toast.makeText(this, "请选择企业类型", Toast.LENGTH_LONG).show();
		}else if(TextUtils.isEmpty(boilerCount)){
			Toast.makeText(this, "请填写锅炉数量", Toast.LENGTH_LONG).show();
		}else if(TextUtils.isEmpty(boilerSmokeVolume)){
			Toast.makeText(this, "请填写单台锅炉烟气量", Toast.LENGTH_LONG).show();
		}else if(TextUtils.isEmpty(smokeTemperature)){
			Toast.makeText(this, "请填写烟气温度", Toast.LENGTH_LONG).show();
		}else 	if(TextUtils.isEmpty(smokeSulfurDioxide)){
			Toast.makeText(this, "请填写烟气二氧化硫浓度", Toast.LENGTH_LONG).show();
		}else if(TextUtils.isEmpty(smokeNitrogenOxides)){
			Toast.makeText(this, "请填写烟气氮氧化物浓度", Toast.LENGTH_LONG).show();
		}else if(TextUtils.isEmpty(smokeDustConcentration)){
			Toast.makeText(this, "请填写烟气风尘浓度", Toast.LENGTH_LONG).show();
		}else if(NetworkUtils.isConnectInternet(GongYanActivity.this)){
			 AlertDialog.Builder builder = new AlertDialog.Builder(this);  
			  builder.setMessage("请稍等,正在提交数据...");  
			  // dialog1 must exist before CommitData runs, because handler dismisses it on both
			  // success and failure.
			  dialog1 = builder.create();  
			  dialog1.show(); 
			CommitData(enterpriseType, boilerCount, boilerSmokeVolume, smokeTemperature, smokeSulfurDioxide, smokeNitrogenOxides, smokeDustConcentration);
		}else {
			Toast.makeText(GongYanActivity.this, "请检查网络", Toast.LENGTH_LONG).show();
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-reading the username here lets a submit tap succeed right after returning from
		// Login1Activity, without recreating the activity.
		sp=getSharedPreferences("WL", MODE_PRIVATE);
		phonenum=sp.getString("username", null);
	}
	/**
	 * Adapter over qiye; getItem and getItemId return placeholders because the click listener
	 * indexes qiye by position directly.
	 */
	class Myadapter extends BaseAdapter{

		@Override
		public int getCount() {
			return qiye.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each row shows one qiye label in the type TextView of the qiyeadapter layout.
			View view=LayoutInflater.from(GongYanActivity.this).inflate(R.layout.qiyeadapter, null);
			TextView typeTextView=(TextView) view.findViewById(R.id.type);
			typeTextView.setText(qiye[position]);
			return view;
		}
		
	}
	class CommitThread extends Thread{

		public CommitThread(String enterpriseType,String boilerCount,
				String boilerSmokeVolume, String smokeTemperature,
				String smokeSulfurDioxide, String smokeNitrogenOxides,
				String smokeDustConcentration) {
			super();
			this.enterpriseType=enterpriseType;
			this.boilerCount=boilerCount;
			this.boilerSmokeVolume=boilerSmokeVolume;
			this.smokeTemperature=smokeTemperature;
			this.smokeSulfurDioxide=smokeSulfurDioxide;
			this.smokeNitrogenOxides=smokeNitrogenOxides;
			this.smokeDustConcentration=smokeDustConcentration;
		}
		String enterpriseType;
		//锅炉数量
		String boilerCount;
		//锅炉单台烟气量
		String boilerSmokeVolume;
		//烟气温度
		String smokeTemperature;
		//烟气二氧化硫浓度
		String smokeSulfurDioxide;
		//烟气氮氧化物浓度
		String smokeNitrogenOxides;
		//烟气风尘浓度
		String smokeDustConcentration;
		@Override
		@SuppressLint("SimpleDateFormat")
		public void run() {
			Looper.prepare();  
			String BOUNDARY = UUID.randomUUID().toString();  
	        String PREFIX = "--", LINE_END = "\r\n";  
	        String CONTENT_TYPE = "multipart/form-data";   
	      
		       try {  
		                 
		            int TIME_OUT = 20*1000;   
		            String CHARSET = "utf-8";   
		            URL url = new URL("http://server.example/xixi/merchants");  
		            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		            conn.setChunkedStreamingMode(128 * 1024);
		            conn.setReadTimeout(TIME_OUT);   
		            conn.setConnectTimeout(TIME_OUT);   
		            conn.setDoInput(true);  
		            conn.setDoOutput(true);   
		            conn.setUseCaches(false);   
		            conn.setRequestMethod("POST");   
		            conn.setRequestProperty("Charset", CHARSET);   
		            conn.setRequestProperty("connection", "keep-alive");     
		            conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary="  
		                    + BOUNDARY); 
		            conn.setChunkedStreamingMode(1024);
		            OutputStream outputSteam=conn.getOutputStream();   
		            DataOutputStream dos = new DataOutputStream(outputSteam);  
		            StringBuffer stringBuffer = new StringBuffer();   
		            stringBuffer.append(PREFIX).append(BOUNDARY).append(LINE_END);     
		              
		            dos.write(stringBuffer.toString().getBytes());   
		            dos.writeBytes("Content-Disposition: form-data; name=\""+enterpriseType+"\"" + LINE_END);   
		            dos.writeBytes(LINE_END);  
		            String content=enterpriseType+","+boilerCount+","+boilerSmokeVolume+","+smokeTemperature+","+smokeSulfurDioxide+","+smokeNitrogenOxides+","+smokeDustConcentration; 
		            dos.writeBytes(new String(content.getBytes("GB2312"), "ISO-8859-1"));  
		            dos.writeBytes(LINE_END);   
		              
		            byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END)  
		                    .getBytes();     
		              
		            dos.write(end_data);   
		            dos.flush();   
		            dos.close();   
		              
		            InputStream input = conn.getInputStream();
		            StringBuffer sb1 = new StringBuffer();  
		            int ss;  
		            while ((ss = input.read()) != -1) {  
		                sb1.append((char) ss);  
		            } 
		            String result = sb1.toString();
		            input.close();  
		  			Message msg=Message.obtain();
		  			msg.obj=result;
		  			handler.sendMessage(msg);
		        } catch (Exception e) {   
		           handler.sendMessage(handler.obtainMessage(0, "false"));
		           
		        }   
		    }  
	}
	/**
	 * Sends all values as query parameters of a POST through xUtils HttpUtils and reports the
	 * outcome to handler as a String: the server's check_state on a parseable reply, otherwise
	 * "false". Only enterpriseType is URL-encoded; the other values and phonenum are appended
	 * exactly as entered.
	 */
	public void CommitData(String enterpriseType,String boilerCount,
			String boilerSmokeVolume, String smokeTemperature,
			String smokeSulfurDioxide, String smokeNitrogenOxides,
			String smokeDustConcentration){
		HttpUtils utils=new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, "http://192.168.1.12:8081/xixi/login.do?method=insertInfo&username="+phonenum+"&type="+URLEncoder.encode(enterpriseType)+"&count="+boilerCount+"&avg="+boilerSmokeVolume+"&wendu="+smokeTemperature+"&so="+smokeSulfurDioxide+"&no="+smokeNitrogenOxides+"&fc="+smokeDustConcentration, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("", "-------->>请求结果失败"+msg);
				// A transport failure becomes "false", which handler turns into the failure toast.
				handler.sendMessage(handler.obtainMessage(0, "false"));
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result=responseInfo.result;
				try {
					// Expects a reply shaped like {"k":[{"check_state":"true"}]}; that example
					// yields "true" and the success path. A missing key, an empty array or a
					// non-JSON body throws JSONException and sends "false".
					JSONObject json = new JSONObject(result);
					JSONArray array = json.getJSONArray("k");

					JSONObject obj = array.getJSONObject(0);
					String check_state = obj.getString("check_state");
					Log.e("", "-------->>请求结果成功"+check_state);
					
					Message msg=Message.obtain();
	  				msg.obj=check_state;
	  				handler.sendMessage(msg);
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendMessage(handler.obtainMessage(0, "false"));
				}
				
				
				
			}
		});
	}
	/**
	 * Wait dialog created in toGYOline and dismissed only by handler.
	 */
	AlertDialog dialog1; 
	/**
	 * Created as a field initializer, so it is bound to the thread constructing the activity and
	 * handleMessage runs there.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			 
			String result=(String)msg.obj;
			// Only the exact string "true" counts as success; any other check_state, or "false"
			// from a failure path, shows the timeout toast and keeps the form open.
			if (result.equals("true")) {
				Toast.makeText(GongYanActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
				dialog1.dismiss();
				Intent intent=new Intent(GongYanActivity.this, SaomiaoActivity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("entity", entity);
				intent.putExtras(bundle);
				startActivity(intent);
				// Finishing removes the form, so Back from SaomiaoActivity does not return to it.
				finish();
			}else {
				dialog1.dismiss(); 
				Toast.makeText(GongYanActivity.this, "网络连接超时,上传失败", Toast.LENGTH_SHORT).show();
			}
		};
	};

}
