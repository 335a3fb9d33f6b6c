/*
 * Shows up to eight camera channels of one vehicle as tiles in a two-column grid of VideoViews. On
 * creation it asks for a vehicle list and for the vehicle's video parameters, which supply the
 * host, port and ID that requestVideo needs, so that response must arrive before any channel
 * request works. Tapping a channel row runs onCheck, which takes the lowest free tile, starts a 40
 * s timeout and sends an open request (cmdType 1). An "open ok:" reply stores the stream URL,
 * starts a retrying VideoTimer and schedules a 10 s heartbeat (cmdType 3). Failures, timeouts,
 * unchecking and onDestroy send close requests (cmdType 2), mostly through the handler, and the
 * shared list ties each open channel to its tile.
 */
package com.manager.etrans.activity.home.SDVideoactivity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import com.galravio.common.CommonRequest;
import com.galravio.common.CommonUtils;
import com.manager.etrans.R;
import com.manager.etrans.util.HttpUtil;
import com.manager.etrans.util.ToolUtil;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The annotations name the layout and the views bound to the fields below; init() and the click
 * handlers assume every one of them is non-null.
 */
@ContentView(R.layout.activity_sdvideo)
public class VideoSDAcitivity extends BaseActivity implements MediaPlayer.OnErrorListener {
	@ViewInject(R.id.activity_base_title_tv)
	TextView mTvTitle;
	@ViewInject(R.id.activity_videos_first_line_cb)
	CheckBox mCbFirst;
	@ViewInject(R.id.activity_videos_second_line_cb)
	CheckBox mCbSecond;
	@ViewInject(R.id.activity_videos_third_line_cb)
	CheckBox mCbThird;
	@ViewInject(R.id.activity_videos_fourth_line_cb)
	CheckBox mCbFouth;
	@ViewInject(R.id.activity_videos_fifth_line_cb)
	CheckBox mCbFifth;
	@ViewInject(R.id.activity_videos_sixth_line_cb)
	CheckBox mCbSixth;
	@ViewInject(R.id.activity_videos_seventh_line_cb)
	CheckBox mCbSeventh;
	@ViewInject(R.id.activity_videos_eighth_line_cb)
	CheckBox mCbEighth;
	@ViewInject(R.id.first_video_view_rl)
	RelativeLayout mRlFirst;
	@ViewInject(R.id.second_video_view_rl)
	RelativeLayout mRlSecond;
	@ViewInject(R.id.third_video_view_rl)
	RelativeLayout mRlThird;
	@ViewInject(R.id.fourth_video_view_rl)
	RelativeLayout mRlFourth;
	@ViewInject(R.id.five_video_view_rl)
	RelativeLayout mRlfive;
	@ViewInject(R.id.six_video_view_rl)
	RelativeLayout mRlsix;
	@ViewInject(R.id.seven_video_view_rl)
	RelativeLayout mRlseven;
	@ViewInject(R.id.eight_video_view_rl)
	RelativeLayout mRleight;

	@ViewInject(R.id.first_progressBar)
	ProgressBar mPbFirst;
	@ViewInject(R.id.second_progressBar)
	ProgressBar mPbSecond;
	@ViewInject(R.id.third_progressBar)
	ProgressBar mPbThird;
	@ViewInject(R.id.fourth_progressBar)
	ProgressBar mPbFourth;
	@ViewInject(R.id.five_progressBar)
	ProgressBar mPbfive;
	@ViewInject(R.id.six_progressBar)
	ProgressBar mPbsix;
	@ViewInject(R.id.seven_progressBar)
	ProgressBar mPbseven;
	@ViewInject(R.id.eight_progressBar)
	ProgressBar mPbeight;

	@ViewInject(R.id.first_video_view)
	VideoView mVvFirst;
	@ViewInject(R.id.second_video_view)
	VideoView mVvSecond;
	@ViewInject(R.id.third_video_view)
	VideoView mVvThird;
	@ViewInject(R.id.fourth_video_view)
	VideoView mVvFourth;
	@ViewInject(R.id.five_video_view)
	VideoView mVvfive;
	@ViewInject(R.id.six_video_view)
	VideoView mVvsix;
	@ViewInject(R.id.seven_video_view)
	VideoView mVvseven;
	@ViewInject(R.id.eight_video_view)
	VideoView mVveight;
	@ViewInject(R.id.horizontal_border_view)
	View mVHorBorder;
	@ViewInject(R.id.vertical_border_view)
	View mVVerBorder;
	
	/**
	 * Scratch holder; onCheck creates a fresh map for each new selection, with "VideoView" set to
	 * the tile index 0–7 and "CheckBox" set to the channel row index 0–7.
	 */
	private Map<String, Integer> map = new HashMap<>();
	/**
	 * One entry per open or opening channel, capped at 8 by onCheck; its size also decides how
	 * many progress bars reappear when leaving fullscreen, and whether a heartbeat is sent.
	 */
	private List<Map<String, Integer>> list = new ArrayList<>();
	/**
	 * Stream URL per tile index; init pre-fills keys 0–7, and an "open ok:" reply overwrites the
	 * entry for its tile.
	 */
	private Map<Integer, String> urlMap = new HashMap<>();
	/**
	 * Rebuilt inside onCheck from list so it holds the tile indices already taken, which is how
	 * the next free tile is found.
	 */
	private List<Integer> checkVideoPath = new ArrayList<>();
	
	/**
	 * Shown by VideoTimer.onFinish when a stream never started playing.
	 */
	private String requestError = "加载失败 , 请稍后重试";
	/**
	 * Shown by TimeOutTimer.onFinish when a tile is still loading after 40 s.
	 */
	private String timeoutError = "请求超时 , 请稍后重试";
	
	/**
	 * halfWidth is half the screen minus 8 px for the grid gaps, e.g. a 1080 px screen gives 540 -
	 * 8 = 532 px tiles, while fullscreen uses the whole 1080 px.
	 */
	private int screenWidth, halfWidth;
	
	/**
	 * One flag per tile, set when that tile is enlarged; onCheck reads them all to know whether
	 * any tile is fullscreen.
	 */
	private boolean isFirstFullscreen = false, isSecondFullscreen = false,
			isThirdFullscreen = false, isFourthFullsereen = false , 
			isfiveFullscreen = false , issixFullscreen = false , 
			issevenFullscreen = false , iseightFullsereen = false;
	
	/**
	 * Heartbeat interval in milliseconds, used by the open-ok handler and by videoHeartRunnable
	 * when it reschedules itself.
	 */
	private long SEND_HEART_TIME = 10 * 1000;
	
	/**
	 * Arms a tile's click listener: onCheck sets one entry and calls performClick, and the
	 * listener takes the switch-to-fullscreen branch and clears the entry again.
	 */
	private boolean[] isClickCheckBox = new boolean[8];
	/**
	 * Collects every TimeOutTimer and VideoTimer started, so onDestroy can cancel them all;
	 * entries are never removed.
	 */
	private List<CountDownTimer> timeOutTimers = new ArrayList<>();
	
	private VideoView[] videoViews;
	private RelativeLayout[] videoLayouts;	
	private ProgressBar[] progressBars;
	private int[] checkBoxIDs;
	private CheckBox[] checkBoxes;
	private VideoTimer firstVideoTimer , secondVideoTimer , thirdVideoTimer , fourthVideoTimer ,
			fiveVideoTimer , sixVideoTimer , sevenVideoTimer , eightVideoTimer;
	/**
	 * Latest VideoTimer per tile; slots start null and are filled only by an "open ok:" reply,
	 * which is why onCheck checks for null before cancelling.
	 */
	private VideoTimer[] videoTimers;
	private ScrollView Scroll;

	private String simID = "19900000000";
	private String devType = "GPRS-evo";
	/**
	 * onCreate overwrites this, and init uses it to count rows from the eighth backwards, so it
	 * must not exceed 8.
	 */
	private int cameraNumbers = 8;
	/**
	 * Taken once when the activity object is built and sent unchanged with every requestVideo
	 * call.
	 */
	private String sessionID = CommonUtils.getTime();
	/**
	 * Tile chosen last by onCheck; the open-ok handler replaces it with the tile whose channel
	 * matches the reply and keeps it when none matches.
	 */
	private int currentVideoIndex;
	/**
	 * Filled by parseCarsRunnable from the vehicle list response.
	 */
	private ArrayList<SdcarBean> cars;
	private String carNum = "";
	/**
	 * ID, IP and PhonePort stay null until the getVideo response is parsed; requestVideo
	 * concatenates them into its URL and parameters.
	 */
	private String ID;
	private String IP;
	private String PhonePort;
	/**
	 * Raw body of the vehicle list response, handed from the request callback to
	 * parseCarsRunnable.
	 */
	private String  result;
	private TextView title;

	
	private Intent intent;
	/**
	 * Read from the launching intent and posted by getData.
	 */
	private int vehicleId;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The vehicle list request starts before the intent is read; its result only feeds cars.
		super.init("视频监控", null);
		getVehiclesArray();
		this.Scroll = ((ScrollView) findViewById(R.id.Scroll));
		this.Scroll.smoothScrollTo(0, 20); 
		intent=getIntent();
		// getIntExtra falls back to the field's current value, which is 0 on a fresh activity.
		vehicleId=intent.getIntExtra("vehicleId", vehicleId);
		carNum = intent.getStringExtra("carNum");
		// Must come after vehicleId is read, because getData posts it.
		getData();


		devType = "GPRS_A6";
		// number is a literal "0", so the isEmpty check always passes and cameraNumbers becomes 0,
		// which makes init's focusable loop do nothing.
		String number = "0";
		if (!TextUtils.isEmpty(number)) {
			cameraNumbers = Integer.valueOf(number);
		}
		// carNum is null when the intent lacks the extra; TextUtils.isEmpty treats null as empty,
		// so the title is then left unchanged.
		if (!TextUtils.isEmpty(carNum)) {
			mTvTitle.setText(carNum);
		}
		// Runs after the bound views exist and after screen-independent fields are set, since it
		// sizes tiles and wires all listeners.
		init();
	}
	/**
	 * Posts vehicleId to the video parameter endpoint only when a network is available; otherwise
	 * it shows a toast and IP, ID and PhonePort stay null, so later channel requests go to an
	 * unusable URL.
	 */
	private void getData() {
		if (HttpUtil.isNetworkConnected(VideoSDAcitivity.this)) {
			HttpUtil.showProgressDialog(VideoSDAcitivity.this, getString(R.string.get_message),false);

			Map<String, String> param = new HashMap<String, String>();
			param.put("vehicleId", vehicleId+"");
			HttpUtil.noHttpPost(VideoSDAcitivity.this,	"http://203.0.113.10:57433/VehicleLocation/getVideo.action", param, onResponseListener);

		} else {
			ToolUtil.showToast(VideoSDAcitivity.this, getString(R.string.net_hint));
		}
	}
	/**
	 * Handles the getVideo response; onFinish and onFailed both dismiss the dialog shown by
	 * getData.
	 */
	private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {
		@Override
		public void onStart(int what) {

		}

		@Override
		public void onSucceed(int what, Response<String> response) {
			// Only HTTP 200 is parsed; other codes leave the fields untouched and only the dialog
			// is dismissed.
			if (response.getHeaders().getResponseCode() == 200) {
				String result = response.get();
				Log.d("loction-->", result);
				try {
					JSONObject resultJson = new JSONObject(result);
					int code = resultJson.getInt("code");
					// Only code 0 counts as success; "data" is itself a JSON string whose
					// paramValue is a comma-separated list of key=value entries.
					if (code == 0){
						String data = resultJson.getString("data");
						JSONObject jsonObject = new JSONObject(data);
						String value = jsonObject.getString("paramValue");
						// Example: "TransmitIP=host,ID=42,PhonePort=6000" gives IP "host", ID
						// "42", PhonePort "6000". Each value is the text after the first '=', so
						// an entry without '=' yields the whole entry (indexOf -1 + 1 = 0). Keys
						// are matched by prefix, so a later entry starting with the same text
						// overwrites an earlier value.
						String []Value=value.split(",");
						for(int i =0; i < Value.length ; i++) {
							if (Value[i].startsWith("TransmitIP")) {
								IP=Value[i].substring(Value[i].indexOf("=")+1);
							}
							if (Value[i].startsWith("ID")) {
								ID=Value[i].substring(Value[i].indexOf("=")+1);
							}
							if (Value[i].startsWith("PhonePort")) {
								PhonePort=Value[i].substring(Value[i].indexOf("=")+1);

							}
						}
					}

				} catch (JSONException e) {
					// A malformed body is only logged; IP, ID and PhonePort keep whatever they
					// held before.
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onFailed(int what, String url, Object tag, Exception exception,
							 int responseCode, long networkMillis) {
			HttpUtil.dismissDialog(VideoSDAcitivity.this);
			ToolUtil.showToast(VideoSDAcitivity.this, getString(R.string.data_error));
		}

		@Override
		public void onFinish(int what) {
			HttpUtil.dismissDialog(VideoSDAcitivity.this);
		}
	};
	
	/**
	 * Cancels timers before closing channels so no TimeOutTimer or VideoTimer fires on a destroyed
	 * screen, then stops the heartbeat and sends one close request per entry still in list.
	 */
	@Override
	protected void onDestroy() {
		// 界面销毁删除所有计时器
		super.onDestroy();
		CountDownTimer timer = null;
		for(int i = 0 ; i < timeOutTimers.size() ; i ++){
			timer = timeOutTimers.get(i);
			if(timer != null){
				timer.cancel();
			}
		}
		// 停止心跳, 关闭所有打开的通道
		handler.removeCallbacks(videoHeartRunnable);
		for (int i = 0; i < list.size(); i++) {
			// The device channel is the row index + 1, the same numbering used by the open
			// request.
			requestVideo(list.get(i).get("CheckBox") + 1, 2, listener, errorListener);
		}
	}
	/**
	 * 初始化控件
	 */
	private void init() {
		// 获取屏幕宽度
		screenWidth = CommonUtils.getScreenWidth(VideoSDAcitivity.this);
		// 界面屏幕宽度分为两等份，每等份宽度
		halfWidth = screenWidth / 2 - 8;
		// In videoViews, videoLayouts, progressBars and videoTimers index i is tile i, while
		// checkBoxIDs and checkBoxes are indexed by channel row; list entries store indices into
		// both, so these arrays must keep this order.
		videoViews = new VideoView[] { mVvFirst, mVvSecond, mVvThird,
				mVvFourth, mVvfive, mVvsix, mVvseven, mVveight };
		for (int i = 0; i < videoViews.length; i++) {
			videoViews[i].requestFocus();
			videoViews[i].setClickable(true);
			// The activity's onError returns true, so playback errors count as handled and
			// VideoView shows no error dialog.
			videoViews[i].setOnErrorListener(this);
		}
		videoLayouts = new RelativeLayout[] { mRlFirst, mRlSecond, mRlThird,
				mRlFourth, mRlfive, mRlsix, mRlseven, mRleight };
		progressBars = new ProgressBar[] { mPbFirst, mPbSecond, mPbThird,
				mPbFourth, mPbfive, mPbsix, mPbseven, mPbeight };
		// Row container ids, matched against the clicked view in onCheck; position i links a row
		// to checkBoxes[i] and to channel i + 1.
		checkBoxIDs = new int[] { R.id.activity_videos_first_line_ll,
				R.id.activity_videos_second_line_ll,
				R.id.activity_videos_third_line_ll,
				R.id.activity_videos_fourth_line_ll,
				R.id.activity_videos_fifth_line_ll,
				R.id.activity_videos_sixth_line_ll,
				R.id.activity_videos_seventh_line_ll,
				R.id.activity_videos_eighth_line_ll };
		checkBoxes = new CheckBox[] { mCbFirst, mCbSecond, mCbThird, mCbFouth,
				mCbFifth, mCbSixth, mCbSeventh, mCbEighth };
		// The VideoTimer fields are still null here, so every slot starts null.
		videoTimers = new VideoTimer[] { firstVideoTimer, secondVideoTimer,
				thirdVideoTimer, fourthVideoTimer, fiveVideoTimer, sixVideoTimer,
				sevenVideoTimer, eightVideoTimer };
		// Marks rows from the last one backwards, e.g. cameraNumbers 3 touches indices 7, 6 and 5.
		for(int i = 0 ; i < cameraNumbers ; i ++){
			checkBoxes[8 - i - 1].setFocusable(false);
		}
		//初始化Map对象
		for(int i = 0 ; i < 8 ; i ++){
			// Ensures every tile index has a key before any URL arrives.
			urlMap.put(i, "");
		}
		
		//设置每个VideoView的宽高
		setWidthHeight(mRlFirst, halfWidth, halfWidth);
		setWidthHeight(mRlSecond, halfWidth, halfWidth);
		setWidthHeight(mRlThird, halfWidth, halfWidth);
		setWidthHeight(mRlFourth, halfWidth, halfWidth);
		setWidthHeight(mRlfive, halfWidth, halfWidth);
		setWidthHeight(mRlsix, halfWidth, halfWidth);
		setWidthHeight(mRlseven, halfWidth, halfWidth);
		setWidthHeight(mRleight, halfWidth, halfWidth);
		
		// Each tile click does one of three things: if onCheck armed isClickCheckBox for this
		// tile, it makes this tile fullscreen and hides everything else; if this tile is already
		// fullscreen, it restores the grid; otherwise it enlarges this tile and hides the others.
		// The other seven listeners repeat this for their own index.
		mRlFirst.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clicks under 500 ms after the previous one are dropped but still refresh
				// lastClickTime, so taps 300 ms apart never pass until a 500 ms pause; the
				// timestamp is shared by all eight tiles.
				if (System.currentTimeMillis() - lastClickTime < 500) {
					lastClickTime = System.currentTimeMillis();
				}else{
					lastClickTime = System.currentTimeMillis();
					if (isClickCheckBox[0]) {
						// 将所有VideoView的布局隐藏
						for (int i = 0; i < 8; i++) {
							videoLayouts[i].setVisibility(View.GONE);
							videoViews[i].setVisibility(View.GONE);
							// Progress bars are hidden here too, unlike the plain enlarge branch,
							// and only this tile's bar is shown again below.
							progressBars[i].setVisibility(View.GONE);
						}
						// 设置中间的空白view隐藏
						mVHorBorder.setVisibility(View.GONE);
						mVVerBorder.setVisibility(View.GONE);
						// 将第一个VideoView的布局可见
						mPbFirst.setVisibility(View.VISIBLE);
						mRlFirst.setVisibility(View.VISIBLE);
						mVvFirst.setVisibility(View.VISIBLE);
						// 设置全屏大小
						setWidthHeight(mRlFirst, screenWidth, screenWidth);
						
						mVvFirst.start();
						// Disarmed at once so the next ordinary click toggles back to the grid.
						isClickCheckBox[0] = false;

						// Every flag is rewritten so only this tile counts as fullscreen,
						// whichever tile was enlarged before.
						isFirstFullscreen = true;
						isSecondFullscreen = false;
						isThirdFullscreen = false;
						isFourthFullsereen = false;
						isfiveFullscreen = false;
						issixFullscreen = false;
						issevenFullscreen = false;
						iseightFullsereen = false;
					} else {
						// Second click on an enlarged tile: back to the eight-tile grid at
						// halfWidth.
						if (isFirstFullscreen) {
							// 设置中间的空白view可见
							mVHorBorder.setVisibility(View.VISIBLE);
							mVVerBorder.setVisibility(View.VISIBLE);
							
							for (int i = 0; i < 8; i++) {
								// 将所有VideoView的布局可见
								videoLayouts[i].setVisibility(View.VISIBLE);
								videoViews[i].setVisibility(View.VISIBLE);
								// 设置VideoView的宽高
								setWidthHeight(videoLayouts[i], halfWidth,
										halfWidth);
							}
							
							// Shows bars for tiles 0 to list.size() - 1, which matches the open
							// channels because onCheck fills the lowest free tile; this tile's bar
							// is then hidden if it is already playing.
							for(int i = 0 ; i < list.size() ; i ++){
								progressBars[i].setVisibility(View.VISIBLE);
							}
							
							if(mVvFirst.isPlaying()){
								mPbFirst.setVisibility(View.GONE);
							}
							
							// Resumes the other tiles; each still plays the URI it was last given.
							mVvSecond.start();
							mVvThird.start();
							mVvFourth.start();
							mVvfive.start();
							mVvsix.start();
							mVvseven.start();
							mVveight.start();
							
							isFirstFullscreen = false;
						} else {
							// 将所有VideoView的布局隐藏
							mRlSecond.setVisibility(View.GONE);
							mRlThird.setVisibility(View.GONE);
							mRlFourth.setVisibility(View.GONE);
							mRlfive.setVisibility(View.GONE);
							mRlsix.setVisibility(View.GONE);
							mRlseven.setVisibility(View.GONE);
							mRleight.setVisibility(View.GONE);
							mVvSecond.setVisibility(View.GONE);
							mVvThird.setVisibility(View.GONE);
							mVvFourth.setVisibility(View.GONE);
							mVvfive.setVisibility(View.GONE);
							mVvsix.setVisibility(View.GONE);
							mVvseven.setVisibility(View.GONE);
							mVveight.setVisibility(View.GONE);
							
							// 设置全屏大小
							setWidthHeight(mRlFirst, screenWidth, screenWidth);

							// 设置中间的空白view隐藏
							mVHorBorder.setVisibility(View.GONE);
							mVVerBorder.setVisibility(View.GONE);

							// Flag set so the next click on this tile restores the grid.
							isFirstFullscreen = true;
						}
					}
				
				}
				
			}
		});
		// 设置第二个VideoView的点击事件，效果同上
		mRlSecond.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (System.currentTimeMillis() - lastClickTime < 500) {
					lastClickTime = System.currentTimeMillis();
				}else{
					lastClickTime = System.currentTimeMillis();
					if (isClickCheckBox[1]) {
						for (int i = 0; i < 8; i++) {
							videoLayouts[i].setVisibility(View.GONE);
							videoViews[i].setVisibility(View.GONE);
							progressBars[i].setVisibility(View.GONE);
						}
						mVHorBorder.setVisibility(View.GONE);
						mVVerBorder.setVisibility(View.GONE);
						
						mPbSecond.setVisibility(View.VISIBLE);
						mRlSecond.setVisibility(View.VISIBLE);
						mVvSecond.setVisibility(View.VISIBLE);
						setWidthHeight(mRlSecond, screenWidth, screenWidth);
						
						mVvSecond.start();
						isClickCheckBox[1] = false;

						isFirstFullscreen = false;
						isSecondFullscreen = true;
						isThirdFullscreen = false;
						isFourthFullsereen = false;
						isfiveFullscreen = false;
						issixFullscreen = false;
						issevenFullscreen = false;
						iseightFullsereen = false;
					} else {
						if (isSecondFullscreen) {
							mVHorBorder.setVisibility(View.VISIBLE);
							mVVerBorder.setVisibility(View.VISIBLE);
							for (int i = 0; i < 8; i++) {
								videoLayouts[i].setVisibility(View.VISIBLE);
								videoViews[i].setVisibility(View.VISIBLE);
								setWidthHeight(videoLayouts[i], halfWidth,
										halfWidth);
							}
							
							for(int i = 0 ; i < list.size() ; i ++){
								progressBars[i].setVisibility(View.VISIBLE);
							}
							
							if(mVvSecond.isPlaying()){
								mPbSecond.setVisibility(View.GONE);
							}
							
							mVvFirst.start();
							mVvThird.start();
							mVvFourth.start();
							mVvfive.start();
							mVvsix.start();
							mVvseven.start();
							mVveight.start();
							
							isSecondFullscreen = false;
						} else {
							mRlFirst.setVisibility(View.GONE);
							mRlThird.setVisibility(View.GONE);
							mRlFourth.setVisibility(View.GONE);
							mRlfive.setVisibility(View.GONE);
							mRlsix.setVisibility(View.GONE);
							mRlseven.setVisibility(View.GONE);
							mRleight.setVisibility(View.GONE);
							
							mVvFirst.setVisibility(View.GONE);
							mVvThird.setVisibility(View.GONE);
							mVvFourth.setVisibility(View.GONE);
							mVvfive.setVisibility(View.GONE);
							mVvsix.setVisibility(View.GONE);
							mVvseven.setVisibility(View.GONE);
							mVveight.setVisibility(View.GONE);
							
							setWidthHeight(mRlSecond, screenWidth, screenWidth);
							mVHorBorder.setVisibility(View.GONE);
							mVVerBorder.setVisibility(View.GONE);

							isSecondFullscreen = true;
						}
					}
				}
			}
		});
		// 设置第三个VideoView的点击事件，效果同上
		mRlThird.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (System.currentTimeMillis() - lastClickTime < 500) {
					lastClickTime = System.currentTimeMillis();
				}else{
					lastClickTime = System.currentTimeMillis();
					if (isClickCheckBox[2]) {
						for (int i = 0; i < 8; i++) {
							videoLayouts[i].setVisibility(View.GONE);
							videoViews[i].setVisibility(View.GONE);
							progressBars[i].setVisibility(View.GONE);
						}
						mVHorBorder.setVisibility(View.GONE);
						mVVerBorder.setVisibility(View.GONE);
						
						mPbThird.setVisibility(View.VISIBLE);
						mRlThird.setVisibility(View.VISIBLE);
						mVvThird.setVisibility(View.VISIBLE);
						setWidthHeight(mRlThird, screenWidth, screenWidth);
						
						mVvThird.start();
						isClickCheckBox[2] = false;
						
						isFirstFullscreen = false;
						isSecondFullscreen = false;
						isThirdFullscreen = true;
						isFourthFullsereen = false;
						isfiveFullscreen = false;
						issixFullscreen = false;
						issevenFullscreen = false;
						iseightFullsereen = false;
					} else {
						if (isThirdFullscreen) {
							mVHorBorder.setVisibility(View.VISIBLE);
							mVVerBorder.setVisibility(View.VISIBLE);
							
							for (int i = 0; i < 8; i++) {
								videoLayouts[i].setVisibility(View.VISIBLE);
								videoViews[i].setVisibility(View.VISIBLE);
								setWidthHeight(videoLayouts[i], halfWidth,
										halfWidth);
							}
							for(int i = 0 ; i < list.size() ; i ++){
								progressBars[i].setVisibility(View.VISIBLE);
							}
							if(mVvThird.isPlaying()){
								mPbThird.setVisibility(View.GONE);
							}
							
							mVvFirst.start();
							mVvSecond.start();
							mVvFourth.start();
							mVvfive.start();
							mVvsix.start();
							mVvseven.start();
							mVveight.start();
							
							isThirdFullscreen = false;
						} else {
							mRlFirst.setVisibility(View.GONE);
							mRlSecond.setVisibility(View.GONE);
							mRlFourth.setVisibility(View.GONE);
							mRlfive.setVisibility(View.GONE);
							mRlsix.setVisibility(View.GONE);
							mRlseven.setVisibility(View.GONE);
							mRleight.setVisibility(View.GONE);
							
							mVvFirst.setVisibility(View.GONE);
							mVvSecond.setVisibility(View.GONE);
							mVvFourth.setVisibility(View.GONE);
							mVvfive.setVisibility(View.GONE);
							mVvsix.setVisibility(View.GONE);
							mVvseven.setVisibility(View.GONE);
							mVveight.setVisibility(View.GONE);
							
							setWidthHeight(mRlThird, screenWidth, screenWidth);
							mVHorBorder.setVisibility(View.GONE);
							mVVerBorder.setVisibility(View.GONE);

							isThirdFullscreen = true;
						}
					}
				}
			}
		});
		// 设置第四个VideoView的点击事件，效果同上
		mRlFourth.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (System.currentTimeMillis() - lastClickTime < 500) {
					lastClickTime = System.currentTimeMillis();
				}else{
					lastClickTime = System.currentTimeMillis();
					if (isClickCheckBox[3]) {
						for (int i = 0; i < 8; i++) {
							videoLayouts[i].setVisibility(View.GONE);
							videoViews[i].setVisibility(View.GONE);
							progressBars[i].setVisibility(View.GONE);
						}
						mVHorBorder.setVisibility(View.GONE);
						mVVerBorder.setVisibility(View.GONE);
						
						mPbFourth.setVisibility(View.VISIBLE);
						mRlFourth.setVisibility(View.VISIBLE);
						mVvFourth.setVisibility(View.VISIBLE);
						setWidthHeight(mRlFourth, screenWidth, screenWidth);
						
						mVvFourth.start();
						isClickCheckBox[3] = false;
						
						isFirstFullscreen = false;
						isSecondFullscreen = false;
						isThirdFullscreen = false;
						isFourthFullsereen = true;
						isfiveFullscreen = false;
						issixFullscreen = false;
						issevenFullscreen = false;
						iseightFullsereen = false;
						
					} else {
						if (isFourthFullsereen) {
							mVHorBorder.setVisibility(View.VISIBLE);
							mVVerBorder.setVisibility(View.VISIBLE);
							for (int i = 0; i < 8; i++) {
								videoLayouts[i].setVisibility(View.VISIBLE);
								videoViews[i].setVisibility(View.VISIBLE);
								setWidthHeight(videoLayouts[i], halfWidth,
										halfWidth);
							}
							for(int i = 0 ; i < list.size() ; i ++){
								progressBars[i].setVisibility(View.VISIBLE);
							}
							if(mVvFourth.isPlaying()){
								mPbFourth.setVisibility(View.GONE);
							}
							
							mVvFirst.start();
							mVvSecond.start();
							mVvThird.start();
							mVvfive.start();
							mVvsix.start();
							mVvseven.start();
							mVveight.start();
							
							isFourthFullsereen = false;
						} else {
							mRlFirst.setVisibility(View.GONE);
							mRlSecond.setVisibility(View.GONE);
							mRlThird.setVisibility(View.GONE);
							mRlfive.setVisibility(View.GONE);
							mRlsix.setVisibility(View.GONE);
							mRlseven.setVisibility(View.GONE);
							mRleight.setVisibility(View.GONE);
							
							mVvFirst.setVisibility(View.GONE);
							mVvSecond.setVisibility(View.GONE);
							mVvThird.setVisibility(View.GONE);
							mVvfive.setVisibility(View.GONE);
							mVvsix.setVisibility(View.GONE);
							mVvseven.setVisibility(View.GONE);
							mVveight.setVisibility(View.GONE);
							
							setWidthHeight(mRlFourth, screenWidth, screenWidth);
							mVHorBorder.setVisibility(View.GONE);
							mVVerBorder.setVisibility(View.GONE);
							isFourthFullsereen = true;
						}
					}
				}
			}
		});
		
		// Tile five (index 4) follows the same three-way toggle as the first tile.
		mRlfive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (System.currentTimeMillis() - lastClickTime < 500) {
					lastClickTime = System.currentTimeMillis();
				}else{
					lastClickTime = System.currentTimeMillis();
					if (isClickCheckBox[4]) {
						for (int i = 0; i < 8; i++) {
							videoLayouts[i].setVisibility(View.GONE);
							videoViews[i].setVisibility(View.GONE);
							progressBars[i].setVisibility(View.GONE);
						}
						mVHorBorder.setVisibility(View.GONE);
						mVVerBorder.setVisibility(View.GONE);
						
						mPbfive.setVisibility(View.VISIBLE);
						mRlfive.setVisibility(View.VISIBLE);
						mVvfive.setVisibility(View.VISIBLE);
						setWidthHeight(mRlfive, screenWidth, screenWidth);
						
						mVvfive.start();
						isClickCheckBox[4] = false;

						isFirstFullscreen = false;
						isSecondFullscreen = false;
						isThirdFullscreen = false;
						isFourthFullsereen = false;
						isfiveFullscreen = true;
						issixFullscreen = false;
						issevenFullscreen = false;
						iseightFullsereen = false;
					} else {
						if (isfiveFullscreen) {
							mVHorBorder.setVisibility(View.VISIBLE);
							mVVerBorder.setVisibility(View.VISIBLE);
							for (int i = 0; i < 8; i++) {
								videoLayouts[i].setVisibility(View.VISIBLE);
								videoViews[i].setVisibility(View.VISIBLE);
								setWidthHeight(videoLayouts[i], halfWidth,
										halfWidth);
							}
							for(int i = 0 ; i < list.size() ; i ++){
								progressBars[i].setVisibility(View.VISIBLE);
							}
							if(mVvfive.isPlaying()){
								mPbfive.setVisibility(View.GONE);
							}
							
							mVvFirst.start();
							mVvSecond.start();
							mVvThird.start();
							mVvFourth.start();
							mVvsix.start();
							mVvseven.start();
							mVveight.start();
							
							isfiveFullscreen = false;
						} else {
							mRlFirst.setVisibility(View.GONE);
							mRlSecond.setVisibility(View.GONE);
							mRlThird.setVisibility(View.GONE);
							mRlFourth.setVisibility(View.GONE);
							mRlsix.setVisibility(View.GONE);
							mRlseven.setVisibility(View.GONE);
							mRleight.setVisibility(View.GONE);
							
							mVvFirst.setVisibility(View.GONE);
							mVvSecond.setVisibility(View.GONE);
							mVvThird.setVisibility(View.GONE);
							mVvFourth.setVisibility(View.GONE);
							mVvsix.setVisibility(View.GONE);
							mVvseven.setVisibility(View.GONE);
							mVveight.setVisibility(View.GONE);
							
							setWidthHeight(mRlfive, screenWidth, screenWidth);
							mVHorBorder.setVisibility(View.GONE);
							mVVerBorder.setVisibility(View.GONE);
							isfiveFullscreen = true;
						}
					}
				}
			}
		});
		
		// Tile six (index 5) follows the same three-way toggle as the first tile.
		mRlsix.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (System.currentTimeMillis() - lastClickTime < 500) {
					lastClickTime = System.currentTimeMillis();
				}else{
					lastClickTime = System.currentTimeMillis();
					if (isClickCheckBox[5]) {
						for (int i = 0; i < 8; i++) {
							videoLayouts[i].setVisibility(View.GONE);
							videoViews[i].setVisibility(View.GONE);
							progressBars[i].setVisibility(View.GONE);
						}
						mVHorBorder.setVisibility(View.GONE);
						mVVerBorder.setVisibility(View.GONE);
						
						mPbsix.setVisibility(View.VISIBLE);
						mRlsix.setVisibility(View.VISIBLE);
						mVvsix.setVisibility(View.VISIBLE);
						setWidthHeight(mRlsix, screenWidth, screenWidth);
						
						mVvsix.start();
						isClickCheckBox[5] = false;

						isFirstFullscreen = false;
						isSecondFullscreen = false;
						isThirdFullscreen = false;
						isFourthFullsereen = false;
						isfiveFullscreen = false;
						issixFullscreen = true;
						issevenFullscreen = false;
						iseightFullsereen = false;
						
					} else {
						if (issixFullscreen) {
							mVHorBorder.setVisibility(View.VISIBLE);
							mVVerBorder.setVisibility(View.VISIBLE);
							for (int i = 0; i < 8; i++) {
								videoLayouts[i].setVisibility(View.VISIBLE);
								videoViews[i].setVisibility(View.VISIBLE);
								setWidthHeight(videoLayouts[i], halfWidth,
										halfWidth);
							}
							for(int i = 0 ; i < list.size() ; i ++){
								progressBars[i].setVisibility(View.VISIBLE);
							}
							if(mVvsix.isPlaying()){
								mPbsix.setVisibility(View.GONE);
							}
							
							mVvFirst.start();
							mVvThird.start();
							mVvSecond.start();
							mVvFourth.start();
							mVvfive.start();
							mVvseven.start();
							mVveight.start();
							issixFullscreen = false;
						} else {
							mRlFirst.setVisibility(View.GONE);
							mRlSecond.setVisibility(View.GONE);
							mRlThird.setVisibility(View.GONE);
							mRlFourth.setVisibility(View.GONE);
							mRlfive.setVisibility(View.GONE);
							mRlseven.setVisibility(View.GONE);
							mRleight.setVisibility(View.GONE);
							mVvFirst.setVisibility(View.GONE);
							mVvSecond.setVisibility(View.GONE);
							mVvThird.setVisibility(View.GONE);
							mVvFourth.setVisibility(View.GONE);
							mVvfive.setVisibility(View.GONE);
							mVvseven.setVisibility(View.GONE);
							mVveight.setVisibility(View.GONE);
							setWidthHeight(mRlsix, screenWidth, screenWidth);
							mVHorBorder.setVisibility(View.GONE);
							mVVerBorder.setVisibility(View.GONE);
							issixFullscreen = true;
						}
					}
				}
			}
		});
		
		// Tile seven (index 6) follows the same three-way toggle as the first tile.
		mRlseven.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (System.currentTimeMillis() - lastClickTime < 500) {
					lastClickTime = System.currentTimeMillis();
				}else{
					lastClickTime = System.currentTimeMillis();
					if (isClickCheckBox[6]) {
						for (int i = 0; i < 8; i++) {
							videoLayouts[i].setVisibility(View.GONE);
							videoViews[i].setVisibility(View.GONE);
							progressBars[i].setVisibility(View.GONE);
						}
						mVHorBorder.setVisibility(View.GONE);
						mVVerBorder.setVisibility(View.GONE);
						
						mPbseven.setVisibility(View.VISIBLE);
						mRlseven.setVisibility(View.VISIBLE);
						mVvseven.setVisibility(View.VISIBLE);
						setWidthHeight(mRlseven, screenWidth, screenWidth);
						
						mVvseven.start();
						isClickCheckBox[6] = false;

						isFirstFullscreen = false;
						isSecondFullscreen = false;
						isThirdFullscreen = false;
						isFourthFullsereen = false;
						isfiveFullscreen = false;
						issixFullscreen = false;
						issevenFullscreen = true;
						iseightFullsereen = false;
						
					} else {
						if (issevenFullscreen) {
							mVHorBorder.setVisibility(View.VISIBLE);
							mVVerBorder.setVisibility(View.VISIBLE);
							for (int i = 0; i < 8; i++) {
								videoLayouts[i].setVisibility(View.VISIBLE);
								videoViews[i].setVisibility(View.VISIBLE);
								setWidthHeight(videoLayouts[i], halfWidth,
										halfWidth);
							}
							for(int i = 0 ; i < list.size() ; i ++){
								progressBars[i].setVisibility(View.VISIBLE);
							}
							if(mVvseven.isPlaying()){
								mPbseven.setVisibility(View.GONE);
							}
							mVvFirst.start();
							mVvThird.start();
							mVvSecond.start();
							mVvFourth.start();
							mVvfive.start();
							mVvsix.start();
							mVveight.start();
							issevenFullscreen = false;
						} else {
							mRlFirst.setVisibility(View.GONE);
							mRlSecond.setVisibility(View.GONE);
							mRlThird.setVisibility(View.GONE);
							mRlFourth.setVisibility(View.GONE);
							mRlfive.setVisibility(View.GONE);
							mRlsix.setVisibility(View.GONE);
							mRleight.setVisibility(View.GONE);
							mVvFirst.setVisibility(View.GONE);
							mVvSecond.setVisibility(View.GONE);
							mVvThird.setVisibility(View.GONE);
							mVvFourth.setVisibility(View.GONE);
							mVvfive.setVisibility(View.GONE);
							mVvsix.setVisibility(View.GONE);
							mVveight.setVisibility(View.GONE);
							setWidthHeight(mRlseven, screenWidth, screenWidth);
							mVHorBorder.setVisibility(View.GONE);
							mVVerBorder.setVisibility(View.GONE);
							issevenFullscreen = true;
						}
					}
				}
			}
		});
		
		
		// Tile eight (index 7) follows the same three-way toggle as the first tile.
		mRleight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (System.currentTimeMillis() - lastClickTime < 500) {
					lastClickTime = System.currentTimeMillis();
				}else{
					lastClickTime = System.currentTimeMillis();
					if (isClickCheckBox[7]) {
						for (int i = 0; i < 8; i++) {
							videoLayouts[i].setVisibility(View.GONE);
							videoViews[i].setVisibility(View.GONE);
							progressBars[i].setVisibility(View.GONE);
						}
						mVHorBorder.setVisibility(View.GONE);
						mVVerBorder.setVisibility(View.GONE);
						
						mPbeight.setVisibility(View.VISIBLE);
						mRleight.setVisibility(View.VISIBLE);
						mVveight.setVisibility(View.VISIBLE);
						setWidthHeight(mRleight, screenWidth, screenWidth);
						
						mVveight.start();
						isClickCheckBox[7] = false;

						isFirstFullscreen = false;
						isSecondFullscreen = false;
						isThirdFullscreen = false;
						isFourthFullsereen = false;
						isfiveFullscreen = false;
						issixFullscreen = false;
						issevenFullscreen = false;
						iseightFullsereen = true;
						
					} else {
						if (iseightFullsereen) {
							mVHorBorder.setVisibility(View.VISIBLE);
							mVVerBorder.setVisibility(View.VISIBLE);
							for (int i = 0; i < 8; i++) {
								videoLayouts[i].setVisibility(View.VISIBLE);
								videoViews[i].setVisibility(View.VISIBLE);
								setWidthHeight(videoLayouts[i], halfWidth,
										halfWidth);
							}
							for(int i = 0 ; i < list.size() ; i ++){
								progressBars[i].setVisibility(View.VISIBLE);
							}
							if(mVveight.isPlaying()){
								mPbeight.setVisibility(View.GONE);
							}
							
							mVvFirst.start();
							mVvThird.start();
							mVvSecond.start();
							mVvFourth.start();
							mVvfive.start();
							mVvsix.start();
							mVvseven.start();
							iseightFullsereen = false;
						} else {
							mRlFirst.setVisibility(View.GONE);
							mRlSecond.setVisibility(View.GONE);
							mRlThird.setVisibility(View.GONE);
							mRlFourth.setVisibility(View.GONE);
							mRlfive.setVisibility(View.GONE);
							mRlsix.setVisibility(View.GONE);
							mRlseven.setVisibility(View.GONE);
							mVvFirst.setVisibility(View.GONE);
							mVvSecond.setVisibility(View.GONE);
							mVvThird.setVisibility(View.GONE);
							mVvFourth.setVisibility(View.GONE);
							mVvfive.setVisibility(View.GONE);
							mVvsix.setVisibility(View.GONE);
							mVvseven.setVisibility(View.GONE);
							setWidthHeight(mRleight, screenWidth, screenWidth);
							mVHorBorder.setVisibility(View.GONE);
							mVVerBorder.setVisibility(View.GONE);
							iseightFullsereen = true;
						}
					}
				}
			}
		});
		
		// Hiding the bar on prepare is what tells both timers a tile has stopped loading, since
		// their give-up checks require the bar to be visible.
		mVvFirst.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			
			@Override
			public void onPrepared(MediaPlayer mp) {
				mPbFirst.setVisibility(View.GONE);
			}
		});
		
		mVvSecond.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			
			@Override
			public void onPrepared(MediaPlayer mp) {
				mPbSecond.setVisibility(View.GONE);
			}
		});
		
		mVvThird.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			
			@Override
			public void onPrepared(MediaPlayer mp) {
				mPbThird.setVisibility(View.GONE);
			}
		});
		
		mVvFourth.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			
			@Override
			public void onPrepared(MediaPlayer mp) {
				mPbFourth.setVisibility(View.GONE);
			}
		});
		
		mVvfive.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			
			@Override
			public void onPrepared(MediaPlayer mp) {
				mPbfive.setVisibility(View.GONE);
			}
		});
		
		mVvsix.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			
			@Override
			public void onPrepared(MediaPlayer mp) {
				mPbsix.setVisibility(View.GONE);
			}
		});
		
		mVvseven.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			
			@Override
			public void onPrepared(MediaPlayer mp) {
				mPbseven.setVisibility(View.GONE);
			}
		});
		
		mVveight.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			
			@Override
			public void onPrepared(MediaPlayer mp) {
				mPbeight.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 设置布局大小
	 * 
	 * @param view
	 *            设置宽高的View
	 * @param width
	 *            设置的宽
	 * @param height
	 *            设置的高
	 */
	private void setWidthHeight(View view, int width, int height) {
		// Edits the view's existing layout params in place and sets them back to request a
		// relayout, so the view must already have params from inflation.
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		lp.height = height;
		lp.width = width;
		view.setLayoutParams(lp);
	}

	/**
	 * Created with the activity, so messages run on the main thread. Message 1 carries a channel
	 * number (row index + 1) in obj and sends a close request (cmdType 2) for it; the Integer is
	 * turned back into an int through its string form.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				requestVideo(Integer.valueOf(msg.obj + ""), 2, listener, errorListener);
				break;

			default:
				break;
			}
			return false;
		}
	});
	/**
	 * One timestamp shared by all tile listeners, so the 500 ms debounce also applies across
	 * different tiles.
	 */
	private long lastClickTime;
	/**
	 * Shared callbacks for close and heartbeat requests; they only print the reply or the error.
	 */
	private CommonRequest.SuccessResponseListener listener = new CommonRequest.SuccessResponseListener() {
		@Override
		public void onResponse(String result) {
			System.out.println(result);
		}
	};
	private CommonRequest.ErrorResponseListener errorListener = new CommonRequest.ErrorResponseListener() {
		@Override
		public void onErrorResponse(String reason) {
			System.out.println(reason);
		}
	};
	/**
	 * Bound to the thread that builds the activity, so posted runnables run on the main thread.
	 */
	private Handler mainHandler = new Handler();
	/**
	 * When the body is a JSON string wrapping the array, the outer quotes are cut off and every
	 * backslash removed, e.g. "[{\"B\":\"x\"}]" in quotes becomes [{"B":"x"}]. Each element then
	 * gives an SdcarBean from string keys B, C, D and int key G.
	 */
	private Runnable parseCarsRunnable = new Runnable() {

		@Override
		public void run() {
			//解析json数据
			if (result.startsWith("\"") && result.endsWith("\"")) {
				result = result.substring(1, result.length() - 1)
						.replace("\\", "");
			}
			try {
				JSONArray jsonArray = new JSONArray(result);
				cars = new ArrayList<SdcarBean>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject ob = jsonArray.getJSONObject(i);
					SdcarBean car = new SdcarBean(ob.getString("B"),
							ob.getString("C"), ob.getString("D"),
							ob.getInt("G"));
					cars.add(car);
				}

			} catch (JSONException e) {
				// A bad element stops the loop; cars keeps the entries parsed before it.
				e.printStackTrace();
			}

		}
	};

	/**
	 * 监控多个CheckBox的点击事件
	 * @param view 监听的View
	 */
	@Event({ R.id.activity_videos_first_line_ll,
			R.id.activity_videos_second_line_ll,
			R.id.activity_videos_third_line_ll,
			R.id.activity_videos_fourth_line_ll,
			R.id.activity_videos_fifth_line_ll,
			R.id.activity_videos_sixth_line_ll,
			R.id.activity_videos_seventh_line_ll,
			R.id.activity_videos_eighth_line_ll })
	private void onCheck(View view) {
		// Finds the row whose container was tapped; the checkbox state then picks between opening
		// and closing or switching.
		for (int i = 0; i < checkBoxIDs.length; i++) {
			if (checkBoxIDs[i] == view.getId()) {
				if (!checkBoxes[i].isChecked()) {
					// At most eight channels can be open, one per tile.
					if (list.size() >= 8) {
						CommonUtils.showShort(VideoSDAcitivity.this,
								"超过最大播放上限");
						return;
					}
					// Scans tiles in order and takes the first one not in list; checkVideoPath is
					// rebuilt on each pass with the same content.
					for (int j = 0; j < videoViews.length; j++) {//8次遍历
						checkVideoPath.clear();
						for (int k = 0; k < list.size(); k++) {
							checkVideoPath.add(list.get(k).get("VideoView"));
						}
						if (!checkVideoPath.contains(j)) {
							map = new HashMap<String, Integer>();
							currentVideoIndex = j;
							progressBars[j].setVisibility(View.VISIBLE);//加载进度
							checkBoxes[i].setChecked(true);
							map.put("VideoView", j);
							map.put("CheckBox", i);
							list.add(map);
							// 40 s watchdog for this tile and row; it only acts if the tile is
							// still loading when it expires.
							TimeOutTimer timer = new TimeOutTimer(j, i);
							timer.start();
							timeOutTimers.add(timer);
							// Open request (cmdType 1) for channel i + 1; the reply decides
							// whether a URL is stored or the channel is given up.
							requestVideo(i + 1, 1, new CommonRequest.SuccessResponseListener() {
								@Override
								public void onResponse(final String result) {
									// A reply that arrives after the screen is left opens no tile
									// and starts no heartbeat; onDestroy has closed the channel.
									if (isFinishing()) {
										return;
									}
									if(result.contains("open fail")){
										CommonUtils.showShort(VideoSDAcitivity.this,"请求视频失败 ");

										// 返回结果的最后一位是通道号
										int currentVideo = 0 ,currentCheck = 0;
										for(int p = 0 ; p < list.size() ; p ++){
											// The channel is taken from the last character of the
											// reply and compared with the devChn that was sent
											// (CheckBox index + 1); a multi-digit channel in the
											// reply would not be read this way.
											if(list.get(p).get("CheckBox") + 1 == Integer.valueOf(result.substring(result.length()-1,result.length()))){
												currentVideo = list.get(p).get("VideoView");
												currentCheck = list.get(p).get("CheckBox");
											}
										}

										// Acts only on a tile that is visible, still loading and
										// not playing; it then sends a close request, stops the
										// tile, unchecks the row and drops the first list entry
										// for that tile.
										if (!videoViews[currentVideo].isPlaying()
												&& progressBars[currentVideo].getVisibility() == View.VISIBLE
												&& videoViews[currentVideo].getVisibility() == View.VISIBLE) {
											Message msg = new Message();
											msg.what = 1;
											msg.obj = currentCheck + 1;
											handler.sendMessage(msg);
											videoViews[currentVideo].stopPlayback();
											progressBars[currentVideo].setVisibility(View.GONE);
											checkBoxes[currentCheck].setChecked(false);
											for (int k = 0; k < list.size(); k++) {
												if (list.get(k).get("VideoView") == currentVideo) {
													list.remove(k);
													break;
												}
											}
										}

										return;
									}
									if(result.contains("open ok:")){
										// Everything except the prefix is kept as the stream URL.
										final String url = result.replace("open ok:", "");
										CommonUtils.showShort(VideoSDAcitivity.this,"请求视频成功 , 正在加载");
										for(int m = 0 ; m < list.size() ; m ++){
											// The channel digit is read as the sixth character
											// from the end of the URL. For a URL ending in
											// "3abcde", subSequence(length-6, length-5) gives "3".
											// It is compared with the devChn that was sent
											// (CheckBox index + 1). If no entry matches,
											// currentVideoIndex keeps the value last set in onCheck.
											if(list.get(m).get("CheckBox") + 1 == Integer.valueOf(url.subSequence( url.length() -6, url.length() -5 ).toString())){

												currentVideoIndex = list.get(m).get("VideoView");
											}
										}

										// The URL is stored for the tile, but playback itself is
										// started by the VideoTimer's retries.
										urlMap.put(currentVideoIndex, url);
										VideoTimer currentTimer = new VideoTimer(30 * 1000, currentVideoIndex, result.replace("open ok:", ""));
										currentTimer.start();
										timeOutTimers.add(currentTimer);
										// Replaces the tile's slot; any earlier timer for this
										// tile stays only in timeOutTimers.
										videoTimers[currentVideoIndex] = currentTimer;

										//每10秒发送一次心跳包
										handler.removeCallbacks(videoHeartRunnable);
										handler.postDelayed(videoHeartRunnable, SEND_HEART_TIME);
									}

								}
							}, errorListener);
							// Only one tile is allocated per tap.
							return;
						}
					}
				} else {
					// Row already checked: find its list entry.
					for (int j = 0; j < list.size(); j++) {
						if (i == list.get(j).get("CheckBox")) {
							int checkedVideo = list.get(j).get("VideoView");
							// While any tile is fullscreen, tapping a checked row does not close
							// it; it arms that row's tile and clicks it so the fullscreen view
							// moves there, subject to the 500 ms debounce.
							if (isFirstFullscreen || isSecondFullscreen
									|| isThirdFullscreen || isFourthFullsereen
									|| isfiveFullscreen || issixFullscreen
									|| issevenFullscreen|| iseightFullsereen) {
								for (int k = 0; k < 8; k++) {
									isClickCheckBox[k] = false;
								}
								isClickCheckBox[checkedVideo] = true;
								videoLayouts[checkedVideo].performClick();
							} else {
								// In grid mode the channel is closed: bar hidden, row unchecked,
								// entry removed, retry timer cancelled, playback stopped, URI
								// replaced, then a close message queued.
								progressBars[checkedVideo].setVisibility(View.GONE);
								checkBoxes[i].setChecked(false);
								list.remove(j);
								if(videoTimers[checkedVideo] != null){
									videoTimers[checkedVideo].cancel();
								}
								videoViews[checkedVideo].stopPlayback();
								videoViews[checkedVideo].setVideoURI(Uri.parse(""));
								videoViews[checkedVideo].setVisibility(View.INVISIBLE);
								videoViews[checkedVideo].setVisibility(View.VISIBLE);
								Message msg = new Message();
								msg.what = 1;
								msg.obj = i + 1;
								handler.sendMessage(msg);
							}
							return;
						}
					}
				}
			}
		}
	}

	/**
	 * 40 s countdown started by onCheck for each open attempt; its ticks do nothing and only
	 * onFinish matters.
	 */
	class TimeOutTimer extends CountDownTimer{
		private int currentVideo;
		private int currentCheck;

		public TimeOutTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);

		}
		/**
		 * Stores the tile and row index so onFinish knows which channel to close.
		 */
		public TimeOutTimer(int currentVideoIndex,int currentCheckIndex){
			super(40 * 1000, 1000);
			currentVideo = currentVideoIndex;
			currentCheck = currentCheckIndex;
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}

		@Override
		public void onFinish() {
			// Gives up only if the tile is still loading: not playing, bar still visible and view
			// visible. A prepared stream has hidden its bar, so the timeout then does nothing.
			if (!videoViews[currentVideo].isPlaying()
					&& progressBars[currentVideo].getVisibility() == View.VISIBLE
					&& videoViews[currentVideo].getVisibility() == View.VISIBLE) {
				Message msg = new Message();
				msg.what = 1;
				msg.obj = currentCheck + 1;
				// Close request for channel currentCheck + 1, sent through the handler as message
				// 1.
				handler.sendMessage(msg);
				CommonUtils.showShort(VideoSDAcitivity.this,
						timeoutError);
				videoViews[currentVideo].stopPlayback();
				progressBars[currentVideo].setVisibility(View.GONE);
				checkBoxes[currentCheck].setChecked(false);
				for (int k = 0; k < list.size(); k++) {
					if (list.get(k).get("VideoView") == currentVideo) {
						list.remove(k);
						break;
					}
				}
			}
		}
	}

	/**
	 * 30 s timer per opened stream: its ticks retry playback and its finish gives up on a tile
	 * that never started.
	 */
	class VideoTimer extends CountDownTimer{
		private int index;
		private String url;

		public VideoTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		/**
		 * Ticks every second; url is the reply with the "open ok:" prefix removed.
		 */
		public VideoTimer(long millisInFuture, int videoViewIndex , String url){
			super(millisInFuture, 1000);
			index = videoViewIndex;
			this.url = url;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Retries when the remaining whole seconds are 15, 12, 9, 6 or 3, e.g. 15 400 ms gives
			// 15. Playback is first attempted about 15 s after the "open ok:" reply, then every 3
			// s while the tile is not playing.
			if(millisUntilFinished / 1000 == 15 || millisUntilFinished / 1000 == 12 || millisUntilFinished / 1000 == 9
					|| millisUntilFinished / 1000 == 6 || millisUntilFinished / 1000 == 3){
				//重连视频
				if(!videoViews[index].isPlaying()){
					playVideos(videoViews[index], url);
				}

			}
		}

		@Override
		public void onFinish() {
			// Gives up only if the tile is still not playing and its bar is still visible; it
			// unchecks and removes the matching list entries and clears the tile, but sends no
			// close request.
			if(!videoViews[index].isPlaying() && progressBars[index].getVisibility() == View.VISIBLE){
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).get("VideoView") == index) {
						checkBoxes[list.get(i).get("CheckBox")].setChecked(false);
						list.remove(i);
					}
				}
				CommonUtils.showShort(VideoSDAcitivity.this, requestError);
				progressBars[index].setVisibility(View.GONE);
				videoViews[index].setVideoURI(Uri.parse(""));
			}
		}
	}

	/**
	 * 发送请求的方法
	 * 
	 * @param devChn 摄像头编号
	 * @param cmdType 请求命令的类型
	 * @param listener 监听返回结果的回调函数
	 * @param errorListener 请求错误的回调函数
	 */
	private void requestVideo(int devChn, int cmdType,
			CommonRequest.SuccessResponseListener listener,
			CommonRequest.ErrorResponseListener errorListener) {

		// Host and port come from the getVideo response. The simID parameter carries the parsed
		// ID, and devType is a fixed literal rather than the field.
		String url = "http://"+IP+":"+PhonePort;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("simID", ID);
		map.put("sessionID", sessionID);
		map.put("devType", "GPRS_A6");
		map.put("devChn", String.valueOf(devChn));
		map.put("cmdType", String.valueOf(cmdType));
		CommonRequest.sendRequest(this, url, map, listener, errorListener);
	}

	/**
	 * Every 10 s, while any channel is in list, sends cmdType 3 with channel 15; it reschedules
	 * itself even when list is empty, until onDestroy removes it.
	 */
	private Runnable videoHeartRunnable = new Runnable() {
		
		@Override
		public void run() {
			if(list.size() > 0){
				requestVideo(15, 3, listener, errorListener);
			}
			handler.postDelayed(videoHeartRunnable, SEND_HEART_TIME);
		}
	};

	/**
	 * 在指定的VideoView中播放视频地址
	 */
	private void playVideos(VideoView videoView, String url) {
		// Replaces whatever the tile was playing and starts the new URI; the VideoTimer calls this
		// only while the tile is not playing.
		Uri uri = Uri.parse(url);
		videoView.setVideoURI(uri);
		videoView.start();
		videoView.requestFocus();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning true marks the error as handled, so VideoView shows no dialog and isPlaying
		// stays false, which lets VideoTimer keep retrying.
		return true;
	}
	private void getVehiclesArray() {
		// Shows the base activity's progress bar; both response paths below hide it again.
		this.showProgressBar();

		Map<String, String> map = new HashMap<String, String>();
		map.put("token", "");
		map.put("uid", "1");
		map.put("index", "0");
		// A fresh random value makes each request's parameters differ.
		map.put("r", "" + Math.random());
		CommonRequest.sendRequest(this,
				"http://203.0.113.20:8086/v1/Vehicle", map,
				new CommonRequest.SuccessResponseListener() {

					@Override
					public void onResponse(final String result) {
						System.out.println(result);
						disMissProgressBar();
						// The body is kept in the field because parseCarsRunnable reads it from
						// there.
						VideoSDAcitivity.this.result=result;
						// mainHandler was created on the main thread, so parsing and list building
						// run there.
						mainHandler.post(parseCarsRunnable);

					}
				}, new CommonRequest.ErrorResponseListener() {

					@Override
					public void onErrorResponse(String reason) {
						System.out.println(reason);
						disMissProgressBar();
					}
				});
	}

}
