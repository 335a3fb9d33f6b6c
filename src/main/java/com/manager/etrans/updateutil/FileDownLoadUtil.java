/*
 * Downloads a file on a background thread into savePath and reports progress, completion or
 * failure to the caller's Handler. A shared set of URLs marks downloads to stop: downloadFile
 * clears the mark, the copy loop checks it on every chunk, and stopDownLoad sets it from any
 * thread. FileUtil.getFilePath must run first so that savePath is set.
 */
package com.manager.etrans.updateutil;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.manager.etrans.util.HttpUtil;
import com.ta.common.TAStringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

/**
 * 文件下载。进度: what=101 arg1=百分比 arg2=速度(KB/s)；完成: what=102；失败: what=2 obj=提示文字
 */
public class FileDownLoadUtil {

	public static final int DOWNLOAD_PROGRESS = 101;
	public static final int DOWNLOAD_FINISH = 102;
	public static final int DOWNLOAD_FAIL = 2;

	/** 保存目录，由 FileUtil.getFilePath 设置 */
	public static String savePath;

	private static Set<String> stopUrls = new HashSet<String>();

	public static void downloadFile(final String url, final Handler handler) {
		synchronized (stopUrls) {
			// This clears any earlier stop for this URL, so a URL that was stopped once can be
			// downloaded again.
			stopUrls.remove(url);
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				File file = new File(savePath + TAStringUtils.getFileNameFromUrl(url));
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(HttpUtil.serverUrl(url)).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					int total = conn.getContentLength();
					InputStream is = conn.getInputStream();
					FileOutputStream fos = new FileOutputStream(file);
					byte[] buf = new byte[4096];
					long start = System.currentTimeMillis();
					long count = 0;
					int lastPercent = -1;
					int len;
					try {
						while ((len = is.read(buf)) != -1) {
							if (isStopped(url)) {
								break;
							}
							fos.write(buf, 0, len);
							count += len;
							// For example, 500000 of 2000000 bytes gives 25. A message goes out
							// only when this whole percent changes, so there are at most 101 per
							// download.
							int percent = total > 0 ? (int) (count * 100 / total) : 0;
							if (percent != lastPercent) {
								lastPercent = percent;
								long time = System.currentTimeMillis() - start;
								// This is the average KB/s since the start: 2048000 bytes after
								// 2000 ms gives 2048000*1000/1024/2000 = 1000.
								int speed = (int) (time > 0 ? count * 1000 / 1024 / time : count / 1024);
								Message msg = handler.obtainMessage(DOWNLOAD_PROGRESS, percent, speed);
								handler.sendMessage(msg);
							}
						}
					} finally {
						fos.close();
						is.close();
					}
					// A stop in mid-loop leaves a partial file, so the file is deleted and no
					// finish message is sent.
					if (isStopped(url)) {
						file.delete();
					} else {
						handler.sendEmptyMessage(DOWNLOAD_FINISH);
					}
				} catch (Exception e) {
					e.printStackTrace();
					file.delete();
					if (!isStopped(url)) {
						Message msg = handler.obtainMessage(DOWNLOAD_FAIL, "下载失败");
						handler.sendMessage(msg);
					}
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}).start();
	}

	private static boolean isStopped(String url) {
		synchronized (stopUrls) {
			return stopUrls.contains(url);
		}
	}

	/**
	 * 停止下载
	 */
	public static void stopDownLoad(String url) {
		synchronized (stopUrls) {
			stopUrls.add(url);
		}
	}

	/**
	 * 打开安装包
	 */
	public static void openFile(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// This flag is needed when the context is not an Activity, for example an application
		// context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
