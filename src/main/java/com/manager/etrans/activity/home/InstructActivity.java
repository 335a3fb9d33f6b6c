/*
 * Presents four instruction tabs over a ViewPager. Each tab has a text label, and a cursor image
 * slides beneath the labels. onCreate first looks up the views, then init builds the four
 * fragments, the pager adapter and the page listener. initTabLineWidth then measures the screen
 * and sizes the cursor to a quarter of its width. The listener keeps currentIndex as shared state:
 * onPageSelected updates it and onPageScrolled reads it to decide which way the cursor moves.
 * screenWidth is set after the listener is attached but inside onCreate, before any scroll
 * callback can use it.
 */
package com.manager.etrans.activity.home;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.manager.etrans.R;
import com.manager.etrans.adapter.MyFragmentPagerAdapter;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

public class InstructActivity extends FragmentActivity{
	
	private Context context = this;
	private String token;
	//标题，返回按钮
	private TextView title;
	private ImageView back;
	// 四个指令标签
	private TextView cldm,ddxx,dxjt,clpz;
	// 滚动图片
	private ImageView cursor;	
	// 手机滑动ViewPager
	private ViewPager pager;
	// 页索引，图片宽度，偏移量，当前页索引，屏幕宽度
	private int currIndex,bmpW,offset,currentIndex,screenWidth;
	// 四个Fragment
	private CldmFragment CldmFg;
	private DdxxFragment DdxxFg;
	private DxjtFragment DxjtFg;
	private ClpzFragment ClpzFg;
	// fragment 列表
	private ArrayList<Fragment> fragmentList;
	// 标题列表
	private ArrayList<TextView> textViewList;
	// 图片列表
	private ArrayList<ImageView> pointList;
	/**
	 * Push agent field; nothing in this activity assigns it.
	 */
	private PushAgent mPushAgent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_instruct);
		findById();
		init();
		initTabLineWidth();
	}
	
	private void findById() {
		cldm = (TextView) findViewById(R.id.instruct_cldm);
		ddxx = (TextView) findViewById(R.id.instruct_ddxx);
		dxjt = (TextView) findViewById(R.id.instruct_dxjt);
		clpz = (TextView) findViewById(R.id.instruct_clpz);
		cursor = (ImageView) findViewById(R.id.instruct_point3);
		pager = (ViewPager) findViewById(R.id.viewpager);
		title = (TextView) findViewById(R.id.title);
		// The title is written as Unicode escapes rather than taken from a string resource.
		title.setText("\u6307\u4ee4");

	}
	
	private void init() {
		CldmFg = new CldmFragment();
		DdxxFg = new DdxxFragment();
		DxjtFg = new DxjtFragment();
		ClpzFg = new ClpzFragment();
		fragmentList = new ArrayList<Fragment>();
		fragmentList.add(CldmFg);
		fragmentList.add(DdxxFg);
		fragmentList.add(DxjtFg);
		fragmentList.add(ClpzFg);
		// Fragment order in this list matches the label order, so page 0 is the cldm tab and page
		// 3 is the clpz tab.
		pager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentList));
		pager.setCurrentItem(0);

		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
				Log.i("PageScroll\uff1a", "onPageScrollStateChanged:" + state);
			}

			@Override
			public void onPageScrolled(int position, float offset,
					int offsetPixels) {
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cursor
						.getLayoutParams();
				Log.i("mOffset", "offset:" + offset + ",position:" + position);
				// 根据当前页和滑动方向，按四分之一屏宽移动游标
				if (currentIndex == 0 && position == 0) {
					lp.leftMargin = (int) (offset * (screenWidth * 1.0 / 4) + currentIndex
							* (screenWidth / 4));
				} else if (currentIndex == 1 && position == 0) {
					lp.leftMargin = (int) (-(1 - offset) * (screenWidth * 1.0 / 4) + currentIndex
							* (screenWidth / 4));
				} else if (currentIndex == 1 && position == 1) {
					lp.leftMargin = (int) (offset * (screenWidth * 1.0 / 4) + currentIndex
							* (screenWidth / 4));
				} else if (currentIndex == 2 && position == 1) {
					lp.leftMargin = (int) (-(1 - offset) * (screenWidth * 1.0 / 4) + currentIndex
							* (screenWidth / 4));

				} else if (currentIndex == 2 && position == 2) {
					lp.leftMargin = (int) (offset * (screenWidth * 1.0 / 4) + currentIndex
							* (screenWidth / 4));
				} else if (currentIndex == 3 && position == 2) {
					lp.leftMargin = (int) (-(1 - offset) * (screenWidth * 1.0 / 4) + currentIndex
							* (screenWidth / 4));

				} 
				// The modified params object is set back so the cursor is laid out at the new
				// margin.
				cursor.setLayoutParams(lp); 
			}

			@Override
			public void onPageSelected(int position) {
				Log.i("PageScroll\uff1a", "onPageSelected:" + position);
				// All labels are greyed first so that only the selected tab keeps the highlight
				// colour.
				resetTextView();
				switch (position) {
				case 0:
					cldm.setTextColor(getResources().getColor(R.color.color_instruct_text));
					break;
				case 1:
					ddxx.setTextColor(getResources().getColor(R.color.color_instruct_text));
					break;
				case 2:
					dxjt.setTextColor(getResources().getColor(R.color.color_instruct_text));
					break;
				case 3:
					clpz.setTextColor(getResources().getColor(R.color.color_instruct_text));
					break;
				}
				// Stored last, so later scroll callbacks measure the cursor from the newly
				// selected page.
				currentIndex = position;
			}
		});
	}
	/**
	 * 设置游标宽度为屏幕的四分之一
	 */
	private void initTabLineWidth() {
		DisplayMetrics dpMetrics = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay()
				.getMetrics(dpMetrics);
		// Cached here because the scroll arithmetic needs it on every callback.
		screenWidth = dpMetrics.widthPixels;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cursor
				.getLayoutParams();
		lp.width = screenWidth/4;
		cursor.setLayoutParams(lp); 
	}
	
	/**
	 * Grey is the unselected colour; onPageSelected re-highlights exactly one label after this.
	 */
	private void resetTextView(){
		cldm.setTextColor(Color.GRAY);
		ddxx.setTextColor(Color.GRAY);
		dxjt.setTextColor(Color.GRAY);
		clpz.setTextColor(Color.GRAY);
	}
	

}
