/*
 * Shows one row per ZDYBean route with its enterprise name, start address, end address and route
 * name, each prefixed by a fixed label. The list field is public and read on every call, so
 * changes to it appear after notifyDataSetChanged. Row views are recycled through a NodeViewHolder
 * stored in the view's tag.
 */
package com.manager.etrans.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.manager.etrans.R;
import com.manager.etrans.bean.ZDYBean;

import java.util.List;

public class RouteLinelistAdapter extends BaseAdapter {
	public List<ZDYBean> list;
	private LayoutInflater layoutInflater;
	private Context context;

	public RouteLinelistAdapter(Context context, List<ZDYBean> responsezidingyiList) {
		layoutInflater = LayoutInflater.from(context);
		this.context = context;
		this.list = responsezidingyiList;
	}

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

	/**
	 * Inflates activity_transit_item only when no recycled view is passed in; otherwise the holder
	 * cached by setTag is reused, so the four findViewById lookups happen once per row view.
	 */
	public View getView(int position, View view, ViewGroup parent) {
		NodeViewHolder nodeViewHolder = null;
		if (view == null) {
			view = layoutInflater.inflate(R.layout.activity_transit_item, null);
			nodeViewHolder = new NodeViewHolder();
			nodeViewHolder.companyName = (TextView) view.findViewById(R.id.companyName1);
			nodeViewHolder.startPoint = (TextView) view.findViewById(R.id.startPoint);
			nodeViewHolder.endPoint = (TextView) view.findViewById(R.id.endPoint);
			nodeViewHolder.name = (TextView) view.findViewById(R.id.name);
			view.setTag(nodeViewHolder);
		} else {
			nodeViewHolder = (NodeViewHolder) view.getTag();
		}
		// The label is joined to the getter's result by string concatenation, so a null field
		// shows as the label followed by "null".
		nodeViewHolder.companyName.setText("所属企业:"+list.get(position).getWorkunitName());
		nodeViewHolder.startPoint.setText("起点地址:"+list.get(position).getStartPoint());
		nodeViewHolder.endPoint.setText("终点地址:"+list.get(position).getEndPoint());
		nodeViewHolder.name.setText("路线名称:"+list.get(position).getName());
		return view;
	}
	
	

	/**
	 * Caches the four text views of one row so rebinding does not search the view tree again.
	 */
	private class NodeViewHolder {
		private TextView companyName;
		private TextView endPoint;
		private TextView name;
		private TextView startPoint;
	}
	

}
