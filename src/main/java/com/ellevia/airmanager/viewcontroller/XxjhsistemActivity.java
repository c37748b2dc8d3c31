/*
 * Shows a three-page swipeable image guide and, on each page change, shows exactly one of three
 * overlay views. It reads a serialized "entity" from the launching intent and passes it on
 * unchanged to SaomiaoActivity when toXxYy is clicked. The pages come from the imageViews list
 * that onCreate fills. MyAdapter and the page listener both assume that list holds exactly three
 * views, in page order.
 */
package com.ellevia.airmanager.viewcontroller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ellevia.airmanager.R;

import java.util.ArrayList;

/**
 *安装试用界面
 */
public class XxjhsistemActivity extends Activity {
	private ViewPager xixiViewPager;
	RelativeLayout xixirel;
	RelativeLayout xixirel1;
	ImageView xixiImageView;
	ArrayList<ImageView> imageViews;
	/**
	 * Taken from the launching intent's "entity" extra and only passed on by toXxYy; it is null
	 * when the extra is missing.
	 */
	private ServiceEntity entity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xxjhsistem);
		xixiViewPager = (ViewPager)findViewById(R.id.xixiviewpager);
		xixirel = (RelativeLayout)findViewById(R.id.xixirel);
		xixirel1 = (RelativeLayout)findViewById(R.id.xixirel1);
		xixiImageView = (ImageView) findViewById(R.id.xixiimageview);
		entity=(ServiceEntity) getIntent().getSerializableExtra("entity");
		imageViews = new ArrayList<ImageView>();
		// Index i becomes page i, so the drawables ac, ab and aa appear in that order from left to
		// right.
		for(int i=0;i<3;i++){
			ImageView imageView = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT);
			imageViews.add(imageView);
			if(i==0){
				imageView.setBackgroundResource(R.drawable.ac);
			}else if(i==1){
				imageView.setBackgroundResource(R.drawable.ab);
			}else if(i==2){
				imageView.setBackgroundResource(R.drawable.aa);
			}
		}
		// Before any swipe, overlay visibility comes from the layout, because the listener below
		// only runs when the selection changes.
		xixiViewPager.setAdapter(new MyAdapter());
		xixiViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Each branch shows one overlay and hides the other two. For example, swiping to
				// page 2 shows xixiImageView and hides both layouts.
				if (position == 0) {
					xixirel1.setVisibility(View.VISIBLE);
					xixiImageView.setVisibility(View.GONE);
					xixirel.setVisibility(View.GONE);
				}
				if (position == 1) {
					xixirel.setVisibility(View.VISIBLE);
					xixiImageView.setVisibility(View.GONE);
					xixirel1.setVisibility(View.GONE);
				}
				if (position == 2) {
					xixirel.setVisibility(View.GONE);
					xixirel1.setVisibility(View.GONE);
					xixiImageView.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
	/**
	 * Has the public View-parameter signature that an XML onClick handler needs.
	 */
	public void toback(View v){
		finish();
	}
	public void toXxYy(View v){//去预约
		Intent intent = new Intent(this, SaomiaoActivity.class);
		Bundle b = new Bundle();
        // Uses the same "entity" key this activity read, so the receiving screen reads it the same
        // way.
        b.putSerializable("entity", entity);
        intent.putExtras(b);
		startActivity(intent);
	}
	/**
	 * Serves the same view instances from imageViews on every call instead of creating new ones.
	 * Each view is added on instantiate and removed on destroy, so it is in the container at most
	 * once.
	 */
	class MyAdapter extends PagerAdapter{
		@Override
		public int getCount() {
			return 3;
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself as the page key, so an identity check is
			// enough.
			return view == object;
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(imageViews.get(position));
			return imageViews.get(position);
		}
		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			container.removeView(imageViews.get(position));

		}
	}
}
