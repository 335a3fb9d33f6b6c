/*
 * Wraps a server reply. The data field stays a raw JSON tree until getData parses it into the type
 * named by the caller's TypeToken.
 */
package com.manager.etrans.updateutil;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

/**
 * 服务器返回结果 {code, data, message}
 */
public class Result {

	private Integer code;
	private JsonElement data;
	private String message;

	public Integer getCode() {
		return code;
	}

	/**
	 * 把data解析成指定类型
	 */
	public <T> T getData(TypeToken<T> token) {
		return new Gson().fromJson(data, token.getType());
	}
}
