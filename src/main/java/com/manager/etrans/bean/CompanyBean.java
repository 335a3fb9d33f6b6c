/*
 * Holds one company's profile: ids, system and company names, staff and vehicle counts held as
 * text, contact details, logo, two registration numbers, and three integer settings. Each field
 * has one accessor pair that copies the value straight through, with no checks and no derived
 * values. Counts kept as strings must be parsed by callers before any arithmetic.
 */
package com.manager.etrans.bean;

import java.io.Serializable;

/**
 * Implements Serializable without serialVersionUID, so the JVM computes one from the class shape
 * and any member change alters it.
 */
public class CompanyBean implements  Serializable{

	/**
	 * Id and CompanyId are separate ints, and the class does not tie one to the other.
	 */
	private int Id;
	private String SystemName;
	private String CompanyName;
	/**
	 * CongYeRenCount, GuanLiRenYuan and VehicleCount are strings, so an empty or non-numeric value
	 * is kept as is, and Integer.parseInt on it would throw NumberFormatException.
	 */
	private String CongYeRenCount;
	private String GuanLiRenYuan;
	private String VehicleCount;
	private String Leader;
	private String Tel;
	private String Address;
	/**
	 * Stored as a string; the class does not load or check what it refers to.
	 */
	private String CompanyLogo;
	private String YingYeZhiZhaoBianHao;
	private String ShuiWuDengJiZhengHao;
	/**
	 * The three int settings default to 0 when never set, and nothing here enforces a minimum.
	 */
	private int GenInterval;
	private int SmsNumber;
	private int CompanyId;
	private int WarningDays;
	
	public String getYingYeZhiZhaoBianHao() {
		return YingYeZhiZhaoBianHao;
	}
	public void setYingYeZhiZhaoBianHao(String yingYeZhiZhaoBianHao) {
		YingYeZhiZhaoBianHao = yingYeZhiZhaoBianHao;
	}
	public String getShuiWuDengJiZhengHao() {
		return ShuiWuDengJiZhengHao;
	}
	public void setShuiWuDengJiZhengHao(String shuiWuDengJiZhengHao) {
		ShuiWuDengJiZhengHao = shuiWuDengJiZhengHao;
	}
	public int getId() {
		return Id;
	}
	public void setId(int id) {
		Id = id;
	}
	public String getSystemName() {
		return SystemName;
	}
	public void setSystemName(String systemName) {
		SystemName = systemName;
	}
	public String getCompanyName() {
		return CompanyName;
	}
	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}
	
	public String getLeader() {
		return Leader;
	}
	public void setLeader(String leader) {
		Leader = leader;
	}
	public String getTel() {
		return Tel;
	}
	public void setTel(String tel) {
		Tel = tel;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getCompanyLogo() {
		return CompanyLogo;
	}
	public void setCompanyLogo(String companyLogo) {
		CompanyLogo = companyLogo;
	}
	public int getGenInterval() {
		return GenInterval;
	}
	public void setGenInterval(int genInterval) {
		GenInterval = genInterval;
	}
	public int getSmsNumber() {
		return SmsNumber;
	}
	public void setSmsNumber(int smsNumber) {
		SmsNumber = smsNumber;
	}
	public int getCompanyId() {
		return CompanyId;
	}
	public void setCompanyId(int companyId) {
		CompanyId = companyId;
	}
	public int getWarningDays() {
		return WarningDays;
	}
	public void setWarningDays(int warningDays) {
		WarningDays = warningDays;
	}
	public String getVehicleCount() {
		return VehicleCount;
	}
	public void setVehicleCount(String vehicleCount) {
		VehicleCount = vehicleCount;
	}
	public String getGuanLiRenYuan() {
		return GuanLiRenYuan;
	}
	public void setGuanLiRenYuan(String guanLiRenYuan) {
		GuanLiRenYuan = guanLiRenYuan;
	}
	public String getCongYeRenCount() {
		return CongYeRenCount;
	}
	public void setCongYeRenCount(String congYeRenCount) {
		CongYeRenCount = congYeRenCount;
	}
}
