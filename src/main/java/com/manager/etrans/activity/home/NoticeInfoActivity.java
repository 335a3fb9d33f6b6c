/*
 * Shows one notice handed over by NoticeActivity under the "notice" extra. It fills the title,
 * time and content views, and closes when the back image is tapped. init reads the extra and finds
 * the views before addListener attaches the click handler, which needs back to be found first.
 */
package com.manager.etrans.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.manager.etrans.R;
import com.manager.etrans.bean.NoticeBean;

public class NoticeInfoActivity extends Activity implements View.OnClickListener {

	private ImageView back;
	private TextView title, tv_noticeinfo_title, tv_noticeinfo_from,
			tv_noticeinfo_time, tv_noticeinfo_content;

	private Intent intent;
	private NoticeBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_info);
		init();
		addListener();
	}

	private void addListener() {
		back.setOnClickListener(this);
	}

	private void init() {
		intent = getIntent();
		// Null when the activity is started without the extra. The text views are then left
		// unfilled.
		bean = (NoticeBean) intent.getSerializableExtra("notice");
		title = (TextView) findViewById(R.id.title);
		title.setText(getString(R.string.notice_title));
		back = (ImageView) findViewById(R.id.back);
		tv_noticeinfo_title = (TextView) findViewById(R.id.tv_noticeinfo_title);
		tv_noticeinfo_from = (TextView) findViewById(R.id.tv_noticeinfo_from);
		tv_noticeinfo_time = (TextView) findViewById(R.id.tv_noticeinfo_time);
		tv_noticeinfo_content = (TextView) findViewById(R.id.tv_noticeinfo_content);
		if (bean != null) {
			tv_noticeinfo_title.setText(bean.getTitle());
			// Shows the notice's createDate, not the local save time stamped in NoticeActivity.
			tv_noticeinfo_time.setText(bean.getCreateDate());
			tv_noticeinfo_content.setText(bean.getContent());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}
}
