/*
 * Shows one takeaway order. Most fields come from the OrdersListEntity passed in the intent, while
 * the contact name and address come from a POST to the order-detail endpoint. initView fills the
 * order number, price, time, item list, money rows and status from the entity. getData then
 * queries the server with the order_id taken from that entity and fills the name and address from
 * the response. A separate request queue with a cookie-backed HTTP client is built in initView and
 * stopped in onDestroy.
 */
package com.galteria.waimaionly.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.galteria.waimaionly.R;
import com.galteria.waimaionly.adapter.WaiMaiOrderSonListAdapter;
import com.galteria.waimaionly.base.BaseActivity;
import com.galteria.waimaionly.constant.Constant;
import com.galteria.waimaionly.entity.OrderSonListEtity;
import com.galteria.waimaionly.entity.OrdersListEntity;
import com.galteria.waimaionly.utils.SharedPreferenceUtils;
import com.galteria.waimaionly.widget.MListView;
import com.lidroid.xutils.util.PreferencesCookieStore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 */
public class WaiMaiOrderDetailsActivity extends BaseActivity {
    @Bind(R.id.iv_back)
    ImageView iv_back;

    @Bind(R.id.tv_top)
    TextView tv_top;

    @Bind(R.id.tv_bianhao)
    TextView tv_bianhao;

    @Bind(R.id.tv_price)
    TextView tv_price;

    @Bind(R.id.tv_time)
    TextView tv_time;

    @Bind(R.id.tv_statue)
    TextView tv_statue;

    @Bind(R.id.tv_new_money)
    TextView tv_new_money;


    @Bind(R.id.rl_mew_money)
    RelativeLayout rl_mew_money;

    @Bind(R.id.tv_fan_money)
    TextView tv_fan_money;

    @Bind(R.id.rl_fan_money)
    RelativeLayout rl_fan_money;


    @Bind(R.id.mlv_grid)
    MListView mlv_grid;

    @Bind(R.id.tv_name)
    TextView tv_name;

    @Bind(R.id.tv_addr)
    TextView tv_addr;

    /**
     * Order passed by the caller under the key "entity". initView reads it right away, so the
     * intent must carry it.
     */
    private OrdersListEntity entity;

    private List<OrderSonListEtity> listdatas;

    /**
     * Set in initView from the entity and read by getParams, so initView must run before the
     * request body is built.
     */
    private String order_id;
    private RequestQueue queue;


    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wai_mai_order_details);
    }

    @Override
    public void initView() {
        entity = (OrdersListEntity) getIntent().getSerializableExtra("entity");
        order_id = entity.getOrder_id();
        // The HttpClient keeps its cookies in a PreferencesCookieStore. The queue built on it is
        // kept so onDestroy can stop it.
        DefaultHttpClient httpclient = new DefaultHttpClient();
        CookieStore cookieStore = new PreferencesCookieStore(this);
        httpclient.setCookieStore(cookieStore);
        HttpStack httpStack = new HttpClientStack(httpclient);
        queue = Volley.newRequestQueue(this, httpStack);

        tv_top.setText("订单详情");
        // The item list comes straight from the entity, and MListView shows it through
        // WaiMaiOrderSonListAdapter without any request.
        listdatas = entity.getList();
        WaiMaiOrderSonListAdapter adapter = new WaiMaiOrderSonListAdapter(listdatas, this);
        mlv_grid.setAdapter(adapter);
        tv_bianhao.setText(entity.getOrder_id());
        tv_price.setText(entity.getNeed_pay());
        tv_time.setText(entity.getCreate_time());

        String new_money = entity.getNew_money();
        String fan_money = entity.getFan_money();
        // Only the exact text "0" hides a money row; "0.00" would keep it visible. The text is set
        // either way.
        if(new_money.equals("0")){
            rl_mew_money.setVisibility(View.GONE);
        }

        if(fan_money.equals("0")){
            rl_fan_money.setVisibility(View.GONE);
        }

        tv_new_money.setText(new_money);
        tv_fan_money.setText(fan_money);

        // A status other than 0, 1, 2 or 8 matches no case and leaves tv_statue with its layout
        // text.
        String statue = entity.getStatus();
//        订单状态 0待付款 1待确认 2配送中 8已完成
        switch (statue) {
            case "0":
                tv_statue.setText("待付款");
                break;
            case "1":
                tv_statue.setText("待确认");
                break;
            case "2":
                tv_statue.setText("配送中");
                break;
            case "8":
                tv_statue.setText("已完成");
                break;
        }
    }

    @Override
    protected void getData() {

        dialogLoding.show();
        // This request goes through volleyQueue, not the queue built in initView. The dialog is
        // closed in the finally block or in the error listener.
        stringRequest = new StringRequest(Request.Method.POST, Constant.WAIMAI_ORDERS_DETAIL, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject orderObject = new JSONObject(s);
                    // Only status 200 fills the name and address. Otherwise the server's msg is
                    // shown and both fields keep their layout text.
                    if (orderObject.getInt("status") == 200) {
                        JSONObject listObject = orderObject.getJSONObject("list");
                        String name = listObject.getString("adname");//姓名
                        String addr = listObject.getString("addr");//地址
                        // A JSON null arrives from getString as the text "null". That value is
                        // what blanks the name and the address.
                        if (name.equals(null) || name.equals("null") || name == null) {
                            tv_name.setText("");
                        } else {
                            // The mobile number is appended in parentheses. For example, name "A"
                            // and mobile "123" give "A(123)".
                            tv_name.setText(name + "(" + listObject.getString("mobile") + ")");
                        }

                        // The address is blanked only for the text "null"; an empty string is set
                        // as it is.
                        if (addr.equals("null")) {
                            tv_addr.setText("");
                        } else {
                            tv_addr.setText(addr);
                        }
                    } else {
                        show(orderObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A missing key or an unparsable body shows the generic error message, and the
                    // dialog still closes.
                    e.printStackTrace();
                    showErrorMessage();
                } finally {
                    dialogLoding.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dialogLoding.dismiss();
                // Failures show the wait message without retrying.
                show(getResources().getString(R.string.wait_moment));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // The uid comes from preferences and order_id from the entity, and both are sent
                // as form fields.
                String uid = SharedPreferenceUtils.getUid(WaiMaiOrderDetailsActivity.this);
                map.put("uid", uid);
                map.put("order_id", order_id);
                return map;
            }
        };
        volleyQueue.add(stringRequest);
    }

    @Override
    public void initListener() {
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, and it closes the screen.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue built in initView after the base class has done its own teardown.
        queue.stop();
    }
}
