/*
 * Registration screen: the user enters a phone number, requests an SMS verification code, types a
 * password twice and submits. Taps reach onClick, which checks field lengths and then sends a
 * Volley request through the shared volleyQueue and stringRequest, with dialogLoding shown until a
 * response or error arrives. A successful code request starts a background thread that posts the
 * remaining seconds to handler, which keeps the send-code text disabled with a countdown until
 * zero enables it again. The two checkboxes switch their password fields between plain and masked
 * text, and onDestroy interrupts the countdown thread.
 */
package com.galteria.waimaionly.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.galteria.waimaionly.utils.MyTextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.tv_top)
    TextView tv_top;
    @Bind(R.id.tv_getcode)
    TextView tv_getcode;
    @Bind(R.id.rb_password)
    CheckBox rb_password;
    @Bind(R.id.rb_password_two)
    CheckBox rb_password_two;
    @Bind(R.id.et_phone_number)
    EditText et_phone_number;
    @Bind(R.id.et_check_code)
    EditText et_check_code;
    @Bind(R.id.et_password)
    EditText et_password;
    @Bind(R.id.et_password_two)
    EditText et_password_two;
    @Bind(R.id.bt_login)
    Button bt_login;
    /**
     * Phone-number length captured on the last send-code tap; it is read only right after being
     * set.
     */
    private int length;
    /**
     * The latest countdown thread; it stays null until a code request succeeds, and onDestroy
     * interrupts it so it stops posting to handler.
     */
    private Thread thread;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_register);

    }

    @Override
    protected void initView() {
        tv_top.setText("账号注册");
    }

    @Override
    protected void getData() {
    }


    @Override
    protected void initListener() {
        setListener(iv_back);
        setListener(tv_getcode);
        setListener(bt_login);
        // Both checkboxes share this activity as their listener; onCheckedChanged tells them apart
        // by comparing the button reference.
        rb_password.setOnCheckedChangeListener(this);
        rb_password_two.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_getcode:
                // Sending a code needs at least 11 characters, while submitting in
                // checkInfoIsCorrect needs exactly 11, so a 12-character entry passes here but not
                // at submit.
                length = et_phone_number.getText().toString().length();
                if (length < 11) {
                    show("请输入正确的手机号码");
                } else {
                    getCheckCode();
                }

                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_login:
                checkInfoIsCorrect();

                break;
        }
    }

    /**
     * 点击注册后检验信息的正确性
     */
    private void checkInfoIsCorrect() {
        // Checks run in order and stop at the first failure, so one tap shows one message: phone
        // size exactly 11, code size exactly 6, then each password at least 6; both passwords go
        // to the server as entered.
        if (MyTextUtils.getSize(et_phone_number.getText().toString()) != 11) {
            show("请输入正确的手机号码");
        } else if (MyTextUtils.getSize(et_check_code.getText().toString()) != 6) {
            show("请输入正确的验证码");
        } else if (MyTextUtils.getSize(et_password.getText().toString()) < 6) {
            show("请设置正确的密码");
        } else if (MyTextUtils.getSize(et_password_two.getText().toString()) < 6) {
            show("请再次输入密码");
        } else {
            register();
        }

    }

    /**
     * 对请求参数进行URL编码
     */
    private static String encode(CharSequence value) {
        // Percent-encodes the text as UTF-8 so it can sit in a URL query; Java always supports
        // UTF-8, so the fallback that returns the raw text is not expected to run.
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    /**
     * 注册
     */
    private void register() {
        // The dialog is dismissed on every path Volley reports: in finally for a response,
        // directly in the error callback.
        dialogLoding.show();
        stringRequest = new StringRequest(Request.Method.POST, "https://shop.example/index.php?g=app&m=person&a=register", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The reply must be JSON with an integer status; 200 shows success and closes
                    // the screen, any other status shows the server's msg text, and a body that
                    // fails to parse ends in showErrorMessage.
                    JSONObject obj = new JSONObject(response);
                    if (obj.getInt("status") == 200) {
                        show("注册成功");
                        finish();
                    } else {
                        show(obj.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    showErrorMessage();
                } finally {
                    dialogLoding.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMessage();
                dialogLoding.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the POST body, so the four fields are read
                // when the request is sent, not when this object is created.
                Map<String, String> params = new HashMap<String, String>();
                params.put("account", et_phone_number.getText().toString());
                params.put("password", et_password.getText().toString());
                params.put("password2", et_password_two.getText().toString());
                params.put("scode", et_check_code.getText().toString());
                return params;
            }
        };
        volleyQueue.add(stringRequest);
    }

    /**
     * 获取验证码
     */
    private void getCheckCode() {
        dialogLoding.show();
        // The phone number goes into the query through encode; digits need no escaping, so
        // "13800000000" is sent unchanged.
        stringRequest = new StringRequest(Request.Method.GET, "http://shop.example/index.php?g=app&m=person&a=sendsms&mobile=" + encode(et_phone_number.getText()), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // Only status 200 starts the countdown; a parse failure is only logged, and
                    // the dialog still closes in finally.
                    if (obj.getInt("status") == 200) {
                        show("验证码已经发送");
                        //执行倒计时的方法
                        statThread();
                    } else {
                        show(obj.getString("msg"));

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
                showErrorMessage();
                dialogLoding.dismiss();
            }
        });
        volleyQueue.add(stringRequest);

    }

    /**
     * 开启线程进行倒计时
     */
    private void statThread() {
        // Counts i from 90 down to 0, sleeping one second before each send, so 91 messages go out:
        // 90 after one second, 0 after 91 seconds. An interrupt during a sleep ends the loop
        // without sending the final 0, leaving the text disabled.
        thread = new Thread() {
            @Override
            public void run() {
                for (int i = 90; i >= 0; i--) {
                    try {
                        sleep(1000);
                    } catch (InterruptedException e) {
                        return;
                    }
                    // The message's what field carries the seconds left; handler was created with
                    // the activity on the main thread, so handleMessage can touch views.
                    handler.sendEmptyMessage(i);
                }
            }
        };
        thread.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (thread != null) thread.interrupt();
    }

    /**
     * 事件处理
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any positive value disables the view and shows the count, e.g. 42 gives "从新发送(42)秒";
            // 0 restores "发送验证码" and enables it again.
            int leng = msg.what;
            if (leng > 0) {
                tv_getcode.setEnabled(false);
                tv_getcode.setText("从新发送(" + leng + ")秒");
            } else {
                tv_getcode.setEnabled(true);
                tv_getcode.setText("发送验证码");
            }
        }
    };

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked shows the password as plain text through HideReturnsTransformationMethod;
        // unchecked masks it again with PasswordTransformationMethod.
        if (buttonView == rb_password_two) {
            if (rb_password_two.isChecked()) {
                et_password_two.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                et_password_two.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        } else if (buttonView == rb_password) {
            if (rb_password.isChecked()) {
                et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
        //设置光标的位置
        Editable etable = et_password.getText();
        Selection.setSelection(etable, etable.length());
        Editable etable2 = et_password_two.getText();
        Selection.setSelection(etable2, etable2.length());
    }
}
