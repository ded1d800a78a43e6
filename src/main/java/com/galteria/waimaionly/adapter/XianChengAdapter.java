/*
 * Binds category rows through a ViewHolder. Each row shows the category name and loads the logo
 * from Constant.ImageUrl plus the category's logo path.
 */
package com.galteria.waimaionly.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galteria.waimaionly.R;
import com.galteria.waimaionly.constant.Constant;
import com.galteria.waimaionly.entity.XianChengEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * XianCheng categories: logo and name of each.
 */
public class XianChengAdapter extends BaseAdapter {

	private List<XianChengEntity> listDatas;
	private Context context;

	/**
	 * The list is kept by reference, so changes to it show up after notifyDataSetChanged.
	 */
	public XianChengAdapter(List<XianChengEntity> listDatas, Context context) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.xian_cheng_adapter_layout, null);
			holder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			// Storing the holder in the tag lets reused rows skip findViewById.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_name.setText(listDatas.get(position).getCatename());
		// This two-argument displayImage passes no options, so the defaults of the configuration
		// set in WaiMaiApplication apply, not the memory-cached options the other adapters pass.
		ImageLoader.getInstance().displayImage(Constant.ImageUrl + listDatas.get(position).getCatelogo(), holder.iv_logo);
		return convertView;
	}

	class ViewHolder {
		ImageView iv_logo;
		TextView tv_name;
	}
}
