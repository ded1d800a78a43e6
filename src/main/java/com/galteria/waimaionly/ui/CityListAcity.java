/*
 * Shows a city list grouped by heading. It fetches a JSON city catalogue with Volley, copies each
 * group into a TreeMap keyed by heading, and parses each group's array into CityEntity rows for
 * CityListAdapter. The adapter is given the handler. A message sent to the handler carries the
 * chosen city's id in what and its name in the data bundle, and the handler rebroadcasts both
 * under the "city_id" action, then closes the screen. The loading dialog, request queue and
 * stringRequest field come from BaseActivity.
 */
package com.galteria.waimaionly.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galteria.waimaionly.R;
import com.galteria.waimaionly.adapter.CityListAdapter;
import com.galteria.waimaionly.base.BaseActivity;
import com.galteria.waimaionly.constant.Constant;
import com.galteria.waimaionly.entity.CityEntity;
import com.galteria.waimaionly.entity.SonCityEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityListAcity extends BaseActivity {
	@Bind(R.id.tv_top)
	TextView tv_top;
	@Bind(R.id.iv_back)
	ImageView iv_back;
	@Bind(R.id.lv_list)
	ListView lv_list;
	/**
	 * Maps each group heading to that group's JSON text. TreeMap iterates keys in natural string
	 * order, so the list shows groups sorted by heading rather than in response order.
	 */
	private TreeMap<String, String> cityMap = new TreeMap<String,String>();
	private String cityJson;
	private List<CityEntity> cityDatas = new ArrayList<CityEntity>();
	private CityListAdapter adapter;
	/**
	 * Receives a selection from the adapter. msg.what must be the city id and the bundle must hold
	 * "name"; a missing name is sent as a null extra.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			int city_id = msg.what;
			Intent inent = new Intent("city_id");
			inent.putExtra("city_id", city_id);
			inent.putExtra("name", msg.getData().getString("name"));
			sendBroadcast(inent);
			finish();
		}
	};
	@Override
	protected void initContentView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_city_list_acity);
	}

	@Override
	public void initView() {
		tv_top.setText("城市列表");
	}

	@Override
	protected void getData() {
		dialogLoding.show();
		stringRequest = new StringRequest(Request.Method.GET, Constant.CITY, new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				try {
					JSONObject object = new JSONObject(s);
					// Only status 200 fills the map. Any other status leaves it empty, and the
					// adapter is then built with no groups.
					if(object.getInt("status") == 200){
						JSONObject cityObject = object.getJSONObject("city");
						Iterator<String> keys = cityObject.keys();
						while (keys.hasNext()){
							String key = keys.next();
							String value = cityObject.get(key).toString();
							if(value.startsWith("[") && value.endsWith("]") ){
								cityMap.put(key,value);
							}else {
								cityMap.put(key,value);
							}
						}
					}
				} catch (JSONException e) {
					// After a parse failure the error is shown but the method carries on, so any
					// groups copied before the exception are still listed.
					e.printStackTrace();
					showErrorMessage();
				}
				Iterator iter = cityMap.entrySet().iterator();
				while (iter.hasNext()){
					CityEntity cityEntity = new CityEntity();
					Map.Entry entry = (Map.Entry) iter.next();
					Object key = entry.getKey();
					String val = entry.getValue().toString();
					cityEntity.setHead(key.toString());
					try {
						// A group whose value is not a JSON array throws here. That group is
						// skipped and left out of cityDatas, while the loop goes on with the rest.
						JSONArray array = new JSONArray(val);
						List<SonCityEntity> sonDatas = new ArrayList<SonCityEntity>();
						// fastjson maps each array element onto a SonCityEntity by field name.
						sonDatas = JSON.parseArray(array.toString(),SonCityEntity.class);

						cityEntity.setList(sonDatas);
						cityDatas.add(cityEntity);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				adapter = new CityListAdapter(cityDatas,CityListAcity.this,handler);
				lv_list.setAdapter(adapter);
				dialogLoding.dismiss();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// A network failure only closes the dialog; the list keeps no adapter.
				dialogLoding.dismiss();
			}
		});
		volleyQueue.add(stringRequest);
	}

	@Override
	public void initListener() {
		iv_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
		}
	}
}
