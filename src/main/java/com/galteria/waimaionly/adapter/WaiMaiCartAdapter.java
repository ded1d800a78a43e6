/*
 * Binds each cart line and wires its three buttons to Click listeners that report the product_id
 * to the caller's handler. The adapter never changes cart_num or the list itself. The shown count
 * only changes when the entity's value changes and its row is bound again, for example after
 * notifyDataSetChanged. The handler's owner decides what add, subtract and delete do to the cart.
 */
package com.galteria.waimaionly.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galteria.waimaionly.R;
import com.galteria.waimaionly.constant.Constant;
import com.galteria.waimaionly.entity.ShopShangjiaProductEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The cart's dishes with add, subtract and delete. Taps reach the handler with what 1 add,
 * 2 subtract or 3 delete, and product_id in the data bundle.
 */
public class WaiMaiCartAdapter extends BaseAdapter {

	private List<ShopShangjiaProductEntity> listDatas;
	private Context context;
	private Handler handler;
	private DisplayImageOptions options;

	public WaiMaiCartAdapter(List<ShopShangjiaProductEntity> listDatas, Context context, Handler handler) {
		this.listDatas = listDatas;
		this.context = context;
		this.handler = handler;
		// Shared by every row, so dish pictures are kept in the memory cache.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.waimai_cart_adapter_layout, null);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.tv_numadd = (TextView) convertView.findViewById(R.id.tv_numadd);
			holder.tv_numsub = (TextView) convertView.findViewById(R.id.tv_numsub);
			holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShopShangjiaProductEntity entity = listDatas.get(position);
		ImageLoader.getInstance().displayImage(Constant.ImageUrl + entity.getPhoto(), holder.iv_icon, options);
		holder.tv_name.setText(entity.getProduct_name());
		// The price text is shown as stored, after a ￥ sign; for example "12.5" becomes "￥12.5".
		holder.tv_price.setText("￥" + entity.getPrice());
		// cart_num is an int; appending "" turns it into text, whereas passing the int to setText
		// would make it look it up as a string resource id.
		holder.tv_num.setText(entity.getCart_num() + "");
		// New listeners on every bind replace the ones from the row's earlier position, so a
		// recycled row reports its current dish.
		holder.tv_numadd.setOnClickListener(new Click(position, 1));
		holder.tv_numsub.setOnClickListener(new Click(position, 2));
		holder.tv_delete.setOnClickListener(new Click(position, 3));
		return convertView;
	}

	/**
	 * Sends what with the row's product_id.
	 */
	private class Click implements View.OnClickListener {
		/**
		 * Only the position is kept, and the product is looked up when the button is tapped. If
		 * the list changes between bind and tap without a rebind, the id of whatever now sits at
		 * that position is sent.
		 */
		private int position;
		private int what;

		Click(int position, int what) {
			this.position = position;
			this.what = what;
		}

		@Override
		public void onClick(View v) {
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("product_id", listDatas.get(position).getProduct_id());
			// 1 add, 2 subtract, 3 delete, as fixed by getView.
			msg.what = what;
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}

	class ViewHolder {
		ImageView iv_icon;
		TextView tv_name;
		TextView tv_price;
		TextView tv_num;
		TextView tv_numadd;
		TextView tv_numsub;
		TextView tv_delete;
	}
}
