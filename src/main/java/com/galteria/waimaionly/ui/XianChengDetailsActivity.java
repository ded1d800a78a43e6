/*
 * Shows the detail page of a featured category chosen by the "cat_id" extra. getData loads a web
 * page for that id into wv_contents. It also requests JSON whose "detail" object fills the title,
 * intro and logo, and whose "list" array becomes XianChengDetailEntity rows in list_content.
 * Tapping a row opens WaiMaiShopGoodsDetailActivity with that row's product_id. The response
 * handler replaces listDatas, and the click handler reads it by position.
 */
package com.galteria.waimaionly.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galteria.waimaionly.R;
import com.galteria.waimaionly.adapter.XianChengDetailAdapter;
import com.galteria.waimaionly.base.BaseActivity;
import com.galteria.waimaionly.constant.Constant;
import com.galteria.waimaionly.entity.XianChengDetailEntity;
import com.galteria.waimaionly.widget.MListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XianChengDetailsActivity extends BaseActivity {
    @Bind(R.id.iv_back) ImageView iv_back;
    @Bind(R.id.tv_top) TextView tv_top;
    @Bind(R.id.tv_intro) TextView tv_intro;
    @Bind(R.id.tv_title)  TextView tv_title;
    @Bind(R.id.iv_head)  ImageView iv_head;
    @Bind(R.id.iv_dian)  ImageView iv_dian;
    @Bind(R.id.wv_content) MListView list_content;
    @Bind(R.id.wv_contents)  WebView wv_contents;
    private List<XianChengDetailEntity> listDatas;
    private XianChengDetailAdapter adatper;
    /**
     * If the extra is absent, getStringExtra gives null and both request URLs end in the text
     * "null".
     */
    private String  cate_id= "";
    private String shop_id="";
    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_xian_cheng_details);
        cate_id=getIntent().getStringExtra("cat_id");
    }

    @Override
    public void initView() {
        tv_top.setText("精选详情");
        // Starts empty and is replaced, not filled, when the list arrives. The adapter is created
        // only at that point.
        listDatas = new ArrayList<XianChengDetailEntity>();
    }

    @Override
    protected void getData() {
        // The dialog is dismissed both in the response's finally block and in the error listener,
        // so every finished request closes it.
        dialogLoding.show();
        wv_contents.loadUrl(Constant.XIANCHENG_DETAIL_WEB_WIEW+cate_id);
        stringRequest = new StringRequest(Request.Method.GET,
                Constant.XIANCHENG_DETAIL + cate_id, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // Any other status leaves the header and list empty with no message; only the
                    // dialog is closed.
                    if (object.getInt("status") == 200) {
                        // detail and list are parsed in separate try blocks, so a missing key in
                        // one still lets the other be shown.
                        try {
                            JSONObject objectDetail = object.getJSONObject("detail");
                            tv_title.setText(objectDetail.getString("title"));
                            tv_intro.setText(objectDetail.getString("intro"));
                            ImageLoader.getInstance().displayImage("http://images.example/attachs/"+objectDetail.getString("logo"),iv_head);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            JSONArray listArray = object.getJSONArray("list");
                            // fastjson maps each array element onto XianChengDetailEntity by field
                            // name. A new adapter is built because listDatas now refers to a new
                            // list.
                            listDatas = JSON.parseArray(listArray.toString(), XianChengDetailEntity.class);
                            adatper = new XianChengDetailAdapter(listDatas, XianChengDetailsActivity.this);
                            list_content.setAdapter(adatper);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    dialogLoding.dismiss();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                show(getResources().getString(R.string.wait_moment));
                dialogLoding.dismiss();
            }
        });

        volleyQueue.add(stringRequest);

    }

    @Override
    public void initListener() {
        setListener(iv_back);
        setListener(iv_dian);
        list_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(XianChengDetailsActivity.this, WaiMaiShopGoodsDetailActivity.class);
                // position indexes listDatas directly, which matches the rows because the adapter
                // was built from the same list.
                Log("main", "detialddd = " + listDatas.get(position).getProduct_id());
                intent.putExtra("product_id", listDatas.get(position).getProduct_id());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId())
        {
            case R.id.iv_back:
            // Only the back view is handled here. finish returns to the previous screen.
            finish();
            break;
        }


    }



}
