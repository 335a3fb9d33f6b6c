// Small working replacement of MPAndroidChart v1 (not served by any reachable registry): a view that keeps the line data given to it and draws each data set as a polyline
// of its entries (with a circle at each point); the other settings are kept as given.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Legend;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;

public class LineChart extends View {
	private LineData data;
	private final Legend legend = new Legend();
	private final XLabels xLabels = new XLabels();
	private final YLabels yLabels = new YLabels();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * Of these settings, onDraw reads only startAtZero. No grid, border, description, no-data
	 * text, value labels, legend or axis labels are drawn, and touch, drag and zoom do nothing,
	 * whereas MPAndroidChart draws and handles each of them.
	 */
	private boolean startAtZero;
	private boolean drawYValues;
	private boolean drawBorder;
	private String description;
	private String noDataTextDescription;
	private boolean drawVerticalGrid;
	private boolean drawGridBackground;
	private int gridColor;
	private float gridWidth;
	private boolean touchEnabled;
	private boolean dragEnabled;
	private boolean scaleEnabled;
	private boolean pinchZoom;

	public LineChart(Context context) {
		super(context);
	}

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LineChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setData(LineData data) {
		this.data = data;
		invalidate();
	}

	public LineData getData() {
		return data;
	}

	public Legend getLegend() {
		return legend;
	}

	public XLabels getXLabels() {
		return xLabels;
	}

	public YLabels getYLabels() {
		return yLabels;
	}

	public void setStartAtZero(boolean startAtZero) {
		this.startAtZero = startAtZero;
	}

	public void setDrawYValues(boolean drawYValues) {
		this.drawYValues = drawYValues;
	}

	public void setDrawBorder(boolean drawBorder) {
		this.drawBorder = drawBorder;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setNoDataTextDescription(String text) {
		noDataTextDescription = text;
	}

	public void setDrawVerticalGrid(boolean drawVerticalGrid) {
		this.drawVerticalGrid = drawVerticalGrid;
	}

	public void setDrawGridBackground(boolean drawGridBackground) {
		this.drawGridBackground = drawGridBackground;
	}

	public void setGridColor(int gridColor) {
		this.gridColor = gridColor;
	}

	public void setGridWidth(float gridWidth) {
		this.gridWidth = gridWidth;
	}

	public void setTouchEnabled(boolean touchEnabled) {
		this.touchEnabled = touchEnabled;
	}

	public void setDragEnabled(boolean dragEnabled) {
		this.dragEnabled = dragEnabled;
	}

	public void setScaleEnabled(boolean scaleEnabled) {
		this.scaleEnabled = scaleEnabled;
	}

	public void setPinchZoom(boolean pinchZoom) {
		this.pinchZoom = pinchZoom;
	}

	/** Draws at once; there is no animation. */
	public void animateX(int durationMillis) {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (data == null || data.getDataSets() == null) {
			return;
		}
		// Value range over all sets; x runs over the label count (or the highest x index).
		int maxX = data.getXVals() == null ? 0 : data.getXVals().size() - 1;
		float minY = Float.MAX_VALUE;
		float maxY = -Float.MAX_VALUE;
		for (LineDataSet set : data.getDataSets()) {
			for (Entry e : set.getYVals()) {
				maxX = Math.max(maxX, e.getXIndex());
				minY = Math.min(minY, e.getVal());
				maxY = Math.max(maxY, e.getVal());
			}
		}
		if (minY > maxY) {
			return;
		}
		if (startAtZero) {
			minY = Math.min(0f, minY);
		}
		if (maxY == minY) {
			maxY = minY + 1f;
		}
		float density = getResources().getDisplayMetrics().density;
		float margin = 10 * density;
		float left = getPaddingLeft() + margin;
		float top = getPaddingTop() + margin;
		float width = getWidth() - getPaddingRight() - margin - left;
		float height = getHeight() - getPaddingBottom() - margin - top;
		float stepX = maxX > 0 ? width / maxX : 0f;

		for (LineDataSet set : data.getDataSets()) {
			Path path = new Path();
			boolean first = true;
			for (Entry e : set.getYVals()) {
				float x = left + e.getXIndex() * stepX;
				float y = top + height - (e.getVal() - minY) / (maxY - minY) * height;
				if (first) {
					path.moveTo(x, y);
					first = false;
				} else {
					path.lineTo(x, y);
				}
			}
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(set.getColor());
			paint.setStrokeWidth(set.getLineWidth() * density);
			canvas.drawPath(path, paint);

			paint.setStyle(Paint.Style.FILL);
			paint.setColor(set.getCircleColor());
			for (Entry e : set.getYVals()) {
				float x = left + e.getXIndex() * stepX;
				float y = top + height - (e.getVal() - minY) / (maxY - minY) * height;
				canvas.drawCircle(x, y, set.getCircleSize() * density, paint);
			}
		}
	}
}
