/*
 * Builds the settings screen: a list of tappable rows and two toggles whose on/off state is read
 * from and written to user preferences under SAVE_NOTICE and SAVE_GUIJI. Every row tap goes
 * through onClick, which opens other screens, fetches company info for the personal page, logs out
 * by clearing the user and several local ORM tables, or starts the update check. The update check
 * posts a request, and onResponseListenerupdate compares the returned version with the installed
 * version code before showing a custom dialog whose buttons also land in onClick. Download
 * progress and completion arrive as messages in mHandler, and the finished package is opened only
 * when its package name and signatures match the installed app. The dialog views are filled in by
 * showUpdataDialog, so the dialog-button and download cases rely on it having run first.
 */
package com.manager.etrans.activity.setting;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.litesuits.orm.LiteOrm;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.manager.etrans.LoginActivity;
import com.manager.etrans.MyApplication;
import com.manager.etrans.R;
import com.manager.etrans.bean.BJsourceBean;
import com.manager.etrans.bean.CarCellectInfo;
import com.manager.etrans.bean.CompanyBean;
import com.manager.etrans.bean.DuanXinClBean;
import com.manager.etrans.bean.InstructBean;
import com.manager.etrans.bean.ZDYLXBean;
import com.manager.etrans.updateutil.CircleProgressDialogUtil;
import com.manager.etrans.updateutil.CommonUtils;
import com.manager.etrans.updateutil.FileDownLoadUtil;
import com.manager.etrans.updateutil.FileUtil;
import com.manager.etrans.updateutil.Result;
import com.manager.etrans.updateutil.Version;
import com.manager.etrans.updateutil.niftymodaldialogeffects.lib.Effectstype;
import com.manager.etrans.updateutil.niftymodaldialogeffects.lib.effects.BaseEffects;
import com.manager.etrans.util.Constants;
import com.manager.etrans.util.DialogUtil;
import com.manager.etrans.util.GsonUtil;
import com.manager.etrans.util.HttpUtil;
import com.manager.etrans.util.JSONUtil;
import com.manager.etrans.util.SharedPreferencesUtils;
import com.manager.etrans.util.ToolUtil;
import com.ta.common.TAStringUtils;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SetFragment extends Fragment implements View.OnClickListener {

	private View view;
	private TextView exit, title,dialog_title,dialog_content;
	private ImageView back;
	private LinearLayout myCentre, guide, feedback, contact, about, update,mapSet;
	private Intent intent;
	private TextView versionTv;
	private ToggleButton CBnotice;// 消息提醒
	private ToggleButton CBguiji;// 轨迹
    private LiteOrm liteOrm;
	private CompanyBean bean;
	/**
	 * Null until showUpdataDialog runs, which is why the cancel cases and DOWNLOAD_FINISH check it
	 * before dismissing.
	 */
	private Dialog updataDig; 
	private ProgressBar pb_updata;
	private TextView pd_percent;
	private LinearLayout ll_progress,ll_y_s,ll_y_s1;
	/**
	 * Filled as a side effect of getAppVersion during initView; it stays 0 if the package lookup
	 * fails, and updateHandler compares the server code against it.
	 */
	private int versionCode = 0;
	private Result result;
	/**
	 * Set by onResponseListenerupdate on a code 0 reply; the download button, cancel1 and
	 * DOWNLOAD_FINISH all read its update URL, so they assume a successful version reply came
	 * first.
	 */
	private Version version;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		view = inflater.inflate(R.layout.fragment_set, null);
		// initView assigns liteOrm and every view; setListener and the deleteAll below dereference
		// them, so this order is required.
		initView();
		setListener();
		//清除指定车辆保存的定位数据
		liteOrm.deleteAll(ZDYLXBean.class);
		return view;
	}

	/**
	 * 获取企业信息数据
	 */
	private void getData() {
		// Without a network only a toast is shown: no request is sent and no progress dialog
		// opens.
		if (HttpUtil.isNetworkConnected(getActivity())) {
			// This dialog is dismissed by responseHandler in both onSuccess and onFailure.
			HttpUtil.showProgressDialog(getActivity(), getString(R.string.get_message), false);
			String companyId = SharedPreferencesUtils.getUserStringParameter(getActivity(), "COMPANY_ID");
			// The reply is handled by responseHandler, which opens the personal page on code 0.
			HttpUtil.clientGet(Constants.getCompanyInfo(companyId), "", responseHandler);
		}else{
			ToolUtil.showToast(getActivity(), getString(R.string.net_hint));
		}
	}

	private void initView() {
		
		liteOrm=MyApplication.getInstance().liteOrm;
		
		title = (TextView) view.findViewById(R.id.title);
		title.setText(getString(R.string.main_set_text));
		back = (ImageView) view.findViewById(R.id.back);
		back.setVisibility(View.GONE);
		exit = (TextView) view.findViewById(R.id.exit_login);
		myCentre = (LinearLayout) view.findViewById(R.id.set_my_centre);
		guide = (LinearLayout) view.findViewById(R.id.set_guide);
		feedback = (LinearLayout) view.findViewById(R.id.set_feedback);
		contact = (LinearLayout) view.findViewById(R.id.set_contact);
		about = (LinearLayout) view.findViewById(R.id.set_about);
		update = (LinearLayout) view.findViewById(R.id.set_update);
		mapSet = (LinearLayout) view.findViewById(R.id.set_map);
		versionTv = (TextView) view.findViewById(R.id.version_now);
		// getAppVersion also stores versionCode; a versionName of "2.1" shows as "V2.1".
		versionTv.setText("V" + getAppVersion());
		CBnotice = (ToggleButton) view.findViewById(R.id.CBnotice);
		CBguiji = (ToggleButton) view.findViewById(R.id.CBguiji);

		// The saved flag decides the initial toggle state; the two branches cover true and false,
		// so the toggle is always set explicitly.
		boolean notice = SharedPreferencesUtils.getUserBooleanParameter(getActivity(), "SAVE_NOTICE");
		if (notice) {
			CBnotice.setToggleOn(true);
		} else if (!notice) {
			CBnotice.setToggleOn(false);
		}

		boolean guiji = SharedPreferencesUtils.getUserBooleanParameter(getActivity(), "SAVE_GUIJI");
		if (guiji) {
			CBguiji.setToggleOn(true);
		} else if (!guiji) {
			CBguiji.setToggleOn(false);
		}
	}

	private void setListener() {
		exit.setOnClickListener(this);
		myCentre.setOnClickListener(this);
		guide.setOnClickListener(this);
		feedback.setOnClickListener(this);
		contact.setOnClickListener(this);
		about.setOnClickListener(this);
		update.setOnClickListener(this);
		mapSet.setOnClickListener(this);

		CBnotice.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

			@Override
			public void onToggle(boolean on) {
				// Each change is written through at once, so the stored flag always matches the
				// last toggle position.
				if (on) {
					SharedPreferencesUtils.saveUserPrameter(getActivity(), "SAVE_NOTICE", true);
				} else {
					SharedPreferencesUtils.saveUserPrameter(getActivity(), "SAVE_NOTICE", false);
				}
			}
		});

		CBguiji.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

			@Override
			public void onToggle(boolean on) {
				if (on) {
					SharedPreferencesUtils.saveUserPrameter(getActivity(), "SAVE_GUIJI", true);
				} else {
					SharedPreferencesUtils.saveUserPrameter(getActivity(), "SAVE_GUIJI", false);
				}
			}
		});
	}

	/**
	 * 获取当前app版本号String
	 * 
	 * @return
	 */
	public String getAppVersion() {
		// Returned unchanged as an empty string if the package lookup fails, and versionCode then
		// keeps its previous value.
		String versionStr = "";
		try {
			PackageManager manager = getActivity().getPackageManager();
			PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
			versionStr = info.versionName;
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionStr;
	}

	/**
	 * 获取服务器端的版本号
	 * 
	 */
	public void getVersion() {
		// The thread only issues the request; an exception is turned into a what=2 message so the
		// toast is shown by mHandler rather than from the worker thread.
		new Thread() {

			public void run() {
				try {
					getVersionServer();
				} catch (Exception e) {
					Message msg = new Message();
					msg.what = 2;
					msg.obj = getString(R.string.net_hint);
					mHandler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * 获取服务器端版本号
	 */
	private void getVersionServer() {
		getUpData();
	}
	//升级
	private void getUpData() {
		Map<String, String> param = new HashMap<String, String>();
		// The parameter map is empty; the reply goes to onResponseListenerupdate.
		HttpUtil.noHttpPost(getActivity(), "http://203.0.113.10:57433/VehicleLocation/getVersion.action", param ,onResponseListenerupdate);
	}
	
	@Override
	public void onClick(View v) {
		// The rows and the three update-dialog buttons share this listener; the dialog button ids
		// only reach here after showUpdataDialog has registered them.
		switch (v.getId()) {
		case R.id.set_my_centre:
			getData();
			break;
		case R.id.set_guide:
			ToolUtil.showHintToast(getActivity());
			break;
		case R.id.set_map:
			intent = new Intent(getActivity(),MapSetActivity.class);
			startActivity(intent);
			break;
		case R.id.set_feedback:
			intent = new Intent(getActivity(), FeedBackActivity.class);
			startActivity(intent);
			break;
		case R.id.set_contact:
			ToolUtil.showHintToast(getActivity());
			break;
		case R.id.set_about:
			ToolUtil.showHintToast(getActivity());
			break;
		case R.id.set_update:
			getVersion();
			break;
		case R.id.exit_login:
			// The user is cleared before LoginActivity starts, and finishing the activity stops
			// Back from returning to this screen.
			SharedPreferencesUtils.clearUser(getActivity());
			intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
			getActivity().finish();
			//登录信息都清除之后，就要把其他也都清除掉，服务器返回的指令啊，最后保存的各种信息啊等等
			//如车辆速度、多久没上传、油量、卫星数量、电源等等，还有车辆指令的保存；
			liteOrm.deleteAll(CarCellectInfo.class);
			liteOrm.deleteAll(InstructBean.class);
			liteOrm.deleteAll(DuanXinClBean.class);
			liteOrm.deleteAll(BJsourceBean.class);
			
			break;
		case R.id.dialog_button_ok:    //点击确定开始升级
			CircleProgressDialogUtil.dismissDialog();
			// Switches the dialog from question to download mode: the progress row and the cancel1
			// row become visible and the ok/cancel row is hidden.
			dialog_title.setText("正在下载");
			dialog_content.setText("请稍后...");
			ll_progress.setVisibility(View.VISIBLE);
			ll_y_s1.setVisibility(View.VISIBLE);
			ll_y_s.setVisibility(View.GONE);
			// The target path is the app file directory plus the file name from the update URL; a
			// leftover file from an earlier download is deleted so the download starts fresh.
			String filepath  =FileUtil.getFilePath(getActivity()) + TAStringUtils.getFileNameFromUrl(version.getAppUpdateURL());
			File file = new File(filepath);
			if(file.exists()){
				file.delete();
			}
			// Progress and completion are reported to mHandler as DOWNLOAD_PROGRESS and
			// DOWNLOAD_FINISH; offline, the dialog stays in download mode and only a toast is
			// shown.
			if (CommonUtils.isNetWorkConnected(getActivity())) {
			 FileDownLoadUtil.downloadFile(version.getAppUpdateURL(), mHandler);
		} else {
			Toast.makeText(getActivity(), R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
		}
			break;
		case R.id.dialog_button_cancel:
			CircleProgressDialogUtil.dismissDialog();
			if(updataDig !=null&&updataDig.isShowing()){
				updataDig.dismiss();
			}
			break;
		// cancel1 is the button shown during a download, so it also stops the download for the
		// same URL before dismissing.
		case R.id.dialog_button_cancel1:
			CircleProgressDialogUtil.dismissDialog();
			if(updataDig !=null&&updataDig.isShowing()){
				FileDownLoadUtil.stopDownLoad(version.getAppUpdateURL());
				updataDig.dismiss();
			}
			break;
		}
	}
	/**
	 * Created with no looper argument, so it is bound to the thread that constructs the fragment;
	 * the worker thread and the download utility post here to update the UI.
	 */
	Handler mHandler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// obj optionally carries the text; a null or empty obj falls back to the generic
			// notice string.
			case 2:
				if (msg.obj != null && !"".equals(msg.obj)) {
					Toast.makeText(getActivity(), (String) msg.obj, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getActivity(), getString(R.string.str_handle_notice), Toast.LENGTH_SHORT).show();
				}
				CircleProgressDialogUtil.dismissDialog();
				break;
				
			case 3:
				// Reached from onResponseListenerupdate when the result code is 1; what=4 below
				// comes from result code 2.
				Toast.makeText(getActivity(), "用户不存在", Toast.LENGTH_SHORT).show();
				CircleProgressDialogUtil.dismissDialog();
				break;
				
			case 4:
				Toast.makeText(getActivity(), "密码错误", Toast.LENGTH_SHORT).show();
				CircleProgressDialogUtil.dismissDialog();
				break;
				
			case FileDownLoadUtil.DOWNLOAD_PROGRESS:
				// arg1 is the percent and arg2 the speed; arg1=45, arg2=120 shows 下载速度：120k/秒
				// 下载百分比：45%.
				int downloadPercent = msg.arg1;
				int speed = msg.arg2;
				pb_updata.setProgress(downloadPercent);
				Log.e("progress","下载速度："+ speed+"k/秒  下载百分比："+(downloadPercent)+"%");
				pd_percent.setText("下载速度："+ speed+"k/秒  下载百分比："+(downloadPercent)+"%");
				break;

			case FileDownLoadUtil.DOWNLOAD_FINISH:
				if (updataDig != null && updataDig.isShowing()) {
					updataDig.dismiss();
				}
				String filepath  =FileDownLoadUtil.savePath + TAStringUtils.getFileNameFromUrl(version.getAppUpdateURL());
				
				// Both the save path and the file name must be non-empty; otherwise the dialog is
				// dismissed and nothing else happens.
				if (!TextUtils.isEmpty(FileDownLoadUtil.savePath)&&!TextUtils.isEmpty(FileUtil.getFileName(version.getAppUpdateURL()))) {
					File file = new File(FileDownLoadUtil.savePath+ TAStringUtils.getFileNameFromUrl(version.getAppUpdateURL()));
					// Installation is offered only when the package check passes; a mismatch
					// deletes the file and shows data_error.
					if (isSignedLikeInstalledApp(file)) {
						FileDownLoadUtil.openFile(getActivity(), file) ;
					} else {
						file.delete();
						Toast.makeText(getActivity(), getString(R.string.data_error), Toast.LENGTH_SHORT).show();
					}
				}
				break;

			default:
				break;
			}
		}
	};
	AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			HttpUtil.dismissDialog(getActivity());
			// splitResultContent extracts the JSON part of the body before it is parsed.
			String result = HttpUtil.splitResultContent(new String(responseBody));
			try {
				JSONObject resultJson = new JSONObject(result);
				// Only code "0" fills bean and opens 个人中心 with it, but the server message is shown
				// as a toast in both cases.
				if (resultJson.getString("code").equals("0")) {
					// The data object is mapped to CompanyBean and passed to the next screen under
					// the extra key "company".
					bean = GsonUtil.toBean(resultJson.optJSONObject("data").toString(), CompanyBean.class);
					intent = new Intent(getActivity(), PersonInformationActivity.class);
					intent.putExtra("company", bean);
					startActivity(intent);
				}
				ToolUtil.showToast(getActivity(), resultJson.getString("message"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
			HttpUtil.dismissDialog(getActivity());
			ToolUtil.showToast(getActivity(), getString(R.string.http_error));
		}
	};

	/**
	 * 获取服务器版本号处理
	 */
	AsyncHttpResponseHandler updateHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			HttpUtil.dismissDialog(getActivity());
			String result = HttpUtil.splitResultContent(new String(responseBody));
			try {
				JSONObject resultJson = new JSONObject(result);
				if (resultJson.getString("code").equals("0")) {
					JSONObject data = resultJson.optJSONObject("data");
					int vCode = data.optInt("VersionCode");
					// The server VersionCode is compared with the local code; local 5 and server 6
					// opens the update dialog with DownloadUrl, while equal codes show
					// no_update_text.
					if (versionCode < vCode) { // 需要升级
						DialogUtil.showUpdataDialog(getActivity(),data.optString("DownloadUrl"));
					} else {
						ToolUtil.showToast(getActivity(), getString(R.string.no_update_text));
					}
				} else {
					ToolUtil.showToast(getActivity(), resultJson.getString("message"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
			HttpUtil.dismissDialog(getActivity());
			ToolUtil.showToast(getActivity(), getString(R.string.http_error));
		}
	};
	private void sendOrderedBroadcast(Intent intent2, Object object) {

	}

	/**
	 * Reads the archive with its signatures and returns false if it is unreadable, unsigned or
	 * declares another package name; otherwise Arrays.equals compares it with the installed
	 * signatures element by element, so both count and order must match.
	 */
	private boolean isSignedLikeInstalledApp(File file) {
		PackageManager pm = getActivity().getPackageManager();
		String packageName = getActivity().getPackageName();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !packageName.equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	private OnResponseListener<String> onResponseListenerupdate = new OnResponseListener<String>() {
		@Override
		public void onStart(int what) {
		}

		@Override
		public void onSucceed(int what, Response<String> response) {
			// Only HTTP 200 is parsed; any other status sends what=2 with network_anomalies.
			int responseCode = response.getHeaders().getResponseCode();
			if (responseCode == 200) {
				String resultStr = response.get();
				Log.d("result", resultStr);
				try {
					result = JSONUtil.fromJson(resultStr, Result.class);
					if (resultStr != null) {
						// Code 0 carries version data; codes 1 and 2 map to handler messages 3 and
						// 4, code 3 to 5, and any other code to 1.
						if (result.getCode().intValue() == 0) {
								version = result.getData(new TypeToken<Version>() {});
								int localVersion =MyApplication.getAppVersionCode(getActivity());
								// The server version string is parsed as an integer and compared
								// with the installed version code: local 3 and server "4" opens
								// the dialog, "3" shows the toast; a non-numeric value throws and
								// is only logged by the catch below.
								int updateversion=Integer.parseInt(version.getAppVersion());
								if(localVersion<updateversion){
									 Log.d("Version", localVersion+""+updateversion);
									// The dialog is built through runOnUiThread so its views are
									// created on the main thread.
									getActivity().runOnUiThread(new Runnable() {
										
										@Override
										public void run() {
											showUpdataDialog(Effectstype.Fadein);
											
										}
									});
								
								}else{
									Toast.makeText(getActivity(), "已经是最新版本！",
											Toast.LENGTH_SHORT).show();
								}
								// Dismissed on both branches of code 0, whether or not an update
								// exists.
								CircleProgressDialogUtil.dismissDialog();
						}  else if (result.getCode().intValue() == 1) { // 用户不存在

							mHandler.sendEmptyMessage(3);
						} else if (result.getCode().intValue() == 2) { // 密码错误

							mHandler.sendEmptyMessage(4);
						} else if (result.getCode().intValue() == 3) {

							mHandler.sendEmptyMessage(5);
						} else {
							mHandler.sendEmptyMessage(1);
						}
					} else {
						Message msg = new Message();
						msg.what = 2;
						msg.obj = getString(R.string.network_anomalies);
						mHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();

				}
			} else {
				Message msg = new Message();
				msg.what = 2;
				msg.obj = getString(R.string.network_anomalies);
				mHandler.sendMessage(msg);
			}
		
		
		}

		@Override
		public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
			// Failed requests show data_error, and onFinish below dismisses the HttpUtil dialog
			// after success or failure.
			HttpUtil.dismissDialog(getActivity());
			ToolUtil.showToast(getActivity(), getString(R.string.data_error));
		}

		@Override
		public void onFinish(int what) {
			HttpUtil.dismissDialog(getActivity());
		}
	};
	/**
	 * Builds the update dialog and stores its views in fields so onClick and mHandler can switch
	 * it into download mode and report progress; it is not cancelable, so only its buttons close
	 * it.
	 */
	private void showUpdataDialog(Effectstype mEffect) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_choose_version, null);
		dialog_title=(TextView) view.findViewById(R.id.dialog_title);
		dialog_title.setText("软件更新");
		dialog_content=(TextView) view.findViewById(R.id.dialog_content);
		dialog_content.setText("当前版本是1.0，发现新版本，是否更新？");
		pb_updata = (ProgressBar) view.findViewById(R.id.pb_progress);
		pd_percent = (TextView) view.findViewById(R.id.pd_percent);
		ll_progress = (LinearLayout) view.findViewById(R.id.ll_progress);
		ll_y_s = (LinearLayout) view.findViewById(R.id.ll_y_s);
		ll_y_s1=(LinearLayout) view.findViewById(R.id.ll_y_s1);
		view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
		view.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
		view.findViewById(R.id.dialog_button_cancel1).setOnClickListener(this);
		updataDig = new Dialog(getActivity(), R.style.update_dialog_style);
		updataDig.setContentView(view);
		updataDig.setCancelable(false);
		WindowManager windowManager = getActivity().getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		Window win = updataDig.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();

		// The width is three quarters of the display width, e.g. 1080 px gives 810 px.
		lp.width = display.getWidth() * 3 / 4; 
		win.setAttributes(lp);
		// The chosen effect animates the content view over 500 ms as the dialog is shown.
		BaseEffects animator = mEffect.getAnimator();
		animator.setDuration(500L);
		animator.start(view);
		updataDig.show();
	}
	

}
