/*
 * Home screen fragment for vehicle management: when its view is built it finds the tiles, sends a
 * vehicle-list request and an alarm-list request, and listens for alarm broadcasts. The push
 * registration token is taken from preferences, or from the push agent and then saved, and is sent
 * with the alarm request. Vehicle replies are parsed and saved to the LiteOrm table, which
 * initView empties first. A receiver registered on the host activity counts alarms on a badge and
 * starts a blinking image; tapping the alarm area opens the alarm source screen and clears both.
 * initView must run before setListener and the requests, because it assigns the views, token and
 * database they use.
 */
package com.manager.etrans.activity.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.log.OrmLog;
import com.manager.etrans.MyApplication;
import com.manager.etrans.R;
import com.manager.etrans.activity.home.PlanActivity.RoutePlanActivity;
import com.manager.etrans.activity.home.PlanActivity.ZDYActivity;
import com.manager.etrans.activity.home.baobiao.LCstatisticsActivity;
import com.manager.etrans.bean.BJsourcesBean;
import com.manager.etrans.bean.CarGPSInfo;
import com.manager.etrans.bean.CustomMenuShowBean;
import com.manager.etrans.util.Constants;
import com.manager.etrans.util.GsonUtil;
import com.manager.etrans.util.HttpUtil;
import com.manager.etrans.util.SharedPreferencesUtils;
import com.manager.etrans.util.ToolUtil;
import com.manager.etrans.view.ImageCycleView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.readystatesoftware.viewbadger.BadgeView;
import com.umeng.message.PushAgent;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements View.OnClickListener{
	private View view;
	private ImageCycleView vp;
	private TextView carMessage;
	private TextView carTJ;
	private TextView myCollect;
	private TextView historyRecord;
	private TextView bjQuery;
	private TextView instructManager;
	private TextView imgMessage,qyzx,qyxg;
	private Intent intent;
	/**
	 * Created at the end of onCreateView with alarm_rl as its target, so alarm_rl must already be
	 * found by initView.
	 */
	BadgeView badgeView;	//报警提示角标
	private RelativeLayout alarm_rl;
	private TextView jingbao;
	
	private ImageView jingbao1,check_jingbaoshan;
	
	/**
	 * Holds the "number" extra of the latest alarm broadcast.
	 */
	public int num;
	
	private TextView operateRecord;
	
	/**
	 * Starts empty and is filled by initView before getBJData sends it as the "token" parameter.
	 */
	private String deviceToken = "";
	
	/**
	 * Counts broadcasts with a non-zero number since the alarm area was last tapped; onClick sets
	 * it back to 0.
	 */
	public int alarmCount=0;
	private TextView new_home_ljgh;
	private TextView new_home_zidingyi;

	private LiteOrm liteOrm;
	private List<CarGPSInfo> list;//存储车辆信息列表
	private List<BJsourcesBean> BJlist;//存储报警信息列表
	private PushAgent mPushAgent;
	private ImageView search,back;
	private RelativeLayout titleBar;
	private TextView title;
	private List<String> infos;
	private List<CustomMenuShowBean> setList = new ArrayList<>();//配置列表

	private int  imgIds[] = {R.drawable.pic_ad1, R.drawable.pic_ad2, R.drawable.pic_ad3};

	private HomeFragmentReceiver homeFragmentReceiver = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null parent, the layout_* attributes of the layout's root are not applied against
		// the container.
		view = inflater.inflate(R.layout.fragment_home, null);

		// Must be assigned before initView, which may ask it for the registration id.
		mPushAgent = PushAgent.getInstance(getActivity());//推送注册服务
		homeFragmentReceiver = new HomeFragmentReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Constants.HOMEFRAGMENT_RECEIVER);
		intentFilter.setPriority(1000);
		// Registered on the host activity and paired with unregisterReceiver in onDestroyView(). The
		// priority only affects ordered broadcasts.
		getActivity().registerReceiver(homeFragmentReceiver, intentFilter);
		// Runs first because setListener, getData and getBJData all use the views, liteOrm and
		// deviceToken assigned here.
		initView();
		setListener();
		getData();
		getBJData();
		alarm_rl.setVisibility(View.VISIBLE);
		badgeView= new BadgeView(getActivity(), alarm_rl);
		return view;
	}

	private void initView() {
		// The token is taken from the push agent only when preferences hold none, and is then
		// saved so later view builds reuse it.
		deviceToken = SharedPreferencesUtils.getUserStringParameter(getActivity(), "DEVICE_TOKEN");
		if (TextUtils.isEmpty(deviceToken)) {
			deviceToken = mPushAgent.getRegistrationId();
			Log.d("device_token:", deviceToken);
			SharedPreferencesUtils.saveUserPrameter(getActivity(), "DEVICE_TOKEN", deviceToken);
		}
		infos = new ArrayList<String>();
		for (int i = 0; i < imgIds.length; i++) {
			infos.add("drawable://" + imgIds[i]);
		}
		liteOrm=MyApplication.getInstance().liteOrm;
		// Each view build empties the vehicle table, so the count queried after a save starts from
		// the rows saved in that reply.
		liteOrm.deleteAll(CarGPSInfo.class);

		search = (ImageView)view.findViewById(R.id.all);
		search.setVisibility(View.VISIBLE);
		back = (ImageView)view.findViewById(R.id.back);
		back.setVisibility(View.GONE);
		title = (TextView)view.findViewById(R.id.title);
		title.setText(getString(R.string.home_title));
		title.setTextColor(getActivity().getResources().getColor(R.color.title_color));
		carMessage = (TextView)view.findViewById(R.id.new_home_car_message);
		carTJ = (TextView)view.findViewById(R.id.new_home_car_statistics);
		myCollect = (TextView)view.findViewById(R.id.new_home_my_collect);
		historyRecord = (TextView)view.findViewById(R.id.new_home_history_record);
		bjQuery = (TextView)view.findViewById(R.id.new_home_bj_query);
		instructManager = (TextView)view.findViewById(R.id.new_home_instruct_manager);
		imgMessage = (TextView) view.findViewById(R.id.new_home_img_message);
		qyxg = (TextView) view.findViewById(R.id.new_home_qyxg);
		qyzx = (TextView) view.findViewById(R.id.new_home_qyzx);
		operateRecord = (TextView)view.findViewById(R.id.new_home_operate_record);
		titleBar = (RelativeLayout)view.findViewById(R.id.title_bar_rl);
		titleBar.setBackgroundColor(getActivity().getResources().getColor(R.color.title_bg_color));
		vp = (ImageCycleView)view.findViewById(R.id.home_viewpager);
		new_home_ljgh=(TextView)view.findViewById(R.id.new_home_ljgh);
		new_home_zidingyi=(TextView)view.findViewById(R.id.new_home_zidingyi);
		
		// Each banner URI is loaded through mAdCycleViewListener.displayImage.
		vp.setImageResources(infos, mAdCycleViewListener);
		jingbao1=(ImageView)view.findViewById(R.id.check_jingbao);
		check_jingbaoshan=(ImageView)view.findViewById(R.id.check_jingbaoshan);
		alarm_rl=(RelativeLayout)view.findViewById(R.id.alarm_rl);
	}
	
	/**
	 * Sends a POST with the token and type "2" and shows a progress dialog that
	 * onResponseListenerBJ closes; without a network only a toast appears and nothing is sent.
	 */
	private void getBJData() {
		if (HttpUtil.isNetworkConnected(getActivity())) {
			HttpUtil.showProgressDialog(getActivity(), getString(R.string.get_message), false);
			Map<String, String> param = new HashMap<String, String>();	
			param.put("token", deviceToken);
			param.put("type", "2");
			HttpUtil.noHttpPost(getActivity(), "http://203.0.113.10:57433/VehicleLocation/getVehicleIDListYM.action",param, onResponseListenerBJ);
		}else {
			ToolUtil.showToast(getActivity(), getString(R.string.net_hint));
		}
	}
	@Override
	public void onResume() {
		super.onResume();
	};
	/**
	 * Reply handler for the alarm request: only HTTP 200 with JSON code 0 reaches the parsing of
	 * "data"; other status codes end with no message.
	 */
	private OnResponseListener<String> onResponseListenerBJ = new OnResponseListener<String>() {
		@Override
		public void onStart(int what) {

		}

		@Override
		public void onSucceed(int what, Response<String> response) {
			//请求响应码
			int responseCode = response.getHeaders().getResponseCode();
			if(responseCode==200){
				String result = response.get();
				BJlist = new ArrayList<BJsourcesBean>();
				Log.d("111122-->",result);
				try {
					JSONObject resultJson = new JSONObject(result);
					// getInt throws a JSONException when "code" is missing, and the catch below
					// only prints it.
					int code = resultJson.getInt("code");
					if (code == 0) {
						// optString gives an empty string when "data" is absent, and building a
						// JSONArray from it throws into the catch.
						String data = resultJson.optString("data");
						JSONArray datas = new JSONArray(data);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		@Override
		public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
			HttpUtil.dismissDialog(getActivity());
			ToolUtil.showToast(getActivity(), getString(R.string.data_error));
		}		
		@Override
		public void onFinish(int what) {
			// Closes the dialog whether the request succeeded or not; onSucceed does not close it
			// itself.
			HttpUtil.dismissDialog(getActivity());
		}
	}; 
	
	/**
	 * Routes all fourteen tiles and buttons to the single onClick; the fields must already be
	 * assigned by initView.
	 */
	private void setListener(){
		carMessage.setOnClickListener(this);
		carTJ.setOnClickListener(this);
		myCollect.setOnClickListener(this);
		historyRecord.setOnClickListener(this);
		bjQuery.setOnClickListener(this);
		instructManager.setOnClickListener(this);
		imgMessage.setOnClickListener(this);
		qyxg.setOnClickListener(this);
		qyzx.setOnClickListener(this);
		search.setOnClickListener(this);
		operateRecord.setOnClickListener(this);
		alarm_rl.setOnClickListener(this);
		new_home_ljgh.setOnClickListener(this);
		new_home_zidingyi.setOnClickListener(this);
	}
	
	//获取车辆信息列表
		private void getData(){
			// Posts with an empty parameter map; the reply goes to onResponseListener, which fills
			// the vehicle table.
			if(HttpUtil.isNetworkConnected(getActivity())){
				HttpUtil.showProgressDialog(getActivity(), getString(R.string.get_message), false);
				Map<String, String> param = new HashMap<String, String>();	
				HttpUtil.noHttpPost(getActivity(), "http://203.0.113.10:57433/VehicleLocation/getVehicleList.action", param, onResponseListener);
			}else{
				ToolUtil.showToast(getActivity(), getString(R.string.net_hint));
			}
		}


		@Override
	public void onClick(View v) {
		// Picks the action by view id: most entries open a screen, while the monitoring query,
		// area patrol, area centre, operation record and search entries only show the
		// str_developing toast.
		switch (v.getId()) {
		case R.id.new_home_car_message://车辆监控
			intent = new Intent(getActivity(),VehicleMonitoringActivity.class);
			startActivity(intent);
			break;
		case R.id.new_home_car_statistics://里程统计
			intent = new Intent(getActivity(),LCstatisticsActivity.class);
			startActivity(intent);
			break;
		case R.id.new_home_my_collect://车辆收藏
			intent = new Intent(getActivity(),VehicleCollectActivity.class);
			startActivity(intent);
			break;
		case R.id.new_home_history_record://历史轨迹
			intent = new Intent(getActivity(),HistoryTracActivity.class);
			startActivity(intent);
			break;
		case R.id.new_home_bj_query://报警查询
			intent = new Intent(getActivity(),BJQueryActivity.class);
			startActivity(intent);
			break;
		case R.id.new_home_instruct_manager://指令管理
			intent = new Intent(getActivity(),InstructActivity.class);
			intent.setFlags(2);
			startActivity(intent);
			break;
		case R.id.new_home_img_message://监控查询
			ToolUtil.showToast(getActivity(), getString(R.string.str_developing));
			break;
		case R.id.new_home_qyxg://区域巡更
			ToolUtil.showToast(getActivity(), getString(R.string.str_developing));
			break;
		case R.id.new_home_qyzx://区域中心
			ToolUtil.showToast(getActivity(), getString(R.string.str_developing));
			break;
		case R.id.new_home_ljgh://路径规划
			intent = new Intent(getActivity(),RoutePlanActivity.class);
			startActivity(intent);
			break;
		case R.id.new_home_zidingyi://自定义
			intent=new Intent(getActivity(),ZDYActivity.class);
			startActivity(intent);
			break;
		case R.id.new_home_operate_record://操作记录
			ToolUtil.showToast(getActivity(), getString(R.string.str_developing));
			break;
		case R.id.all:
			ToolUtil.showToast(getActivity(), getString(R.string.str_developing));
			break;
		case R.id.alarm_rl://报警提示
			intent = new Intent(getActivity(),BJSourceActivity.class);
			startActivity(intent);
			// After the alarm screen opens, the badge is hidden, the blinking stopped and the
			// count reset, so the next non-zero broadcast shows 1.
			badgeView.setVisibility(View.GONE);
			check_jingbaoshan.clearAnimation();
			alarmCount=0;
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Reply handler for the vehicle list: for HTTP 200 and code 0, "data" is converted to
	 * CarGPSInfo objects, saved, and the table counted; an empty table gives the no_data toast.
	 */
	private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {
		@Override
		public void onStart(int what) {

		}

		@Override
		public void onSucceed(int what, Response<String> response) {
			//请求响应码
			int responseCode = response.getHeaders().getResponseCode();
			if(responseCode==200){
				String result = response.get();
				list = new ArrayList<CarGPSInfo>();
				Log.d("vehicleList-->",result);
				try {
					JSONObject resultJson = new JSONObject(result);
					int code = resultJson.getInt("code");
					if (code == 0) {
						// Unlike the alarm handler this uses getString, so a missing "data" throws
						// straight into the catch.
						String data = resultJson.getString("data");
						JSONArray datas = new JSONArray(data);
						list = GsonUtil.toList(datas.toString(), CarGPSInfo.class);
						Log.d("listCount-->", list.size()+"");
						liteOrm.save(list);
						// Counts the whole table, not just this reply; with 12 vehicles saved into
						// the table emptied by initView it reports 12.
						long listCount = liteOrm.queryCount(CarGPSInfo.class);
						OrmLog.i(this, "CarGPSInfol All Count : " + listCount);
						if(listCount == 0){
							ToolUtil.showToast(getActivity(), getString(R.string.no_data));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		@Override
		public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
			HttpUtil.dismissDialog(getActivity());
			ToolUtil.showToast(getActivity(), getString(R.string.data_error));
		}		
		@Override
		public void onFinish(int what) {
			HttpUtil.dismissDialog(getActivity());
		}
	};




	@Override
	public void onDestroy() {
		// Runs before super.onDestroy(), while getActivity() still returns the host it was
		// registered with.
		HttpUtil.cancelRequestQueue(getActivity());
		super.onDestroy();
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Matches the registerReceiver call in onCreateView(), which runs again when the view is
		// rebuilt.
		getActivity().unregisterReceiver(homeFragmentReceiver);
	}
	/**
	 * Banner callbacks: a tap does nothing, and each image is loaded through ImageLoader with the
	 * application's shared display options.
	 */
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

		@Override
		public void onImageClick(String info, int position, View imageView) {

		}

		@Override
		public void displayImage(String imageURL, ImageView imageView) {
			ImageLoader.getInstance().displayImage(imageURL, imageView, MyApplication.getInstance().displayImageOptions);
		}
	};
	
	/**
	 * 监听报警广播
	 *
	 */
	public class HomeFragmentReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// num falls back to 0 when the "number" extra is absent. Only non-zero values
			// increment alarmCount (the count the badge shows), but the badge and blinking start on
			// every broadcast.
			num=intent.getIntExtra("number", 0);
			startFrameAnimation();
			Log.i("11111",num+"");
			if (num!=0) {
				alarmCount++;
			}
				// The badge shows alarmCount, not num; broadcasts carrying 3, 0 and 5 show 1, 1
				// and 2.
				badgeView.setText(alarmCount + "");
				badgeView.setTextSize(8.5f);
				badgeView.show();
			
		}
	}
	
	/**
	 * Blinks check_jingbaoshan by fading it from transparent to opaque over 1000 ms. A repeat
	 * count of 500 means 501 runs, about 501 seconds, unless the alarm tap clears it first. Each
	 * broadcast restarts it.
	 */
	private void startFrameAnimation(){
		AnimationSet  animationSet = new AnimationSet(true);
	    AlphaAnimation  alphaAnimation = new AlphaAnimation(0, 1);
	    alphaAnimation.setDuration(1000);
	    alphaAnimation.setRepeatCount(500);//设置闪烁次数并开始
	    animationSet.addAnimation(alphaAnimation);
	    check_jingbaoshan.startAnimation(animationSet);
	}



}
