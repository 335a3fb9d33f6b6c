/*
 * Stores one saved text message in a LiteOrm table, keyed by a local auto-increment id.
 */
package com.manager.etrans.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * 常用短信，保存在表 duanxin_cl 中
 */
@Table("duanxin_cl")
public class DuanXinClBean {

	/**
	 * LiteOrm assigns this when the row is inserted; until then it holds the default 0.
	 */
	@PrimaryKey(AssignType.AUTO_INCREMENT)
	private long _id;
	private String content;

	public long get_id() {
		return _id;
	}

	public void set_id(long _id) {
		this._id = _id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
