/*
 * Mirrors one row of the vehicle information table: identity, registration, owner, mailing, fee,
 * status and bookkeeping fields. Every accessor stores or returns its field unchanged, with no
 * validation, so callers own any checking of formats such as dates and phone numbers. Most values,
 * including dates and masses, are strings. The int and double fields default to 0, which cannot be
 * told apart from a recorded 0.
 */
package com.manager.etrans.bean;

/**
 * 车辆信息数据表实体类
 *
 */
public class VehicleBean {
	/**
	 * The key is held as a string, not a number, so comparing or ordering records by it is a text
	 * comparison.
	 */
	private String Id;   //主键
	private String VehicleNumber;    //车牌号
	private String VehicleType;    //车辆类型
	private String EngineNumber;    //发动机号
	private String VehicleColor;    //车辆颜色
	private String BrandType;    //牌照型号
	private String CheJiaNumber;    //车架号(VIN)
	private String ChanQuanSign;   //产权证标志
	private String ChanQuanNum;     //产权证编号
	private String FuJiaShuiNum;  //附加税编号
	/**
	 * Masses are stored as strings, so summing or comparing them needs parsing first.
	 * Zhongzhiliang below follows the same rule.
	 */
	private String ZhengBeiZhiLiang; //整备质量
	private String HeDingZaiZhiLiang; //核定载质量
	/**
	 * As an int, an unset headcount reads as 0.
	 */
	private int RenYuanNum; //人员数量
	private int CheDuiSign; //车队标志
	private String CheZhuName; //车主名称
	/**
	 * Stored as an int code for the owner kind; this class does not define which number stands for
	 * which kind.
	 */
	private int CheXingZhi; //车主性质(个体，联合，股份)
	
	private String CheZhuCardNum;//车主证件号
	private String CheZhuPhone; //固定电话
	private String CheZhuMobile1;// 车主手机1
	private String CheZhuMobile2;// 车主手机2
	private String CheZhuMobile3;// 车主手机3
	/**
	 * The birthday is kept as free text, and nothing here checks its format.
	 */
	private String CheZhuBOD;// 车主生日
	private String CheZhuAddress;// 车主地址
	private String ShouJianRenName;// 收件人，收货电话联系人
	private String PostAddress; // 收货部地址（行驶证邮寄地址）
	private String PostNum; // 邮政编码
	private String LianXiFangShi; // 联系方式（手机电话）
	private String LianXiPhone; // 联系电话：
	private String PostContent; // 邮寄内容
	private String Note; // 备注
	
	private String PhotoAddress; // 图片地址
	/**
	 * The only floating-point field. An unset fee reads as 0.0, the same as a recorded zero fee.
	 */
	private double Yanglufei; // 养路费
	private String Yanglufeilocal; // 养路费抵扣基数
	/**
	 * This deadline, like LastUpdateTime, is a string, so ordering these values relies on their
	 * text format rather than on a date type.
	 */
	private String Yanglufeiriqi; // 养路费截至日期
	private String Cheliangzhuangtai; // 车辆状态
	private String LastUpdateTime; //最后一次更新时间
	
	/**
	 * An int sort key. Rows where it was never set all share 0 and so tie with each other.
	 */
	private int SortOrder; // 排序字段
	/**
	 * As its own comment says, this tells regions apart. It is a string, unlike the int flags
	 * around it.
	 */
	private String CompanyId;// 公司Id,用来区分哪个区域
	/**
	 * An int flag; nothing here limits it to 0 or 1.
	 */
	private int IsDelete;  //删除标志
	private String Zhongzhiliang; // 总质量
	private String ChepaiColors; // 车牌颜色
	private String YunShuJieZhi; // 运输界至
	private String HuiFangBiaoJi; // 回访标记
	/**
	 * Carried unchanged through its accessors like every other field; as an int it defaults to 0.
	 */
	private int LossSign;
	private String BId;
	private String ProcessNum;
	
	
	/**
	 * Accessors use camelCase property names such as id, while the fields start with capitals, so
	 * field-based and accessor-based mapping see different names.
	 */
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getVehicleNumber() {
		return VehicleNumber;
	}
	public void setVehicleNumber(String vehicleNumber) {
		VehicleNumber = vehicleNumber;
	}
	public String getVehicleType() {
		return VehicleType;
	}
	public void setVehicleType(String vehicleType) {
		VehicleType = vehicleType;
	}
	public String getEngineNumber() {
		return EngineNumber;
	}
	public void setEngineNumber(String engineNumber) {
		EngineNumber = engineNumber;
	}
	public String getVehicleColor() {
		return VehicleColor;
	}
	public void setVehicleColor(String vehicleColor) {
		VehicleColor = vehicleColor;
	}
	public String getBrandType() {
		return BrandType;
	}
	public void setBrandType(String brandType) {
		BrandType = brandType;
	}
	public String getCheJiaNumber() {
		return CheJiaNumber;
	}
	public void setCheJiaNumber(String cheJiaNumber) {
		CheJiaNumber = cheJiaNumber;
	}
	public String getChanQuanSign() {
		return ChanQuanSign;
	}
	public void setChanQuanSign(String chanQuanSign) {
		ChanQuanSign = chanQuanSign;
	}
	public String getChanQuanNum() {
		return ChanQuanNum;
	}
	public void setChanQuanNum(String chanQuanNum) {
		ChanQuanNum = chanQuanNum;
	}
	public String getFuJiaShuiNum() {
		return FuJiaShuiNum;
	}
	public void setFuJiaShuiNum(String fuJiaShuiNum) {
		FuJiaShuiNum = fuJiaShuiNum;
	}
	public String getZhengBeiZhiLiang() {
		return ZhengBeiZhiLiang;
	}
	public void setZhengBeiZhiLiang(String zhengBeiZhiLiang) {
		ZhengBeiZhiLiang = zhengBeiZhiLiang;
	}
	public String getHeDingZaiZhiLiang() {
		return HeDingZaiZhiLiang;
	}
	public void setHeDingZaiZhiLiang(String heDingZaiZhiLiang) {
		HeDingZaiZhiLiang = heDingZaiZhiLiang;
	}
	public int getRenYuanNum() {
		return RenYuanNum;
	}
	public void setRenYuanNum(int renYuanNum) {
		RenYuanNum = renYuanNum;
	}
	public int getCheDuiSign() {
		return CheDuiSign;
	}
	public void setCheDuiSign(int cheDuiSign) {
		CheDuiSign = cheDuiSign;
	}
	public String getCheZhuName() {
		return CheZhuName;
	}
	public void setCheZhuName(String cheZhuName) {
		CheZhuName = cheZhuName;
	}
	public int getCheXingZhi() {
		return CheXingZhi;
	}
	public void setCheXingZhi(int cheXingZhi) {
		CheXingZhi = cheXingZhi;
	}
	public String getCheZhuCardNum() {
		return CheZhuCardNum;
	}
	public void setCheZhuCardNum(String cheZhuCardNum) {
		CheZhuCardNum = cheZhuCardNum;
	}
	public String getCheZhuPhone() {
		return CheZhuPhone;
	}
	public void setCheZhuPhone(String cheZhuPhone) {
		CheZhuPhone = cheZhuPhone;
	}
	public String getCheZhuMobile1() {
		return CheZhuMobile1;
	}
	public void setCheZhuMobile1(String cheZhuMobile1) {
		CheZhuMobile1 = cheZhuMobile1;
	}
	public String getCheZhuMobile2() {
		return CheZhuMobile2;
	}
	public void setCheZhuMobile2(String cheZhuMobile2) {
		CheZhuMobile2 = cheZhuMobile2;
	}
	public String getCheZhuMobile3() {
		return CheZhuMobile3;
	}
	public void setCheZhuMobile3(String cheZhuMobile3) {
		CheZhuMobile3 = cheZhuMobile3;
	}
	public String getCheZhuBOD() {
		return CheZhuBOD;
	}
	public void setCheZhuBOD(String cheZhuBOD) {
		CheZhuBOD = cheZhuBOD;
	}
	public String getCheZhuAddress() {
		return CheZhuAddress;
	}
	public void setCheZhuAddress(String cheZhuAddress) {
		CheZhuAddress = cheZhuAddress;
	}
	public String getShouJianRenName() {
		return ShouJianRenName;
	}
	public void setShouJianRenName(String shouJianRenName) {
		ShouJianRenName = shouJianRenName;
	}
	public String getPostAddress() {
		return PostAddress;
	}
	public void setPostAddress(String postAddress) {
		PostAddress = postAddress;
	}
	public String getPostNum() {
		return PostNum;
	}
	public void setPostNum(String postNum) {
		PostNum = postNum;
	}
	public String getLianXiFangShi() {
		return LianXiFangShi;
	}
	public void setLianXiFangShi(String lianXiFangShi) {
		LianXiFangShi = lianXiFangShi;
	}
	public String getLianXiPhone() {
		return LianXiPhone;
	}
	public void setLianXiPhone(String lianXiPhone) {
		LianXiPhone = lianXiPhone;
	}
	public String getPostContent() {
		return PostContent;
	}
	public void setPostContent(String postContent) {
		PostContent = postContent;
	}
	public String getNote() {
		return Note;
	}
	public void setNote(String note) {
		Note = note;
	}
	public String getPhotoAddress() {
		return PhotoAddress;
	}
	public void setPhotoAddress(String photoAddress) {
		PhotoAddress = photoAddress;
	}
	public double getYanglufei() {
		return Yanglufei;
	}
	public void setYanglufei(double yanglufei) {
		Yanglufei = yanglufei;
	}
	public String getYanglufeilocal() {
		return Yanglufeilocal;
	}
	public void setYanglufeilocal(String yanglufeilocal) {
		Yanglufeilocal = yanglufeilocal;
	}
	public String getYanglufeiriqi() {
		return Yanglufeiriqi;
	}
	public void setYanglufeiriqi(String yanglufeiriqi) {
		Yanglufeiriqi = yanglufeiriqi;
	}
	public String getCheliangzhuangtai() {
		return Cheliangzhuangtai;
	}
	public void setCheliangzhuangtai(String cheliangzhuangtai) {
		Cheliangzhuangtai = cheliangzhuangtai;
	}
	public String getLastUpdateTime() {
		return LastUpdateTime;
	}
	public void setLastUpdateTime(String lastUpdateTime) {
		LastUpdateTime = lastUpdateTime;
	}
	public int getSortOrder() {
		return SortOrder;
	}
	public void setSortOrder(int sortOrder) {
		SortOrder = sortOrder;
	}
	public String getCompanyId() {
		return CompanyId;
	}
	public void setCompanyId(String companyId) {
		CompanyId = companyId;
	}
	public int getIsDelete() {
		return IsDelete;
	}
	public void setIsDelete(int isDelete) {
		IsDelete = isDelete;
	}
	public String getZhongzhiliang() {
		return Zhongzhiliang;
	}
	public void setZhongzhiliang(String zhongzhiliang) {
		Zhongzhiliang = zhongzhiliang;
	}
	public String getChepaiColors() {
		return ChepaiColors;
	}
	public void setChepaiColors(String chepaiColors) {
		ChepaiColors = chepaiColors;
	}
	
	public String getYunShuJieZhi() {
		return YunShuJieZhi;
	}
	public void setYunShuJieZhi(String yunShuJieZhi) {
		YunShuJieZhi = yunShuJieZhi;
	}
	public String getHuiFangBiaoJi() {
		return HuiFangBiaoJi;
	}
	public void setHuiFangBiaoJi(String huiFangBiaoJi) {
		HuiFangBiaoJi = huiFangBiaoJi;
	}
	public int getLossSign() {
		return LossSign;
	}
	public void setLossSign(int lossSign) {
		LossSign = lossSign;
	}
	public String getBId() {
		return BId;
	}
	public void setBId(String bId) {
		BId = bId;
	}
	public String getProcessNum() {
		return ProcessNum;
	}
	public void setProcessNum(String processNum) {
		ProcessNum = processNum;
	}
		
		
}
