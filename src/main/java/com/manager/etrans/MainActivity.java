/*
 * Hosts the four main tabs after login and registers the device for push messages. onCreate opens
 * a fragment transaction in the shared ft field, and initView uses it to show the home fragment. A
 * RadioGroup listener then opens a new transaction on each tab change, swaps in one of four
 * fragments that are created once and reused, and commits it. The push agent's registration id is
 * saved under DEVICE_TOKEN, and incoming pushes go to MyPushIntentService. The user must press
 * back twice within one second to leave.
 */
package com.manager.etrans;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.litesuits.orm.LiteOrm;
import com.manager.etrans.activity.home.CarFragment;
import com.manager.etrans.activity.home.HomeFragment;
import com.manager.etrans.activity.remind.RemindFragment;
import com.manager.etrans.activity.setting.SetFragment;
import com.manager.etrans.service.MyPushIntentService;
import com.manager.etrans.util.SharedPreferencesUtils;
import com.manager.etrans.util.ToolUtil;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

public class MainActivity extends FragmentActivity {

	private RadioGroup rg;
	private RadioButton homeRb;
	private RadioButton setRb;
	private RadioButton vehicleRb;
	private FragmentManager fm;
	/**
	 * Shared between onCheckedChanged and replace(): each tab change stores a new transaction here
	 * before replace() adds to it.
	 */
	private FragmentTransaction ft;
	private HomeFragment home;
	private CarFragment vehicle;
	private RemindFragment remind;
	private SetFragment set;
	private Context context = this;
	/**
	 * The current tab: 1 is home, 2 vehicle, 3 remind and 4 set.
	 */
	private int flag = 0;
	/**
	 * Time of the last back press. It starts at 0, so the first press only shows the exit hint.
	 */
	private long lastTime;
	private LiteOrm liteOrm;
	// 友盟推送
	private PushAgent mPushAgent;
	public Handler handler = new Handler();
	public IUmengRegisterCallback mRegisterCallback = new IUmengRegisterCallback() {
		@Override
		public void onRegistered(String registrationId) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (mPushAgent.isRegistered()) {
						String deviceToken = mPushAgent.getRegistrationId();
						SharedPreferencesUtils.saveUserPrameter(context,"DEVICE_TOKEN", deviceToken);
						ToolUtil.showToast(context, deviceToken);
					} else {
						ToolUtil.showToast(context, "友盟未注册成功！");
					}
				}
			});
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		

		fm = getSupportFragmentManager();
		ft = fm.beginTransaction();
		initView();
	}

	private void initView() {
		
		// 注册deviceToken
		mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		// A successful registration stores the id under DEVICE_TOKEN; a failed one only shows a
		// toast.
		mPushAgent.enable(new IUmengRegisterCallback() {
			
			@Override
			public void onRegistered(String registrationId) {
				if (mPushAgent.isRegistered()) {
					SharedPreferencesUtils.saveUserPrameter(context,"DEVICE_TOKEN", 
							registrationId);
				} else {
					ToolUtil.showToast(context, "友盟未注册成功！");
				}
			}
		});
		
		// Each fragment is created once and reused on every tab switch, so it keeps its instance
		// between switches.
		home = new HomeFragment();
		vehicle = new CarFragment();
		remind = new RemindFragment();
		set = new SetFragment();
		flag = 1;
		// Commits the transaction opened in onCreate, so home is shown first.
		ft.replace(R.id.main_fragment, home);
		ft.commit();

		homeRb = (RadioButton) findViewById(R.id.main_home);
		setRb = (RadioButton) findViewById(R.id.main_set);
		vehicleRb = (RadioButton) findViewById(R.id.main_vehicle);

		rg = (RadioGroup) findViewById(R.id.main_rg);

		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// A new transaction is opened for each change because a committed one cannot be
				// reused.
				ft = fm.beginTransaction();
				switch (checkedId) {
				case R.id.main_home:
					flag = 1;
					replace(home);
					ft.commit();
					break;
				case R.id.main_vehicle:
					flag = 2;
					replace(vehicle);
					ft.commit();
					break;
				case R.id.main_remind:
					flag = 3;
					replace(remind);
					ft.commit();
					break;
				case R.id.main_set:
					flag = 4;
					replace(set);
					ft.commit();
					break;
				default:
					break;
				}

			}
		});
		
		mPushAgent.setPushIntentServiceClass(MyPushIntentService.class);
	

	}

	/** support-v4 r7 removes a fragment that replaces itself, so the shown tab is left as it is */
	private void replace(Fragment fragment) {
		if (!fragment.isAdded()) {
			ft.replace(R.id.main_fragment, fragment);
		}
	}

	private void isSelected() {
		if (flag == 1)
			homeRb.setChecked(true);
		else if (flag == 4)
			setRb.setChecked(true);
		else if (flag == 2)
			vehicleRb.setChecked(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			long curTime = System.currentTimeMillis();
			boolean handled;
			// For example, a press at 5000 ms stores lastTime. A press at 5600 ms is 600 ms later,
			// under 1000, so the activity finishes. A press at 6200 ms instead would show the hint
			// again and reset lastTime.
			if (curTime - lastTime < 1000) {
				finish();

				handled = true;
			} else {
				lastTime = curTime;
				ToolUtil.showToast(context,
						getString(R.string.app_finish));
				handled = true;
			}

			return handled;
		}

		// Other keys and key-up events get the default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any toast still showing from ToolUtil, so it does not outlive the activity.
		ToolUtil.cancelToast();
	}
}
