/*
 * Shows three car service options and a pay button. Tapping an option picks the ServiceEntity at
 * the matching list index, highlights that option and shows a fixed price. The pay button then
 * opens SaomiaoActivity with that entity; when utility.phone is null it opens Login1Activity
 * first. The list and phone travel in the arguments Bundle, so onCreateView still finds them after
 * the framework rebuilds the fragment through the empty constructor. A login result of 999 for
 * request 888 resumes the pay step.
 */
package com.ellevia.airmanager.viewcontroller;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ellevia.airmanager.Login1Activity;
import com.ellevia.airmanager.R;
import com.ellevia.airmanager.util.utility;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class NewCarFragment extends Fragment implements View.OnClickListener {

	private TextView car_feiyong;
	private TextView money_icon;
	private TextView car_zongjia;
	private Button tocar_pay;
	private RadioButton car1;
	private RadioButton car2;
	private RadioButton car3;

	private String phone;
	/**
	 * Must hold at least three entries, because options car1, car2 and car3 read indices 0, 1 and
	 * 2.
	 */
	ArrayList<ServiceEntity> serviceEntities;
	private ServiceEntity entity;

	public NewCarFragment() {
	}

	/**
	 * Fields set here are lost if the framework recreates the fragment, which is why the same
	 * values are also stored as arguments.
	 */
	public NewCarFragment(ArrayList<ServiceEntity> serviceEntities, String phone) {
		this.serviceEntities = serviceEntities;
		this.phone = phone;
		Bundle args = new Bundle();
		args.putSerializable("serviceEntities", serviceEntities);
		args.putString("phone", phone);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reads from the arguments rather than the fields, so a fragment the framework recreated
		// through the empty constructor still gets its list and phone.
		serviceEntities = (ArrayList<ServiceEntity>) getArguments().getSerializable("serviceEntities");
		phone = getArguments().getString("phone");
		View view = inflater.inflate(R.layout.newcarfragment, container, false);
		initView(view);
		return view;
	}

	private void initView(View view) {
		car_feiyong = (TextView) view.findViewById(R.id.car_feiyong);
		money_icon = (TextView) view.findViewById(R.id.money_icon);
		car_zongjia = (TextView) view.findViewById(R.id.car_zongjia);
		car1 = (RadioButton) view.findViewById(R.id.car1);
		car2 = (RadioButton) view.findViewById(R.id.car2);
		car3 = (RadioButton) view.findViewById(R.id.car3);
		tocar_pay = (Button) view.findViewById(R.id.car_topay);
		car1.setOnClickListener(this);
		car2.setOnClickListener(this);
		car3.setOnClickListener(this);
		tocar_pay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each option turns its own text white and the other two black, so only one option looks
		// selected. The price text is fixed per option rather than read from the entity: car2, for
		// example, always shows "1500".
		switch (v.getId()) {
		case R.id.car1:
			entity = serviceEntities.get(0);
			car1.setTextColor(Color.WHITE);
			car2.setTextColor(Color.BLACK);
			car3.setTextColor(Color.BLACK);
			car_zongjia.setText("1000");
			updateView(entity);
			break;
		case R.id.car2:
			entity = serviceEntities.get(1);
			updateView(entity);
			car2.setTextColor(Color.WHITE);
			car3.setTextColor(Color.BLACK);
			car1.setTextColor(Color.BLACK);
			car_zongjia.setText("1500");
			break;
		case R.id.car3:
			entity = serviceEntities.get(2);
			updateView(entity);
			car3.setTextColor(Color.WHITE);
			car2.setTextColor(Color.BLACK);
			car1.setTextColor(Color.BLACK);
			car_zongjia.setText("2000");
			break;
		case R.id.car_topay:
			// Login is checked through the shared utility.phone, not through the phone argument
			// held by this fragment.
			if (utility.phone == null) {
				Intent intent = new Intent(getActivity(), Login1Activity.class);
				startActivityForResult(intent, 888);
			} else {
				toSaoMiaoActivity();
			}
			break;
		default:
			break;
		}
	}

	private void toSaoMiaoActivity() {
		Intent intent = new Intent(getActivity(), SaomiaoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("entity", entity);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void updateView(ServiceEntity entity) {
		// Because this call comes only from the three option cases, the pay button is enabled once
		// one of them has been tapped.
		tocar_pay.setEnabled(true);
		car_feiyong.setVisibility(View.VISIBLE);
		car_zongjia.setVisibility(View.VISIBLE);
		money_icon.setVisibility(View.VISIBLE);
		car_feiyong.setText("服 务 费");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 888 && resultCode == 999) {
			toSaoMiaoActivity();
		}

	}
}
