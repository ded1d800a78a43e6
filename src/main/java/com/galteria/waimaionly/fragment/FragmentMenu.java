/*
 * Shows one shop's dishes and a cart bar and keeps both in step with the server. getDatas loads
 * the dish list and the cart totals. The adapter is given handler, whose what 1 or 2 picks the add
 * or subtract endpoint before num posts the product; on success num reloads everything through
 * getDatas. cartNum is set only by getDatas and gates both the cart button and the checkout
 * button, and goJieSuan creates an order and opens the pay screen. Every screen opened for a
 * result uses request code 200, and an OK result reloads the menu.
 */
package com.galteria.waimaionly.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galteria.waimaionly.R;
import com.galteria.waimaionly.adapter.ProductAdapter;
import com.galteria.waimaionly.base.BaseFragment;
import com.galteria.waimaionly.constant.Constant;
import com.galteria.waimaionly.entity.ShopShangjiaProductEntity;
import com.galteria.waimaionly.entity.WaiMaiShangJiaEntity;
import com.galteria.waimaionly.ui.PayOrderSetActivity;
import com.galteria.waimaionly.ui.WaiMaiCartActivity;
import com.galteria.waimaionly.ui.WaiMaiShopGoodsDetailActivity;
import com.galteria.waimaionly.ui.YaoFanActivity;
import com.galteria.waimaionly.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺的菜单：菜品列表（加减购物车）、购物车栏（数量、金额、去结算）、满减和摇一摇入口。
 */
public class FragmentMenu extends BaseFragment {

    /**
     * Set through setInit before onCreateView; it is sent as the menu request parameter and handed
     * to the shake screen.
     */
    private String shop_id;
    private ListView lv_menu;
    private TextView tv_manjian;
    private TextView tv_yaoyiyao;
    private View ll_cart;
    private TextView tv_car_num;
    private TextView tv_sum_price;
    private TextView tv_go_jeisuan;
    private List<ShopShangjiaProductEntity> listDatas;
    private ProductAdapter adapter;
    /**
     * 购物车里的商品数量，来自最近一次菜单回复的 total.num
     */
    private int cartNum = 0;
    /**
     * url and product_id carry handler's choice into num, which takes no arguments, so each newer
     * message overwrites them.
     */
    private String url;
    private String product_id;

    /**
     * 必须在视图创建前调用，菜单请求用到 shop_id（菜单与城市无关，city_id 不用）
     */
    public void setInit(String shop_id, String city_id) {
        this.shop_id = shop_id;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_menu, null);
        setWebNet();
        // initView must run before getDatas, because the response fills the listDatas and adapter
        // objects that initView creates.
        initView();
        getDatas();
        return view;
    }

    private void initView() {
        lv_menu = (ListView) view.findViewById(R.id.lv_menu);
        tv_manjian = (TextView) view.findViewById(R.id.tv_manjian);
        tv_yaoyiyao = (TextView) view.findViewById(R.id.tv_yaoyiyao);
        ll_cart = view.findViewById(R.id.ll_cart);
        tv_car_num = (TextView) view.findViewById(R.id.tv_car_num);
        tv_sum_price = (TextView) view.findViewById(R.id.tv_sum_price);
        tv_go_jeisuan = (TextView) view.findViewById(R.id.tv_go_jeisuan);

        listDatas = new ArrayList<ShopShangjiaProductEntity>();
        // handler is passed in so that the rows can post add and subtract messages back to this
        // fragment.
        adapter = new ProductAdapter(listDatas, getActivity(), handler);
        lv_menu.setAdapter(adapter);

        // 满减信息由商家列表点击时写入，只在写入的正是这家店时显示
        WaiMaiShangJiaEntity shopInfo = SharedPreferenceUtils.getShopInfo(getActivity());
        String shopname = getActivity().getIntent().getStringExtra("shopname");
        // For example, full_money 30 and new_money 5 show 满30减5; a zero full_money or a different
        // shop name leaves the line empty.
        if (shopInfo.getFull_money() > 0 && shopInfo.getShop_name().equals(shopname)) {
            tv_manjian.setText("满" + shopInfo.getFull_money() + "减" + shopInfo.getNew_money());
        } else {
            tv_manjian.setText("");
        }

        ll_cart.setOnClickListener(this);
        tv_go_jeisuan.setOnClickListener(this);
        tv_yaoyiyao.setOnClickListener(this);
        lv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(getActivity(), WaiMaiShopGoodsDetailActivity.class);
                // position indexes straight into listDatas because no header view is added to this
                // list.
                intent.putExtra("product_id", listDatas.get(position).getProduct_id());
                // Request code 200 makes a RESULT_OK return reload the menu and cart in
                // onActivityResult.
                startActivityForResult(intent, 200);
            }
        });
    }

    /**
     * 获取店铺的菜品和购物车合计
     */
    private void getDatas() {
        // Each call shows the dialog; success and parse failure dismiss it through finally, and a
        // network error dismisses it in the error listener.
        dialogLoding.show();
        stringRequest = new StringRequest(Request.Method.POST, Constant.WAIMAI_SHANGJIA_SHANGPIN, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log("menu", "menu == " + s);
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.getInt("status") == 200) {
                        // 原地替换列表，适配器持有同一个列表，刷新后不回到顶部
                        listDatas.clear();
                        // fastjson maps each item of list to a ShopShangjiaProductEntity by
                        // property name.
                        listDatas.addAll(JSON.parseArray(object.getJSONArray("list").toString(), ShopShangjiaProductEntity.class));
                        adapter.notifyDataSetChanged();
                        JSONObject total = object.getJSONObject("total");
                        // cartNum changes only here, so the cart buttons follow the last
                        // successful load; a non-200 status leaves the old totals in place.
                        cartNum = total.getInt("num");
                        tv_car_num.setText("" + cartNum);
                        // money is shown as the server sends it, with the yuan sign in front.
                        tv_sum_price.setText("￥" + total.getString("money"));
                    } else {
                        show(object.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A reply that lacks a field stops at that field: if total is missing, for
                    // example, the new list is shown with the old count and sum.
                    e.printStackTrace();
                } finally {
                    dialogLoding.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Once the fragment is detached, getResources would throw, so the UI work is
                // skipped.
                if (!isAdded()) return;
                dialogLoding.dismiss();
                show(getResources().getString(R.string.wait_moment));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("shop_id", shop_id);
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Every request in this class sends the same stored cookie header.
                headers.put("Cookie", SharedPreferenceUtils.getCookie(getActivity()));
                return headers;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * 菜品行的加减：what 1 加，2 减，数据 "product_id"
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // When not logged in, Login() is called and the click is dropped; nothing is queued to
            // run after the login.
            if (!SharedPreferenceUtils.isLogin(getActivity())) {
                Login();
                return;
            }
            product_id = msg.getData().getString("product_id");
            // Example: a message with what 2 and product_id 17 posts 17 to the subtract endpoint;
            // any other what value returns before any request is made.
            switch (msg.what) {
                case 1:
                    url = Constant.WAIMAI_SHANGJIA_CART_ADD;
                    break;
                case 2:
                    url = Constant.WAIMAI_SHANGJIA_CART_SUB;
                    break;
                default:
                    return;
            }
            num();
        }
    };

    /**
     * 把 product_id 发到 url 指向的购物车接口，成功后重新加载菜单
     */
    private void num() {
        dialogLoding.show();
        StringRequest string = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log("menu", "num == " + s);
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.getInt("status") == 200) {
                        // The cart reply itself does not supply the totals; a full reload brings
                        // back both the list and the cart numbers.
                        getDatas();
                    } else {
                        show(object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    dialogLoding.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (!isAdded()) return;
                dialogLoding.dismiss();
                show(getResources().getString(R.string.wait_moment));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("product_id", product_id);
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", SharedPreferenceUtils.getCookie(getActivity()));
                return headers;
            }
        };
        requestQueue.add(string);
    }

    /**
     * 购物车生成订单，成功后打开支付页
     */
    private void goJieSuan() {
        dialogLoding.show();
        StringRequest string = new StringRequest(Request.Method.POST, Constant.WAIMAI_JIESUAN, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log("menu", "order == " + s);
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.getInt("status") == 200) {
                        // order_id is read as an int and turned into a string for both the extra
                        // and the saved order info.
                        String order_id = object.getInt("order_id") + "";
                        // The order id and need_pay are saved to preferences before the pay screen
                        // starts.
                        SharedPreferenceUtils.setOrderInfo(order_id, object.getString("need_pay"), 0, 1, getActivity());
                        Intent intent = new Intent(getActivity(), PayOrderSetActivity.class);
                        intent.putExtra("order_id", order_id);
                        startActivityForResult(intent, 200);
                    } else {
                        show(object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    dialogLoding.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (!isAdded()) return;
                dialogLoding.dismiss();
                show(getResources().getString(R.string.wait_moment));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // Only uid is sent; shop_id is not part of the checkout request.
                map.put("uid", getUid());
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", SharedPreferenceUtils.getCookie(getActivity()));
                return headers;
            }
        };
        requestQueue.add(string);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_cart:
                // With cartNum 0, including before any load has succeeded, both the cart screen
                // and checkout are refused with the same toast.
                if (cartNum > 0) {
                    startActivityForResult(new Intent(getActivity(), WaiMaiCartActivity.class), 200);
                } else {
                    show("您还没有商品");
                }
                break;
            case R.id.tv_go_jeisuan:
                if (cartNum > 0) {
                    goJieSuan();
                } else {
                    show("您还没有商品");
                }
                break;
            case R.id.tv_yaoyiyao:
                Intent intent = new Intent(getActivity(), YaoFanActivity.class);
                // The shake screen gets this shop's id under the key shopid.
                intent.putExtra("shopid", shop_id);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 登录、菜品详情、购物车和支付页都用 200；返回 RESULT_OK 时重新加载菜单和购物车
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            getDatas();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
