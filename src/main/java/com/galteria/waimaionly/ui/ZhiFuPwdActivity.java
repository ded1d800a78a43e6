/*
 * Lets the user set a payment password. A commit tap runs checkCode, and only when
 * MyTextUtils.getSize gives 6 for both trimmed entries does chagePass POST the uid and both
 * entries to the set-payment-password endpoint. A status-200 reply stores the returned paypwd
 * through SharedPreferenceUtils and closes the screen. Any other status shows the server's msg,
 * and parse or network failures show the shared error message.
 */
package com.galteria.waimaionly.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galteria.waimaionly.R;
import com.galteria.waimaionly.base.BaseActivity;
import com.galteria.waimaionly.utils.MyTextUtils;
import com.galteria.waimaionly.utils.SharedPreferenceUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:支付密码
 */
public class ZhiFuPwdActivity extends BaseActivity {
    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.tv_top)
    TextView tv_top;
    @Bind(R.id.et_first)
    EditText et_first;
    @Bind(R.id.et_second)
    EditText et_second;
    @Bind(R.id.tv_commit)
    Button tv_commit;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_zhi_fu_pwd);
    }

    @Override
    protected void initView() {
        tv_top.setText("设定支付密码");
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void initListener() {
        setListener(iv_back);
        setListener(tv_commit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_commit:
                if (checkCode()){
                    chagePass();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private boolean checkCode() {
        boolean check = false;
        // Both entries must pass; if either fails, the prompt is shown and no request is sent.
        if (MyTextUtils.getSize(et_first.getText().toString().trim()) == 6 && (MyTextUtils.getSize(et_second.getText().toString().trim()) == 6 )) {
            check = true;
        } else {
            show("请输入正确的信息");
        }
        return check;
    }

    private void chagePass() {
        // The loading dialog is closed in finally for every reply that reaches onResponse, and in
        // the error listener on network failure.
        dialogLoding.show();
        stringRequest =new StringRequest(Request.Method.POST, "https://shop.example/index.php?g=app&m=person&a=setpaypwd", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject object=new JSONObject(s);
                    int code=object.getInt("status");
                    if (code==200){
                        show("设定成功");
                        // Stores the paypwd value taken from the reply, not the typed text, before
                        // the screen closes.
                        SharedPreferenceUtils.setUserInfoINfoPwd(ZhiFuPwdActivity.this, object.getString("paypwd"));
                        finish();
                    }else{
                        // A non-200 reply keeps the screen open so the user can retry; the
                        // server's msg is both shown and logged.
                        show(object.getString("msg"));
                        Log.e("pass",object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showErrorMessage();
                }finally {
                    dialogLoding.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                showErrorMessage();
                dialogLoding.dismiss();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map=new HashMap<>();
                map.put("uid", getUid());
                map.put("newpwd", et_first.getText().toString().trim());
                map.put("pwd2", et_second.getText().toString().trim());
                return map;
            }
        };
        volleyQueue.add(stringRequest);
    }
}
