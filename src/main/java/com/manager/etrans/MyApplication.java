/*
 * Sets up process-wide state when the app starts and keeps a static reference to itself, which
 * getInstance returns. onCreate registers the push agent, configures the image loader and its
 * shared display options, and initializes the map SDK. It then builds the eleven-entry menu list,
 * writes default map settings on first run, starts NoHttp and xUtils, opens the LiteOrm database
 * and prunes old instruction records on a background thread. The messageHandler field, when its
 * custom-message callback runs, parses the reply payload on the main thread. It writes the reply
 * into each stored InstructBean for the matching vehicle and broadcasts an action named after the
 * command type.
 */
package com.manager.etrans;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mapapi.SDKInitializer;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.manager.etrans.bean.CustomMenuShowBean;
import com.manager.etrans.bean.InstructBean;
import com.manager.etrans.util.DateDistanceUtil;
import com.manager.etrans.util.LiteOrmDBUtil;
import com.manager.etrans.util.SharedPreferencesUtils;
import com.manager.etrans.util.ToolUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.ta.TAApplication;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;
import com.yolanda.nohttp.NoHttp;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.xutils.x;

public class MyApplication extends TAApplication {
	private int count = 0;
	private static final String TAG = MyApplication.class.getName();
	/**
	 * Assigned in onCreate and null before that point, so getInstance returns null if called
	 * before the platform creates the application.
	 */
	private static MyApplication instance = null;

	private Intent intent;
	private PushAgent mPushAgent;
	public DisplayImageOptions displayImageOptions;
	public List<CustomMenuShowBean> list;
	public LiteOrm liteOrm;

	/**
	 * Reassigned both by delData's background thread and by the push handler, each time with a
	 * fresh query result.
	 */
	private List<InstructBean> zlList;
	private Date date;
	private int countType;
	private int timeType;
	/**
	 * 1 when the SAVE_GUIJI key exists in the user preferences and -1 otherwise; it is read only
	 * inside initData.
	 */
	private int guiji;

	public int getCount() {
		return count;
	}

	/**
	 * Returns the value just stored, so a caller can assign and read it in one expression.
	 */
	public int setCount(int count) {
		this.count = count;
		return this.count;
	}

	// 获取实例
	public static MyApplication getInstance() {
		return instance;
	}

	/**
	 * 程序入口
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		// Set before any other step, so getInstance already returns this object for the rest of
		// onCreate and afterward.
		instance = this;
		mPushAgent = PushAgent.getInstance(this);
		//开启推送调试模式
		mPushAgent.setDebugMode(true);
		
		initImageLoader();
		// 在使用SDK各组件之前初始化context信息，传入ApplicationContext   
	    SDKInitializer.initialize(getApplicationContext());
	    // Runs after the SDK setup and uses getString, so the menu names follow the current locale
	    // at startup.
	    addData();
	    initData();
	    
	    NoHttp.initialize(this);
	    
	    // 初始化数据库
	    liteOrm = LiteOrmDBUtil.createDb(instance);
	    // delData uses liteOrm from its own thread, so it must run after the database is created
	    // on the line above.
	    delData();
	    

	    x.Ext.init(this);
	    x.Ext.setDebug(true);
	}
	
	
	private void initData() {
		// The checks below treat -1 as the value of a key that was never written, and write the
		// default of 1 in that case.
		countType = SharedPreferencesUtils.getUserIntParameter(getApplicationContext(), "MAP_SET_COUNT");
		timeType = SharedPreferencesUtils.getUserIntParameter(getApplicationContext(), "MAP_SET_TIME");
		// The presence of the key decides guiji, not its stored boolean, so a saved false still
		// counts as set and is not overwritten with true.
		guiji = SharedPreferencesUtils.getSharedPreferences(getApplicationContext(), SharedPreferencesUtils.USER_SHARED).contains("SAVE_GUIJI") ? 1 : -1;
		//如果第一次打开APP则写入默认设置并开启轨迹开关
		if(countType == -1) {
			SharedPreferencesUtils.saveUserPrameter(getApplicationContext(), "MAP_SET_COUNT",1);
		}
		if(timeType == -1) {
			SharedPreferencesUtils.saveUserPrameter(getApplicationContext(), "MAP_SET_TIME",1);
		}
		if(guiji == -1) {
			SharedPreferencesUtils.saveUserPrameter(getApplicationContext(), "SAVE_GUIJI",true);
		}
	}

	public void addData() {
		list = new ArrayList<CustomMenuShowBean>();
		// Covers flags 1 through 11, because the loop stops before 12. It adds one bean per flag
		// in ascending order, and each flag matches a case in setMenuMessage.
		for (int i = 1; i < 12; i++) {
			CustomMenuShowBean cbs = new CustomMenuShowBean();
			cbs.setFlag(i);
			setMenuMessage(cbs, i);
			list.add(cbs);
		}
	}
	
	/**
	 * 删除信息数据
	 */
	private void delData() {
		// The thread replaces this empty list with the query result. Until that happens, other
		// readers see an empty list.
		zlList = new ArrayList<InstructBean>();
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// 获得本地所有的信息
				zlList = LiteOrmDBUtil.getQueryAll(InstructBean.class);
				// 删除旧的数据
				for(int i=0;i<zlList.size();i++) {//循环本地的消息
					// delDistance compares the stored request date with the current date to decide
					// whether a record is old enough. Each matching record is deleted by its _id.
					if(DateDistanceUtil.delDistance(zlList.get(i).getRequstDate(), ToolUtil.getCurrentDate())) {// 当时间满足删除条件时，则进行删除
						// The row is removed only from the database; zlList still holds every
						// queried bean, including the deleted ones.
						liteOrm.delete(new WhereBuilder(InstructBean.class).where("_id=?", new String[]{String.valueOf(zlList.get(i).get_id())}));
					}
				}
			}
		}).start();
	}

	/**
	 * Sets the name, icon and visibility for flags 1 to 11, and every listed entry starts visible.
	 * Any other flag leaves the bean unchanged.
	 */
	public void setMenuMessage(CustomMenuShowBean cbs, int flag) {
		switch (flag) {
		case 1:// 团队信息
			cbs.setName(getString(R.string.team_information));
			cbs.setPic(R.drawable.img_menu_team_message);
			cbs.setIsShow(true);
			break;
		case 2:// 库存出纳
			cbs.setName(getString(R.string.inventory_transaction));
			cbs.setPic(R.drawable.img_menu_inventory);
			cbs.setIsShow(true);
			break;
		case 3:// 违规查询
			cbs.setName(getString(R.string.violation_query));
			cbs.setPic(R.drawable.img_menu_violation);
			cbs.setIsShow(true);
			break;
		case 4:// 车辆流水
			cbs.setName(getString(R.string.vehicle_flow));
			cbs.setPic(R.drawable.img_menu_car_flow);
			cbs.setIsShow(true);
			break;
		case 5:// 日入
			cbs.setName(getString(R.string.day_input));
			cbs.setPic(R.drawable.img_menu_day_input);
			cbs.setIsShow(true);
			break;
		case 6:// 日出
			cbs.setName(getString(R.string.day_output));
			cbs.setPic(R.drawable.img_menu_day_output);
			cbs.setIsShow(true);
			break;
		case 7:// 通知
			cbs.setName(getString(R.string.notice_title));
			cbs.setPic(R.drawable.img_menu_notifition);
			cbs.setIsShow(true);
			break;
		case 8:// 年检月
			cbs.setName(getString(R.string.examine_title));
			cbs.setPic(R.drawable.img_menu_month_whose);
			cbs.setIsShow(true);
			break;
		case 9:// 维保月
			cbs.setName(getString(R.string.service_title));
			cbs.setPic(R.drawable.img_menu_month_ying_yun);
			cbs.setIsShow(true);
			break;
		case 10:// 二保月
			cbs.setName(getString(R.string.insurance_two_title));
			cbs.setPic(R.drawable.img_menu_month_er);
			cbs.setIsShow(true);
			break;
		case 11:// 车险月
			cbs.setName(getString(R.string.insurance_title));
			cbs.setPic(R.drawable.img_menu_month_insurance);
			cbs.setIsShow(true);
			break;
		}
	}

	/**
	 * 初始化图片加载器及默认显示选项
	 */
	public void initImageLoader() {
		// With the LIFO order, the most recently requested image loads first. Loader threads run
		// two levels below normal priority, and only one size of each image is kept in memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getBaseContext()).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs()
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
		// These options are shared through a public field. The launcher icon is shown while
		// loading, for an empty URI and on failure, and RGB_565 decoding uses two bytes per pixel.
		displayImageOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheInMemory(true).cacheOnDisc(true)
				.displayer(new SimpleBitmapDisplayer())
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	
	/**
	 * 
	 * 功能：获得应用的版本号
	 */
	public static int getAppVersionCode(Context ctx) {
		// Stays 1 when the package lookup throws, so callers get 1 rather than an exception.
		int version = 1;
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
			version = pi.versionCode;
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
		return version;
	}
	
	/**
	 * The callback posts its work to the main looper, so parsing, database updates and broadcasts
	 * all run on the UI thread.
	 */
	UmengMessageHandler messageHandler = new UmengMessageHandler() {
         @Override
         public void dealWithCustomMessage(final Context context, final UMessage msg) {
             new Handler(getMainLooper()).post(new Runnable() {
                 @Override
                 public void run() {
                     if (true) {
                         UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
                     } else {
                         UTrack.getInstance(getApplicationContext()).trackMsgDismissed(msg);
                     }                     
                     Log.d("->", "在这里在这里");
                     // A "dm" broadcast goes out for every message before parsing starts, so
                     // listeners are notified even when the payload later fails to parse.
                     intent = new Intent("dm");
                     sendBroadcast(intent);
                     try {
                     	String message = msg.getRaw().toString();
                     	// This local shadows the outer msg. It is rebuilt from the raw JSON and
                     	// used only for the title and text logs.
                     	UMessage msg = new UMessage(new JSONObject(message));
                     	JSONObject jo_body = new JSONObject(message);
                     	// A missing "extra" object or "data" string throws and jumps to the catch,
                     	// which leaves the database unchanged.
                     	JSONObject extra = jo_body.getJSONObject("extra");
                     	//从备用字段中取出下发的内容
                     	String dm = extra.getString("data");
                     	Log.d(TAG, "message=" + message);      // 消息体
                     	Log.d(TAG, "title=" + msg.title);      // 消息推送标题
                     	Log.d(TAG, "text=" + msg.text);        // 消息推送文本
                     	// The "data" value is itself a JSON string holding commandID, vehicleID
                     	// and replyBody, and a missing key throws.
                     	JSONObject jo_dm = new JSONObject(dm);
                     	int ID = jo_dm.getInt("commandID");
                     	int vehicleId = jo_dm.getInt("vehicleID");
                     	String replyBodyText = jo_dm.getString("replyBody");
                     	
                     	zlList = new ArrayList<InstructBean>();
                     	zlList = LiteOrmDBUtil.getQueryAll(InstructBean.class);
                     	// Example: commandID 2 with vehicleID 7 sets ddContent and ddState 2 on
                     	// every stored record whose vehicle is 7, then broadcasts "dd". ID 1 sends
                     	// "dm" a second time, and IDs outside 1 to 4 change nothing.
                     	if(ID == 1) {// 查询车辆指令
                     		for (int i = 0; i < zlList.size(); i++) {
								if(zlList.get(i).getVehicleId() == vehicleId) {
									zlList.get(i).setDmContent(replyBodyText);
									zlList.get(i).setDmState(2);
									LiteOrmDBUtil.update(zlList.get(i));
								}
							}
                     		intent = new Intent("dm");
                     		sendBroadcast(intent);
                     	}else if(ID == 2) {
                     		for (int i = 0; i < zlList.size(); i++) {
                     			if(zlList.get(i).getVehicleId() == vehicleId) {
                     				zlList.get(i).setDdContent(replyBodyText);
                     				zlList.get(i).setDdState(2);
                     				LiteOrmDBUtil.update(zlList.get(i));
                     			}
                     		}
                     		intent = new Intent("dd");
                     		sendBroadcast(intent);
                     	}else if(ID == 3) {// 举托车辆指令
                     		for (int i = 0; i < zlList.size(); i++) {
                     			if(zlList.get(i).getVehicleId() == vehicleId) {
                     				zlList.get(i).setJtContent(replyBodyText);
                     				zlList.get(i).setJtState(2);
                     				LiteOrmDBUtil.update(zlList.get(i));
                     			}
                     		}
                     		intent = new Intent("jt");
                     		sendBroadcast(intent);
                     	}else if(ID == 4) {
                     		// For command 4, a record is updated only when imaUrl is non-empty. In
                     		// that case "pz" is broadcast once per matching record, before that
                     		// record is saved.
                     		for (int i = 0; i < zlList.size(); i++) {
                     			if(zlList.get(i).getVehicleId() == vehicleId) {
                     				String imgUrl = jo_dm.optString("imaUrl");
                     				if(!TextUtils.isEmpty(imgUrl)) {
                     					intent = new Intent("pz");
                     					sendBroadcast(intent);
                     					zlList.get(i).setPzContent(replyBodyText);
                     					zlList.get(i).setPzState(2);
                     					// 用以存储照片url，用于在前端显示图片
                     					zlList.get(i).setImgUrl(imgUrl);
                     					LiteOrmDBUtil.update(zlList.get(i));
                     				}
                     			}
                     		}
                     	}
                        } catch (Exception e) {
                        	// String.valueOf keeps the log call working when the exception message
                        	// is null.
                        	Log.e(TAG, String.valueOf(e.getMessage()), e);
                        }
                 }
         });
     }
 };
}
