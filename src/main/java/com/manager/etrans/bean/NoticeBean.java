/*
 * Stores one announcement in a LiteOrm table. Title, Content and CreateDate come from the server
 * through Gson, while userId and the save time are filled in locally before the insert. The class
 * is Serializable, so a notice can be put in an Intent or Bundle, and toString lists every field.
 */
package com.manager.etrans.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

/**
 * 公告(/GetNotice)，保存在表 notice 中。userId和date由本地填写
 */
@Table("notice")
public class NoticeBean implements Serializable {

	private static final long serialVersionUID = 1L;
	@PrimaryKey(AssignType.AUTO_INCREMENT)
	private long _id;
	private String userId;
	private long date;	//保存时间(毫秒)
	private String Title;
	private String Content;
	/**
	 * This is kept as the server's date string; unlike date, it is never converted to
	 * milliseconds.
	 */
	private String CreateDate;

	public long get_id() {
		return _id;
	}

	public void set_id(long _id) {
		this._id = _id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

	@Override
	public String toString() {
		return "NoticeBean [_id=" + _id + ", userId=" + userId + ", date=" + date + ", Title=" + Title
				+ ", Content=" + Content + ", CreateDate=" + CreateDate + "]";
	}
}
