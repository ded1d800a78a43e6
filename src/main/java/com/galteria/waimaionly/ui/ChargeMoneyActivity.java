/*
 * Top-up screen for the account balance. getData loads the payment types into mlv_zhifu and picks
 * the first code, and tapping a row changes the chosen code. The charge button checks the amount;
 * getZhiFuCall then asks the server for an order, stores its log_id in order_id and hands the
 * amount and that id to PayActivity. When a "success" broadcast arrives, huidiao confirms order_id
 * with the server and, on status 200, broadcasts "yue" and finishes. order_id is the shared state
 * linking the order request to that confirmation.
 */
package com.galteria.waimaionly.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galteria.waimaionly.R;
import com.galteria.waimaionly.adapter.GZhiFuAdapter;
import com.galteria.waimaionly.base.BaseActivity;
import com.galteria.waimaionly.constant.Constant;
import com.galteria.waimaionly.entity.ZhifuEntity;
import com.galteria.waimaionly.pay.PayActivity;
import com.galteria.waimaionly.widget.MListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 余额充值
 */

public class ChargeMoneyActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.tv_top)
    TextView tv_top;
    @Bind(R.id.bt_charge)
    TextView bt_charge;
    @Bind(R.id.et_account)
    TextView et_account;
    @Bind(R.id.mlv_zhifu)
    MListView mlv_zhifu;
    private final String TAG = "chargemoney";
    /**
     * Filled by getZhiFu and null until that reply arrives. The row click listener indexes into
     * it.
     */
    private List<ZhifuEntity> zhifuDatas;
    private GZhiFuAdapter zadapter;
    /**
     * Payment type code sent with the order. It is set to the first loaded type, then to whichever
     * row is tapped.
     */
    private String zhifu_code = "";
    /**
     * Order id returned as log_id by getZhiFuCall and appended to the confirmation URL in huidiao.
     * It stays 0 until an order reply succeeds.
     */
    private int order_id;
    MyBroatCateReceiver receiver;

    /**
     * Adds nothing beyond the base Handler and is only passed to GZhiFuAdapter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_charge_money);
    }

    @Override
    protected void initView() {

        // The receiver is registered here and unregistered in onDestroy, so "success" broadcasts
        // are heard only while this screen exists.
        receiver = new MyBroatCateReceiver();
        registerReceiver(receiver, new IntentFilter("success"));
        tv_top.setText("余额充值");
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    protected void initListener() {
        setListener(iv_back);
        setListener(bt_charge);
        mlv_zhifu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter position and zhifu_code change together, so the adapter's marked row
                // and the code sent are the same entry.
                zadapter.setPosition(position);
                zhifu_code = zhifuDatas.get(position).getCode();
                zadapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    protected void getData() {
        getZhiFu();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_charge:
                float amount;
                try {
                    // Unparsable or empty input becomes 0, which the check below rejects.
                    amount = Float.parseFloat(et_account.getText().toString());
                } catch (NumberFormatException e) {
                    amount = 0;
                }
                // Accepts 100 or more in whole hundreds. 300 passes, 150 gives 150 % 100 = 50 and
                // fails, and 0 fails the first test. The server gets the trimmed text rather than
                // this float, so "200.0" passes here and is sent as "200.0".
                if (amount >= 100 && amount % 100 == 0) {
                    getZhiFuCall();
                } else {
                    show("充值金额为100元,或者100的倍数");
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void getZhiFuCall() {
        StringRequest string = new StringRequest(Request.Method.POST, "http://api.example/index.php?g=app&m=city&a=moneypay_new", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e("action", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getInt("status") == 200) {
                        // order_id is stored before getpay so that the later confirmation in
                        // huidiao targets this order. Non-200 replies show nothing.
                        order_id = jsonObject.getInt("log_id");
                        Log.e("action", "" + order_id);
                        getpay();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                show("充值失败，请稍候再试");
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("uid", getUid());
                Log.e("action", "money   " + getUid());
                // money is the trimmed text of et_account, read when Volley builds the body.
                map.put("money", et_account.getText().toString().trim());
                map.put("code", zhifu_code);
                return map;
            }
        };
        volleyQueue.add(string);
    }

    private void getpay() {
        // The amount passed on is the untrimmed field text, and order_id is passed as a string.
        PayActivity pay = new PayActivity("第一食间", "" + et_account.getText().toString(), "Example Merchant", Constant.ZHIFU_HUIDIAO, ChargeMoneyActivity.this, "" + order_id);
        pay.openApay();

    }

    private void getZhiFu() {
        dialogLoding.show();
        stringRequest = new StringRequest(Request.Method.GET, "http://api.example/index.php?g=app&m=city&a=getctype", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log(TAG, s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getInt("status") == 200) {
                        JSONArray jsonArray = jsonObject.getJSONArray("payname");
                        zhifuDatas = JSON.parseArray(jsonArray.toString(), ZhifuEntity.class);
                        zadapter = new GZhiFuAdapter(zhifuDatas, ChargeMoneyActivity.this, handler);
                        mlv_zhifu.setAdapter(zadapter);
                        // Defaulting to the first payment type lets a charge go ahead without
                        // tapping a row.
                        zhifu_code = zhifuDatas.get(0).getCode();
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
     * Empty. The list uses the anonymous listener set in initListener, not this method.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    public class MyBroatCateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.e("action", action);
            // The registered filter admits only "success", so this check matches each broadcast
            // this receiver gets.
            if (action.equals("success")) {
                huidiao();
            }
        }
    }

    private void huidiao() {
        Log.e("action", "" + order_id);
        // Confirms the order recorded by getZhiFuCall. For example, order_id 57 is appended as
        // "57" to ZHIFU_HUIDIAO2.
        StringRequest string = new StringRequest(Request.Method.GET, Constant.ZHIFU_HUIDIAO2 + order_id, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e("action", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    Log.e("action", "ddd   " + jsonObject.getString("msg"));
                    if (jsonObject.getInt("status") == 200) {

                        show("充值成功");

                        // The "yue" broadcast goes out before finish, so any receiver registered
                        // for "yue" hears of the successful top-up.
                        Intent intent = new Intent("yue");
                        sendBroadcast(intent);
                        finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                show("充值失败，请稍候再试");
            }
        });
        volleyQueue.add(string);
    }

}
