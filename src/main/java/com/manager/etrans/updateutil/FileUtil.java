/*
 * Picks a writable download directory, preferring the app's external files directory and falling
 * back to internal storage, then shares the path with FileDownLoadUtil.
 */
package com.manager.etrans.updateutil;

import android.content.Context;

import com.ta.common.TAStringUtils;

import java.io.File;

public class FileUtil {

	/**
	 * 下载文件保存目录(以分隔符结尾)，同时设为 FileDownLoadUtil.savePath
	 */
	public static String getFilePath(Context context) {
		// This returns null when external storage is unavailable, which is why the fallback
		// exists.
		File dir = context.getExternalFilesDir(null);
		if (dir == null) {
			dir = context.getFilesDir();
		}
		dir.mkdirs();
		String path = dir.getAbsolutePath() + File.separator;
		FileDownLoadUtil.savePath = path;
		return path;
	}

	/**
	 * 从下载地址取文件名
	 */
	public static String getFileName(String url) {
		return TAStringUtils.getFileNameFromUrl(url);
	}
}
