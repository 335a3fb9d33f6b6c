/*
 * Describes one home menu entry: an integer flag, a label, a drawable resource id for its picture,
 * and whether it is shown.
 */
package com.manager.etrans.bean;

/**
 * 首页菜单项
 */
public class CustomMenuShowBean {

	private int flag;
	private String name;
	private int pic;	//图片资源id
	/**
	 * This field is exposed through getIsShow and setIsShow rather than the usual isShow form.
	 */
	private boolean isShow;

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPic() {
		return pic;
	}

	public void setPic(int pic) {
		this.pic = pic;
	}

	public boolean getIsShow() {
		return isShow;
	}

	public void setIsShow(boolean isShow) {
		this.isShow = isShow;
	}
}
