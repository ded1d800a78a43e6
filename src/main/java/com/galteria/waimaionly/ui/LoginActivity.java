/*
 * Signs a user in with an account and a password, after checking their lengths, by posting them as
 * form fields through the shared Volley queue. A response with status 202 has its user_info and
 * user_token fields copied into a UserInfo object. That object is saved through
 * SharedPreferenceUtils, a "login" broadcast is sent and the activity finishes with RESULT_OK.
 * While the response is parsed, the first Set-Cookie header is stored in the cookies field and in
 * shared preferences, and getHeaders sends that field back as Cookie. The two links open the
 * find-password and register screens.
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
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galteria.waimaionly.R;
import com.galteria.waimaionly.base.BaseActivity;
import com.galteria.waimaionly.entity.UserInfo;
import com.galteria.waimaionly.utils.SharedPreferenceUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.et_account)
    EditText et_account;
    @Bind(R.id.et_password)
    EditText et_password;
    @Bind(R.id.bt_login)
    Button bt_login;
    @Bind(R.id.tv_top)
    TextView tv_top;
    @Bind(R.id.tv_findpwd)
    TextView tv_findpwd;
    @Bind(R.id.tv_register)
    TextView tv_register;
    private final String TAG = "login";
    /**
     * Filled only by parseNetworkResponse in this activity. The first login request from a new
     * instance therefore sends a Cookie header with a null value.
     */
    private String cookies;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
    }

    @Override
    public void initView() {
        tv_top.setText("登  录");
    }

    @Override
    protected void getData() {

    }

    @Override
    public void initListener() {
        setListener(iv_back);
        setListener(bt_login);
        setListener(tv_findpwd);
        setListener(tv_register);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_findpwd:
                startIntent(this, FindPwd.class);
                break;
            case R.id.tv_register:
                startIntent(this, RegisterActivity.class);
                break;
            case R.id.bt_login:
                if (checkLogin()) {
                    login();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    private boolean checkLogin() {
        boolean isTrue = false;
        // After trimming, the account needs at least 11 characters and the password at least 6.
        // For example, a 10-character account fails however long the password is.
        if (et_account.getText().toString().trim().length() < 11 || et_password.getText().toString().trim().length() < 6) {
            show("账号或密码格式不对，请检查重新输入");
        } else {
            isTrue = true;
        }
        return isTrue;
    }

    /**
     * 登陆
     */
    private void login() {
        dialogLoding.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app-host.example/index.php?g=app&m=person&a=login", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log(TAG, "login response received");
                try {
                    JSONObject object = new JSONObject(s);
                    // Here 202 is the success status. Any other status only shows the server's
                    // msg, and a JSON error is printed, with the loading dialog closed in finally
                    // either way.
                    if (object.getInt("status") == 202) {
                        JSONObject userinfo = object.getJSONObject("user_info");
                        JSONObject info = object.getJSONObject("user_token");
                        UserInfo userInfo = new UserInfo();
                        userInfo.setPaypwd(userinfo.getString("paypwd"));
                        userInfo.setToken(info.getString("token"));
                        userInfo.setUid(info.getString("uid"));
                        userInfo.setAccount(userinfo.getString("account"));
                        // The user info is saved before the broadcast so that receivers of "login"
                        // can read it.
                        SharedPreferenceUtils.setUserInfoINfo(userInfo, getApplicationContext());
                        show(object.getString("msg"));
                        sendBroadcast(new Intent("login"));
                        setResult(RESULT_OK);
                        finish();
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
                // A network or HTTP error shows BaseActivity's generic message and closes the
                // loading dialog.
                showErrorMessage();
                dialogLoding.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The values sent are trimmed in the same way checkLogin trimmed them when it
                // checked their lengths.
                Map<String, String> params = new HashMap<String, String>();
                params.put("password", et_password.getText().toString().trim());
                params.put("account", et_account.getText().toString().trim());
                return params;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse networkResponse) {
                // Volley calls this on its worker thread before onResponse runs. The loop stops at
                // the first header key that contains Set-Cookie, so only that one value is kept.
                for (String key : networkResponse.headers.keySet()) {
                    if (key.contains("Set-Cookie")) {
                        cookies = networkResponse.headers.get(key);
                        Log.e("cook", "cookie received");
                        SharedPreferenceUtils.setCookie(cookies, LoginActivity.this);
                        break;
                    }
                }
                return super.parseNetworkResponse(networkResponse);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Sends whatever cookies holds at the moment the request is built.
                headers.put("Cookie", cookies);
                return headers;
            }
        };
        volleyQueue.add(stringRequest);
    }
}
