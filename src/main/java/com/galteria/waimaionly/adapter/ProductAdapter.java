/*
 * Binds shop product entities to rows that show a photo, name, price, monthly sales count and a
 * cart quantity with plus and minus buttons. Quantity changes are not applied here. The plus
 * button on every tap, and the minus button only when the shown quantity is above zero, post a
 * Message to the supplied Handler: what is 1 for add or 2 for subtract, and the product_id travels
 * in its data Bundle. The shown quantity comes from each entity's cart_num, so a new count appears
 * only after the entities change and the rows are bound again.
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
import com.galteria.waimaionly.entity.ShopShangjiaProductEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ProductAdapter extends BaseAdapter {

	private Context context;
	private List<ShopShangjiaProductEntity> listDatas;
	private Handler handler;
	private int ispostion = 0;

	public ProductAdapter(List<ShopShangjiaProductEntity> listDatas,
			Context context, Handler handler) {
		this.listDatas = listDatas;
		this.context = context;
		this.handler = handler;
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

	public void setPostion(int p) {

		this.ispostion = p;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.product_layout, null);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.iv_numsub = (ImageView) convertView
					.findViewById(R.id.iv_numsub);
			holder.iv_numadd = (ImageView) convertView
					.findViewById(R.id.iv_numadd);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_soldnum = (TextView) convertView
					.findViewById(R.id.tv_soldnum);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The photo loads asynchronously from a fixed attachment base URL joined with the entity's
		// photo path, using the loader's default display options.
		ImageLoader.getInstance().displayImage("http://attach-host.example/attachs/"+listDatas.get(position).getPhoto(), holder.iv_icon);

		holder.tv_name.setText(listDatas.get(position).getProduct_name());
		// The price is shown exactly as the entity returns it, prefixed with a full-width yen
		// sign, with no number formatting.
		holder.tv_price.setText("￥" + listDatas.get(position).getPrice());
		holder.tv_soldnum.setText("月售："+listDatas.get(position).getSold_num()+"份");
		// num is a snapshot taken at bind time; the minus listener tests this copy, not the
		// entity's current cart_num, so it changes only when the row is rebound.
		final int num = listDatas.get(position).getCart_num();
		holder.tv_num.setText(num + "");

		holder.iv_numadd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Message msg = new Message();
				// The product id goes in the Bundle rather than arg1 or arg2 because it is a
				// String.
				Bundle bundler = new Bundle();
				bundler.putString("product_id",
						listDatas.get(position).getProduct_id());
				msg.what = 1;
				msg.setData(bundler);
				handler.sendMessage(msg);
			}
		});
		holder.iv_numsub.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Keeps the quantity from being requested below zero; e.g. with cart_num 2 a tap
				// sends what 2, while with 0 the tap sends nothing.
				if (num > 0) {
					Message msg = new Message();
					Bundle bundler = new Bundle();
					bundler.putString("product_id",
							listDatas.get(position).getProduct_id());
					msg.what = 2;
					msg.setData(bundler);
					handler.sendMessage(msg);
				}
			}
		});

		
		return convertView;
	}

	class ViewHolder {
		ImageView iv_icon;
		ImageView iv_numsub;
		ImageView iv_numadd;
		TextView tv_name;
		TextView tv_soldnum;
		TextView tv_price;
		TextView tv_num;
	}
}
