/*
 * Handles Umeng push messages. onMessage parses the body and reads two optional entries from its
 * "extra" object. A "data" entry is a command reply: it writes replyBody and state 2 into every
 * stored InstructBean whose vehicle ID matches, picking the field set by commandID, then
 * broadcasts an action for that command. An "alarm" entry becomes a BJsourceBean, which gets a
 * vehicle number from CarGPSInfo if one exists, is saved, and is then announced by a notification
 * and an ordered broadcast. The fields alarmType, NO and count carry the alarm branch's results
 * into addNotificaction and senddBroadcast, so those two run only after the fields are set. Any
 * exception while handling ends the message with just a log line.
 */
package com.manager.etrans.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.manager.etrans.MainActivity;
import com.manager.etrans.MyApplication;
import com.manager.etrans.R;
import com.manager.etrans.bean.BJsourceBean;
import com.manager.etrans.bean.CarGPSInfo;
import com.manager.etrans.bean.InstructBean;
import com.manager.etrans.util.Constants;
import com.manager.etrans.util.LiteOrmDBUtil;
import com.manager.etrans.util.SharedPreferencesUtils;
import com.umeng.message.UTrack;
import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyPushIntentService extends UmengBaseIntentService {
	private static final String TAG = MyPushIntentService.class.getName();

	private Intent intent;
	private LiteOrm liteOrm;	
	private List<InstructBean> zlList;
	private List<BJsourceBean> bjList;
	
	String lx,bj,mq;
	String NO;
	int alarmType;
	
	/**
	 * Counts alarms whose vehicle matched a CarGPSInfo row. It lives only in this instance and is
	 * only ever increased.
	 */
	public int count = 0;
	@Override
	protected void onMessage(Context context, Intent intent) {
		super.onMessage(context, intent);
		Log.d("->", "在这里在这里");
		try {
			// The body is parsed twice: once into a UMessage for tracking and once to reach
			// "extra". A missing "extra" throws and ends handling in the outer catch.
			String message = intent.getStringExtra("body");
			UMessage msg = new UMessage(new JSONObject(message));
			UTrack.getInstance(context).trackMsgClick(msg);
			JSONObject jsonObject = new JSONObject(message);
			JSONObject extra = jsonObject.getJSONObject("extra");
			String data = null,dataAlarm = null;
			// A missing key makes getString throw. The empty catch leaves the value null so its
			// branch is skipped, and a message may carry both entries.
			try {
				data = extra.getString("data"); // 控制命令
			} catch (Exception e) {
			}
			try {
				dataAlarm = extra.getString("alarm")	; //报警
			} catch (Exception e) {
			}
			if (data != null) {
				Log.d(TAG, "message=" + message); // 消息体
				Log.d(TAG, "custom=" + data); // 自定义消息的内容
				Log.d(TAG, "title=" + msg.title); // 通知标题
				Log.d(TAG, "text=" + msg.text); // 通知内容
			
				boolean isClickOrDismissed = true; 
				if (isClickOrDismissed) {
				    UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
				} else {
				    UTrack.getInstance(getApplicationContext()).trackMsgDismissed(msg);
				}
				JSONObject jb=new JSONObject(data);
				int commandId=jb.getInt("commandID");//命令序号
				int vehicleID=jb.getInt("vehicleID");  
				int i;
				String replyBody=jb.getString("replyBody"); //命令反馈内容
				zlList=new ArrayList<InstructBean>();
				// Loads the whole InstructBean table, replacing the empty list created just above.
				zlList=LiteOrmDBUtil.getQueryAll(InstructBean.class);//查询数据库中的"下发指令"表,并且赋给zlList
				// commandID values 1 to 4 choose which content and state fields get the reply. Any
				// other value updates nothing and sends no broadcast. Every row with the matching
				// vehicle is updated, not just the first.
				if (commandId == 1) {
					for(i=0;i<zlList.size();i++){
						if(zlList.get(i).getVehicleId()==vehicleID){
							zlList.get(i).setDmContent(replyBody);
							zlList.get(i).setDmState(2); //2表示已经反馈
							LiteOrmDBUtil.update(zlList.get(i)); //更新"下发指令"表的数据
						}							
					}
					Intent intent1=new Intent("dm");
					getApplicationContext().sendBroadcast(intent1); //发广播拿命令返回状态
				} else if (commandId == 2) {
					for(i=0;i<zlList.size();i++){
						if(zlList.get(i).getVehicleId()==vehicleID){
							zlList.get(i).setDdContent(replyBody);
							zlList.get(i).setDdState(2);
							LiteOrmDBUtil.update(zlList.get(i));
						}							
					}
					Intent intent1=new Intent("dd");
					getApplicationContext().sendBroadcast(intent1);
				}else if (commandId == 3) {
					for(i=0;i<zlList.size();i++){
						if(zlList.get(i).getVehicleId()==vehicleID){ //如果车辆ID相同就保存
							zlList.get(i).setJtContent(replyBody);
							zlList.get(i).setJtState(2);
							LiteOrmDBUtil.update(zlList.get(i));
						}							
					}
					Intent intent1=new Intent("jt");
					getApplicationContext().sendBroadcast(intent1);
				}else if (commandId == 4) {
					for(i=0;i<zlList.size();i++){
						if(zlList.get(i).getVehicleId()==vehicleID){ //如果车辆ID相同就保存
							// optString returns "" when "imaUrl" is absent. In that case the row
							// is left as is, and "pz" is broadcast once for each matching row that
							// was updated.
							String imgurl=jb.optString("imaUrl"); //拿到命令中图片的URL
							if(!TextUtils.isEmpty(imgurl)){ //如果命令中有了imgurl
								zlList.get(i).setPzContent(replyBody);
								zlList.get(i).setPzState(2);
								zlList.get(i).setImgUrl(imgurl);
								LiteOrmDBUtil.update(zlList.get(i));
								Intent intent1=new Intent("pz");//发一个广播
								sendBroadcast(intent1);
							}
						}							
					}
					
				}
			}
			if(dataAlarm!=null){
				
				JSONObject jb=new JSONObject(dataAlarm);
				int vehicleID=jb.getInt("vehicleID");
				String firstTime=jb.getString("firstTime");
				alarmType=jb.getInt("alarmType");//报警序号
				long alarmTime=jb.getLong("alarmTime");
				int sourceID=jb.getInt("sourceID");
				// Coordinates arrive as integers scaled by 1,000,000, for example 116397128
				// becomes 116.397128.
				double longitude=jb.getDouble("longitude")/1000000;
				double latitude=jb.getDouble("latitude")/1000000;
				int gpsSpeed=jb.getInt("gpsSpeed");
				int pulseSpeed=jb.getInt("pulseSpeed");
				int pulseMileage=jb.getInt("pulseMileage");
			
				BJsourceBean bjb=new BJsourceBean();
				bjb.setAlarmTime(alarmTime);
				bjb.setAlarmType(alarmType);
				bjb.setFirstTime(firstTime);
				bjb.setGpsSpeed(gpsSpeed);
				bjb.setLatitude(latitude);
				bjb.setLongitude(longitude);
				bjb.setPulseMileage(pulseMileage);
				bjb.setSourceID(sourceID);
				bjb.setVehicleID(vehicleID);
				bjb.setPulseSpeed(pulseSpeed);

				// The vehicle ID is bound as a string argument in the where clause.
				QueryBuilder qb = new QueryBuilder(CarGPSInfo.class).where( "vehicleID = ?" , new String[]{String.valueOf(vehicleID)}); 				
				List<CarGPSInfo> cars = MyApplication.getInstance().liteOrm.query(qb);

				// If no vehicle is found, the alarm is saved and notified without a vehicle number,
				// and count is not incremented.
				NO = null;
				if(cars!=null&&cars.size()>0){
					// Only the first result is used, and its ID is checked again before the number
					// is copied.
					if(cars.get(0).getVehicleId() == vehicleID){
						bjb.setVehicleNo(cars.get(0).getVehicleNo());
						NO=cars.get(0).getVehicleNo();
						count++;
					}
				}
				MyApplication.getInstance().liteOrm.save(bjb);

					// The notification depends on the SAVE_NOTICE user setting, but the broadcast
					// below is sent either way.
					if (SharedPreferencesUtils.getUserBooleanParameter(context, "SAVE_NOTICE")) {
						addNotificaction();
				}
					senddBroadcast();
			}

		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}
	private void senddBroadcast(){
		String action = Constants.HOMEFRAGMENT_RECEIVER;
		Intent i = new Intent(action);
		// Receivers get the running count of matched alarms, not the count for this message.
		i.putExtra("number", count);
		// An ordered broadcast hands the intent to receivers one at a time in priority order.
		sendOrderedBroadcast(i,null);
	}
	
	private void addNotificaction() {
		// Reads alarmType and NO left by the alarm branch. NO is null when no vehicle matched.
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE); 
		Notification notification = new Notification();
		notification.icon = R.drawable.ic_launcher;
		notification.tickerText = "注意了，我被扔到状态栏了";
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		 notification.defaults = Notification.DEFAULT_SOUND;
		 notification.audioStreamType= Notification.STREAM_DEFAULT;
		Intent intent = new Intent(this,MainActivity.class);
		// FLAG_ONE_SHOT lets this PendingIntent be used only once.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				intent, PendingIntent.FLAG_ONE_SHOT);
		// 9999 gets the 离线报警 title, 100104 gets 盲区报警, and every other type gets the generic 报警
		// title.
		if(alarmType==9999){
			notification = setLatestEventInfo(notification, "离线报警：", NO, pendingIntent);
		}else if(alarmType==100104){
			notification = setLatestEventInfo(notification, "盲区报警：", NO, pendingIntent);
		}else{
			notification = setLatestEventInfo(notification, "报警：", NO, pendingIntent);
		}
		// The fixed id 1 means each new alarm replaces the previous notification instead of adding
		// one.
		manager.notify(1, notification);
	}

	/** API 35 没有Notification.setLatestEventInfo, 用Notification.Builder建同样的通知 */
	private Notification setLatestEventInfo(Notification n, String title, String text, PendingIntent intent) {
		// Copies the icon, ticker and defaults from n and sets auto-cancel to match
		// FLAG_AUTO_CANCEL. It returns a new Notification and leaves n unchanged.
		return new Notification.Builder(this).setSmallIcon(n.icon).setTicker(n.tickerText).setAutoCancel(true)
				.setDefaults(n.defaults).setContentTitle(title).setContentText(text).setContentIntent(intent).build();
	}

}
