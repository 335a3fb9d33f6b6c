/*
 * Base activity for screens with a shared header: xUtils inflates the head layout named in
 * @ContentView and, in onCreate, injects the annotated views and binds the back area to exit.
 * Subclasses call init to set the title, the right-hand text and the progress image, after which
 * the static helpers show or hide a rotating progress image.
 */
package com.manager.etrans.activity.home.SDVideoactivity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.manager.etrans.MyApplication;
import com.manager.etrans.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.head_part_layout)
public class BaseActivity extends Activity {
	@ViewInject(R.id.activity_base_title_tv)
	TextView mTvTitle;
	@ViewInject(R.id.activity_righe_tv)
	TextView mTvRight;

	/**
	 * Static and set only by init, so showProgressBar and disMissProgressBar need init to have run
	 * first, and they act on the image of the last activity that called it.
	 */
	private static ImageView mIvProgress;

	/** 点击头部左侧退出事件 **/
	@SuppressWarnings("unused")
	@Event(value = R.id.activity_base_back_rl)
	private void exit(View view) {
		// 调用activity销毁动画函数
		finish();
		// Called right after finish so the slide-right transition replaces the default one for
		// this exit.
		showBackwardAnim();
	}

	/** @ViewInject 和@Eventhou的方法传入参数的方法名字无所谓！！ **/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置XUtils注解初始化函数，框架自动为依赖注解
		x.view().inject(this);
	}

	/** @ViewInject(R.id.Text)可以代替findViewById（） **/
	/** 头部的标题颜色，字体样式，右侧的事件处理 ***/

	/** 设置头部的title 和右侧字段 ***/
	public void init(String titleName, String rightName) {
		mIvProgress = ((ImageView) findViewById(R.id.activity_base_loading_iv));
		mTvTitle.setText(titleName);
		// A null or empty right text hides the view but keeps its space, as INVISIBLE does.
		if (TextUtils.isEmpty(rightName)) {
			mTvRight.setVisibility(View.INVISIBLE);
		} else {
			mTvRight.setText(rightName);
		}
	}

	/** Activity 的建立动画 **/
	public void showForwardAnim() {
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	/** Activity 的销毁动画 ***/
	public void showBackwardAnim() {
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	/** 设置头部进度条的加载函数 **/
	public static void showProgressBar() {
		// The application context is used because this static method has no activity; the linear
		// interpolator keeps the rotation speed constant.
		Animation animation = AnimationUtils.loadAnimation(
				MyApplication.getInstance(), R.anim.sw_rotate);
		animation.setInterpolator(new LinearInterpolator());
		mIvProgress.setVisibility(View.VISIBLE);
		mIvProgress.setAnimation(animation);
		mIvProgress.animate();// 动画就是加在上面
	}

	/** 取消进度条 **/
	public static void disMissProgressBar() {
		mIvProgress.clearAnimation();
		mIvProgress.setVisibility(View.GONE);
	}
}
