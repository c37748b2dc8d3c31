/*
 * Collects a feedback text and submits it for the stored phone number. A click checks, in order,
 * that the text is not empty, that a phone number exists (otherwise Login1Activity opens) and that
 * the device is online. Only then does it show a progress dialog and POST the phone number and
 * text as URL-encoded query parameters. The first "k" entry of the reply carries check_state:
 * "true" means accepted and "false" means a repeated submission. Every reply path dismisses the
 * progress dialog, which onClick and the callback share.
 */
package com.ellevia.airmanager.fagment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ta.utdid2.android.utils.NetworkUtils;
import com.ellevia.airmanager.Login1Activity;
import com.ellevia.airmanager.R;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment") public class YijianFragment extends Fragment implements View.OnClickListener{
	
	private EditText my_idea;
	private Button submit12;
	private String phonenum;
	private AlertDialog dialog;
	private ProgressDialog mLoadingDialog;
	
	 public YijianFragment() 
	 {
	}

	 @SuppressLint("ValidFragment") 
	 public YijianFragment(String phonenum) 
	 {
		this.phonenum=phonenum;
		Bundle args=new Bundle();
		args.putString("phonenum", phonenum);
		setArguments(args);
	}
	 
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
		// The phone number comes from the arguments set by the one-argument constructor, and it is
		// null when that constructor was given null.
		phonenum=getArguments().getString("phonenum");
		View view=inflater.inflate(R.layout.yijanfragment, null);
		my_idea=(EditText) view.findViewById(R.id.my_idea);
		submit12=(Button)view.findViewById(R.id.submit12);
		submit12.setOnClickListener(this);
		return view;
		
	}

	@Override
	public void onClick(View v) {
		// Only an exactly empty text is rejected; text made only of spaces passes.
		if(my_idea.getText().toString().equals("")){
			Toast.makeText(getActivity(), "您还没写意见哦", Toast.LENGTH_LONG).show();
			
		}else if(phonenum==null){
			Intent intent=new Intent(getActivity(),Login1Activity.class);
			startActivity(intent);
			
		}else if(NetworkUtils.isConnectInternet(getActivity())){
			mLoadingDialog = ProgressDialog.show(getActivity(), null, "正在提交...");
			String content=my_idea.getText().toString();
			HttpUtils utils=new HttpUtils();
			utils.send(HttpRequest.HttpMethod.POST, "http://service.example/app/login.do?method=comment&phone="+URLEncoder.encode(phonenum)+"&comment="+URLEncoder.encode(content), new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error, String msg) {
					
					Toast.makeText(getActivity(), "提交失败，请检查网络", Toast.LENGTH_LONG).show();
					if(mLoadingDialog.isShowing())
					 {
						 mLoadingDialog.dismiss();
					 }
					
				}
				
				@Override
				public void onSuccess(ResponseInfo<String> text) {
					
					try {
						JSONObject json=new JSONObject(text.result);
						JSONArray jsonArray=json.getJSONArray("k");
						// An empty "k" array throws JSONException here and is reported like a
						// network failure.
						JSONObject jsonObject=jsonArray.getJSONObject(0);
						String cstat=jsonObject.optString("check_state");
						// A check_state other than "true" or "false" shows no toast but still
						// dismisses the dialog.
						if(cstat.equals("true")){
							Toast.makeText(getActivity(), "提交成功", Toast.LENGTH_LONG).show();
						}else if(cstat.equals("false")){
							
							Toast.makeText(getActivity(), "不能重复提交意见", Toast.LENGTH_LONG).show();
							
						}
						
						if(mLoadingDialog.isShowing())
						 {
							 mLoadingDialog.dismiss();
						 }
						
					} catch (JSONException e) {
						
						e.printStackTrace();
						Toast.makeText(getActivity(), "提交失败，请检查网络", Toast.LENGTH_LONG).show();
						mLoadingDialog.dismiss();
					}
					
				}
			});
			
		}
		
	}

}
