/*
 * Holds one income entry: vehicle number, name, price and date, with Price a float and the date
 * kept as text.
 */
package com.manager.etrans.bean;

import java.io.Serializable;

/**
 * Implements Serializable without serialVersionUID, so the id is computed from the class shape.
 */
public class DayBean implements Serializable{
   private String VehicleNumber;
   private String CheZhuName;
   /**
    * A float keeps about seven significant digits, so a price of 123456.78 is stored as
    * 123456.78125.
    */
   private float Price;
   private String IncomDate;
   public String getVehicleNumber() {
	return VehicleNumber;
	}
	public void setVehicleNumber(String vehicleNumber) {
		VehicleNumber = vehicleNumber;
	}
	public String getCheZhuName() {
		return CheZhuName;
	}
	public void setCheZhuName(String cheZhuName) {
		CheZhuName = cheZhuName;
	}
	public float getPrice() {
		return Price;
	}
	public void setPrice(float price) {
		Price = price;
	}
	public String getIncomDate() {
		return IncomDate;
	}
	public void setIncomDate(String incomDate) {
		IncomDate = incomDate;
	}

}
