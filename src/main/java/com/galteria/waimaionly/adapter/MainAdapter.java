package com.galteria.waimaionly.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galteria.waimaionly.R;
import com.galteria.waimaionly.entity.Photo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The photos chosen for a comment, shown from their files on the device.
 */
public class MainAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Photo> listDatas;
	private DisplayImageOptions options;

	public MainAdapter(Context context, ArrayList<Photo> listDatas) {
		this.context = context;
		this.listDatas = listDatas;
		// Memory caching means decoded photos are reused when rows scroll back into view.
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
					R.layout.main_adapter_layout, null);
			// The holder field is named iv_image but binds the view with id iv_photo in
			// main_adapter_layout.
			holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_photo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage("file://" + listDatas.get(position).path, holder.iv_image, options);
		return convertView;
	}

	class ViewHolder {
		ImageView iv_image;
	}
}
