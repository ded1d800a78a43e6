/*
 * Runs the last step of checkout. It loads the user's delivery addresses and the available payment
 * methods and keeps the picks in addr_id and zhifu_code. On pay it submits the order to get a
 * payment id, logs_id. With the code "money" it asks for the payment password and pays from the
 * balance. With "alipay" it hands need_pay and logs_id to PayActivity, waits for a "success"
 * broadcast, then confirms with the server through huidiao. An empty addr_id also marks that the
 * address list must be fetched again on return.
 */
package com.galteria.waimaionly.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galteria.waimaionly.R;
import com.galteria.waimaionly.adapter.GZhiFuAdapter;
import com.galteria.waimaionly.adapter.OrderSetAddressAdapter;
import com.galteria.waimaionly.base.BaseActivity;
import com.galteria.waimaionly.constant.Constant;
import com.galteria.waimaionly.entity.OrderInfoEntity;
import com.galteria.waimaionly.entity.OrderSetAddressEntity;
import com.galteria.waimaionly.entity.ZhifuEntity;
import com.galteria.waimaionly.pay.PayActivity;
import com.galteria.waimaionly.utils.SharedPreferenceUtils;
import com.galteria.waimaionly.widget.MListView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单支付：选择收货地址和支付方式
 */
public class PayOrderSetActivity extends BaseActivity {

    private ImageView iv_back;
    private TextView tv_top;
    private TextView tv_price;
    private MListView lv_address;
    private MListView lv_zhifu;
    private TextView tv_pay;
    private final String TAG = "payorderset";
    private OrderInfoEntity orderInfo;
    private List<OrderSetAddressEntity> addressDatas;
    private OrderSetAddressAdapter addressAdapter;
    private List<ZhifuEntity> zhifuDatas;
    private GZhiFuAdapter zadapter;
    /**
     * Selected address id; empty means none is chosen and also marks the list for refetch in
     * onRestart.
     */
    private String addr_id = "";
    /**
     * Selected payment code; it is preset to the first method when the list loads and changed by
     * tapping a row.
     */
    private String zhifu_code = "";
    /**
     * Payment id returned by commitOrder; payByMoney and huidiao both send it, so they depend on a
     * successful commit.
     */
    private String logs_id = "";
    /**
     * Listens for the "success" action; it is registered in initView and released in onDestroy.
     */
    private MyBroatCateReceiver receiver;

    // 地址行里的按钮（msg.what 为行号）：arg1 1 设为默认，2 到地址管理修改
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Ignores messages for a row index the current address list does not have.
            if (addressDatas != null && msg.what < addressDatas.size()) {
                if (msg.arg1 == 1) {
                    setDefault(addressDatas.get(msg.what).getAddr_id());
                } else if (msg.arg1 == 2) {
                    // Clearing the selection makes onRestart fetch the list again when the user
                    // comes back, so changes made in address management show up.
                    addr_id = "";
                    startIntent(PayOrderSetActivity.this, AddressSettingActivity.class);
                }
            }
        }
    };

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay_order_set);
    }

    @Override
    protected void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_top = (TextView) findViewById(R.id.tv_top);
        tv_price = (TextView) findViewById(R.id.tv_price);
        lv_address = (MListView) findViewById(R.id.lv_address);
        lv_zhifu = (MListView) findViewById(R.id.lv_zhifu);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        tv_top.setText("订单支付");
        orderInfo = SharedPreferenceUtils.getOrderInfo(this);
        // need_pay 已含配送费
        tv_price.setText("￥" + new BigDecimal(orderInfo.getPrice()).setScale(2, RoundingMode.HALF_UP));
        // Created here, so a "success" broadcast arriving while this screen exists triggers
        // huidiao.
        receiver = new MyBroatCateReceiver();
        registerReceiver(receiver, new IntentFilter("success"));
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in initView.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    protected void initListener() {
        setListener(iv_back);
        setListener(tv_pay);
        lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                chooseAddress(position);
            }
        });
        lv_zhifu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Records the tapped method both as the highlighted row and as the code sent with
                // the order.
                zadapter.setPosition(position);
                zhifu_code = zhifuDatas.get(position).getCode();
                zadapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void getData() {
        getAddress();
        // Both requests are queued at once and may finish in either order; each fills its own list
        // and adapter.
        getZhiFu();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // 从地址管理返回时刷新地址
        if ("".equals(addr_id)) {
            // Only refetches when addr_id was cleared, so returning from other screens keeps an
            // existing pick.
            getAddress();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_pay:
                // Checks run in order. A missing address comes first and also opens address
                // management, then a missing payment method; the order is committed only when both
                // are set.
                if ("".equals(addr_id)) {
                    show("请先添加收货地址");
                    startIntent(this, AddressSettingActivity.class);
                } else if ("".equals(zhifu_code)) {
                    show("请选择支付方式");
                } else {
                    commitOrder();
                }
                break;
            default:
                break;
        }
    }

    private void chooseAddress(int position) {
        addressAdapter.setAddress(position);
        // Position indexes addressDatas, the list the current adapter was built from.
        addr_id = addressDatas.get(position).getAddr_id();
        addressAdapter.notifyDataSetChanged();
    }

    private void getAddress() {
        // Appends the uid to the list URL. A 200 response replaces addressDatas and builds a fresh
        // adapter from it.
        stringRequest = new StringRequest(Request.Method.GET, Constant.ADDRESS_LIST + getUid(), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log(TAG, s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getInt("status") == 200) {
                        JSONArray jsonArray = jsonObject.getJSONArray("addr");
                        addressDatas = JSON.parseArray(jsonArray.toString(), OrderSetAddressEntity.class);
                        addressAdapter = new OrderSetAddressAdapter(addressDatas, PayOrderSetActivity.this, handler, "adapter");
                        // Reset so that an empty list leaves no stale selection and the pay button
                        // asks for an address.
                        addr_id = "";
                        for (int i = 0; i < addressDatas.size(); i++) {
                            // Row 0 is picked first, then any row flagged "1" overrides it, and if
                            // several are flagged the last one wins. Example: with flags 0,1,0 the
                            // loop selects row 0, then row 1, so addr_id ends as row 1's id.
                            if ("1".equals(addressDatas.get(i).getIs_default()) || i == 0) {
                                addressAdapter.setAddress(i);
                                addr_id = addressDatas.get(i).getAddr_id();
                            }
                        }
                        lv_address.setAdapter(addressAdapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                showErrorMessage();
            }
        });
        volleyQueue.add(stringRequest);
    }

    /**
     * 设为默认地址，成功后重新取地址
     */
    private void setDefault(final String id) {
        dialogLoding.show();
        StringRequest string = new StringRequest(Request.Method.POST, Constant.SET_DEFAULT_ADDRESS, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log(TAG, s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getInt("status") == 200) {
                        show("设置成功");
                        // Refetching runs the new default through the selection loop in
                        // getAddress, so it becomes the picked address.
                        getAddress();
                    } else {
                        show(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Dismissed in finally so the loading dialog closes even when parsing fails.
                    dialogLoding.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dialogLoding.dismiss();
                showErrorMessage();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("uid", getUid());
                map.put("addr_id", id);
                return map;
            }
        };
        volleyQueue.add(string);
    }

    private void getZhiFu() {
        dialogLoding.show();
        // Reuses the inherited stringRequest field. getAddress's request is already queued, so
        // overwriting the field does not drop it. This request shows the loading dialog, which is
        // dismissed on both success and error.
        stringRequest = new StringRequest(Request.Method.GET, Constant.GET_ZHIFU, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log(TAG, s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getInt("status") == 200) {
                        JSONArray jsonArray = jsonObject.getJSONArray("payname");
                        zhifuDatas = JSON.parseArray(jsonArray.toString(), ZhifuEntity.class);
                        zadapter = new GZhiFuAdapter(zhifuDatas, PayOrderSetActivity.this, handler);
                        lv_zhifu.setAdapter(zadapter);
                        if (zhifuDatas.size() > 0) {
                            // Defaults to the first method so pay works without a tap; an empty
                            // list leaves the code empty and the pay button then asks for a
                            // method.
                            zhifu_code = zhifuDatas.get(0).getCode();
                        }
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
                showErrorMessage();
                dialogLoding.dismiss();
            }
        });
        volleyQueue.add(stringRequest);
    }

    /**
     * 提交订单（地址、支付方式），取得支付单号 logs_id
     */
    private void commitOrder() {
        dialogLoding.show();
        StringRequest string = new StringRequest(Request.Method.POST, Constant.WAIMAI_COMIT_ORDER, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log(TAG, s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getInt("status") == 200) {
                        // Stored for the follow-up calls, since payByMoney and huidiao both send
                        // it.
                        logs_id = jsonObject.getString("logs_id");
                        // Branches on the payment code: "money" goes through the password dialog,
                        // and "alipay" starts PayActivity with the amount from need_pay. No other
                        // code has a further step here.
                        if ("money".equals(zhifu_code)) {
                            showPwdDialog();
                        } else if ("alipay".equals(zhifu_code)) {
                            PayActivity pay = new PayActivity("第一食间", jsonObject.getString("need_pay"), "Example Merchant", Constant.ZHIFU_HUIDIAO, PayOrderSetActivity.this, logs_id);
                            pay.openApay();
                        }
                    } else {
                        show(jsonObject.getString("msg"));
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
                dialogLoding.dismiss();
                showErrorMessage();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("uid", getUid());
                map.put("order_id", orderInfo.getOrder_id());
                map.put("addr_id", addr_id);
                map.put("code", zhifu_code);
                return map;
            }
        };
        volleyQueue.add(string);
    }

    /**
     * 余额支付：输入支付密码
     */
    private void showPwdDialog() {
        // An empty stored password means none is set, so the user is sent to set one instead of
        // seeing the dialog.
        if ("".equals(SharedPreferenceUtils.getUserInfoINfoPwd(this))) {
            show("您还没有设置支付密码，请先设置");
            startIntent(this, ZhiFuPwdActivity.class);
            return;
        }
        final EditText et_pwd = new EditText(this);
        // Numeric keypad with the digits masked.
        et_pwd.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        new AlertDialog.Builder(this)
                .setTitle("请输入支付密码")
                .setView(et_pwd)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String pwd = et_pwd.getText().toString().trim();
                        // Trimmed empty input shows a prompt and makes no server call.
                        if ("".equals(pwd)) {
                            show("请输入支付密码");
                        } else {
                            payByMoney(pwd);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void payByMoney(final String pwd) {
        dialogLoding.show();
        // Pays the order identified by logs_id from the balance, sending the entered password as
        // paypwd.
        StringRequest string = new StringRequest(Request.Method.POST, Constant.WAIMAI_COMIT_ORDER_LAST, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log(TAG, s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // The server's msg is shown for success and failure alike; only status 200
                    // closes the screen.
                    show(jsonObject.getString("msg"));
                    if (jsonObject.getInt("status") == 200) {
                        // Broadcasts the "yue" action, then returns RESULT_OK to the caller.
                        sendBroadcast(new Intent("yue"));
                        setResult(RESULT_OK);
                        finish();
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
                dialogLoding.dismiss();
                showErrorMessage();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("uid", getUid());
                map.put("logs_id", logs_id);
                map.put("paypwd", pwd);
                return map;
            }
        };
        volleyQueue.add(string);
    }

    public class MyBroatCateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the "success" action starts the server confirmation.
            if ("success".equals(intent.getAction())) {
                huidiao();
            }
        }
    }

    /**
     * 支付宝支付成功后通知服务器
     */
    private void huidiao() {
        // Appends logs_id to the confirmation URL, so it relies on commitOrder having stored the
        // id.
        StringRequest string = new StringRequest(Request.Method.GET, Constant.ZHIFU_HUIDIAO2 + logs_id, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log(TAG, s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Only status 200 counts as paid; otherwise the server's msg is shown and the
                    // screen stays open.
                    if (jsonObject.getInt("status") == 200) {
                        show("支付成功");
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        show(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network failure shows a generic failure message and leaves the screen open.
                show("支付失败，请稍候再试");
            }
        });
        volleyQueue.add(string);
    }
}
