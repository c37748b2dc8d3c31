/*
 * Takes a number typed by the user and shows a price range for it. The pay button opens
 * SaomiaoActivity with the ServiceEntity this fragment was given, going through Login1Activity
 * first when utility.phone is null. Entity and phone are kept in the arguments so they survive the
 * framework recreating the fragment, and onCreateView always reloads them from there. The range
 * text and its labels are visible only while the input is non-empty.
 */
package com.ellevia.airmanager.viewcontroller;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ellevia.airmanager.Login1Activity;
import com.ellevia.airmanager.R;
import com.ellevia.airmanager.util.utility;

@SuppressLint("ValidFragment")
public class NewRoomFragment extends Fragment implements View.OnClickListener {

	private Button topay_newroom;
	private EditText new_room_dajia_edit;
	private TextView new_room_totalprice;
	private TextView room_feiyong_textview;
	private ServiceEntity entity;

	private TextView money_icon1;

	private String phone;

	public NewRoomFragment() {
	}

	@SuppressLint("ValidFragment")
	public NewRoomFragment(ServiceEntity entity, String phone) {
		this.entity = entity;
		this.phone = phone;
		Bundle args = new Bundle();
		args.putSerializable("entity", entity);
		args.putString("phone", phone);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		entity = (ServiceEntity) getArguments().getSerializable("entity");
		phone = getArguments().getString("phone");
		View view = inflater
				.inflate(R.layout.newroomfragment, container, false);
		topay_newroom = (Button) view.findViewById(R.id.topay_newroom);
		new_room_dajia_edit = (EditText) view
				.findViewById(R.id.new_room_dajia_edit);
		new_room_totalprice = (TextView) view
				.findViewById(R.id.new_room_totalprice);
		room_feiyong_textview = (TextView) view
				.findViewById(R.id.room_feiyong_textview);
		money_icon1 = (TextView) view.findViewById(R.id.money_icon1);
		/**
		 * 输入框改变时调用
		 */
		new_room_dajia_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The pay button is enabled on any edit, including one that clears the field.
				topay_newroom.setEnabled(true);
				if (s.length() == 0) {
					room_feiyong_textview.setVisibility(View.INVISIBLE);
					new_room_totalprice.setVisibility(View.INVISIBLE);
					money_icon1.setVisibility(View.INVISIBLE);
				} else {
					room_feiyong_textview.setVisibility(View.VISIBLE);
					new_room_totalprice.setVisibility(View.VISIBLE);
					money_icon1.setVisibility(View.VISIBLE);
					room_feiyong_textview.setText("费 用 预 估");
					int yyj = Integer.parseInt(entity.getYyj());
					// The range is 15 to 50 times the typed number, so typing 20 shows "300-1000";
					// long arithmetic lets larger inputs multiply without int overflow.
					long mianji = Long.parseLong(new_room_dajia_edit.getText()
							.toString());
					new_room_totalprice.setText(String.valueOf(mianji * 15)
							+ "-" + String.valueOf(mianji * 50));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		topay_newroom.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topay_newroom:
			// Checks login through the shared utility.phone rather than this fragment's phone
			// argument.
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

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 888 && resultCode == 999) {
			toSaoMiaoActivity();
		}

	}
}
