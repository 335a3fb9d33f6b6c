/*
 * Base for single-line item_poupwindow lists: getView inflates a row if needed and writes the
 * subclass's getText result for that position.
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
 * 下拉框(item_poupwindow)的一行文字: the text getText gives for each item. Item ids are list positions.
 */
public abstract class PoupTextAdapter<T> extends BaseAdapter {
	/**
	 * Protected so that subclasses such as DialogHistoryAdapter can swap it; getCount always reads
	 * the current reference.
	 */
	protected List<T> list;
	private LayoutInflater inflater;

	public PoupTextAdapter(Context context, List<T> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	protected abstract String getText(T item);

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
			// No holder: the TextView is looked up on each bind, and its text is always
			// overwritten.
			convertView = inflater.inflate(R.layout.item_poupwindow, null);
		}
		((TextView) convertView.findViewById(R.id.item_poup_tv)).setText(getText(list.get(position)));
		return convertView;
	}
}
