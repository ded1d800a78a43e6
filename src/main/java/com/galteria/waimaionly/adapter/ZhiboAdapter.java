/*
 * Lists a shop's live videos, reusing rows through a ViewHolder. Each row shows a description and
 * loads a preview picture from Constant.ImageUrl plus vpic with the shared ImageLoader.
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
import com.galteria.waimaionly.entity.ZhiBoEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * A shop's live videos: preview picture and description of each.
 */
public class ZhiboAdapter extends BaseAdapter {

	private List<ZhiBoEntity> listDatas;
	private Context context;
	private DisplayImageOptions options;

	public ZhiboAdapter(List<ZhiBoEntity> listDatas, Context context) {
		this.listDatas = listDatas;
		this.context = context;
		// Memory caching lets previews that scroll back into view reuse the bitmap they already
		// loaded.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).build();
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
					R.layout.zhibo_adapter_layout, null);
			holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The text and the picture are both set on every bind, so a reused row never keeps content
		// from its earlier video.
		holder.tv_desc.setText(listDatas.get(position).getVideodesc());
		ImageLoader.getInstance().displayImage(Constant.ImageUrl + listDatas.get(position).getVpic(), holder.iv_pic, options);
		return convertView;
	}

	class ViewHolder {
		ImageView iv_pic;
		TextView tv_desc;
	}
}
