/*
 * Screen for changing the payment password, built like the login-password screen. The tv_commit
 * button runs checkCode, and chagePass then posts uid, the old password and both new entries. On
 * status 200 the server's msg is shown, the paypwd value from the reply is saved through
 * SharedPreferenceUtils, and the activity finishes. Otherwise only msg is shown. The loading
 * dialog opened before the request is dismissed on every outcome.
 */
package com.galteria.waimaionly.ui;

import android.os.Bundle;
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
 * 修改支付密码
 */

public class ChangeZhiFuPwdActivity extends BaseActivity {
    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.tv_top)
    TextView tv_top;
    @Bind(R.id.et_old)
    TextView et_old;
    @Bind(R.id.et_first)
    EditText et_first;
    @Bind(R.id.et_second)
    EditText et_second;
    @Bind(R.id.tv_commit)
    Button tv_commit;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_zhi_fu_pwd);
    }

    @Override
    protected void initView() {
        tv_top.setText("修改支付密码");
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
        switch (v.getId()) {
            case R.id.tv_commit:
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
     * Uses the same rules as the login-password form. Both new entries need a MyTextUtils.getSize
     * of 6 or more and must match once trimmed, and the old entry needs at least 6 trimmed chars.
     * For example, "654321" twice with an old value of "123456" passes.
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

    private void chagePass() {
        dialogLoding.show();
        stringRequest = new StringRequest(Request.Method.POST, "https://api.example/index.php?g=app&m=person&a=updpaypwd", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // the response carries the pay password, so it is not logged
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getInt("status") == 200) {
                        show(jsonObject.getString("msg"));
                        // If the reply lacks paypwd, getString throws here after msg has already
                        // been shown, so finish is skipped and the user stays on the form.
                        SharedPreferenceUtils.setUserInfoINfoPwd(ChangeZhiFuPwdActivity.this, jsonObject.getString("paypwd"));
                        finish();
                    } else {
                        show(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    // Parse failures are only printed. The finally below still closes the dialog.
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
                // Values are taken from the fields at send time, so newpwd and pwd2 hold matching
                // text unless the fields were edited after the check.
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
