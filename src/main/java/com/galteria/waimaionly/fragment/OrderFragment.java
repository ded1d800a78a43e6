/*
 * Shows the user's takeaway orders in a pull-to-refresh list, filtered by the status picked in a
 * radio group and loaded one page at a time with Volley POST requests. Login state decides whether
 * the list or a login prompt is shown, and a login result or a "quit" broadcast switches between
 * them. Every full reload calls isFirst() and then getDatas(). The shared page counter and isFirst
 * flag tell the response handler whether to replace the list with a new adapter or to append to
 * it. The adapter is given a Handler that passes an order id back, which starts cancelOrder and
 * then a reload.
 */
package com.galteria.waimaionly.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galteria.waimaionly.R;
import com.galteria.waimaionly.adapter.WaiMaiOrderListAdapter;
import com.galteria.waimaionly.base.BaseFragment;
import com.galteria.waimaionly.constant.Constant;
import com.galteria.waimaionly.constant.Loading;
import com.galteria.waimaionly.entity.OrderSonListEtity;
import com.galteria.waimaionly.entity.OrdersListEntity;
import com.galteria.waimaionly.pullrefreshview.PullToRefreshBase;
import com.galteria.waimaionly.pullrefreshview.PullToRefreshListView;
import com.galteria.waimaionly.ui.LoginActivity;
import com.galteria.waimaionly.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderFragment extends BaseFragment implements
		RadioGroup.OnCheckedChangeListener {
	private View view;
	private ImageView iv_back;
	private TextView tv_top;
	private ImageView iv_fini;

	/**
	 * Backing list of the adapter, rebuilt on a first load and extended in place by later pages.
	 */
	private List<OrdersListEntity> listDatas;
	/**
	 * Scratch list for a later page, created for each such answer and then appended to listDatas.
	 */
	private List<OrdersListEntity> listDatas2;
	private PullToRefreshListView pull_listview;
	private WaiMaiOrderListAdapter adapter;
	private List<OrderSonListEtity> sonDatas;
	private LinearLayout ll_nodata_layout;
	private TextView tv_go_waimai;

	private RadioGroup rb_order_orders;

	/**
	 * Status code sent as the "status" parameter, set by onCheckedChanged.
	 */
	private String statue = "0";// 默认为未确认

	/**
	 * Next page to request, reset to 1 by isFirst() and advanced after each status-200 answer.
	 */
	private int page = 1;
	/**
	 * Read when the answer arrives, not when the request is sent, to choose between replacing the
	 * list and appending to it.
	 */
	private boolean isFirst = true;// 用来判定是否是第一次加载数据
	// 要取消的订单id
	private String order_id = "";
	private boolean isOne = true;
	private LinearLayout ll_nologin;
	private LinearLayout ll_nologin2;
	Button tv_login;
	private RelativeLayout rl_data;
	private Dialog dilaog;
	private MyReceiver receiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, Bundle savedInstanceState) {
		// setWebNet() runs before any request so the request machinery used by getDatas and
		// cancelOrder is ready first.
		view = inflater.inflate(R.layout.fragment_orders_layout, null);
		// 设置网络请求
		setWebNet();
		dilaog = Loading.getLoding(getActivity());
		initView();
		initListener();
		// One receiver takes both actions, and the single unregister in onDestroyView removes both
		// filters.
		receiver = new MyReceiver();
		getActivity().registerReceiver(receiver, new IntentFilter("say"));
		getActivity().registerReceiver(receiver, new IntentFilter("quit"));
		return view;
	}

	private void initListener() {
		tv_login.setOnClickListener(this);
		tv_go_waimai.setOnClickListener(this);
		rb_order_orders.setOnCheckedChangeListener(this);
		pull_listview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down starts again from page 1, while pull-up keeps the current page
						// and isFirst, so its answer is appended.
						isFirst();
						getDatas();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						getDatas();
					}
				});
	}

	private void initView() {
		rl_data = (RelativeLayout) view.findViewById(R.id.rl_data);
		ll_nologin = (LinearLayout) view.findViewById(R.id.ll_nologin);
		ll_nologin2 = (LinearLayout) view.findViewById(R.id.ll_nologin2);
		iv_back = (ImageView) view.findViewById(R.id.iv_back);
		tv_top = (TextView) view.findViewById(R.id.tv_top);
		tv_login = (Button) view.findViewById(R.id.tv_login);
		iv_back.setVisibility(View.INVISIBLE);
		tv_top.setText("我的订单");
		listDatas = new ArrayList<OrdersListEntity>();
		rb_order_orders = (RadioGroup) view.findViewById(R.id.rb_order_orders);
		pull_listview = (PullToRefreshListView) view
				.findViewById(R.id.pull_listview);
		ll_nodata_layout = (LinearLayout) view
				.findViewById(R.id.ll_nodata_layout);
		tv_go_waimai = (TextView) view.findViewById(R.id.tv_go_waimai);

		// Both pull directions are enabled because pull-up is the only path that fetches pages
		// after the first.
		pull_listview.setPullLoadEnabled(true);
		pull_listview.setPullRefreshEnabled(true);
	}

	// 显示数据
	public void setData() {
		// Login state picks which panel is visible, and only a logged-in user triggers a request.
		if (SharedPreferenceUtils.isLogin(getActivity())) {
			isFirst();
			getDatas();
			ll_nologin.setVisibility(View.VISIBLE);
			rl_data.setVisibility(View.VISIBLE);
			ll_nologin2.setVisibility(View.GONE);
		} else {
			ll_nologin.setVisibility(View.GONE);
			rl_data.setVisibility(View.GONE);
			tv_login.setVisibility(View.VISIBLE);
			ll_nologin2.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_login:
			// Request code 200 is the one onActivityResult checks, and only RESULT_OK there
			// reveals the list and loads it.
			startActivityForResult(new Intent(getActivity(), LoginActivity.class), 200);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 200) {
			if (Activity.RESULT_OK == resultCode) {
				ll_nologin.setVisibility(View.VISIBLE);
				rl_data.setVisibility(View.VISIBLE);
				ll_nologin2.setVisibility(View.GONE);
				isFirst();
				getDatas();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Posts a cancel for order_id, then reloads from page 1 when the server answers status 200.
	 */
	private void cancelOrder() {
		// Uses a different loading dialog from getDatas, and both response paths dismiss it.
		dialogLoding.show();
		stringRequest = new StringRequest(Request.Method.POST,
				Constant.WAIMAI_ORDERS_CANCLE, new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						try {
							try {
								JSONObject object = new JSONObject(s);
								// Any status other than 200 only shows the server's msg and leaves
								// the list as it is. A JSON parse failure is logged, and the
								// finally block still closes the dialog.
								if (object.getInt("status") == 200) {
									show(object.getString("msg"));
									isFirst();
									getDatas();
								} else {
									show(object.getString("msg"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} finally {
							dialogLoding.dismiss();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// Skips all UI work once the fragment is detached, since getResources()
						// needs an attached host.
						if (!isAdded()) return;
						dialogLoding.dismiss();
						show(getResources().getString(R.string.wait_moment));
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("order_id", order_id);
				map.put("uid", getUid());
				return map;
			}
		};
		requestQueue.add(stringRequest);
	}

	/**
	 * The adapter receives this handler. msg.what carries the order id as an int, so id 57 becomes
	 * "57" in order_id before the cancel request is built.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			order_id = "" + msg.what;
			cancelOrder();
		};
	};

	private void getDatas() {
		dilaog.show();
		stringRequest = new StringRequest(Request.Method.POST,
				Constant.WAIMAI_ORDERS_LIST_NEW, new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						Log.e("order", "order" + s);
						try {
							JSONObject object = new JSONObject(s);
							if (object.getInt("status") == 200) {
								// A first load clears listDatas in place, because the adapter
								// built later wraps that same list object. A later page collects
								// into a fresh listDatas2 instead.
								JSONArray array = object.getJSONArray("list");
								if (!isFirst) {
									listDatas2 = new ArrayList<OrdersListEntity>();
								} else {
									if (listDatas != null) {
										listDatas.clear();
									}
								}
								// An empty first page swaps the list for the no-data panel. An
								// empty later page changes no views, yet page still advances
								// below.
								if (array.length() > 0) {
									for (int i = 0; i < array.length(); i++) {
										JSONObject listObject = array
												.getJSONObject(i);
										OrdersListEntity listEntit = new OrdersListEntity();
										listEntit.setOrder_id(listObject
												.getString("order_id"));
										listEntit.setIsping(listObject
												.getString("isping"));
										listEntit.setShop_id(listObject
												.getString("shop_id"));
										listEntit.setUser_id(listObject
												.getString("user_id"));
										listEntit.setStatus(listObject
												.getString("status"));
										listEntit.setAddr_id(listObject
												.getString("addr_id"));
										listEntit.setCooker(listObject
												.getString("cooker"));
										listEntit.setOver_time(listObject
												.getString("over_time"));
										listEntit.setTotal_price(listObject
												.getString("total_price"));
										listEntit.setLogistics(listObject
												.getString("logistics"));
										listEntit.setNeed_pay(listObject
												.getString("need_pay"));
										listEntit.setNum(listObject
												.getString("num"));
										listEntit.setNew_money(listObject
												.getString("new_money"));
										listEntit.setFan_money(listObject
												.getString("fan_money"));
										listEntit
												.setSettlement_price(listObject
														.getString("settlement_price"));
										listEntit.setIs_pay(listObject
												.getString("is_pay"));
										listEntit.setCreate_time(listObject
												.getString("create_time"));
										listEntit.setCreate_ip(listObject
												.getString("create_ip"));
										listEntit.setAudit_time(listObject
												.getString("audit_time"));
										listEntit
												.setDelivery_name(listObject
														.getString("delivery_name"));
										listEntit
												.setDelivery_mobile(listObject
														.getString("delivery_mobile"));
										listEntit.setClosed(listObject
												.getString("closed"));
										listEntit.setMonth(listObject
												.getString("month"));

										// Each order's "product" array is turned back into a
										// string and parsed by fastjson into the child item list.
										JSONArray sonListArray = listObject
												.getJSONArray("product");
										sonDatas = new ArrayList<OrderSonListEtity>();

										sonDatas = JSON.parseArray(
												sonListArray.toString(),
												OrderSonListEtity.class);
										listEntit.setList(sonDatas);
										if (isFirst) {
											listDatas.add(listEntit);
										} else {
											listDatas2.add(listEntit);
										}
									}
									pull_listview.setVisibility(View.VISIBLE);
									ll_nodata_layout.setVisibility(View.GONE);
								} else if (isFirst) {
									pull_listview.setVisibility(View.GONE);
									ll_nodata_layout.setVisibility(View.VISIBLE);
								}

								// With page 1 the list is set on a new adapter. With a later page
								// the rows are appended and the existing adapter is notified. For
								// example, the first answer moves page from 1 to 2, and the next
								// pull-up asks for page 2, appends it, and moves page to 3.
								if (isFirst) {
									adapter = new WaiMaiOrderListAdapter(
											listDatas, getActivity(), handler);
									pull_listview.getRefreshableView()
											.setAdapter(adapter);
								} else {
									listDatas.addAll(listDatas2);
									adapter.notifyDataSetChanged();
								}
								page++;
								isFirst = false;
							} else {
								// Non-200 answers add nothing and keep page and isFirst unchanged,
								// so the same page is requested again next time.
								show(getResources().getString(
										R.string.wait_moment));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} finally {
							// The refresh indicators end once the answer is in.
							overLoad();
							dilaog.dismiss();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						overLoad();
						dilaog.dismiss();
						showErrorMessage();
					}
				}) {
			// Volley calls this when it builds the request body, so uid, statue and page are read
			// at send time.
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				String uid = SharedPreferenceUtils.getUid(getActivity());
				map.put("uid", uid);
				map.put("status", statue);
				map.put("page", page + "");
				return map;
			}
		};
		requestQueue.add(stringRequest);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_wait_handle:// 未确认
			statue = "0";
			break;
		case R.id.rb_had_down:// 已下单
			statue = "1";
			break;
		case R.id.rb_sending:// 配送中
			statue = "2";
			break;
		case R.id.rb_had_over:// 完成
			statue = "8";
			break;
		// An unknown id keeps the previous statue, but the list still reloads from page 1.
		default:
			break;
		}
		isFirst();
		getDatas();
	}

	/**
	 * 下拉刷新加载完毕
	 */
	private void overLoad() {
		// Both indicators are closed because the caller does not know which pull started the
		// request.
		pull_listview.onPullUpRefreshComplete();
		pull_listview.onPullDownRefreshComplete();
	}

	/**
	 * Must run before getDatas() whenever the list is to be replaced and not extended.
	 */
	private void isFirst() {
		page = 1;
		isFirst = true;
	}

	@Override
	public void onDestroyView() {
		// Pairs with the registration in onCreateView, so each created view holds the receiver for
		// only its own lifetime.
		getActivity().unregisterReceiver(receiver);
		super.onDestroyView();
	}

	class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("say")){
				// Reloads from page 1, so the commented order shows its new state.
				isFirst();
				getDatas();
			}
			// Shows the same logged-out layout as setData() does when no user is logged in.
			if(intent.getAction().equals("quit")){
				ll_nologin.setVisibility(View.GONE);
				rl_data.setVisibility(View.GONE);
				tv_login.setVisibility(View.VISIBLE);
				ll_nologin2.setVisibility(View.VISIBLE);
			}
		}
	}
}
