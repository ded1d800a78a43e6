/*
 * Shows the user's takeaway cart, reloads it from the server and sends changes back. getData posts
 * for the cart list, builds a new list adapter with the shared handler, and fills the bottom total
 * bar. The handler maps messages 1, 2 and 3 to the add, subtract and delete endpoints, stores
 * product_id and calls num. A successful num reloads the cart through getData. clearDatas empties
 * the cart, and goJieSuan creates an order and opens the payment screen. Each request sends the
 * stored cookie in a Cookie header, and leaving by the back icon or back key sets RESULT_OK.
 */
package com.galteria.waimaionly.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.galteria.waimaionly.R;
import com.galteria.waimaionly.adapter.WaiMaiCartAdapter;
import com.galteria.waimaionly.base.BaseActivity;
import com.galteria.waimaionly.constant.Constant;
import com.galteria.waimaionly.entity.ShopShangjiaProductEntity;
import com.galteria.waimaionly.utils.SharedPreferenceUtils;
import com.lidroid.xutils.util.PreferencesCookieStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WaiMaiCartActivity extends BaseActivity {

    @Bind(R.id.iv_back)
    ImageView iv_back;

    @Bind(R.id.tv_top)
    TextView tv_top;

    @Bind(R.id.rl_set)
    RelativeLayout rl_set;

    @Bind(R.id.lv_content)
    ListView lv_content;

    @Bind(R.id.tv_clear)
    TextView tv_clear;

    @Bind(R.id.rb_car_num)
    RadioButton rb_car_num;

    @Bind(R.id.tv_go_jeisuan)
    TextView tv_go_jeisuan;

    @Bind(R.id.tv_sum_price)
    TextView tv_sum_price;

    /**
     * Volley queue whose HTTP client keeps cookies in a PreferencesCookieStore. It is built in
     * initView, stopped in onDestroy, and used by clearDatas and goJieSuan.
     */
    private RequestQueue queue;

    /**
     * Cart rows from the last successful getData; each parse replaces the list rather than
     * appending to it.
     */
    private List<ShopShangjiaProductEntity> listDatas;

    private Dialog dialog;
    private WaiMaiCartAdapter adatper;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wai_mai_cart);
    }

    @Override
    public void initView() {
        // The Apache client is wrapped so that cookies set by responses on this queue are kept in
        // PreferencesCookieStore.
        DefaultHttpClient httpclient = new DefaultHttpClient();
        CookieStore cookieStore = new PreferencesCookieStore(this);
        httpclient.setCookieStore(cookieStore);
        HttpStack httpStack = new HttpClientStack(httpclient);
        queue = Volley.newRequestQueue(this, httpStack);

        // Starts as an empty list; getData later replaces it with the parsed one.
        listDatas = new ArrayList<>();
        tv_top.setText("购物车");
    }

    @Override
    protected void getData() {
        // The loading dialog is dismissed on every path. After a response, including a JSON parse
        // failure, the finally block dismisses it, and the error listener dismisses it too.
        dialogLoding.show();
        stringRequest = new StringRequest(Request.Method.POST, Constant.WAIMAI_CATE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log("string", "dd  == " + response);
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getInt("status") == 200) {
                        // The old list is emptied, then the field points at a freshly parsed list,
                        // so rows from the old and new loads never mix.
                        if (listDatas != null) {
                            listDatas.clear();
                        }
                        JSONArray listArray = json.getJSONArray("list");
                        // JSON.parseArray maps each element of list to ShopShangjiaProductEntity;
                        // an empty array gives an empty list, which the size check below handles.
                        listDatas = JSON.parseArray(listArray.toString(), ShopShangjiaProductEntity.class);
                        // A new adapter is made on each load and is given handler, so messages it
                        // sends reach handleMessage below.
                        adatper = new WaiMaiCartAdapter(listDatas, WaiMaiCartActivity.this, handler);
                        lv_content.setAdapter(adatper);

                        // An empty list hides the whole bottom bar with price, count and checkout.
                        // Only a non-empty list reads the total object; for example, money "12.5"
                        // and num 3 show as ￥12.5 and 3.
                        if (listDatas.size() > 0) {
                            JSONObject total = json.getJSONObject("total");
                            tv_sum_price.setText("￥" + total.getString("money"));
                            rb_car_num.setText("" + total.getInt("num"));
                            rl_set.setVisibility(View.VISIBLE);
                        } else {
                            rl_set.setVisibility(View.GONE);
                        }
                    } else {
                        // For any status other than 200 the server's msg is shown, and the list
                        // and bar keep their previous state.
                        show(json.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    dialogLoding.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialogLoding.dismiss();
                show(getResources().getString(R.string.wait_moment));

            }
        }) {

            @Override
            protected Response<String> parseNetworkResponse(
                    NetworkResponse response) {
                // Scans header names for one containing Set-Cookie and saves the first match's
                // value through SharedPreferenceUtils, so the next getHeaders call sends it back.
                // With no such header the stored cookie stays as it was.
                for (String keyNames : response.headers.keySet()) {

                    if (keyNames.contains("Set-Cookie")) {
                        String cookies = response.headers.get(keyNames);
                        SharedPreferenceUtils.setCookie(cookies, WaiMaiCartActivity.this);
                        break;
                    }
                }

                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> vheaders = new HashMap<>();
                vheaders.put("Cookie", SharedPreferenceUtils.getCookie(WaiMaiCartActivity.this));
                return vheaders;
            }
        };
        // Queued on volleyQueue, not on the cookie-store queue built in initView. num does the
        // same, while clearDatas and goJieSuan use queue.
        volleyQueue.add(stringRequest);
    }

    @Override
    public void initListener() {
        setListener(iv_back);
        setListener(tv_clear);
        setListener(tv_go_jeisuan);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_clear:
                clearDatas();
                break;
            case R.id.tv_go_jeisuan:
                goJieSuan();
                break;
            case R.id.iv_back:
                // The back icon sets RESULT_OK before finishing, matching the back-key path in
                // onKeyDown.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    private void clearDatas() {
        dialogLoding.show();
          // Clears the whole cart with a GET that carries only the cookie header and no
          // parameters.
          stringRequest= new StringRequest(Request.Method.GET, Constant.CLEAR_CAT_DATA, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log("menu", "num  url== " + response);
                try {
                    JSONObject j = new JSONObject(response);
                    // On success the result is set to RESULT_OK and the cart is reloaded. The
                    // server's msg is shown whether or not status is 200.
                    if (j.getInt("status") == 200) {
                        setResult(RESULT_OK);
                        getData();
                    }
                    show(j.getString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    dialogLoding.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialogLoding.dismiss();
                show(getResources().getString(R.string.wait_moment));
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> vheaders = new HashMap<String, String>();
                vheaders.put("Cookie", SharedPreferenceUtils.getCookie(WaiMaiCartActivity.this));
                return vheaders;
            }
        };
        queue.add(stringRequest);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按下键盘上返回按钮
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // RESULT_OK is set before super handles the key, so the result is already in place
            // when the default back handling finishes the activity.
            setResult(RESULT_OK);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the dispatchers of the queue made in initView, so requests still waiting in it are
        // not sent.
        queue.stop();
    }

    /**
     * Receives row actions: the Bundle's product_id picks the item and msg.what picks the
     * endpoint, then num sends the request.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            product_id = msg.getData().getString("product_id");
            // 1 adds, 2 subtracts and 3 deletes. Any other what leaves url as the previous message
            // set it, or null if no message came before.
            switch (msg.what) {
                case 1:
                    url = Constant.WAIMAI_SHANGJIA_CART_ADD;
                    break;
                case 2:
                    url = Constant.WAIMAI_SHANGJIA_CART_SUB;
                    break;
                case 3:
                    url = Constant.WAIMAI_CAT_DELETE;
                    break;
            }

            num();
        }

        ;
    };
    /**
     * url and product_id are shared between handleMessage, which writes them, and num's request,
     * which reads them.
     */
    private String url;
    private String product_id;

    /**
     * 加减或删除商品
     */
    private void num() {
        Log("menu", "num  url== " + url);
        dialogLoding.show();
        // POSTs product_id to whichever url handleMessage chose. On status 200 the msg is shown
        // and the cart is reloaded with getData; otherwise only msg is shown.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log("menu", "num  url== " + response);
                try {
                    JSONObject j = new JSONObject(response);
                    if (j.getInt("status") == 200) {
                        show(j.getString("msg"));
                        getData();
                    } else {
                        show(j.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    dialogLoding.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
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
                Map<String, String> vheaders = new HashMap<String, String>();
                vheaders.put("Cookie", SharedPreferenceUtils.getCookie(WaiMaiCartActivity.this));
                return vheaders;
            }
        };
        volleyQueue.add(stringRequest);
    }

    private void goJieSuan() {
        dialogLoding.show();
        // Asks the server to turn the cart into an order for the stored user's uid.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.WAIMAI_JIESUAN, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log("menu", "num  url== " + response);
                try {
                    JSONObject j = new JSONObject(response);
                    if (j.getInt("status") == 200) {
                        Intent intent = new Intent(WaiMaiCartActivity.this,PayOrderSetActivity.class);
                        // order_id comes back as an int and is passed on as a string; for example,
                        // 1024 becomes "1024".
                        intent.putExtra("order_id",""+j.getInt("order_id"));
                        String orderid=""+j.getInt("order_id");
                        Log.e("menu", "num  orderid== " + orderid);
                        // Saves the order id and the need_pay amount together with the fixed
                        // values 0 and 1. The payment screen is then opened for a result with
                        // request code 200.
                        SharedPreferenceUtils.setOrderInfo(orderid,j.getString("need_pay"),0, 1, WaiMaiCartActivity.this);
                        startActivityForResult(intent,200);
                    } else {
                        show(j.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    dialogLoding.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialogLoding.dismiss();
                show(getResources().getString(R.string.wait_moment));

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // uid is read from the saved user info when the request body is built.
                String uid = SharedPreferenceUtils.getUserInfoINfo(WaiMaiCartActivity.this).getUid();
                map.put("uid", uid);
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> vheaders = new HashMap<String, String>();
                vheaders.put("Cookie", SharedPreferenceUtils.getCookie(WaiMaiCartActivity.this));
                return vheaders;
            }
        };
        queue.add(stringRequest);
    }
}
