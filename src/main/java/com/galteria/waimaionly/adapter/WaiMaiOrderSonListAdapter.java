/*
 * Lists one order's product lines, reusing rows through a ViewHolder. Count and price are shown as
 * stored, with an x and a ￥ prefix. For example, num "2" and price "15" become "x2" and "￥15".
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
import com.galteria.waimaionly.entity.OrderSonListEtity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The product lines of one order: picture, name, count and price.
 */
public class WaiMaiOrderSonListAdapter extends BaseAdapter {

	private List<OrderSonListEtity> listDatas;
	private Context context;
	private DisplayImageOptions options;

	public WaiMaiOrderSonListAdapter(List<OrderSonListEtity> listDatas, Context context) {
		this.listDatas = listDatas;
		this.context = context;
		// One memory-cached options object serves every product picture.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).build();
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of throwing, so the adapter can be created before
		// the lines are set.
		return listDatas == null ? 0 : listDatas.size();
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
					R.layout.waimai_order_son_list_adapter_layout, null);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OrderSonListEtity entity = listDatas.get(position);
		holder.tv_name.setText(entity.getProduct_name());
		holder.tv_num.setText("x" + entity.getNum());
		holder.tv_price.setText("￥" + entity.getPrice());
		// The photo path is appended to Constant.ImageUrl and loaded asynchronously into the
		// reused icon view.
		ImageLoader.getInstance().displayImage(Constant.ImageUrl + entity.getPhoto(), holder.iv_icon, options);
		return convertView;
	}

	class ViewHolder {
		ImageView iv_icon;
		TextView tv_name;
		TextView tv_num;
		TextView tv_price;
	}
}
