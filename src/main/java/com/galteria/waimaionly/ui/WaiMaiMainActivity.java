/*
 * Shows a paged list of takeaway shops fetched by POST and opens a shop's detail screen when a row
 * is tapped. initView reads the city, the keyword and the saved location. getData wires the back
 * button and requests the first page. Pull-down restarts paging and pull-up asks for the next
 * page, and both go through initHeadData. The fields page and isFirst are shared by the refresh
 * listeners and the response handler: the handler uses isFirst to choose between replacing the
 * list and appending to it, then advances page.
 */
package com.galteria.waimaionly.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galteria.waimaionly.R;
import com.galteria.waimaionly.adapter.ShopListAdapter;
import com.galteria.waimaionly.base.BaseActivity;
import com.galteria.waimaionly.constant.Constant;
import com.galteria.waimaionly.entity.WaiMaiShangJiaEntity;
import com.galteria.waimaionly.pullrefreshview.PullToRefreshBase;
import com.galteria.waimaionly.pullrefreshview.PullToRefreshListView;
import com.galteria.waimaionly.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:外卖商家列表
 */
public class WaiMaiMainActivity extends BaseActivity {


    @Bind(R.id.pull_to_refresh_listview)
    PullToRefreshListView pull_to_refresh_listview;//下拉刷新

    @Bind(R.id.iv_back)
    ImageView iv_back;

    @Bind(R.id.tv_top)
    TextView tv_top;

    private ShopListAdapter listADapter;
    private List<WaiMaiShangJiaEntity> listDatas;
    /**
     * Page number sent with the next request. It starts at 1 and rises by one after every response
     * with status 200.
     */
    private int page = 1;
    /**
     * Category filter. It stays empty in this class and is sent as an empty string.
     */
    private String cate = "";
    private String city_id;
    private View head_view;
    private ImageView iv_1;
    private ImageView iv_2;
    private ImageView iv_3;
    private ImageView iv_4;
    private ImageView iv_5;
    private ImageView iv_6;
    private ImageView iv_7;
    private ImageView iv_8;
    /**
     * Saved coordinates. getParams sends index 0 as lat and index 1 as lng.
     */
    private String[] locatin = new String[2];
    private String keyword = "";
    /**
     * True when the next successful response should replace the list rather than append to it.
     */
    private boolean isFirst = true;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wai_mai_main);
    }

    @Override
    public void initView() {
        tv_top.setText("商  家");
        locatin = SharedPreferenceUtils.getLngLat(this);
        // If any step here throws, the category is cleared and the city falls back to "1". A
        // missing extra yields null rather than an exception.
        try {
            city_id = getIntent().getStringExtra("city_id");
            keyword = getIntent().getStringExtra("keyword");
            Log.e("keyword", keyword);
            cate = "";
        } catch (Exception e) {
            cate = "";
            city_id = "1";
        }

        head_view = LayoutInflater.from(this).inflate(R.layout.wai_mai_main_head_layout, null);

        iv_1 = (ImageView) head_view.findViewById(R.id.iv_1);
        iv_2 = (ImageView) head_view.findViewById(R.id.iv_2);
        iv_3 = (ImageView) head_view.findViewById(R.id.iv_3);
        iv_4 = (ImageView) head_view.findViewById(R.id.iv_4);
        iv_5 = (ImageView) head_view.findViewById(R.id.iv_5);
        iv_6 = (ImageView) head_view.findViewById(R.id.iv_6);
        iv_7 = (ImageView) head_view.findViewById(R.id.iv_7);
        iv_8 = (ImageView) head_view.findViewById(R.id.iv_8);

        listDatas = new ArrayList<>();
        // Both pull directions are enabled: pull-down reloads page 1 and pull-up loads the next
        // page.
        pull_to_refresh_listview.setPullRefreshEnabled(true);
        pull_to_refresh_listview.setPullLoadEnabled(true);
    }

    @Override
    protected void getData() {

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initHeadData();
    }

    @Override
    public void initListener() {


        pull_to_refresh_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Both refresh indicators are closed at once, before the request is sent. The
                // loading dialog shown by initHeadData marks progress instead.
                overLoad();//状态初始化
                // Resetting page and isFirst together makes the response replace the list. For
                // example, after two pages page is 3, and it goes back to 1 here.
                page = 1;
                isFirst = true;
                initHeadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                overLoad();//状态初始化
                // page is not changed here, so the request asks for the page after the last one
                // that succeeded. After the first load that is page 2.
                initHeadData();
            }
        });


        pull_to_refresh_listview.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(WaiMaiMainActivity.this, ShopListDetailActivity.class);

                // position indexes listDatas directly, so rows must be in listDatas order. The
                // tapped shop is also saved to preferences before the detail screen starts.
                intent.putExtra("shopname", listDatas.get(position).getShop_name());
                intent.putExtra("shop_id", listDatas.get(position).getShop_id());
                intent.putExtra("cat_id", listDatas.get(position).getCate());
                Log.e("menu", "cat_id" + listDatas.get(position).getCate());
                intent.putExtra("city_id", city_id);

                SharedPreferenceUtils.setShopInfo(WaiMaiMainActivity.this, listDatas.get(position));
                startActivity(intent);
            }
        });

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Ends both the pull-down and pull-up refresh states. It is called from both refresh listeners
     * and from the error listener.
     */
    public void overLoad() {
        pull_to_refresh_listview.onPullUpRefreshComplete();
        pull_to_refresh_listview.onPullDownRefreshComplete();
    }


    /**
     * Shows the loading dialog and queues a POST for the page held in page. The dialog is
     * dismissed in the response's finally block or in the error listener.
     */
    private void initHeadData() {
        dialogLoding.show();
        Log("cat", "cat  ==  " + cate + "  " + city_id);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.WAIMAI_SHANGJIA, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log("cat", "dd  == " + s);
                JSONObject object = null;
                try {
                    object = new JSONObject(s);
                    // Any status other than 200 shows the wait message and leaves page and isFirst
                    // unchanged, so the same page is requested next time.
                    if (object.getInt("status") == 200) {
                        JSONArray jsonArray = object.getJSONArray("list");
                        if (isFirst) {

                            Log("cat", "dd  == " + jsonArray.length());
                            // An empty first page hides the list view, and listDatas and the
                            // adapter are left as they were.
                            if (jsonArray.length() == 0) {

                                pull_to_refresh_listview.setVisibility(View.GONE);

                            } else {
                                pull_to_refresh_listview.setVisibility(View.VISIBLE);

                                // The first page replaces listDatas, and a new adapter is built on
                                // it.
                                listDatas = JSON.parseArray(jsonArray.toString(), WaiMaiShangJiaEntity.class);

                                listADapter = new ShopListAdapter(listDatas, WaiMaiMainActivity.this);
                                pull_to_refresh_listview.getRefreshableView().setAdapter(listADapter);
                            }
                        } else {
                            List<WaiMaiShangJiaEntity> listData = new ArrayList<>();
                            listData = JSON.parseArray(jsonArray.toString(), WaiMaiShangJiaEntity.class);

                            // Later pages are appended to listDatas, the list handed to the
                            // adapter when the first page loaded, and the adapter is told to
                            // redraw.
                            listDatas.addAll(listData);
                            listADapter.notifyDataSetChanged();
                        }

                        // Reached for every status-200 response, empty or not. For example, once
                        // page 1 has loaded, the next pull-up sends page 2.
                        isFirst = false;
                        page++;
                    } else {
                        show(getResources().getString(R.string.wait_moment));
                    }
                } catch (JSONException e) {
                    // A JSON error skips the page advance, and the finally block still closes the
                    // dialog.
                    e.printStackTrace();
                } finally {
                    dialogLoding.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network or server failures show the wait message, close the dialog and end the
                // refresh states, without changing page.
                show(getResources().getString(R.string.wait_moment));
                dialogLoding.dismiss();
                overLoad();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("city_id", city_id);

                map.put("keyword", keyword);

                map.put("cate", cate + "");
                map.put("lng", locatin[1]);
                map.put("lat", locatin[0]);
                map.put("page", page + "");
                return map;
            }
        };
        volleyQueue.add(stringRequest);
    }

    /**
     * Puts paging back at the start, the same reset the pull-down listener performs inline.
     */
    private void isFirst() {
        isFirst = true;
        page = 1;
    }
}
