/*
 * Shows each sub-category's name as a single text row. The list is held by reference, so a change
 * to it needs notifyDataSetChanged.
 */
package com.galteria.waimaionly.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galteria.waimaionly.R;
import com.galteria.waimaionly.entity.XianChengSonEntity;

import java.util.List;

/**
 * The sub entries of a XianCheng category, by name.
 */
public class XianChengSonAdapter extends BaseAdapter {

	private List<XianChengSonEntity> listDatas;
	private Context context;

	public XianChengSonAdapter(List<XianChengSonEntity> listDatas, Context context) {
		this.listDatas = listDatas;
		this.context = context;
	}

	@Override
	public int getCount() {
		return listDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return listDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv_name;
		if (convertView == null) {
			// A new row is inflated only when there is none to reuse; a reused row keeps its
			// inflated layout.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.xian_cheng_son_adapter_layout, null);
		}
		// With no ViewHolder, findViewById runs on every bind, for new and reused rows alike.
		tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		tv_name.setText(listDatas.get(position).getCatename());
		return convertView;
	}
}
