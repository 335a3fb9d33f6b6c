/*
 * Public-field holder for one entry of the media server car list; the constructor copies every
 * argument and always starts check as false.
 */
package com.manager.etrans.activity.home.YWVideoactivity;

public class CarInfo {
	public int img;
	public int imgtrc;

	public String num;

	public int terID;
	public int carID;
	public int mstatus;
	public String sim;

	public Boolean check;

	public CarInfo(int _img, int _imgtrc, String _num, int _terID, int _carID,String _sim , int _mstatus) {
		img = _img;
		imgtrc = _imgtrc;
		num = _num;
		terID = _terID;
		carID = _carID;
		sim = _sim;
		mstatus = _mstatus;
		check = false;
	}

}
