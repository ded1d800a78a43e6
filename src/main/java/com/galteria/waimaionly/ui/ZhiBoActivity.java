/*
 * Shows a grid of live panoramic video entries and opens MediaActivity with an entry's video URL
 * when it is tapped. The "index" extra picks the list's source. When it is 0, the list is fetched
 * over the network from the "url" extra. Any other value, including 1 when the extra is missing,
 * parses the JSON array passed in the "datas" extra. In both cases zhiboDatas and the grid adapter
 * are replaced together, so grid positions index the same list the click handler reads.
 */
package com.galteria.waimaionly.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galteria.waimaionly.R;
import com.galteria.waimaionly.adapter.ZhiboAdapter;
import com.galteria.waimaionly.base.BaseActivity;
import com.galteria.waimaionly.entity.ZhiBoEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:全景直播
 */
public class ZhiBoActivity extends BaseActivity implements View.OnClickListener{
    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.tv_top)
    TextView tv_top;
    @Bind(R.id.gv_shipin)
    GridView gv_shipin;
    private String dataString="";
    private List<ZhiBoEntity> zhiboDatas;
    private ZhiboAdapter adapter;
    /**
     * Filled only when index is 0, just before getDatas uses it.
     */
    private String url="";

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_zhi_bo);

    }

    @Override
    public void initView() {
        dataString=getIntent().getStringExtra("datas");
        tv_top.setText("全景直播");
        zhiboDatas=new ArrayList<>();
        // Defaults to 1, so a caller that passes no index must supply the list in "datas".
        Integer index=getIntent().getIntExtra("index",1);
        if (index==0){
            url=getIntent().getStringExtra("url");
            getDatas();
        }else {
            // fastjson maps each array element onto a ZhiBoEntity by property name.
            zhiboDatas = JSON.parseArray(dataString, ZhiBoEntity.class);
            adapter=new ZhiboAdapter(zhiboDatas,this);
            gv_shipin.setAdapter(adapter);
        }
    }
    private void getDatas() {
        // The loading dialog is closed both in the finally block and in the error listener, so it
        // ends on every reply.
        dialogLoding.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response
                .Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    int code = object.getInt("status");
                    // Any other status keeps the empty list with no adapter set, so the grid stays
                    // blank.
                    if (code == 200) {
                        // Only the videoshop array is used; it is turned back into text because
                        // JSON.parseArray takes a string.
                        JSONArray array=object.getJSONArray("videoshop");
                        zhiboDatas = JSON.parseArray(array.toString(), ZhiBoEntity.class);
                        adapter=new ZhiboAdapter(zhiboDatas,ZhiBoActivity.this);
                        gv_shipin.setAdapter(adapter);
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
                show(getResources().getString(R.string.wait_moment));
                dialogLoding.dismiss();
            }
        });
        volleyQueue.add(stringRequest);
    }

    /**
     * Left empty because loading is driven from initView instead.
     */
    @Override
    protected void getData() {

    }

    @Override
    public void initListener() {
        setListener(iv_back);
        gv_shipin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent =new Intent(ZhiBoActivity.this, MediaActivity.class);
                // position indexes zhiboDatas, which is the same list handed to the current
                // adapter.
                intent.putExtra("url",zhiboDatas.get(position).getVideourl());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
