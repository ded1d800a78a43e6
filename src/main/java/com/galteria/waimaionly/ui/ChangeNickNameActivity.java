/*
 * Lets the user check a new nickname and then change it. initView shows the current name from the
 * stored user info and caches the uid. The check button posts only the typed nickname and reports
 * whether it is usable. The commit button posts the uid and the nickname, after confirming the
 * field is not empty; on status 200 it returns RESULT_OK to the caller and closes the screen.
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
import com.galteria.waimaionly.utils.SharedPreferenceUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeNickNameActivity extends BaseActivity {
    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.tv_top)
    TextView tv_top;
    @Bind(R.id.tv_change_nickname)
    TextView tv_change_nickname;
    @Bind(R.id.tv_jiance)
    TextView tv_jiance;
    @Bind(R.id.et_nickname)
    EditText et_nickname;
    @Bind(R.id.tv_commit)
    Button tv_commit;
    /**
     * Read once in initView and sent only with the commit request.
     */
    private String uid;

    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_nick_name2);
    }

    protected void initView() {
        tv_top.setText("修改昵称");
        uid = SharedPreferenceUtils.getUid(this);
        tv_change_nickname.setText(SharedPreferenceUtils.getUserInfoINfo(this).getName());
    }

    protected void getData() {
    }

    protected void initListener() {
        setListener(iv_back);
        setListener(tv_jiance);
        setListener(tv_commit);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_jiance:
                checkName();
                break;
            case R.id.tv_commit:
                // Only emptiness is checked here, so any non-empty text, even spaces alone, goes
                // to the server, which decides whether it is acceptable.
                if (et_nickname.getText().toString().length() > 0) {
                    getCommit();
                } else {
                    show("请输入昵称");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts only the nickname, with no uid, to the same endpoint getCommit uses. A 200 reply is
     * shown as usable, and any other status shows the server's msg.
     */
    private void checkName() {
        dialogLoding.show();
        stringRequest = new StringRequest(Request.Method.POST, "http://api.example/index.php?g=app&m=person&a=nickname", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    if (status == 200) {
                        show("可以使用");
                    } else {
                        show(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed JSON shows the generic error, and the finally block still closes
                    // the loading dialog.
                    showErrorMessage();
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
                map.put("nickname", et_nickname.getText().toString());
                return map;
            }
        };
        volleyQueue.add(stringRequest);
    }

    /**
     * Sends the uid together with the nickname. The screen closes only on status 200; on any other
     * reply it stays open and shows the message.
     */
    private void getCommit() {
        dialogLoding.show();
        stringRequest = new StringRequest(Request.Method.POST, "http://api.example/index.php?g=app&m=person&a=nickname", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    if (status == 200) {
                        show("修改成功");
                        // RESULT_OK tells the calling activity that the change succeeded before
                        // this screen finishes.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        show(jsonObject.getString("msg"));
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
            public void onErrorResponse(VolleyError volleyError) {
                dialogLoding.dismiss();
                showErrorMessage();
            }
        }) {
            // Volley calls this when it builds the body, so the nickname text at that moment is
            // what gets sent.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("uid", uid);
                map.put("nickname", et_nickname.getText().toString());
                return map;
            }
        };
        volleyQueue.add(stringRequest);
    }
}
