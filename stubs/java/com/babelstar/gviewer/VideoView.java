// Stand-in for the gViewer video SDK (a device; vendor jar, not served): a plain placeholder view for one channel; it shows the channel name on black and
// updateView() (called from any thread) only redraws it.
package com.babelstar.gviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class VideoView extends View {
	private String devIdno;
	private String devName;
	private int channel;
	private String chnName;
	private boolean playing;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public VideoView(Context context) {
		this(context, null);
	}

	public VideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint.setColor(Color.WHITE);
		paint.setTextSize(14 * getResources().getDisplayMetrics().density);
	}

	public void setViewInfo(String devIdno, String devName, int channel, String chnName) {
		this.devIdno = devIdno;
		this.devName = devName;
		this.channel = channel;
		this.chnName = chnName;
	}

	public void StartAV() {
		playing = true;
		postInvalidate();
	}

	public void StopAV() {
		playing = false;
		postInvalidate();
	}

	public void updateView() {
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.BLACK);
		if (playing && chnName != null) {
			canvas.drawText(chnName, 10, 10 - paint.ascent(), paint);
		}
	}
}
