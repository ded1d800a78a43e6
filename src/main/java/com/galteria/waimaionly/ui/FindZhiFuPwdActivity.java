/*
 * Runs payment-password recovery. Tapping the change button sends the entered phone text to the
 * newpaypwd endpoint with a GET request, and the server's msg goes to show. On status 200 the
 * returned paypwd is also stored through SharedPreferenceUtils. The loading dialog is shown before
 * the request and dismissed in finally once a response is handled.
 */
package com.galteria.waimaionly.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galteria.waimaionly.R;
import com.galteria.waimaionly.base.BaseActivity;
import com.galteria.waimaionly.utils.SharedPreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FindZhiFuPwdActivity extends BaseActivity {
    @Bind(R.id.iv_back)ImageView iv_back;
    @Bind(R.id.tv_top)TextView tv_top;
    @Bind(R.id.bt_change)Button bt_change;
    @Bind(R.id.et_phone)EditText et_phone;
    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_find_zhi_fu_pwd);
    }

    @Override
    protected void initView() {
        tv_top.setText("找回支付密码");
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void initListener() {
        setListener(iv_back);
        setListener(bt_change);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_change:
                commitChange();
                break;
        }
    }
    private void commitChange(){
        dialogLoding.show();
        // The phone text goes into the query string as typed, with no URL encoding.
        stringRequest = new StringRequest(Request.Method.GET, "https://api.example/index.php?g=app&m=person&a=newpaypwd&account=" +"&account="+ et_phone.getText().toString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    if(object.getInt("status") == 200){
                        show(object.getString("msg"));
                        // Runs after show. If paypwd is absent, getString throws and the catch
                        // logs it, so the user sees msg but nothing is stored.
                        SharedPreferenceUtils.setUserInfoINfoPwd(FindZhiFuPwdActivity.this,object.getString("paypwd"));
                    }else {
                        show(object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }finally {
                    // Runs on success and on a parse failure, so the dialog never stays open after
                    // a response arrives.
                    dialogLoding.dismiss();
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
}
