/*
 * Holds the client's server addresses, its endpoint URLs, its key strings and its integer flags,
 * plus static helpers that turn an endpoint and its arguments into a full GET URL. Each endpoint
 * constant is built once, at class initialization, by appending a path to APP_URL, so callers read
 * finished strings. The helpers at the bottom add a query string to one of those constants,
 * putting each argument in as given by string concatenation. They keep no state and can be called
 * in any order. The key strings and flags are plain values whose only rule is that each group
 * stays distinct.
 */
package com.manager.etrans.util;

public class Constants {

	public static final String ANDROID_TYPE = "2";
	/*********************************************** ---- url ---- ***********************************************/
	private static final String APP_IMG_URL = "http://203.0.113.51:8196/fileserver/download/"; // 服务器
	/**
	 * Every endpoint constant below is built from this base during static initialization, so
	 * changing this one value moves all of them. Paths are joined by plain concatenation, so
	 * whether a path starts with a slash decides the exact separator in the result.
	 */
	public static final String APP_URL = "http://203.0.113.51:57433/VehicleLocation/"; // 服务器
	public static final String APP_URL_XIE = "";//协会服务器
	
	// 获取图片
	public static String getImgUrl(String img){
		// Builds an image's download address by placing the image name between the image-server
		// base and the fixed query "?open=true". The joined string goes to HttpUtil.serverUrl, and
		// that call's result is returned unchanged; for example, getImgUrl("a.png") passes the
		// image base followed by "a.png?open=true".
		return HttpUtil.serverUrl(APP_IMG_URL+img+"?open=true");
	}
	
	///****************************************GPS***************************************************/
	//GPS---查询--历史轨迹，历史回放
	public static final String GET_CAR_GPSQUERY = APP_URL+"getVehicleTrack.action";
	/**
	 * Like the constant above, this path is appended straight after APP_URL with an .action
	 * suffix, while the GPS info and day income and pay paths that follow begin with a slash.
	 */
	public static final String GET_CAR_GPSQUERY_ID = APP_URL+"getVehicleHisTrackTaskID.action";
	public static final String GET_CAR_GPS_Info_URL = APP_URL + "/GetCarGpsInfo";
	public static final String GET_DAY_INCOME_URL = APP_URL + "/GetDayIncome";
	public static final String GET_DAY_INCOME_DETIAL_URL = APP_URL + "/GetDayIncomeDetial";
	public static final String GET_DAY_PAY_URL = APP_URL + "/GetDayPay";
	public static final String GET_DAY_PAY_DETIAL_URL = APP_URL + "/GetDayPayDetial";

	/*********************************************	 登 录 部 分	*******************************************************/
	// 登录接口
	public static final String USER_LOGIN_URL = APP_URL + "getLogin.action";

	// 获取车辆列表
	public static final String GET_CAR_GPS_LIST_URL = APP_URL + "getVehicleList.action";
	// 已盗车辆列表
	public static final String BLEED_CAR_URL = APP_URL + "/GetLossVehicleByPage";
	// 视频调度指挥
	public static final String VIDEO = APP_URL + "getVideo.action";
	
	// 菜单
	// 公司统计结果
	public static final String GET_COMPANY_INFO_URL = APP_URL + "/GetCompanyInfo";
	// 综合业务服务费用统计收费信息
	public static final String GET_INPUT_URL = APP_URL + "/GetIntegratedServiceMoney";
	// 车辆基本信息
	public static final String GET_VEHICLE_INFO_URL = APP_URL + "/GetVehicleInfo";
	// 根据车牌号获取车辆信息
	public static final String GET_VEHICLE_ENGINE_URL = APP_URL + "/GetVehicleInfoByNum";
	// 查询时获取车辆违法类型
	public static final String GET_VEHICLE_TYPE_URL = APP_URL + "/GetIllegalVehicleType";
	// 查询违法记录
	public static final String GET_VIOLATION_URL = APP_URL + "/GetIllegalRecord";
	// 获取用户在集团公司
	public static final String GET_UNION_COMPANY_URL = APP_URL + "/GetUnionCompanyByUser";
	// 当前本月保险
	public static final String GET_MONTH_BAO_URL = APP_URL + "/GetCurMonthBaoXian";
	// 新车挂牌
	public static final String NEW_CAR_URL = APP_URL + "/GetXinCheGuaPaiByPage";
	// 运营证到期
	public static final String GET_MONTH_YING_URL = APP_URL + "/GetCurMonthYingYun";
	// 车辆综合服务费用
	public static final String GET_INTEGRATED_URL = APP_URL + "/GetMonthBusinessStatistics";
	// 二级维护
	public static final String GET_MONTH_ER_URL = APP_URL + "/GetCurMonthErBao";
	// 审到期车辆
	public static final String GET_MONTH_SHEN_URL = APP_URL + "/GetCurMonthShenChe";
	//融合预警
	public static final String REMIND_ALL_URL = APP_URL + "/FindWaningByDate";
	//车牌号预警
	public static final String  REMIND_CAR_URL = APP_URL + "/FindWaningByVnumber";	
	//用户配置
	public static final String GET_USER_SET_URL = APP_URL + "/GetUserSetting";	
	//用户信息修改
	public static final String USER_MODIFY_PWD_URL = APP_URL + "/ChanagePassword";	
	//用户配置保存
	public static final String SAVE_USER_SET_URL = APP_URL + "/SaveUserSetting";
	//公告栏
	public static final String GET_NOTICE_URL = APP_URL + "/GetNotice";		
	//更新公告栏
	public static final String GET_UPDATE_NOTICE_URL = APP_URL + "/ConfirmUpdateNotice";
	//更新
	public static final String GET_UPDATE_URL = APP_URL + "/getApplicationVersion";
	//版本
	public static final String UPDATE_URL = APP_URL + "getVersion.action";
	//里程
	public static final String GET_LC_URL = APP_URL + "/getMileage.action";
	//意见反馈
	public static final String FEEDBACK_URL = APP_URL + "/AddAdvice";
	//预警查询
	public static final String GET_BJ_QUERY = APP_URL + "getVehicleAlarm.action";
	//处理预警
	public static final String GET_DEAL_ALARM = APP_URL + "dealVehicleAlarm.action";
	//车辆详情
	public static final String GET_CAR_DETAIL = APP_URL + "getVehicleDetail.action";
	//车辆Id查询 - 全部车辆
	public static final String GET_CAR_ID = APP_URL + "getVehicleIDListYM.action";
	//车辆最后一天的Gps
	public static final String GET_LAST_GPS = APP_URL + "getOneVehicleLocation.action";
	//获取多台车最后一天的Gps
	public static final String GET_MORE_LAST_GPS = APP_URL + "getMoreVehicleLocation.action";
	//获取广告图
	public static final String GET_BANNER_URL = APP_URL + "/GetADPicture";
	//获取规划路径起始点
	public static final String GET_START_END = APP_URL + "getMapLine.action";
	//自定义路线
	public static final String GET_LINE_LIST = APP_URL + "getMapLineList.action";
	//获取线路点
	public static final String GET_ROUTE_PLAN = APP_URL + "getMapPoint.action";
	//自定义规划路线
	public static final String GET_ZDY_XL = APP_URL + "insertMapLine.action";
	//发送指令--拍照
	public static final String SEND_COMMEND_TAKE_PHOTO = APP_URL + "sendCommandTakePhoto.action";
	//发送指令--回拨
	public static final String SEND_COMMEND_CALL = APP_URL + "sendCommandCall.action";
	//发送指令--监听&对讲
	public static final String SEND_COMMEND_LISTENER = APP_URL + "sendCommandListener.action";
	//发送指令--调度
	public static final String SEND_COMMEND_DISPATCH = APP_URL + "sendCommandDispatch.action";
	
	/*********************************************	 参 数 部 分	*******************************************************/
	// 用户信息
	public static final String USER_ID = "USER_ID";
	/**
	 * These are key names rather than values: each constant's text equals its own name, so an
	 * entry is stored and looked up under the same word the code uses.
	 */
	public static final String USER_NAME = "USER_NAME";
	public static final String COMPANY_NAME = "COMPANY_NAME";
	public static final String COMPANY_ID = "COMPANY_ID";
	//广播
	public static String HOMEFRAGMENT_RECEIVER = "com.homeFragmentReceiver.receiver";
	/**
	 * Unlike the keys around them, these action strings and REPLY_RECEIVERARR below are declared
	 * without final, so any code can reassign them at runtime and readers see the latest
	 * assignment.
	 */
	public static String MYPUSHINTENTSERVICE = "com.MyPushIntentService.receiver";
	//用户配置
	public static final String GET_USER_SET_KEY = "CustomMenuShow";
	//用户登陆状态
	public static final String USER_IS_LOGIN = "USER_IS_LOGIN";
	// 来源页面
	public static final int FROM_HOME_FLAG = 2;
	/**
	 * FROM_HOME_FLAG is 2 and this is 1; a receiver can tell the two origins apart only while the
	 * values stay different.
	 */
	public static final int FROM_VECHICLE_COLLECT_FLAG = 1;
	

	//消息推送设备
	public static final String DEVICE_TOKEN = "DEVICE_TOKEN";
	//广播----消息推送回复
	public static String REPLY_RECEIVERARR = "REPLY_RECEIVERARR";
	//已保存公告记录列表
	public static final String SAVE_NOTICE = "SAVE_NOTICE";
	//已保存轨迹记录列表
	public static final String SAVE_GUIJI = "SAVE_GUIJI";	
	//告警处理类型
	public static final int HANDLE_NOTICE_FlAG = 0;
	/**
	 * The handling types run 0, 1, 2, 3, 5 here and 4, 6 below, so the numbering does not follow
	 * declaration order and a new type must avoid all seven values from 0 to 6.
	 */
	public static final int HANDLE_NOT_CONTACT_FlAG = 1;
	public static final int HANDLE_DEVICE_HITCH_FlAG  = 2;
	public static final int HANDLE_FIX_CAR_FlAG  = 3;
	public static final int HANDLE_FUTURE_FlAG   = 5;

	public static final int HANDLE_NOT_HANDLE_FlAG   = 4;
	public static final int HANDLE_OTHER_FlAG      = 6;
		
	//收费数据结构
	public static final String DATA_COUNT = "DATA_COUNT";
	/**
	 * DATA_COUNT is a key. Of the ints, DATA_MONTH and DATA_WEEK equal day counts (30 and 7),
	 * while DATA_ONE and DATA_ZDY are the plain markers 1 and 2.
	 */
	public static final int DATA_ONE = 1;    //一个数据
	public static final int DATA_ZDY = 2;    //自定义个数
	public static final int DATA_MONTH = 30;    //一个月
	public static final int DATA_WEEK = 7;    //一周
		
		
	//菜单
	public static final String CAR_TYPE = "CAR_TYPE";
	public static final String CAR_NUMBER = "CAR_NUMBER";
	public static final String FRAME_NUMBER = "FRAME_NUMBER";
	public static final String ENGINE_NUMBER = "ENGINE_NUMBER";
	public static final String BAOJING_COUNT = "BAOJING_COUNT";



	/**
	 * The menu flags run consecutively from 1 to 12 with MENU_ALL_FLAG last, so a new item would
	 * take 13.
	 */
	public static final int MENU_CAR_TEAM_MESSAGE_FLAG 	 = 1;  // 车队信息
	public static final int MENU_INVENTORY_FLAG 	     = 2;  // 车辆清点
	public static final int MENU_VIOLATION_FLAG 	     = 3;  // 违章查询
	public static final int MENU_CAR_FLOW_FLAG 	         = 4;  // 综合费用
	public static final int MENU_DAY_INPUT_FLAG          = 5;  // 当日收入
	public static final int MENU_DAY_OUTPUT_FLAG 	     = 6;  // 当日支出
	public static final int MENU_NOTIFICATION_FLAG 	     = 7;  // 行业预警 
	public static final int MENU_MONTH_WHOSE_FLAG 	     = 8;  // 新车挂牌 
	public static final int MENU_MONTH_YING_YUN_FLAG     = 9;  // 营运证到期
	public static final int MENU_MONTH_ER_FLAG 	         = 10; // 二级维护到期
	public static final int MENU_MONTH_INSURANCE_FLAG 	 = 11; // 保险到期
	public static final int MENU_ALL_FLAG                = 12; // 后台配置
	
	//查询
	public static final String USER_MAP_SET_TIME = "MAP_SET_TIME";		//时间
	/**
	 * The key texts drop the USER_ prefix that the constant names carry, so the stored key is
	 * "MAP_SET_TIME", not "USER_MAP_SET_TIME".
	 */
	public static final String USER_MAP_SET_COUNT = "MAP_SET_COUNT";	//轨迹个数

	public static final int MAP_SET_TIME_TYPE_ONE = 1;
	public static final int MAP_SET_TIME_TYPE_TWO = 2;
	public static final int MAP_SET_TIME_TYPE_THREE = 3;
	
	/**
	 * The track count choices share the values 1 to 3 with the time choices, so the two settings
	 * must be kept under their separate keys. MAP_SET_COUNT_TYPE_ALL breaks the sequence at 10.
	 */
	public static final int MAP_SET_COUNT_TYPE_ONE = 1;
	public static final int MAP_SET_COUNT_TYPE_TWO = 2;
	public static final int MAP_SET_COUNT_TYPE_THREE = 3;
	public static final int MAP_SET_COUNT_TYPE_ALL = 10;
	
	/*********************************************	 用 户 部 分	*******************************************************/
	// 获取个人资料
	public static final String USER_STATE   = "USER_STATE";			// 状态
	/**
	 * These keys follow the text-equals-name pattern; USER_SEX and USERID_Gender carry the same
	 * comment but are separate keys with different text.
	 */
	public static final String USER_NUMBER  = "USER_NUMBER";		// 编号
	public static final String USER_PWD     = "USER_PWD";			// 密码
	public static final String USER_AGE     = "USER_AGE";			// 年龄
	public static final String USER_IMG     = "USER_IMG";			// 头像
	public static final String USER_SEX     = "USER_SEX";			// 性别
	public static final String USERID_Gender = "USERID_Gender";		// 性别
	public static final String USER_EMAIL   = "USER_EMAIL";			// 邮箱
	public static final String USER_PHONE   = "USER_PHONE";			// 电话
	public static final String USER_ADDRESS = "USER_ADDRESS";		// 地址
	public static final String USER_SIGNATURE = "USER_SIGNATURE";	// 个性签名
	
	//参数设置 
	public static final String USER_TRACK_SET_TIME = "USER_TRACK_SET_TIME";	//轨迹保存天数设置
	
	/*****预警推送*****/
	public static final int COMMONID_DM = 1;//电门
	/**
	 * Each int id pairs with a two-letter string flag in the same order: 1 with "dm", 2 with "dd",
	 * 3 with "jt" and 4 with "pz".
	 */
	public static final int COMMONID_DD = 2;//震动
	public static final int COMMONID_JT = 3;//疲劳
	public static final int COMMONID_PZ = 4;//点火
	public static final String COMMONID_DM_FLAG = "dm";//电门
	public static final String COMMONID_DD_FLAG = "dd";//震动
	public static final String COMMONID_JT_FLAG = "jt";//疲劳
	public static final String COMMONID_PZ_FLAG = "pz";//点火
	
	/*****显示Dialog*****/
	public static final int DIALOG_HISTORY_FLAG = 1;
	public static final int DIALOG_BJ_FLAG = 2;
	
	/*********************************************	 接 口 参 数	*******************************************************/
	// 公司统计结果
	public static String getCompanyInfo(String companyId){
		// Adds one query parameter; for example, getCompanyInfo("7") yields GET_COMPANY_INFO_URL +
		// "?companyId=7".
		return GET_COMPANY_INFO_URL+"?companyId="+companyId;
	}
	
	// 车辆基本信息
	public static String getVehicleInfo(String companyId,String vehicleNum,String phone,String fullName,String others){
		// All five arguments are always appended in this fixed order, even when empty. With
		// companyId "7" and the rest "", the result ends in
		// "?companyId=7&vehicleNum=&phone=&fullName=&others=".
		return GET_VEHICLE_INFO_URL+"?companyId="+companyId+"&vehicleNum="+vehicleNum+"&phone="+phone+"&fullName="+fullName+"&others="+others;
	}
	
	// 根据车牌号获取车辆信息
	public static String getVehicleEngine(String vehicleNum){
		return GET_VEHICLE_ENGINE_URL+"?vehicleNum="+vehicleNum;
	}
	
	// 查询违法记录
	public static String getVioLation(String vehicleType,String vehicleNum,String engineNo,String frameNo){
		// Appends the four fields in the order vehicleType, vehicleNum, engineNo, frameNo.
		return GET_VIOLATION_URL+"?vehicleType="+vehicleType+"&vehicleNum="+vehicleNum+"&engineNo="+engineNo+"&frameNo="+frameNo;
	}
	
	// 意见反馈
	public static String feedBack(String userId,String advice){
		return FEEDBACK_URL+"?userId="+userId+"&advice="+advice;
	}
	
	// 新车挂牌
	public static String getNewCar(String companyId,int pageNum,int pageSize){
		// Concatenation turns the int paging values into decimal text; for example, getNewCar("7",
		// 1, 20) returns NEW_CAR_URL + "?companyId=7&pageNum=1&pageSize=20". getLossVehicle below
		// uses the same layout on another endpoint.
		return NEW_CAR_URL+"?companyId="+companyId+"&pageNum="+pageNum+"&pageSize="+pageSize;
	}
	
	// 已盗车辆列表
	public static String getLossVehicle(String companyId,int pageNum,int pageSize){
		return BLEED_CAR_URL+"?companyId="+companyId+"&pageNum="+pageNum+"&pageSize="+pageSize;
	}
	
	// 车牌号预警
	public static String getWaningByNumber(String companyId,String vehicleNumber){
		return REMIND_CAR_URL+"?companyId="+companyId+"&vehicleNumber="+vehicleNumber;
	}
	
	// 车辆综合服务费用
	public static String getIntergrated(String year,String month,String owner){
		// getIntergrated and getInput take the same year, month and owner strings and differ only
		// in the endpoint they start from.
		return GET_INTEGRATED_URL+"?year="+year+"&month="+month+"&owner="+owner;
	}
	
	// 综合业务服务费用统计收费信息
	public static String getInput(String year,String month,String owner){
		return GET_INPUT_URL+"?year="+year+"&month="+month+"&owner="+owner;
	}
	
	// 用户配置
	public static String getUserSet(String userId,String key){
		// The key argument chooses which stored setting is fetched; GET_USER_SET_KEY above holds
		// one such key.
		return GET_USER_SET_URL+"?userId="+userId+"&key="+key;
	}
	
	// 获取用户在集团公司
	public static String getUnionCompany(String userId){
		return GET_UNION_COMPANY_URL+"?userId="+userId;
	}
	
	// 公告栏
	public static String getNotice(String userId){
		return GET_NOTICE_URL+"?userId="+userId;
	}
	
	// 更新公告栏
	public static String getUpdateNotice(String userId){
		return GET_UPDATE_NOTICE_URL+"?userId="+userId;
	}
	
	// 当前本月保险
	public static String getMonthBao(String companyId,String vehicleNumber,int typ,int pageNum,int pageSize){
		// This builder sends the int under the query name "type", while the inspection,
		// operating-permit and maintenance builders below send it as "typ".
		return GET_MONTH_BAO_URL+"?companyId="+companyId+"&vehicleNumber="+vehicleNumber+"&type="+typ+"&pageNum="+pageNum+"&pageSize="+pageSize;
	}
	
	// 运营证到期
	public static String getMonthYing(String companyId,String vehicleNumber,int typ,int pageNum,int pageSize){
		return GET_MONTH_YING_URL+"?companyId="+companyId+"&vehicleNumber="+vehicleNumber+"&typ="+typ+"&pageNum="+pageNum+"&pageSize="+pageSize;
	}
	
	// 审到期车辆
	public static String getMonShen(String companyId,String vehicleNumber,int type,int sign,int pageNum,int pageSize){
		// Adds a sign parameter between typ and pageNum that the other expiry builders lack; the
		// Java parameter is named type but goes out as "typ".
		return GET_MONTH_SHEN_URL+"?companyId="+companyId+"&vehicleNumber="+vehicleNumber+"&typ="+type+"&sign="+sign+"&pageNum="+pageNum+"&pageSize="+pageSize;
	}
	
	// 二级维护
	public static String getMonthEr(String companyId,String vehicleNumber,int typ,int pageNum,int pageSize){
		return GET_MONTH_ER_URL+"?companyId="+companyId+"&vehicleNumber="+vehicleNumber+"&typ="+typ+"&pageNum="+pageNum+"&pageSize="+pageSize;
	}
	
	// 获取单独车辆实时GPS信息
	public static String getCarGpsInfo(String companyId,String carNum,int pageIndex,int pageSize){
		// Uses pageIndex as the paging name rather than pageNum.
		return GET_CAR_GPS_Info_URL+"?companyId="+companyId+"&carNum="+carNum+"&pageIndex="+pageIndex+"&pageSize="+pageSize;
	}

}
