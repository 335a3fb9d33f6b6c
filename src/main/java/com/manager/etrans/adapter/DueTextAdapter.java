/*
 * Shared base for four-column item_insurance rows. Subclasses turn one item into an array of
 * strings, and getView writes them in order into the four TextViews named in IDS.
 */
package com.manager.etrans.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.manager.etrans.R;

import java.util.List;

/**
 * 到期列表(item_insurance)的一行: the four texts getTexts gives for each item. Item ids are list positions.
 */
public abstract class DueTextAdapter<T> extends BaseAdapter {
	/**
	 * Order matters: texts[0] goes to the first id and texts[3] to the last.
	 */
	private static final int[] IDS = { R.id.item_income_detial_tv, R.id.item_income_detial_tv1,
			R.id.item_income_detial_tv2, R.id.item_income_detial_tv3 };
	private LayoutInflater inflater;
	private List<T> list;

	public DueTextAdapter(Context context, List<T> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	/**
	 * Must return at least four strings; a shorter array throws ArrayIndexOutOfBoundsException in
	 * getView.
	 */
	protected abstract String[] getTexts(T item);

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_insurance, null);
		}
		// No holder: each bind looks the four views up again, so every text is overwritten when a
		// row is reused.
		String[] texts = getTexts(list.get(position));
		for (int i = 0; i < IDS.length; i++) {
			((TextView) convertView.findViewById(IDS[i])).setText(texts[i]);
		}
		return convertView;
	}
}
