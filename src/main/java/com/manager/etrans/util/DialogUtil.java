/*
 * Builds and shows the app's modal dialogs and dropdown popups, and sends the HTTP requests they
 * lead to. Every dialog follows the same steps: create an AlertDialog, show it, then put a custom
 * layout on its window. The dialog, window, popup and widgets all live in shared static fields, so
 * only one of each is live at a time and a later call replaces the earlier one. The history/alarm
 * query dialog ties four time wheels to start and end text fields, fills a plate dropdown from the
 * local LiteOrm table and posts the chosen range. The alarm-handling, dispatch-text, listen-call
 * and photo dialogs each gather a few fields into a parameter map and post it, and the caller's
 * listener gets the response.
 */
package com.manager.etrans.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.InfoWindow;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.manager.etrans.MyApplication;
import com.manager.etrans.R;
import com.manager.etrans.activity.setting.MapSetActivity;
import com.manager.etrans.adapter.DialogBJAdapter;
import com.manager.etrans.adapter.DialogDxcyAdapter;
import com.manager.etrans.adapter.DialogHistoryAdapter;
import com.manager.etrans.bean.CarGPSInfo;
import com.manager.etrans.bean.DuanXinClBean;
import com.manager.etrans.bean.HandleWayBean;
import com.manager.etrans.wheel.OnWheelChangedListener;
import com.manager.etrans.wheel.StrericWheelAdapter;
import com.manager.etrans.wheel.WheelView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yolanda.nohttp.rest.OnResponseListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static state and static methods, so every screen that opens a dialog shares the same
 * fields; opening a second dialog overwrites dialog, window and the widget references the first
 * one's listeners read.
 */
@SuppressLint("SimpleDateFormat")
public class DialogUtil {

	/**
	 * Window of the dialog most recently shown; each show method sets it right after show() and
	 * then uses it for setContentView and findViewById.
	 */
	private static Window window;
	// 自定义弹窗
	public static AlertDialog dialog;

	// 显示时间所需
	private static Calendar calendar;
	/**
	 * Wheels of the history dialog; setNowTime fills them from the content arrays, and the
	 * listeners read their current item values to rebuild the selected time.
	 */
	private static WheelView yearWheel;
	private static WheelView monthWheel;
	private static WheelView dayWheel;
	private static WheelView hourWheel;
	// 年,月,日,时
	public static String[] yearContent = null;
	/**
	 * Built by initContent before each history dialog opens; setNowTime must run after it, since
	 * the wheel adapters are made from these arrays.
	 */
	public static String[] monthContent = null;
	public static String[] dayContent = null;
	public static String[] hourContent = null;

	private static LinearLayout startLl;
	private static LinearLayout endLl;
	private static TextView startTime;
	private static TextView endTime;
	/**
	 * True while the start field is the target of wheel changes and false for the end field;
	 * showHistoryDialog resets it to true, and the start/end row clicks toggle it.
	 */
	private static boolean isStart = true;
	/**
	 * Snapshot of the clock when the wheels were set up; month is stored 1 to 12 (Calendar.MONTH
	 * plus one) so it compares directly with the two-digit month wheel values parsed as ints.
	 */
	private static int curYear, curMonth, curDay, curHour;
	/**
	 * Scratch buffer that addTime fills with one formatted time; setTimeData replaces it with a
	 * new buffer on every change so values never pile up.
	 */
	private static StringBuffer sb;

	// 开始,结束时间----车牌号
	public static String startTimeStr;
	/**
	 * startTimeStr and endTimeStr are copied from the text fields only when the confirm check
	 * passes, and the three request methods read them, so they hold the last confirmed range.
	 */
	public static String endTimeStr;
	/**
	 * Plate text the user typed; used for the non-empty check and as the LIKE filter of the
	 * dropdown query.
	 */
	public static String vehicleNo;
	/**
	 * Id of the vehicle picked from the dropdown, or 0 when none is picked; the requests send an
	 * empty vehicleId for 0.
	 */
	public static int vehicleId;

	// 弹框所需
	private static EditText editText;
	/**
	 * One popup, with its inflated view and list, is shared by the plate, handling-way and
	 * common-phrase dropdowns; each show method makes a new one only when it is null or was
	 * inflated for another activity.
	 */
	private static PopupWindow popupWindow;
	private static View view;
	private static ListView lv_group;
	private static DialogHistoryAdapter groupAdapter;
	/**
	 * Search results of the plate dropdown; the item click handler reads the chosen row from here
	 * by position, so it must match what the adapter shows.
	 */
	private static List<CarGPSInfo> list;
	private static LiteOrm liteOrm;

	// 报警弹框所需
	private static DialogBJAdapter bjAdapter;
	/**
	 * The seven handling choices built by saveHandleWay each time the alarm dialog opens; position
	 * in the list equals each bean's flag.
	 */
	private static List<HandleWayBean> handleList;

	// 短信调度所需
	private static TextView downTv;
	private static DialogDxcyAdapter dxcyAdapter;
	/**
	 * When checked on send, the typed text is also saved as a common phrase and later shows up in
	 * the common-phrase dropdown.
	 */
	private static CheckBox cb;

	// 定义提示信息对话框
	private static CheckBox jjxx;
	/**
	 * The four option boxes of the dispatch dialog; their states become the comma-separated
	 * paramSet value.
	 */
	private static CheckBox tts;
	private static CheckBox zdxs;
	private static CheckBox ggxs;

	// 用户Id
	public static String uid = "";

	// 报警弹框处理方式
	private static int bjWayFlag = 0;

	// 拍摄照片
	private static int paramChannel = 1;
	/**
	 * Values sent as paramChannel and paramDpi by the photo dialog; showClpzDialog resets both to
	 * 1, the lens radio group changes the channel and the resolution buttons change the dpi.
	 */
	private static int paramDpi = 1;
	/**
	 * rg1 holds resolution buttons 1 to 4 and rg2 holds 5 to 8; rbState clears the other group so
	 * only one resolution across both is checked.
	 */
	private static RadioGroup rg1;
	private static RadioGroup rg2;
	private static RadioGroup jtRg;
	private static RadioButton rb1;
	private static RadioButton rb2;
	private static RadioButton rb3;
	private static RadioButton rb4;
	private static RadioButton rb5;
	private static RadioButton rb6;
	private static RadioButton rb7;
	private static RadioButton rb8;
	private static InfoWindow mInfoWindow;

	// 打电话提示dialog
	public static void showCartDialog(final Activity context) {
		// The dialog is shown before setContentView because AlertDialog builds its own content
		// when it is first shown, which would replace a layout set earlier.
		dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
		// Clearing these two flags lets a custom EditText in the dialog take focus and bring up
		// the soft keyboard; the AlertDialog window sets them when it has no text field of its
		// own.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		// Value 4 is WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE, asking for the keyboard
		// to show when the window gets focus; every dialog here uses the same setting.
		dialog.getWindow().setSoftInputMode(4);
		window = dialog.getWindow();
		window.setContentView(R.layout.contact_us_dialog);
		TextView sure = (TextView) window.findViewById(R.id.contact_sure);
		TextView cancle = (TextView) window.findViewById(R.id.contact_cancle);
		sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the dialer with the number from the phone_number string resource filled
				// in; ACTION_DIAL does not place the call itself.
				Uri uri = Uri.parse("tel:" + context.getString(R.string.phone_number));
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				context.startActivity(intent);
				// Dismisses through the static field, so it acts on whatever dialog that field
				// holds when the button is tapped.
				dialog.dismiss();

			}
		});
		cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
	}

	// 打开浏览器对话框
	public static void showUpdataDialog(final Activity context, final String url) {
		// Same setup as the call dialog, but the confirm button opens the given url with
		// ACTION_VIEW, which Android routes to an app that handles that URI, usually a browser.
		dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setSoftInputMode(4);
		window = dialog.getWindow();
		window.setContentView(R.layout.dialog_updata);
		TextView sure = (TextView) window.findViewById(R.id.update_sure);
		TextView cancle = (TextView) window.findViewById(R.id.update_cancle);
		sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				context.startActivity(intent);
				dialog.dismiss();

			}
		});
		cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
	}

	// 多车监控对话框
	public static void showSelectMoreCarDialog(final Activity context) {
		dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setSoftInputMode(4);
		window = dialog.getWindow();
		// Reuses the update layout and only replaces its hint text; confirm opens MapSetActivity
		// instead of a URL.
		window.setContentView(R.layout.dialog_updata);
		TextView sure = (TextView) window.findViewById(R.id.update_sure);
		TextView hint = (TextView) window.findViewById(R.id.update_hint);
		hint.setText("是否去地图设置界面设置");
		TextView cancle = (TextView) window.findViewById(R.id.update_cancle);
		sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MapSetActivity.class);
				context.startActivity(intent);
				dialog.dismiss();

			}
		});
		cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
	}

	/**
	 * 显示弹框
	 * 
	 * @param context
	 *            上下文
	 * @param flag
	 *            类型 1-历史轨迹 其他-报警
	 */
	public static void showHistoryDialog(final Activity context, final OnResponseListener<String> onResponseListener, final int flag,
			final int chae) {
		// Fresh result list and isStart true, so each dialog starts with the start field as the
		// wheel target and no stale search results.
		list = new ArrayList<CarGPSInfo>(); 
		isStart = true;
		liteOrm = MyApplication.getInstance().liteOrm;
		// Must run before setNowTime, which builds the wheel adapters from the arrays made here.
		initContent();
		dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setSoftInputMode(4);
		window = dialog.getWindow();
		window.setContentView(R.layout.dialog_history_track);
		yearWheel = (WheelView) window.findViewById(R.id.yearwheel);
		monthWheel = (WheelView) window.findViewById(R.id.monthwheel);
		dayWheel = (WheelView) window.findViewById(R.id.daywheel);
		hourWheel = (WheelView) window.findViewById(R.id.hourwheel);
		TextView sure = (TextView) window.findViewById(R.id.dialog_history_qr);
		TextView cancle = (TextView) window.findViewById(R.id.dialog_history_qx);
		startLl = (LinearLayout) window.findViewById(R.id.dialog_history_start_time_ll);
		endLl = (LinearLayout) window.findViewById(R.id.dialog_history_end_time_ll);
		startTime = (TextView) window.findViewById(R.id.dialog_history_start_time_tv);
		startTime.setBackgroundColor(context.getResources().getColor(R.color.select_time_color));
		endTime = (TextView) window.findViewById(R.id.dialog_history_end_time_tv);
		editText = (EditText) window.findViewById(R.id.dialog_history_edittext);
		calendar = Calendar.getInstance();
		// The end field starts at the current time; the same calendar is then moved back to make
		// the start time.
		endTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.getTime()));
		// The history flag sets the start one day back, and any other flag sets it two hours back;
		// recoverNowTime later writes this moved calendar, not the current time.
		if (flag == Constants.DIALOG_HISTORY_FLAG) {
			// start-1天前
			calendar.add(Calendar.DATE, -1);
		} else {
			calendar.add(Calendar.HOUR, -2);
		}
		String yestedayDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.getTime());
		startTime.setText(yestedayDate);
		// The wheels are set to the current time, not to the default start time shown in the
		// field.
		sb = new StringBuffer();
		// 设置时间为当前时间
		setNowTime();

		// 滚轮选择时间监听
		setScrollListener(context);

		// 选择开始 结束时间监听
		setSelectTimeListener(context);

		// 确定
		sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The user id from shared preferences is stored in the static uid field; the
				// request methods here do not send it.
				uid = SharedPreferencesUtils.getUserStringParameter(context, "USER_ID");
				startTimeStr = startTime.getText().toString().trim();
				endTimeStr = endTime.getText().toString().trim();
				vehicleNo = editText.getEditableText().toString().trim();
				if (!TextUtils.isEmpty(vehicleNo)) {
					// Checks run in this order: non-empty plate, then the range limit from
					// DateDistanceUtil.hourDistance with the caller's chae hours, then the
					// network. The dialog closes only after a request is sent, so a failed check
					// leaves it open with a toast.
					if(DateDistanceUtil.hourDistance(startTimeStr, endTimeStr, chae)){
						if (HttpUtil.isNetworkConnected(context)) {
							// 请求历史轨迹
							if (flag == Constants.DIALOG_HISTORY_FLAG) {
								// getHistoryData and getBJData read startTimeStr, endTimeStr and
								// vehicleId from the static fields set just above.
								getHistoryData(context,onResponseListener);
							} else {
								// 请求报警的
								getBJData(context,onResponseListener);
							}
							dialog.dismiss();
						} else {
							ToolUtil.showToast(context, context.getString(R.string.net_hint));
						}
					}else{
						ToolUtil.showToast(context, "时间间隔不能超过"+chae+"小时");
					}
				} else {
					ToolUtil.showToast(context, context.getString(R.string.vehicle_car_number_hint));
				}
			}
		});

		// 取消
		cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});

		// 文本输入框内容变化监听
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// A changed plate drops the vehicle picked before; a pick from the list sets it again.
				vehicleId = 0;
				// 获取当前输入内容
				vehicleNo = editText.getEditableText().toString().trim();
				if (!TextUtils.isEmpty(vehicleNo)) {
					// Fills the dropdown with every stored CarGPSInfo whose plate contains the
					// typed text, e.g. typing "A1" matches any plate with "A1" anywhere in it; the
					// text goes in as a bound argument, not into the query string.
					list = liteOrm.query(new QueryBuilder<CarGPSInfo>(CarGPSInfo.class).where(//
							"vehicleNo LIKE ?", new String[] { "%" + vehicleNo + "%" })//
					);
					// An empty result still opens or refreshes the popup, showing an empty list;
					// clearing the text skips the query and leaves the popup as it was.
					Log.d("historyCount-->", list.size() + "");
					// A dropdown made on another screen is not refreshed but made again here.
					if (popupWindow != null && view.getContext() == context) {
						// An open popup only gets the new list through the adapter; a closed one
						// is shown again by showHistoryPoup, which also makes a new adapter over
						// the static list.
						if (popupWindow.isShowing()) {
							// 刷新
							groupAdapter.setList(list);
							groupAdapter.notifyDataSetChanged();
						} else {
							// 显示下拉框
							showHistoryPoup(context, editText);
						}
					} else {
						// 显示下拉框
						showHistoryPoup(context, editText);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * 获取当前时间
	 */
	private static void setNowTime() {
		// Takes a new Calendar instead of the static one, which showHistoryDialog has already
		// moved back.
		Calendar calendar = Calendar.getInstance();
		curYear = calendar.get(Calendar.YEAR);
		curMonth = calendar.get(Calendar.MONTH) + 1;
		curDay = calendar.get(Calendar.DAY_OF_MONTH);
		curHour = calendar.get(Calendar.HOUR_OF_DAY);

		yearWheel.setAdapter(new StrericWheelAdapter(yearContent));
		// yearContent starts at 2013, so index year minus 2013 is the current year, the last
		// entry; e.g. 2013 has index 0 in a one-entry array.
		yearWheel.setCurrentItem(curYear - 2013);
		yearWheel.setCyclic(true);
		yearWheel.setInterpolator(new AnticipateOvershootInterpolator());

		monthWheel.setAdapter(new StrericWheelAdapter(monthContent));
		// Month and day wheels are zero-based over values starting at 01, hence minus one; the
		// hour wheel starts at 00, so its index is the hour itself.
		monthWheel.setCurrentItem(curMonth - 1);
		monthWheel.setCyclic(true);
		monthWheel.setInterpolator(new AnticipateOvershootInterpolator());

		dayWheel.setAdapter(new StrericWheelAdapter(dayContent));
		dayWheel.setCurrentItem(curDay - 1);
		dayWheel.setCyclic(true);
		dayWheel.setInterpolator(new AnticipateOvershootInterpolator());

		hourWheel.setAdapter(new StrericWheelAdapter(hourContent));
		hourWheel.setCurrentItem(curHour);
		hourWheel.setCyclic(true);
		hourWheel.setInterpolator(new AnticipateOvershootInterpolator());
	}

	/**
	 * 时间滚动监听
	 * 
	 * @param context
	 */
	private static void setScrollListener(final Activity context) {

		// 年份
		yearWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Values are parsed from the wheel strings, so leading zeros like "03" become 3
				// before comparing with the cur fields.
				int selectYear = Integer.parseInt(yearWheel.getCurrentItemValue());
				// 判断是否改变了
				if (oldValue != newValue) {
					// 判断是否大于当前时间
					if (selectYear > curYear) {
						ToolUtil.showToast(context, "大于当前时间！");
						return;
					} else {
						setTimeData();
						return;
					}
				}
			}
		});

		// 月份
		monthWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int selectYear = Integer.parseInt(yearWheel.getCurrentItemValue());
				int selectMonth = Integer.parseInt(monthWheel.getCurrentItemValue());
				// 判断是否改变了
				if (oldValue != newValue) {
					// 判断是否大于当前时间
					if (selectYear == curYear) {
						if (selectMonth > curMonth) {
							ToolUtil.showToast(context, "大于当前时间！");
							// On a rejected choice the target field is rewritten from the shifted
							// static calendar; the wheels themselves keep the rejected position.
							recoverNowTime();
							return;
						} else {
							setTimeData();
							return;
						}
					} else if (selectYear < curYear) {
						setTimeData();
						return;
					} else {
						ToolUtil.showToast(context, "大于当前时间！");
						return;
					}
				}
			}
		});
		// 日期
		dayWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int selectYear = Integer.parseInt(yearWheel.getCurrentItemValue());
				int selectMonth = Integer.parseInt(monthWheel.getCurrentItemValue());
				int selectDay = Integer.parseInt(dayWheel.getCurrentItemValue());
				// 判断是否改变了
				if (oldValue != newValue) {
					// 判断是否大于当前时间
					if (selectYear == curYear) {
						if (selectMonth == curMonth) {
							if (selectDay > curDay) {
								ToolUtil.showToast(context, "大于当前时间！");
								recoverNowTime();
								return;
							} else {
								setTimeData();
								return;
							}
						} else if (selectMonth < curMonth) {
							setTimeData();
							return;
						} else {
							ToolUtil.showToast(context, "大于当前时间！");
							recoverNowTime();
							return;
						}
					} else if (selectYear < curYear) {
						setTimeData();
						return;
					} else {
						ToolUtil.showToast(context, "大于当前时间！");
						return;
					}
				}
			}
		});
		// 小时
		hourWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int selectYear = Integer.parseInt(yearWheel.getCurrentItemValue());
				int selectMonth = Integer.parseInt(monthWheel.getCurrentItemValue());
				int selectHour = Integer.parseInt(hourWheel.getCurrentItemValue());
				int selectDay = Integer.parseInt(dayWheel.getCurrentItemValue());
				// 判断是否改变了
				if (oldValue != newValue) {
					// 判断是否大于当前时间
					if (selectYear == curYear) {
						if (selectMonth == curMonth) {
							if (selectDay == curDay) {
								if (selectHour > curHour) {
									recoverNowTime();
									ToolUtil.showToast(context, "大于当前时间！");
									return;
								} else {
									setTimeData();
									return;
								}
							} else if (selectDay < curDay) {
								setTimeData();
								return;
							} else {
								ToolUtil.showToast(context, "大于当前时间！");
								recoverNowTime();
								return;
							}
						} else if (selectMonth < curMonth) {
							setTimeData();
							return;
						} else {
							recoverNowTime();
							ToolUtil.showToast(context, "大于当前时间！");

							return;
						}
					} else if (selectYear < curYear) {
						setTimeData();
						return;
					} else {
						ToolUtil.showToast(context, "大于当前时间！");
						return;
					}
				}
			}
		});

	}

	private static void setSelectTimeListener(final Activity activity) {
		// 选择开始时间
		startLl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Switching target drops the buffer and moves the highlight; the wheels are not
				// moved to the newly targeted field's time.
				sb = new StringBuffer();
				isStart = true;
				startTime.setBackgroundColor(activity.getResources().getColor(R.color.select_time_color));
				endTime.setBackgroundColor(activity.getResources().getColor(R.color.white));
			}
		});

		// 选择结束时间
		endLl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sb = new StringBuffer();
				isStart = false;
				endTime.setBackgroundColor(activity.getResources().getColor(R.color.select_time_color));
				startTime.setBackgroundColor(activity.getResources().getColor(R.color.white));
			}
		});
	}

	// 初始化滚轮内容
	private static void initContent() {

		// 年份
		yearContent = new String[Calendar.getInstance().get(Calendar.YEAR) - 2012];
		for (int i = 0; i < yearContent.length; i++) {
			yearContent[i] = String.valueOf(i + 2013);
		}

		// 月份
		monthContent = new String[12];
		for (int i = 0; i < monthContent.length; i++) {
			monthContent[i] = String.valueOf(i + 1);
			// Pads to two digits, so 1 becomes "01", matching the yyyy-MM-dd HH text format the
			// fields and requests use.
			if (monthContent[i].length() < 2) {
				monthContent[i] = "0" + monthContent[i];
			}
		}

		// 日期
		dayContent = new String[31];
		for (int i = 0; i < dayContent.length; i++) {
			dayContent[i] = String.valueOf(i + 1);
			if (dayContent[i].length() < 2) {
				dayContent[i] = "0" + dayContent[i];
			}
		}

		// 时
		hourContent = new String[24];
		for (int i = 0; i < hourContent.length; i++) {
			hourContent[i] = String.valueOf(i);
			if (hourContent[i].length() < 2) {
				hourContent[i] = "0" + hourContent[i];
			}
		}

	}

	/**
	 * 每次滚动一下就拼接一次
	 * 
	 * @param sb
	 */
	private static void addTime(StringBuffer sb) {
		// Builds "year-MM-dd HH:00:00" from the four wheels, e.g. year Y, month 03, day 07, hour
		// 09 gives "Y-03-07 09:00:00"; minutes and seconds are always zero.
		sb.append(yearWheel.getCurrentItemValue()).append("-").append(monthWheel.getCurrentItemValue()).append("-")
				.append(dayWheel.getCurrentItemValue());
		sb.append(" ");
		sb.append(hourWheel.getCurrentItemValue()).append(":").append("00").append(":").append("00");
	}

	/**
	 * 赋值
	 */
	private static void setTimeData() {
		// A new buffer each time, since addTime appends and would otherwise chain times together.
		sb = new StringBuffer();
		addTime(sb);
		// Writes only the field isStart points to, so the start and end fields are edited one at a
		// time by the same wheels.
		if (isStart) {
			startTime.setText(sb);
		} else {
			endTime.setText(sb);
		}
	}

	/**
	 * 恢复时间
	 */
	private static void recoverNowTime() {
		// 判断是不是当前时间大于系统时间
		if (isStart) {
			// Uses the static calendar, which showHistoryDialog moved back one day or two hours,
			// so this writes that moved time, not the live clock.
			startTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.getTime()));
		} else {
			endTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.getTime()));
		}
	}

	private static void showHistoryPoup(Activity context, EditText text) {
		window.getWindowManager().getDefaultDisplay().getWidth();

		// The popup is rebuilt when it belongs to another activity; a popup reused in the same
		// activity keeps the size it was made with, whichever dropdown made it.
		if (popupWindow == null || view.getContext() != context) {
			// 加载下拉列表布局
			view = ((LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.poupwindow_list, null);

			lv_group = (ListView) view.findViewById(R.id.poup_listview);
			// 创建PopupWindow实例,宽度与输入框相同,高度450
			popupWindow = new PopupWindow(view, text.getWidth(), 450);
		}

		// An outside-touchable popup closes on touches outside it only when it has a background
		// drawable, so the empty BitmapDrawable is needed for that.
		popupWindow.setOutsideTouchable(true);
		// 设置允许在外点击消失
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Anchors under the static editText, which is the plate box only while the history dialog
		// was the last to set it.
		popupWindow.showAsDropDown(editText, 0, 0);
		// A new adapter each time it is shown, so the list always reflects the static list from
		// the latest query.
		groupAdapter = new DialogHistoryAdapter(context, list);
		lv_group.setAdapter(groupAdapter);

		lv_group.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// 获取车牌号id, after the text, whose change clears it
				CarGPSInfo car = list.get(position);
				// The text is set before the id because setText fires onTextChanged, which clears
				// vehicleId; the other way round the pick would be lost.
				editText.setText(car.getVehicleNo());
				vehicleId = car.getVehicleId();
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});

	}

	/**
	 * 获取历史轨迹
	 * 
	 * @param activity
	 */
	public static void getHistoryData(Activity activity, OnResponseListener<String> onResponseListener) {
		// 请求数据
		if (HttpUtil.isNetworkConnected(activity)) {
			HttpUtil.showProgressDialog(activity, activity.getString(R.string.get_message), false);
			Map<String, String> param = new HashMap<String, String>();
			// With no vehicle picked from the dropdown, vehicleId is sent empty even though a
			// plate was typed.
			if (vehicleId == 0) {
				param.put("vehicleId", "");
			} else {
				param.put("vehicleId", vehicleId + "");
			}

			param.put("startTime", startTimeStr);
			param.put("endTime", endTimeStr);
			// Fixed values sent with every history request.
			param.put("mergeSeconds", "60");
			param.put("stopSeconds", "180");
			HttpUtil.noHttpPost(activity, Constants.GET_CAR_GPSQUERY, param, onResponseListener);
		} else {
			ToolUtil.showToast(activity, activity.getString(R.string.net_hint));
		}
	}

	public static void getBJData(Activity activity, OnResponseListener<String> onResponseListener) {
		// 请求数据
		if (HttpUtil.isNetworkConnected(activity)) {
			HttpUtil.showProgressDialog(activity, activity.getString(R.string.get_message), false);
			Map<String, String> param = new HashMap<String, String>();
			if (vehicleId == 0) {
				param.put("vehicleId", "");
			} else {
				param.put("vehicleId", vehicleId + "");
			}

			param.put("startTime", startTimeStr);
			param.put("endTime", endTimeStr);
			HttpUtil.noHttpPost(activity, "http://203.0.113.51:57433/VehicleLocation/getVehicleAlarm.action", param, onResponseListener);
		} else {
			ToolUtil.showToast(activity, activity.getString(R.string.net_hint));
		}
	}
	
	/**
	 * Posts the same parameters to the same alarm endpoint as getBJData.
	 */
	public static void getBJLYData(Activity activity, OnResponseListener<String> onResponseListener) {
		// 请求数据
		if (HttpUtil.isNetworkConnected(activity)) {
			HttpUtil.showProgressDialog(activity, activity.getString(R.string.get_message), false);
			Map<String, String> param = new HashMap<String, String>();
			if (vehicleId == 0) {
				param.put("vehicleId", "");
			} else {
				param.put("vehicleId", vehicleId + "");
			}

			param.put("startTime", startTimeStr);
			param.put("endTime", endTimeStr);
			HttpUtil.noHttpPost(activity, "http://203.0.113.51:57433/VehicleLocation/getVehicleAlarm.action", param, onResponseListener);
		} else {
			ToolUtil.showToast(activity, activity.getString(R.string.net_hint));
		}
	}

	/**
	 * 显示报警处理对话框
	 * 
	 * @param context
	 * @param onResponseListener
	 * @param vehicleId
	 * @param alarmType
	 */
	public static void showBJHandle(final Activity context, final OnResponseListener<String> onResponseListener, final int vehicleId,
			final int alarmType) {
		// Rebuilds the seven handling choices before the layout is set, because the handling text
		// below reads the first one.
		saveHandleWay(context);
		dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setSoftInputMode(4);
		window = dialog.getWindow();
		window.setContentView(R.layout.dialog_bj_handle);
		TextView sure = (TextView) window.findViewById(R.id.dialog_bj_qr);
		TextView cancle = (TextView) window.findViewById(R.id.dialog_bj_qx);
		// 处理方式
		final TextView handleWayTv = (TextView) window.findViewById(R.id.dialog_bj_handle_way_tv);
		// Shows choice 0 and resets bjWayFlag to match it, so sending without opening the dropdown
		// submits flag 0.
		handleWayTv.setText(handleList.get(0).getContent());
		bjWayFlag = 0;
		// 处理方式选择
		final RelativeLayout select = (RelativeLayout) window.findViewById(R.id.dialog_bj_handle_way_select);
		final EditText timeEt = (EditText) window.findViewById(R.id.dialog_bj_delay_time_et);
		final EditText contentEt = (EditText) window.findViewById(R.id.dialog_bj_handle_content_et);
		// 确定
		sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String time = timeEt.getEditableText().toString();
				String content = contentEt.getEditableText().toString();
				// Both the minutes and the memo must be non-empty; the minutes are sent as typed
				// text with no number check.
				if (TextUtils.isEmpty(time)||TextUtils.isEmpty(content)) {
					ToolUtil.showToast(context, "分钟或内容不能为空！");
				} else {
					if (HttpUtil.isNetworkConnected(context)) {
						// Sends the vehicle id and alarm type passed to showBJHandle, not the
						// static vehicleId of the query dialog.
						dealAlarm(context, onResponseListener, vehicleId, alarmType, time, content);
						dialog.dismiss();
					} else {
						ToolUtil.showToast(context, context.getString(R.string.net_hint));
					}
				}
			}
		});
		// 取消
		cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});

		// 选择处理方式
		select.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showBjPoup(context, select, handleWayTv);
			}
		});
	}

	/**
	 * 显示处理方式下拉框
	 * 
	 * @param context
	 * @param select
	 * @param handleWayTv
	 */
	private static void showBjPoup(Activity context, RelativeLayout select, final TextView handleWayTv) {

		// Shares the popup with the plate and phrase dropdowns; MATCH_PARENT height applies only
		// when the popup is first made here.
		if (popupWindow == null || view.getContext() != context) {
			// 加载下拉列表布局
			view = ((LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.poupwindow_list, null);

			lv_group = (ListView) view.findViewById(R.id.poup_listview);
			// 创建PopupWindow实例,宽度与选择框相同
			popupWindow = new PopupWindow(view, select.getWidth(), LayoutParams.MATCH_PARENT);
		}

		popupWindow.setOutsideTouchable(true);
		// 设置允许在外点击消失
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(select, 0, 0);
		bjAdapter = new DialogBJAdapter(context, handleList);
		lv_group.setAdapter(bjAdapter);

		lv_group.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Stores the bean's flag rather than the position; the two are equal because
				// saveHandleWay sets flag i at index i.
				bjWayFlag = handleList.get(position).getFlag();
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
				handleWayTv.setText(handleList.get(position).getContent());

			}
		});
	}

	/**
	 * 处理方式提交
	 * 
	 * @param context
	 * @param onResponseListener
	 * @param vehicleId
	 * @param alarmType
	 * @param time
	 * @param content
	 */
	private static void dealAlarm(Activity context, OnResponseListener<String> onResponseListener, int vehicleId, int alarmType,
			String time, String content) {
		HttpUtil.showProgressDialog(context, context.getString(R.string.submiting), false);
		Map<String, String> param = new HashMap<String, String>();
		param.put("vehicleId", vehicleId + "");
		param.put("alarmType", alarmType + "");
		// operateType is whatever bjWayFlag holds when sent: 0 by default, or the last pick from
		// the dropdown.
		param.put("operateType", bjWayFlag + "");
		param.put("dealTime", time + "");
		param.put("alarmMemo", content + "");
		HttpUtil.noHttpPost(context, "http://203.0.113.51:57433/VehicleLocation/dealVehicleAlarm.action", param, onResponseListener);
	}

	private static void saveHandleWay(Activity activity) {
		handleList = new ArrayList<HandleWayBean>();
		// Flags 0 to 6 are passed to setHandleContent; a flag that matches none of its cases gets
		// a bean with no content.
		for (int i = 0; i < 7; i++) {
			HandleWayBean bean = new HandleWayBean();
			bean.setFlag(i);
			setHandleContent(activity, bean, i);
			handleList.add(bean);
		}
	}

	private static void setHandleContent(Activity activity, HandleWayBean bean, int i) {
		// Each Constants flag picks its string resource; the beans' order comes from the loop, not
		// from this switch.
		switch (i) {
		case Constants.HANDLE_NOTICE_FlAG:
			bean.setContent(activity.getString(R.string.str_handle_notice));
			break;
		case Constants.HANDLE_NOT_CONTACT_FlAG:
			bean.setContent(activity.getString(R.string.str_handle_not_contact));
			break;
		case Constants.HANDLE_DEVICE_HITCH_FlAG:
			bean.setContent(activity.getString(R.string.str_handle_device_hitch));
			break;
		case Constants.HANDLE_FIX_CAR_FlAG:
			bean.setContent(activity.getString(R.string.str_handle_fix));
			break;
		case Constants.HANDLE_NOT_HANDLE_FlAG:
			bean.setContent(activity.getString(R.string.str_handle_not_handle));
			break;
		case Constants.HANDLE_FUTURE_FlAG:
			bean.setContent(activity.getString(R.string.str_handle_futrue));
			break;
		case Constants.HANDLE_OTHER_FlAG:
			bean.setContent(activity.getString(R.string.str_handle_other));
			break;
		}

	}

	/**
	 * 文本调度
	 * 
	 * @param context
	 */
	public static void showDxddDialog(final Activity context, final Map<String, String> param,
			final OnResponseListener<String> onResponseListener) {
		dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setSoftInputMode(4);
		window = dialog.getWindow();
		window.setContentView(R.layout.dialog_ddxx);
		// All three clickable views share one MyDxddDialogClick class that tells them apart by
		// view id; a new instance is made per view, but each reads the same static widgets.
		TextView fs = (TextView) window.findViewById(R.id.dialog_ddxx_fs);
		TextView cancle = (TextView) window.findViewById(R.id.dialog_ddxx_qx);
		jjxx = (CheckBox) window.findViewById(R.id.dialog_ddxx_jjxx_rb);
		tts = (CheckBox) window.findViewById(R.id.dialog_ddxx_zdtts_rb);
		zdxs = (CheckBox) window.findViewById(R.id.dialog_ddxx_zdxs_rb);
		ggxs = (CheckBox) window.findViewById(R.id.dialog_ddxx_ggxs_rb);
		// Overwrites the static editText, so the phrase dropdown and send handler read this
		// dialog's content box.
		editText = (EditText) window.findViewById(R.id.dialog_ddxx_content);
		cb = (CheckBox) window.findViewById(R.id.dialog_ddxx_cwcy_cb);
		downTv = (TextView) window.findViewById(R.id.dialog_ddxx_cyy);
		downTv.setOnClickListener(new MyDxddDialogClick(context, param, onResponseListener));
		fs.setOnClickListener(new MyDxddDialogClick(context, param, onResponseListener));
		cancle.setOnClickListener(new MyDxddDialogClick(context, param, onResponseListener));

	}

	private static void requestDdData(Activity activity, Map<String, String> param, OnResponseListener<String> onResponseListener) {
		// 请求数据
		if (HttpUtil.isNetworkConnected(activity)) {
			HttpUtil.showProgressDialog(activity, activity.getString(R.string.get_message), false);
			// The caller's param map is changed in place: the send handler adds paramText and
			// paramSet before this posts it.
			HttpUtil.noHttpPost(activity, "http://203.0.113.51:57433/VehicleLocation/sendCommandDispatch.action", param, onResponseListener);
		} else {
			ToolUtil.showToast(activity, activity.getString(R.string.net_hint));
		}
	}

	/**
	 * 显示常用短信下拉框
	 * 
	 * @param context
	 */
	private static void showDdPoup(Activity context, final TextView downTv, final List<DuanXinClBean> list) {

		if (popupWindow == null || view.getContext() != context) {
			// 加载下拉列表布局
			view = ((LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.poupwindow_list, null);

			lv_group = (ListView) view.findViewById(R.id.poup_listview);
			// 创建PopupWindow实例,宽度与常用语框相同
			popupWindow = new PopupWindow(view, downTv.getWidth(), LayoutParams.WRAP_CONTENT);
		}

		popupWindow.setOutsideTouchable(true);
		// 设置允许在外点击消失
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(downTv, 0, 0);
		dxcyAdapter = new DialogDxcyAdapter(context, list);
		lv_group.setAdapter(dxcyAdapter);

		lv_group.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
				// A picked phrase fills both the phrase label and the content box, so the content
				// box holds what is sent.
				downTv.setText(list.get(position).getContent());
				editText.setText(list.get(position).getContent());
			}
		});

	}

	/**
	 * One listener class for the phrase box, send and cancel views of the dispatch dialog, told
	 * apart by view id; it keeps the caller's activity, param map and listener.
	 */
	static class MyDxddDialogClick implements OnClickListener {
		private Activity activity;
		private Map<String, String> param;
		private OnResponseListener<String> onResponseListener;

		public MyDxddDialogClick(Activity activity, Map<String, String> param, OnResponseListener<String> onResponseListener) {
			this.activity = activity;
			this.param = param;
			this.onResponseListener = onResponseListener;
			// Sets the shared static liteOrm, which the send branch uses to save a phrase.
			liteOrm = MyApplication.getInstance().liteOrm;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.dialog_ddxx_cyy:

				// 显示常用语下拉框
				liteOrm = MyApplication.getInstance().liteOrm;
				// Loads every saved phrase; null or empty gives a toast instead of a popup.
				final List<DuanXinClBean> loadAll = liteOrm.query(DuanXinClBean.class);
				if (loadAll != null && loadAll.size() > 0) {
					showDdPoup(activity, downTv, loadAll);
				} else {
					ToolUtil.showToast(activity, "暂无常用短信！");
				}
				break;
			case R.id.dialog_ddxx_fs:
				String downStr = downTv.getText().toString();
				String edString = editText.getEditableText().toString();
				// The check passes if either the phrase label or the content box has text, but
				// only the content box text is sent as paramText.
				if (TextUtils.isEmpty(edString) && TextUtils.isEmpty(downStr)) {
					ToolUtil.showToast(activity, "请选择或输入内容！");
				} else {
					param.put("paramText", edString);
					if (cb.isChecked()) {
						DuanXinClBean bean = new DuanXinClBean();
						bean.setContent(edString);
						liteOrm.save(bean);
					}
					// 格式: 1,1,1,1
					int jjxxSet = jjxx.isChecked()?1:0;
					int ttsSet = tts.isChecked()?1:0;
					int zdxsSet = zdxs.isChecked()?1:0;
					int ggxsSet = ggxs.isChecked()?1:0;

					StringBuffer sb = new StringBuffer().append(jjxxSet).append(",").append(ttsSet).append(",")
							.append(zdxsSet).append(",").append(ggxsSet);
					param.put("paramSet", sb.toString());
					requestDdData(activity, param, onResponseListener);
					dialog.dismiss();
				}
				break;
			case R.id.dialog_ddxx_qx:
				dialog.dismiss();
				break;

			}
		}

	}

	/**
	 * 电话监听
	 * 
	 * @param context
	 */
	public static void showDxjtDialog(final Activity context, final Map<String, String> param,
			final OnResponseListener<String> onResponseListener) {
		dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setSoftInputMode(4);
		window = dialog.getWindow();
		window.setContentView(R.layout.dialog_dxjt);
		TextView fs = (TextView) window.findViewById(R.id.dialog_dxjt_fs);
		TextView cancle = (TextView) window.findViewById(R.id.dialog_dxjt_qx);
		// Overwrites the static editText with the phone box; the send handler reads it when
		// tapped.
		editText = (EditText) window.findViewById(R.id.dialog_dxjt_phone);
		fs.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String tel = editText.getEditableText().toString();
				if (!TextUtils.isEmpty(tel)) {
					// The number goes into the caller's map as paramTel unchanged; only emptiness
					// is checked.
					param.put("paramTel", tel);
					requestJtData(context, param, onResponseListener);
					dialog.dismiss();
				} else {
					ToolUtil.showToast(context, "请输入电话号码！");
				}
			}
		});
		cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	private static void requestJtData(Activity activity, Map<String, String> param, OnResponseListener<String> onResponseListener) {
		// 请求数据
		if (HttpUtil.isNetworkConnected(activity)) {
			HttpUtil.showProgressDialog(activity, activity.getString(R.string.get_message), false);
			HttpUtil.noHttpPost(activity, "http://203.0.113.51:57433/VehicleLocation/sendCommandListener.action", param, onResponseListener);
		} else {
			ToolUtil.showToast(activity, activity.getString(R.string.net_hint));
		}
	}

	public static void showImgDialog(final Context context, String imgUrl) {
		dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setSoftInputMode(4);
		window = dialog.getWindow();
		window.setContentView(R.layout.dialog_show_img);
		// Both sides come from the screen width in integer math, giving a 4:3 box, e.g. width 1080
		// gives 864 by 648.
		int w = window.getWindowManager().getDefaultDisplay().getWidth() * 4 / 5;
		int h = window.getWindowManager().getDefaultDisplay().getWidth() * 3 / 5;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
		ImageView img = (ImageView) window.findViewById(R.id.dialog_show_img);
		img.setLayoutParams(params);
		TextView sure = (TextView) window.findViewById(R.id.dialog_dxjt_sure);
		// Constants.getImgUrl builds the full address from imgUrl, and ImageLoader loads it into
		// the view with the app's shared display options.
		ImageLoader.getInstance().displayImage(Constants.getImgUrl(imgUrl), img,
				MyApplication.getInstance().displayImageOptions);

		sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	/**
	 * 车辆拍照
	 * 
	 * @param context
	 */
	public static void showClpzDialog(final Activity context, final Map<String, String> param,
			final OnResponseListener<String> onResponseListener) {
		dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setSoftInputMode(4);
		window = dialog.getWindow();
		window.setContentView(R.layout.dialog_clpz);
		// 每次打开都从显示的默认值(镜头1, 第一个分辨率)开始
		paramChannel = 1;
		paramDpi = 1;
		TextView fs = (TextView) window.findViewById(R.id.dialog_clpz_fs);
		TextView qx = (TextView) window.findViewById(R.id.dialog_clpz_qx);
		rg1 = (RadioGroup) window.findViewById(R.id.dialog_clpz_group1);
		rg2 = (RadioGroup) window.findViewById(R.id.dialog_clpz_group2);
		jtRg = (RadioGroup) window.findViewById(R.id.dialog_clpz_jt_rg);
		rb1 = (RadioButton) window.findViewById(R.id.dialog_clpz_rb_fbl1);
		rb2 = (RadioButton) window.findViewById(R.id.dialog_clpz_rb_fbl2);
		rb3 = (RadioButton) window.findViewById(R.id.dialog_clpz_rb_fbl3);
		rb4 = (RadioButton) window.findViewById(R.id.dialog_clpz_rb_fbl4);
		rb5 = (RadioButton) window.findViewById(R.id.dialog_clpz_rb_fbl5);
		rb6 = (RadioButton) window.findViewById(R.id.dialog_clpz_rb_fbl6);
		rb7 = (RadioButton) window.findViewById(R.id.dialog_clpz_rb_fbl7);
		rb8 = (RadioButton) window.findViewById(R.id.dialog_clpz_rb_fbl8);
		// Each view gets its own ClpzDialogClick, but all of them write the same static paramDpi
		// and radio buttons.
		fs.setOnClickListener(new ClpzDialogClick(context, param, onResponseListener));
		qx.setOnClickListener(new ClpzDialogClick(context, param, onResponseListener));
		rb1.setOnClickListener(new ClpzDialogClick(context, param, onResponseListener));
		rb2.setOnClickListener(new ClpzDialogClick(context, param, onResponseListener));
		rb3.setOnClickListener(new ClpzDialogClick(context, param, onResponseListener));
		rb4.setOnClickListener(new ClpzDialogClick(context, param, onResponseListener));
		rb5.setOnClickListener(new ClpzDialogClick(context, param, onResponseListener));
		rb6.setOnClickListener(new ClpzDialogClick(context, param, onResponseListener));
		rb7.setOnClickListener(new ClpzDialogClick(context, param, onResponseListener));
		rb8.setOnClickListener(new ClpzDialogClick(context, param, onResponseListener));
		jtRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Lens buttons 1 to 4 set the channel to 1 to 4; an id outside these cases leaves
				// the channel unchanged.
				switch (checkedId) {
				case R.id.dialog_clpz_rb_jt1:
					paramChannel = 1;
					break;
				case R.id.dialog_clpz_rb_jt2:
					paramChannel = 2;
					break;
				case R.id.dialog_clpz_rb_jt3:
					paramChannel = 3;
					break;
				case R.id.dialog_clpz_rb_jt4:
					paramChannel = 4;
					break;

				}
			}
		});
	}

	/**
	 * Handles the eight resolution buttons and the send and cancel views of the photo dialog by
	 * view id, writing the shared static paramDpi.
	 */
	static class ClpzDialogClick implements OnClickListener {

		private Activity activity;
		private Map<String, String> param;
		OnResponseListener<String> onResponseListener;

		public ClpzDialogClick(Activity activity, Map<String, String> param, OnResponseListener<String> onResponseListener) {
			this.activity = activity;
			this.param = param;
			this.onResponseListener = onResponseListener;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Buttons 1 to 4 set paramDpi 1 to 4, and each case checks its own button and unchecks
			// the rest of the group before rbState clears the other group.
			case R.id.dialog_clpz_rb_fbl1:
				paramDpi = 1;
				rb1.setChecked(true);
				rb2.setChecked(false);
				rb3.setChecked(false);
				rb4.setChecked(false);
				rbState(v.getId());
				break;
			case R.id.dialog_clpz_rb_fbl2:
				paramDpi = 2;
				rb1.setChecked(false);
				rb2.setChecked(true);
				rb3.setChecked(false);
				rb4.setChecked(false);
				rbState(v.getId());
				break;
			case R.id.dialog_clpz_rb_fbl3:
				paramDpi = 3;
				rb1.setChecked(false);
				rb2.setChecked(false);
				rb3.setChecked(true);
				rb4.setChecked(false);
				rbState(v.getId());
				break;
			case R.id.dialog_clpz_rb_fbl4:
				paramDpi = 4;
				rb1.setChecked(false);
				rb2.setChecked(false);
				rb3.setChecked(false);
				rb4.setChecked(true);
				rbState(v.getId());
				break;
			case R.id.dialog_clpz_rb_fbl5:
				// The second group does not follow button order: buttons 5, 6, 7 and 8 send 8, 6,
				// 5 and 7.
				paramDpi = 8;
				rb5.setChecked(true);
				rb6.setChecked(false);
				rb7.setChecked(false);
				rb8.setChecked(false);
				rbState(v.getId());
				break;
			case R.id.dialog_clpz_rb_fbl6:
				paramDpi = 6;
				rb5.setChecked(false);
				rb6.setChecked(true);
				rb7.setChecked(false);
				rb8.setChecked(false);
				rbState(v.getId());
				break;
			case R.id.dialog_clpz_rb_fbl7:
				paramDpi = 5;
				rb5.setChecked(false);
				rb6.setChecked(false);
				rb7.setChecked(true);
				rb8.setChecked(false);
				rbState(v.getId());
				break;
			case R.id.dialog_clpz_rb_fbl8:
				paramDpi = 7;
				rb5.setChecked(false);
				rb6.setChecked(false);
				rb7.setChecked(false);
				rb8.setChecked(true);
				rbState(v.getId());
				break;
			case R.id.dialog_clpz_fs:
				// Sends the channel and resolution held at tap time; the caller's map is changed
				// in place and dismissed right after posting.
				param.put("paramChannel", paramChannel + "");
				param.put("paramDpi", paramDpi + "");
				responsePztData(activity, param, onResponseListener);
				dialog.dismiss();
				break;
			case R.id.dialog_clpz_qx:
				dialog.dismiss();
				break;

			}
		}
	}

	private static void responsePztData(Activity activity, Map<String, String> param, OnResponseListener<String> onResponseListener) {
		// 请求数据
		if (HttpUtil.isNetworkConnected(activity)) {
			HttpUtil.showProgressDialog(activity, activity.getString(R.string.get_message), false);
			HttpUtil.noHttpPost(activity, "http://203.0.113.51:57433/VehicleLocation/sendCommandTakePhoto.action", param, onResponseListener);
		} else {
			ToolUtil.showToast(activity, activity.getString(R.string.net_hint));
		}
	}

	/**
	 * Clears the group the clicked button is not in, so only one resolution across both groups
	 * stays checked, e.g. clicking button 6 clears any check in buttons 1 to 4.
	 */
	private static void rbState(int id) {
		if (id == R.id.dialog_clpz_rb_fbl1 || id == R.id.dialog_clpz_rb_fbl2 || id == R.id.dialog_clpz_rb_fbl3
				|| id == R.id.dialog_clpz_rb_fbl4) {
			rg2.clearCheck();
		} else if (id == R.id.dialog_clpz_rb_fbl5 || id == R.id.dialog_clpz_rb_fbl6 || id == R.id.dialog_clpz_rb_fbl7
				|| id == R.id.dialog_clpz_rb_fbl8) {
			rg1.clearCheck();
		}
	}
}
