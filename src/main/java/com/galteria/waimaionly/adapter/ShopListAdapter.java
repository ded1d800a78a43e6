/*
 * Binds takeaway shop entities to list rows that show the name, distance, minimum order price,
 * sales count, photo, delivery fee, cashback, a full-reduction offer and a rating bar. Each row's
 * widgets are cached in a ViewHolder. Every bind sets each visibility it toggles and each text
 * that can be visible, so a recycled row does not keep values from the shop it showed before.
 * Photos go through the shared ImageLoader with memory caching, using options built once in the
 * constructor.
 */
package com.galteria.waimaionly.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galteria.waimaionly.R;
import com.galteria.waimaionly.entity.WaiMaiShangJiaEntity;
import com.galteria.waimaionly.ui.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class ShopListAdapter extends BaseAdapter {

	private Context context;
	private List<WaiMaiShangJiaEntity> listDatas;
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	public ShopListAdapter(List<WaiMaiShangJiaEntity> listDatas, Context contex) {
		this.listDatas = listDatas;
		this.context = contex;
		// Built once and shared by every row; cacheInMemory keeps decoded photos in memory so
		// scrolling back to a row need not decode its photo again.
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
		// The row is inflated once and its child views cached in the tag, so a recycled
		// convertView skips the findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.shop_list_layout, null);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.iv_ispeisong = (ImageView) convertView
					.findViewById(R.id.iv_ispeisong);
			holder.iv_isfan = (TextView) convertView.findViewById(R.id.iv_isfan);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_ismianfei = (TextView) convertView
					.findViewById(R.id.tv_ismianfei);
			holder.tv_xiaoliang = (TextView) convertView
					.findViewById(R.id.tv_xiaoliang);
			holder.tv_distance = (TextView) convertView
					.findViewById(R.id.tv_distance);
			holder.tv_sub = (TextView) convertView.findViewById(R.id.tv_sub);
			holder.rb_score = (RatingBar) convertView.findViewById(R.id.rb_score);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_name.setText(listDatas.get(position).getShop_name());
		holder.tv_distance.setText(listDatas.get(position).getD() );
		holder.tv_price.setText("￥" + listDatas.get(position).getSince_money());
		holder.tv_xiaoliang.setText("已销售" + listDatas.get(position).getSold_num()
				+ "份");
		// The photo URL is a fixed attachment base joined with the entity's photo path.
		ImageLoader.getInstance().displayImage("http://attach-host.example/attachs/"+listDatas.get(position).getPhoto(), holder.iv_icon, options);
		// A logistics fee of 0 shows the free-delivery icon and the 免配送费 label; any other value
		// hides the icon and shows the fee, e.g. 3 gives 配送费3币.
		if (listDatas.get(position).getLogistics() == 0) {
			holder.iv_ispeisong.setVisibility(View.VISIBLE);
			holder.tv_ismianfei.setText("免配送费");
		} else {
			holder.iv_ispeisong.setVisibility(View.GONE);
			holder.tv_ismianfei.setText("配送费" + listDatas.get(position).getLogistics()
					+ "币");
		}
		// getIs_fan must not return null or this throws; only "1" shows the cashback badge, e.g.
		// fan_money 5 reads 返5.
		if (!listDatas.get(position).getIs_fan().equals("1")) {
			holder.iv_isfan.setVisibility(View.GONE);
		} else {
			holder.iv_isfan.setVisibility(View.VISIBLE);
			holder.iv_isfan.setText("返" + listDatas.get(position).getFan_money());
		}
		// A new_money of 0 hides the full-reduction label; its text is still set below in both
		// cases.
		if (listDatas.get(position).getNew_money() == 0) {
			holder.tv_sub.setVisibility(View.GONE);
		} else {
			holder.tv_sub.setVisibility(View.VISIBLE);
		}
		// score must be a plain integer string or Integer.parseInt throws NumberFormatException;
		// the value becomes raw progress, so how many stars it fills depends on the RatingBar's
		// max and step in the layout.
		holder.rb_score.setProgress(Integer.parseInt(listDatas.get(position)
				.getScore()));
		// E.g. full_money 30 and new_money 5 produce 满30减5.
		holder.tv_sub.setText("满" + listDatas.get(position).getFull_money() + "减"
				+ listDatas.get(position).getNew_money());

		return convertView;
	}

	class ViewHolder {
		ImageView iv_icon;
		ImageView iv_ispeisong;
		TextView iv_isfan;
		TextView tv_name;
		TextView tv_price;
		TextView tv_distance;
		TextView tv_ismianfei;
		TextView tv_xiaoliang;
		RatingBar rb_score;
		TextView tv_sub;
	}
}
