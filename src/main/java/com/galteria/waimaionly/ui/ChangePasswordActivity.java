/*
 * Screen where a signed-in user changes the login password. A click on the submit button runs
 * checkCode, and chagePass posts the old password and both new entries only if checkCode passes. A
 * 200 status ends the session: a reLogin broadcast goes out, the stored account, token and uid are
 * blanked, the login screen opens and this activity finishes with result 200. Any other status
 * only shows the server's msg text.
 */
package com.galteria.waimaionly.ui;

import android.content.Intent;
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
import com.galteria.waimaionly.entity.UserInfo;
import com.galteria.waimaionly.utils.MyTextUtils;
import com.galteria.waimaionly.utils.SharedPreferenceUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 */

public class ChangePasswordActivity extends BaseActivity {


    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.tv_top)
    TextView tv_top;
    @Bind(R.id.et_old)
    TextView et_old;
    /**
     * This button is the submit control: onClick sends its clicks to checkCode and then chagePass.
     */
    @Bind(R.id.tv_weixin_pay)
    Button tv_weixin_pay;
    @Bind(R.id.et_first)
    EditText et_first;
    @Bind(R.id.et_second)
    EditText et_second;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_password);

    }

    @Override
    protected void initView() {
        tv_top.setText("修改密码");
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void initListener() {
        setListener(iv_back);
        setListener(tv_weixin_pay);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_weixin_pay:
                if (checkCode()) {
                    chagePass();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }

    }


    /**
     * Returns true only when both new entries reach 6 by MyTextUtils.getSize, match after
     * trimming, and the old entry trims to at least 6 chars. For example, new entries "abc123" and
     * "abc123 " pass the match test, while an old value of "12345" fails. Any failure shows one
     * general message and does not say which rule broke.
     */
    private boolean checkCode() {


        if (MyTextUtils.getSize(et_first.getText().toString().trim()) < 6 ||
                MyTextUtils.getSize(et_second.getText().toString().trim()) < 6
                || !(et_first.getText().toString().trim()).equals(et_second.getText().toString().trim())
                || et_old.getText().toString().trim().length() < 6) {
            show("请输入正确的信息");
            return false;
        } else {
            return true;
        }
    }

    /**
     * The loading dialog opens first, and every outcome below closes it: the response path through
     * finally and the network failure path directly.
     */
    private void chagePass() {
        dialogLoding.show();
        stringRequest = new StringRequest(Request.Method.POST, "https://api.example/index.php?g=app&m=person&a=editpwd", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e("pass", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A missing or non-integer status throws JSONException, which is only printed.
                    // The finally still dismisses the dialog, but no message reaches the user.
                    if (jsonObject.getInt("status") == 200) {
                        show("修改成功");
                        Intent intent = new Intent("reLogin");
                        sendBroadcast(intent);
                        // Saving a user whose account, token and uid are empty replaces the stored
                        // credentials before LoginActivity opens.
                        UserInfo userInfo = new UserInfo();
                        userInfo.setAccount("");
                        userInfo.setToken("");
                        userInfo.setUid("");
                        SharedPreferenceUtils.setUserInfoINfo(userInfo, ChangePasswordActivity.this);
                        startIntent(ChangePasswordActivity.this, LoginActivity.class);
                        setResult(200);
                        finish();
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
                showErrorMessage();
                dialogLoding.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The fields are read when Volley asks for the body, not when the request is
                // built, so the text present at send time is what goes out.
                Map<String, String> map = new HashMap<>();
                map.put("uid", getUid());
                map.put("newpwd", et_first.getText().toString().trim());
                map.put("pwd2", et_second.getText().toString().trim());
                map.put("oldpwd", et_old.getText().toString().trim());
                return map;
            }
        };
        volleyQueue.add(stringRequest);
    }

}
