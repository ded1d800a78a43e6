/*
 * Adapts a list of letter groups for a list view and rebuilds each row's city entries every time
 * getView binds it. The handler passed in is the only way results reach the caller, and each city
 * tap is delivered on that handler's own thread.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galteria.waimaionly.R;
import com.galteria.waimaionly.entity.CityEntity;
import com.galteria.waimaionly.entity.SonCityEntity;

import java.util.List;

/**
 * One row per initial letter with that letter's cities under it. A tap on a city sends the
 * handler a message whose what is the city_id, with the city's name in the data under "name".
 */
public class CityListAdapter extends BaseAdapter {

	private List<CityEntity> listDatas;
	private Context context;
	private Handler handler;

	public CityListAdapter(List<CityEntity> listDatas, Context context, Handler handler) {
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
		// The row position doubles as its id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so the row's root layout parameters from the XML are
			// not applied.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.city_list_adapter_layout, null);
			holder.tv_head = (TextView) convertView.findViewById(R.id.tv_head);
			holder.ll_cities = (LinearLayout) convertView.findViewById(R.id.ll_cities);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_head.setText(listDatas.get(position).getHead());
		// A recycled row still holds the cities of the letter it showed before.
		holder.ll_cities.removeAllViews();
		List<SonCityEntity> cities = listDatas.get(position).getList();
		// A letter whose list is null shows only its heading.
		if (cities != null) {
			// city is final so the listener below can capture it; every city view gets its own
			// listener.
			for (final SonCityEntity city : cities) {
				// Inflated against ll_cities with attachToRoot false, so it takes that container's
				// layout params; addView below attaches it.
				TextView tv_city = (TextView) LayoutInflater.from(context).inflate(
						R.layout.city_son_adapter_layout, holder.ll_cities, false);
				tv_city.setText(city.getName());
				tv_city.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Message msg = new Message();
						Bundle bundle = new Bundle();
						bundle.putString("name", city.getName());
						// The id travels as the message code, so city_id must be a decimal integer
						// string; for example "12" gives what 12, while a non-number makes
						// parseInt throw NumberFormatException inside the click.
						msg.what = Integer.parseInt(city.getCity_id());
						msg.setData(bundle);
						handler.sendMessage(msg);
					}
				});
				holder.ll_cities.addView(tv_city);
			}
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_head;
		LinearLayout ll_cities;
	}
}
