/*
 * Shows the home screen: a pull-to-refresh shop list whose header holds an ad ViewPager and a
 * featured list, all filled from one GET request built from the city, the stored location and a
 * page number. After onCreateView binds views, registers the broadcast receiver and calls getData,
 * each response rebuilds the ads and featured list, and either replaces or appends the shop list
 * depending on isFirst. Ads rotate by a background thread that broadcasts "send" every two
 * seconds; MyReceiver turns that into a page change on the main thread. A "city_id" broadcast
 * resets paging and reloads when the city name changes.
 */
package com.galteria.waimaionly.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galteria.waimaionly.R;
import com.galteria.waimaionly.adapter.JingXuanAdapter;
import com.galteria.waimaionly.adapter.ShopListAdapter;
import com.galteria.waimaionly.adapter.ShouYeViewPagerAdapter;
import com.galteria.waimaionly.adapter.XianChengAdapter;
import com.galteria.waimaionly.base.BaseFragment;
import com.galteria.waimaionly.constant.Constant;
import com.galteria.waimaionly.entity.WaiMaiShangJiaEntity;
import com.galteria.waimaionly.entity.XianChengEntity;
import com.galteria.waimaionly.entity.adsEntity;
import com.galteria.waimaionly.entity.specialEntity;
import com.galteria.waimaionly.pullrefreshview.PullToRefreshBase;
import com.galteria.waimaionly.pullrefreshview.PullToRefreshListView;
import com.galteria.waimaionly.ui.CityListAcity;
import com.galteria.waimaionly.ui.ShopListDetailActivity;
import com.galteria.waimaionly.ui.WaiMaiMainActivity;
import com.galteria.waimaionly.ui.WaiMaiShopGoodsDetailActivity;
import com.galteria.waimaionly.ui.XianChengDetailsActivity;
import com.galteria.waimaionly.ui.ZhiBoActivity;
import com.galteria.waimaionly.utils.MyUtils;
import com.galteria.waimaionly.utils.SharedPreferenceUtils;
import com.galteria.waimaionly.widget.MListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainFragment extends BaseFragment implements AdapterView.OnItemClickListener {


    /**
     * One receiver instance handles both the "send" and "city_id" actions; onDestroyView
     * unregisters it once, which removes both registrations.
     */
    private MyReceiver rceiver;
    private ViewPager vp_huodong;
    private LinearLayout ll_breakfast;
    private PullToRefreshListView prlv;
    private MListView mlv_jingxuan;
    private MListView mlv_shop;
    private EditText et_search;
    private TextView tv_search;
    private ScrollView sv_screen;
    /**
     * Header layout holding the ad pager and featured list; initView adds it as a header view of
     * the shop list rather than returning it.
     */
    private View view;
    private View head_view;
    /**
     * Ad image views backing the pager; the rotation thread reads this same list's size, so
     * setViewPager clears and refills it instead of replacing it.
     */
    private List<ImageView> headerDatas;
    private XianChengAdapter adapter;
    private List<XianChengEntity> listDatas;
    private List<String> datas;
    private List<adsEntity> adsDatas;
    private List<specialEntity> specialDatas;
    private List<WaiMaiShangJiaEntity> shopDatas;
    /**
     * Sent in the request URL and to the detail and search screens; replaced by the "city_id"
     * broadcast.
     */
    private String city_id = "1"; //城市id
    /**
     * Next page to request; isFirst() resets it to 1 and it goes up only after a response's
     * "shops" array parses.
     */
    private int page = 1;
    private JingXuanAdapter specialAdapter;
    private ShopListAdapter shopAdapter;
    private TextView tv_city;
    /**
     * When true the next response replaces the shop list and its adapter; when false it appends to
     * the existing list.
     */
    private boolean isFirst = true;
    private InputMethodManager imm;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frgment_layout_zhuye, null);
        head_view = inflater.inflate(R.layout.shouye_fragment_layout, null);
        setWebNet();
        initView();
        // Registration happens here, so every call of onCreateView must be matched by
        // onDestroyView's unregister.
        rceiver = new MyReceiver();
        getActivity().registerReceiver(rceiver, new IntentFilter("send"));
        getActivity().registerReceiver(rceiver, new IntentFilter("city_id"));

        // Runs after initView because the response handler writes into prlv and mlv_jingxuan.
        initDatas();
        initListener();
        return head_view;
    }


    private void initDatas() {

        getData();
    }

    /**
     * Ad rotation thread; interrupted here and before a new one starts, which ends its sleep loop
     * through the InterruptedException catch.
     */
    Thread thread;
    @Override
    public void onDestroyView() {
        if (thread !=null) {
            thread.interrupt();
        }
        getActivity().unregisterReceiver(rceiver);
        super.onDestroyView();
    }

    //获取店铺列表
    private void getData(){
        dialogLoding.show();
        // Location array is read with index 1 as lng and index 0 as lat; with city "1" on page 2
        // the URL ends "1&lng=…&lat=…&page=2".
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Constant.SHOUYE + city_id+"&lng="+ SharedPreferenceUtils.getLngLat(getActivity())[1]+"&lat="+SharedPreferenceUtils.getLngLat(getActivity())[0]+"&page=" + page, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    Log.e("main", s);
                    JSONObject object = new JSONObject(s);
                    // Any other status leaves all lists unchanged, but the finally block still
                    // ends the refresh and dismisses the dialog.
                    if (object.getInt("status") == 200) {
                        JSONObject listObject = object.getJSONObject("list");
                        JSONArray adsArray = listObject.getJSONArray("ads");
                        adsDatas = JSON.parseArray(adsArray.toString(), adsEntity.class);
                        // The ad pager and its rotation are rebuilt on every response, including
                        // load-more pages.
                        setViewPager();

                        JSONArray specialArray = listObject.getJSONArray("special");
                        specialDatas = JSON.parseArray(specialArray.toString(), specialEntity.class);
                        specialAdapter = new JingXuanAdapter(specialDatas,getActivity());
                        mlv_jingxuan.setAdapter(specialAdapter);

                        // A missing "shops" key throws here without discarding the ads and
                        // featured list already applied; page then stays the same, so the next
                        // pull-up asks for the same page again.
                        try {
                            JSONArray shopsArray = listObject.getJSONArray("shops");
                            // Example: a pull-down loads 10 shops and sets page to 2; a pull-up
                            // appends the next batch and sets page to 3.
                            if (isFirst){
                                //加载商家列表数据
                                shopDatas = JSON.parseArray(shopsArray.toString(), WaiMaiShangJiaEntity.class);
                                shopAdapter = new ShopListAdapter(shopDatas,getActivity());
                                prlv.getRefreshableView().setAdapter(shopAdapter);
                            }else {
                                List<WaiMaiShangJiaEntity> shopData = JSON.parseArray(shopsArray.toString(), WaiMaiShangJiaEntity.class);
                                shopDatas.addAll(shopData);
                                shopAdapter.notifyDataSetChanged();
                            }
                            isFirst = false;
                            ++page;
                        } catch (JSONException e) {
                            // On a first load with no shops an empty adapter is installed, so the
                            // list is cleared and later appends have a non-null list and adapter.
                            if (isFirst) {
                                shopDatas = new ArrayList<>();
                                if (shopDatas != null) {
                                    shopDatas.clear();
                                }
                                shopAdapter = new ShopListAdapter(shopDatas, getActivity());
                                prlv.getRefreshableView().setAdapter(shopAdapter);
                            }
                            e.printStackTrace();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Errors outside the shops block, such as a missing "list", "ads" or "special"
                    // key or malformed JSON, show the error message instead.
                    showErrorMessage();
                } finally {
                    overLoade();
                    dialogLoding.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Stops before getResources when the fragment is no longer attached to its
                // activity.
                if (!isAdded()) return;
                show(getResources().getString(R.string.wait_moment));
                overLoade();
                dialogLoding.dismiss();
            }

        });
        requestQueue.add(stringRequest);


    }


    /**
     * 显示viewpager
     */
    private void setViewPager() {
        if (headerDatas != null) {
            headerDatas.clear();
        }
        for (int i = 0; i < adsDatas.size(); i++) {
            // Each ad inflates its own layout, and only the ImageView from it is kept for the
            // pager.
            View itemView=LayoutInflater.from(getActivity()).inflate(R.layout.image_view, null);
            ImageView imageView=(ImageView)itemView.findViewById(R.id.iv_image);
            // Captured copy of the loop index so each click listener reads its own ad.
            final int finalI = i;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    String type_dec = adsDatas.get(finalI).getType_dec();
                    // Chooses the target screen from the ad's type; "index" and any unlisted type
                    // do nothing.
                    switch (type_dec){
                        case "index":
                            break;
                        case "specialchoice":
                            intent.setClass(getActivity(), XianChengDetailsActivity.class);
                            intent.putExtra("cat_id", adsDatas.get(finalI).getType_id());
                            startActivity(intent);
                            break;
                        case "video":
                            intent.setClass(getActivity(), ZhiBoActivity.class);
                            intent.putExtra("index", 0);
                            // The stream URL is the fixed prefix followed by the ad's type_id.
                            intent.putExtra("url", Constant.ZHIFU_SHOUYEZHIBO+adsDatas.get(finalI).getType_id());
                            startActivity(intent);
                            break;
                        case "web":
                            // Opens the ad's link_url in whatever app handles ACTION_VIEW for it,
                            // in a new task.
                            Intent intentd = new Intent(Intent.ACTION_VIEW,Uri.parse(adsDatas.get(finalI).getLink_url()));
                            intentd.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intentd);
                            break;
                        case "shopinfo":
                            intent.setClass(getActivity(), ShopListDetailActivity.class);
                            intent.putExtra("shopname", adsDatas.get(finalI).getTitle());
                            intent.putExtra("shop_id", adsDatas.get(finalI).getType_id());
                            // Ads open a shop with an empty cat_id and the current city, unlike
                            // list taps, which pass the shop's category.
                            intent.putExtra("cat_id", "");
                            intent.putExtra("city_id", city_id);
                            startActivity(intent);
                            break;
                        case "goodsinfo":
                            intent.setClass(getActivity(), WaiMaiShopGoodsDetailActivity.class);
                            intent.putExtra("product_id",adsDatas.get(finalI).getType_id());
                            startActivity(intent);
                            break;
                    }
                }
            });
            ImageLoader.getInstance().displayImage("http://cdn.example/attachs/"+adsDatas.get(i).getPhoto(),imageView);
            headerDatas.add(imageView);
        }
        ShouYeViewPagerAdapter adapter = new ShouYeViewPagerAdapter(headerDatas);
        vp_huodong.setAdapter(adapter);
        // Restarts rotation so it matches the freshly built image list.
        initHeaderData();
    }
    //滚动viwpager
    private void initHeaderData() {
        if (thread!=null) {
            thread.interrupt();

        }
        thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    int index = 0;
                    // Runs only while there are at least two ads; with zero or one ad the thread
                    // ends at once, and the size is re-read on every pass.
                    while (headerDatas.size() > 1) {
                        sleep(2000);
                        // Wraps the index so three ads broadcast 0, 1, 2, 0, …; Math.max keeps the
                        // divisor at least 1 if the list empties between checks.
                        index = index % Math.max(1, headerDatas.size());
                        Intent intent = new Intent();
                        intent.setAction("send");
                        intent.putExtra("index", index);
                        // The thread never touches views itself; the broadcast reaches MyReceiver,
                        // whose onReceive runs on the main thread where setCurrentItem is allowed.
                        getActivity().sendBroadcast(intent);
                        index++;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        };
        thread.start();
    }


    private void initView() {
        headerDatas = new ArrayList<>();
        listDatas = new ArrayList<>();
        DisplayMetrics wm = MyUtils.getWM(getActivity());

        prlv = (PullToRefreshListView) head_view.findViewById(R.id.prlv);
        tv_city = (TextView) head_view.findViewById(R.id.tv_city);
        tv_search = (TextView) head_view.findViewById(R.id.tv_search);
        vp_huodong = (ViewPager) view.findViewById(R.id.vp_huodong);
        ll_breakfast = (LinearLayout) view.findViewById(R.id.ll_breakfast);
        // Pager spans full width and a quarter of screen height, for example 1080x480 on a
        // 1080x1920 screen.
        vp_huodong.setLayoutParams(new FrameLayout.LayoutParams(wm.widthPixels, wm.heightPixels / 4));
        mlv_jingxuan = (MListView) view.findViewById(R.id.mlv_jingxuan);
        mlv_shop = (MListView) view.findViewById(R.id.mlv_shop);
        et_search = (EditText) head_view.findViewById(R.id.et_search);
        prlv.setPullLoadEnabled(true);
        prlv.setPullRefreshEnabled(true);
        prlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down resets paging so the response replaces the list from page 1.
                isFirst();
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up keeps the current page and flags, so the response is appended.
                getData();
            }
        });

        // This header becomes list position 0, which is why onItemClick subtracts one for shop
        // rows.
        prlv.getRefreshableView().addHeaderView(view);

    }

    /**
     * Resets paging state before a full reload; used by pull-down and by a city change.
     */
    private void isFirst() {
        page = 1;
        isFirst = true;
    }

    /**
     * Ends both indicators since the caller does not track which gesture started the request.
     */
    private void overLoade() {
        prlv.onPullUpRefreshComplete();
        prlv.onPullDownRefreshComplete();
    }


    private void initListener() {
        // The fragment handles taps on both the shop list and the featured list; onItemClick tells
        // them apart by parent.
        prlv.getRefreshableView().setOnItemClickListener(this);
        mlv_jingxuan.setOnItemClickListener(this);
        ll_breakfast.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        tv_city.setOnClickListener(this);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters inserted by this edit, so typing shows the
                // search button and any deletion hides it, even when text remains.
                if (count>0) {
                    tv_search.setVisibility(View.VISIBLE);
                }else {
                    tv_search.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // IME actions may pass a null event, so the hardware Enter check runs only when an
                // event exists; && binds tighter than ||.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    Log.e("main", "mainstart");
                    Intent intent = new Intent(getActivity(), WaiMaiMainActivity.class);
                    intent.putExtra("city_id", city_id);
                    intent.putExtra("keyword", et_search.getText().toString());
                    startActivity(intent);
                    return true;
                }
                return false;
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_city:
                Intent cityIntent = new Intent(getActivity(), CityListAcity.class);
                // Started from the activity with request code 200, so the result returns to the
                // activity rather than to this fragment.
                getActivity().startActivityForResult(cityIntent, 200);
                break;
            case R.id.tv_search:
                Intent intent = new Intent(getActivity(), WaiMaiMainActivity.class);
                intent.putExtra("city_id", city_id);
                // Same search hand-off as the keyboard search action, with the current city and
                // the typed keyword.
                intent.putExtra("keyword", et_search.getText().toString());
                startActivity(intent);
                break;

            case R.id.ll_breakfast:
                showShare();
                break;
        }
    }

    /**
     * Opens the share sheet with fixed title, text, links and comment, plus the app name as site.
     */
    private void showShare() {
        OnekeyShare oks = new OnekeyShare();
//关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.setTitle("fenxiang");
        oks.setTitleUrl("http://sharesdk.cn");
        oks.setText("我是分享文本");
        oks.setUrl("http://sharesdk.cn");
        oks.setComment("我是测试评论文本");
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl("http://sharesdk.cn");

// 启动分享GUI
        oks.show(getActivity());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == mlv_jingxuan) {
            Intent intent = new Intent(getActivity(), XianChengDetailsActivity.class);
            // The featured list has no header, so position indexes specialDatas directly.
            intent.putExtra("cat_id", specialDatas.get(position).getScid());
            getActivity().startActivity(intent);
        }else if (parent==prlv.getRefreshableView() && position > 0){
            // position 0 is the header view
            Intent intent = new Intent(getActivity(), ShopListDetailActivity.class);
            // Offset by the header view: tapping position 3 opens shopDatas entry 2.
            intent.putExtra("shopname", shopDatas.get(position-1).getShop_name());
            intent.putExtra("shop_id", shopDatas.get(position-1).getShop_id());
            intent.putExtra("cat_id", shopDatas.get(position-1).getCate());
            intent.putExtra("city_id", city_id);
            // Saves the chosen shop before starting the detail screen.
            SharedPreferenceUtils.setShopInfo(getActivity(), shopDatas.get(position-1));
            startActivity(intent);
        }

    }


    /**
     * Receives both rotation ticks and city changes; as an inner class it writes the fragment's
     * pager, city and paging state directly.
     */
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("send")) {
                // Falls back to page 1 when the broadcast carries no index.
                int index = intent.getIntExtra("index", 1);
                vp_huodong.setCurrentItem(index);
            }
            if (intent.getAction().equals("city_id")) {
                // The city arrives as an int extra, defaulting to 1, and is kept as a string for
                // URL building.
                city_id = intent.getIntExtra("city_id", 1) + "";
                // Reloads only when the new name differs from the one shown, so repeating the same
                // city causes no request.
                if (!tv_city.getText().toString().equals(intent.getStringExtra("name"))) {
                    tv_city.setText(intent.getStringExtra("name"));
                    isFirst();
                    getData();
                }
            }
        }
    }

}
