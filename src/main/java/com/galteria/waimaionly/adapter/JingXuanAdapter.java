/*
 * Feeds the list of specials to a list view, reusing rows through a ViewHolder. Each row shows its
 * title and loads its picture from Constant.ImageUrl plus the entity's photo path with the shared
 * ImageLoader.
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
import com.galteria.waimaionly.entity.specialEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The 精选 specials of the home screen: picture and title of each.
 */
public class JingXuanAdapter extends BaseAdapter {

	private List<specialEntity> listDatas;
	private Context context;
	private DisplayImageOptions options;

	public JingXuanAdapter(List<specialEntity> listDatas, Context context) {
		this.listDatas = listDatas;
		this.context = context;
		// One options object for all rows, so pictures are kept in the memory cache and scrolling
		// back does not reload them.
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
			// The holder stored in the tag lets later binds of a reused row skip findViewById.
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.jing_xuan_adapter_layout, null);
			holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_title.setText(listDatas.get(position).getTitle());
		// Called on every bind, new or reused, so the view always gets the current row's picture
		// rather than one left from the row it showed before.
		ImageLoader.getInstance().displayImage(Constant.ImageUrl + listDatas.get(position).getPhoto(), holder.iv_photo, options);
		return convertView;
	}

	class ViewHolder {
		ImageView iv_photo;
		TextView tv_title;
	}
}
