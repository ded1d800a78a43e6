/*
 * Shows the signed-in user's delivery addresses in a list and lets the user add one, edit one or
 * make one the default, using a single reusable dialog. getAddress fetches the list and builds an
 * OrderSetAddressAdapter that is given the handler. The handler receives messages whose arg1 picks
 * the action and whose what gives the row. The dialog's commit button validates the form, and then
 * isAdapter decides whether the edit request or the add request is sent. Each successful write
 * calls getAddress again, so listDatas and the adapter are rebuilt from the server instead of
 * being patched locally.
 */
package com.galteria.waimaionly.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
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
import com.galteria.waimaionly.adapter.OrderSetAddressAdapter;
import com.galteria.waimaionly.base.BaseActivity;
import com.galteria.waimaionly.entity.OrderSetAddressEntity;
import com.galteria.waimaionly.utils.MyTextUtils;
import com.galteria.waimaionly.utils.SharedPreferenceUtils;
import com.galteria.waimaionly.widget.MListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressSettingActivity extends BaseActivity {
    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.tv_top)
    TextView tv_top;
    @Bind(R.id.tv_address_add)
    TextView tv_address_add;
    @Bind(R.id.lv_address_setting)
    MListView lv_address_setting;
    private Dialog dialog;
    /**
     * One dialog instance serves both adding and editing. showDialogs refills the shared form and
     * retitles the dialog before each showing.
     */
    private AlertDialog dialog_add_address;
    private TextView tv_add_address_commit;
    private TextView tv_head;
    private TextView tv_close;
    /**
     * Form layout inflated once in initView. Its EditTexts keep their text between showings until
     * showDialogs overwrites it.
     */
    private View view;
    private EditText et_phone;
    private EditText et_name;
    private EditText et_city;
    private EditText et_jiequ;
    private EditText et_juti;
    private EditText et_address;
    private String uid;
    /**
     * Rows from the last getAddress that returned status 200. It is null before then, and
     * mPosition indexes into it.
     */
    private List<OrderSetAddressEntity> listDatas;
    private OrderSetAddressAdapter adapter;
    /**
     * True while the dialog is editing the row at mPosition and false while it is adding. The
     * commit click reads it to choose between changeAddress and addAddress.
     */
    private boolean isAdapter = false;
    /**
     * Row index copied from the last handler message. setDefault, showDialogs and changeAddress
     * all read it, so a message must arrive before any of them run.
     */
    private Integer mPosition;
    private ArrayList<String> cityWindowItems;
    private ArrayList<String> jutiWindowItems;
    private ArrayList<String> xiaoquWindowItems;
    private String city_id = "";
    private String area_id = "";
    private String business_id = "";

    // arg1 == 1: set as default address; arg1 == 2: edit the address at position msg.what
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int type = msg.arg1;
            // The row travels in msg.what. It is stored before either branch because showDialogs
            // reads mPosition right away and the request parameters read it later.
            mPosition = msg.what;
            if (type == 1) {
                setDefault();
            } else if (type == 2) {
                // Set before showDialogs so that the form is filled from the chosen row and a
                // later commit sends an edit.
                isAdapter = true;
                showDialogs();
            }
        }
    };

    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_address_setting);
    }

    /**
     * Builds the add/edit dialog and its form once. The form views are found on the inflated
     * layout, not on the activity, because they are not part of the activity's content view.
     */
    protected void initView() {
        tv_top.setText("地址管理");
        dialog_add_address = new AlertDialog.Builder(this).create();
        view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.add_adress, null);
        tv_head = (TextView) view.findViewById(R.id.tv_head);
        tv_add_address_commit = (TextView) view.findViewById(R.id.tv_add_address_commit);
        tv_close = (TextView) view.findViewById(R.id.tv_close);
        et_name = (EditText) view.findViewById(R.id.et_name);
        et_city = (EditText) view.findViewById(R.id.et_city);
        et_jiequ = (EditText) view.findViewById(R.id.et_jiequ);
        et_phone = (EditText) view.findViewById(R.id.et_phone);
        et_address = (EditText) view.findViewById(R.id.et_address);
    }

    protected void getData() {
        getAddress();
    }

    /**
     * tv_add_address_commit and tv_close are assigned only in initView, so initView must already
     * have run or these two listeners go to null views.
     */
    protected void initListener() {
        setListener(iv_back);
        setListener(tv_address_add);
        setListener(tv_add_address_commit);
        setListener(tv_close);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_address_add:
                // Clearing isAdapter makes showDialogs blank the form and label the dialog for a
                // new address.
                isAdapter = false;
                showDialogs();
                break;
            case R.id.tv_close:
                dialog_add_address.dismiss();
                break;
            case R.id.tv_add_address_commit:
                // Nothing is sent unless every field passes CheckTiaoJian, which shows its own
                // prompt for the first field that fails.
                if (CheckTiaoJian()) {
                    Log("adapter", isAdapter + "");
                    if (isAdapter) {
                        changeAddress();
                    } else {
                        addAddress();
                    }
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
     * Loads the user's addresses and replaces listDatas and the adapter as a whole, not row by
     * row.
     */
    private void getAddress() {
        dialogLoding.show();
        stringRequest = new StringRequest(Request.Method.GET, "http://api.example/index.php?g=app&m=person&a=showaddr&uid=" + SharedPreferenceUtils.getUid(this), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log("address", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    // Any status other than 200 leaves the current list and adapter as they were
                    // and shows no message.
                    if (status == 200) {
                        JSONArray jsonArray = jsonObject.getJSONArray("addr");
                        listDatas = JSON.parseArray(jsonArray.toString(), OrderSetAddressEntity.class);
                        // The adapter receives the handler, so row actions come back to this
                        // activity as messages that handleMessage decodes.
                        adapter = new OrderSetAddressAdapter(listDatas, AddressSettingActivity.this, handler,"et");
                        lv_address_setting.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showErrorMessage();
                } finally {
                    // Runs for success, for malformed JSON and for a non-200 status, so the
                    // loading dialog always closes once a response arrives.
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
     * 设置默认地址
     */
    public void setDefault() {
        // Marks the row at mPosition as the default. On status 200 it reloads the list; otherwise
        // it shows the server's msg text.
        dialogLoding.show();
        StringRequest stringRequests = new StringRequest(Request.Method.POST, "http://api.example/index.php?g=app&m=person&a=setaddr", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    if (status == 200) {
                        show("设置成功");
                        dialog_add_address.dismiss();
                        getAddress();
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
        }
        ) {
            // Volley calls this while building the POST body, so listDatas and mPosition are read
            // at that moment, not when setDefault is called.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("uid", getUid());
                map.put("addr_id", listDatas.get(mPosition).getAddr_id());
                return map;
            }
        };
        volleyQueue.add(stringRequests);
    }

    /**
     * When editing, fills the shared form from the row at mPosition; when adding, clears it.
     * Either way it retitles the dialog and the commit button to match.
     */
    private void showDialogs() {
        if (isAdapter) {
            et_phone.setText(listDatas.get(mPosition).getMobile());
            et_name.setText(listDatas.get(mPosition).getName());
            // The city and area fields show the row's raw ids. Whatever text is in them is sent
            // back as city_id and area_id on commit.
            et_city.setText(listDatas.get(mPosition).getCity_id());
            et_jiequ.setText(listDatas.get(mPosition).getArea_id());
            et_address.setText(listDatas.get(mPosition).getAddr());
            tv_head.setText("修改地址");
            tv_add_address_commit.setText("立即修改");
        } else {
            et_phone.setText("");
            et_name.setText("");
            et_city.setText("");
            et_jiequ.setText("");
            et_address.setText("");
            tv_head.setText("增加地址");
            tv_add_address_commit.setText("添加地址");
        }
        dialog_add_address.setView(view);
        dialog_add_address.show();

    }

    /**
     * 判断添加地址的条件
     *
     * @return 输入是否有效
     */
    private boolean CheckTiaoJian() {
        // Checks the fields in a fixed order and reports only the first failure. For example, an
        // empty name together with a short phone shows only the name prompt.
        boolean value = false;
        if (MyTextUtils.getSize(et_name.getText().toString()) < 1) {
            show("请输入名字");
        } else if (MyTextUtils.getSize(et_city.getText().toString()) < 1) {
            show("请输入城市");
        } else if (MyTextUtils.getSize(et_jiequ.getText().toString()) < 1) {
            show("请输入区域");
        } else if (MyTextUtils.getSize(et_address.getText().toString()) < 1) {
            show("请输入地址");
        } else if (MyTextUtils.getSize(et_phone.getText().toString()) < 11) {
            show("请输入电话");
        } else {
            value = true;
        }
        return value;
    }



    /**
     * 修改地址
     */
    private void changeAddress() {
        // Posts the form as an edit of the row at mPosition, identified by its addr_id. On status
        // 200 it shows a notice, closes the dialog and reloads; otherwise it shows the server's
        // msg.
        dialogLoding.show();
        stringRequest = new StringRequest(Request.Method.POST, "http://api.example/index.php?g=app&m=person&a=editaddr", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.e("addressd","  " + response);
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    if (status == 200) {
                        show("修改成功");
                        dialog_add_address.dismiss();
                        getAddress();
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
        }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The field texts are read when Volley builds the body, not when changeAddress is
                // called.
                Map<String, String> map = new HashMap<>();
                map.put("uid", getUid());
                map.put("name", et_name.getText().toString());
                map.put("area_id", et_jiequ.getText().toString());
                map.put("addr_id", listDatas.get(mPosition).getAddr_id());
                map.put("city_id", et_city.getText().toString());
                map.put("mobile", et_phone.getText().toString());
                map.put("addr", et_address.getText().toString());
                return map;
            }
        };
        volleyQueue.add(stringRequest);
    }

    /**
     * Sends the same form fields as changeAddress but with no addr_id, so the request adds a new
     * entry instead of editing one.
     */
    private void addAddress() {
        dialogLoding.show();
        //增加地址
        StringRequest request = new StringRequest(Request.Method.POST, "http://api.example/index.php?g=app&m=person&a=addaddr", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    if (status == 200) {
                        show("添加成功");
                        getAddress();
                        dialog_add_address.dismiss();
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
                // A network failure here shows a fixed retry prompt, unlike the other requests,
                // which call showErrorMessage.
                show("请稍后再试");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("uid", getUid());
                map.put("name", et_name.getText().toString());
                map.put("area_id", et_jiequ.getText().toString());
                map.put("city_id", et_city.getText().toString());
                map.put("mobile", et_phone.getText().toString());
                map.put("addr", et_address.getText().toString());
                return map;
            }
        };
        volleyQueue.add(request);
    }

}
