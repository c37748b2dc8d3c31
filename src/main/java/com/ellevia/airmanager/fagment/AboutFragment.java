/*
 * Shows the about page by inflating R.layout.about; attachToRoot is false because the fragment
 * manager adds the returned view to the container itself.
 */
package com.ellevia.airmanager.fagment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ellevia.airmanager.R;

/**
 * 关于: the about page of the system service.
 */
public class AboutFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.about, container, false);
	}
}
