/*
 * Shows a shop's customer comments in a pull-to-refresh list with a rating header, fetching them
 * page by page from a comment endpoint through Volley. onCreateView inflates the views, registers
 * a broadcast receiver and starts the first fetch. Pull-down and a "say" broadcast both reset to
 * page 1 through isFirst() and refetch, while pull-up requests the next page. The shared isFirst
 * flag and page counter decide whether a response replaces the list or is appended to it. The shop
 * id set through setShop_id is concatenated into every request URL, so if it is unset the URL
 * contains "null".
 */
package com.galteria.waimaionly.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.galteria.waimaionly.R;
import com.galteria.waimaionly.adapter.FragmentCommentAdapter;
import com.galteria.waimaionly.constant.Constant;
import com.galteria.waimaionly.constant.Loading;
import com.galteria.waimaionly.entity.WaiMaiCommentsEntity;
import com.galteria.waimaionly.pullrefreshview.PullToRefreshBase;
import com.galteria.waimaionly.pullrefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 店铺的评论
 */
public class FragmentComment extends Fragment {

    private Dialog dialog;
    private RequestQueue queue;
    private PullToRefreshListView ppl_listview;
    private FragmentCommentAdapter listAdapter;
    /**
     * listDatas is the list the adapter displays; listData is a scratch list holding one appended
     * page before it is merged into listDatas.
     */
    private List<WaiMaiCommentsEntity> listData, listDatas;
    private TextView tv_good_score;
    private RatingBar rb_tast_widao, rb_service_taidu;
    private MyBroadCastReceiver myBroadCastReceiver;
    private View view, view_header;
    /**
     * Number of the next page to request; it starts at 1 and advances only after a response parses
     * successfully.
     */
    private int page = 1;
    /**
     * When true, the next response replaces the list contents and installs a new adapter; it is
     * set false after the first successful parse.
     */
    private boolean isFirst = true;
    private String shop_id;
    private TextView tv_count;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_comment, null);
        view_header = inflater.inflate(R.layout.fragment_comment_header, null);
        //注册


        myBroadCastReceiver = new MyBroadCastReceiver();
        // A broadcast with action "say" reloads the comments from page 1. The receiver is
        // unregistered in onDestroyView.
        getActivity().registerReceiver(myBroadCastReceiver, new IntentFilter("say"));

        initView();
        initHeadView();
        // The header is added here, before any adapter exists, because the adapter is only set
        // when the first response arrives, and older ListView versions required headers to be
        // added before setAdapter.
        ppl_listview.getRefreshableView().addHeaderView(view_header);
        getDatas();
        return view;
    }

    /**
     * Only the shop id value itself is stored, so call this before the view is created to have the
     * first request use it.
     */
    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    private void initView() {
        dialog = Loading.getLoding(getActivity());
        queue = Volley.newRequestQueue(getActivity());
        ppl_listview = (PullToRefreshListView) view.findViewById(R.id.ppl_listview);
        tv_count = (TextView) view.findViewById(R.id.tv_count);
        //加载数据
        listDatas = new ArrayList<>();
        // Both pull directions are enabled: down reloads from page 1, up appends the next page.
        ppl_listview.setPullRefreshEnabled(true);
        ppl_listview.setPullLoadEnabled(true);
        ppl_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新
                isFirst();
                getDatas();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // No reset here, so the current page value is requested and its results are
                // appended.
                getDatas();
            }
        });
    }

    private void initHeadView() {
        tv_good_score = (TextView) view_header.findViewById(R.id.tv_good_score);
        rb_tast_widao = (RatingBar) view_header.findViewById(R.id.rb_tast_widao);
        rb_service_taidu = (RatingBar) view_header.findViewById(R.id.rb_service_taidu);
    }


    /**
     * 获取数据的相关数据
     */
    private void getDatas() {
        // The dialog is dismissed in the response's finally block or in the error listener, so
        // every request closes it.
        dialog.show();
        Log.e("shopid", "shopid  " + shop_id);
        // The request URL is the endpoint constant, then the shop id, then the page number, e.g.
        // shop id 42 and page 2 give WAIMAI_COMMENT + "42&pagecu=2".
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Constant.WAIMAI_COMMENT + shop_id + "&pagecu=" + page, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e("shopid", "shopid  " + s);
                JSONObject object;
                try {
                    object = new JSONObject(s);
                    //拿到list 数组
                    JSONArray arraylist = object.getJSONArray("list");


                    // A reload clears listDatas in place so the adapter keeps its reference to the
                    // same list object; an appended page is gathered in a fresh listData instead.
                    if (!isFirst) {
                        listData = new ArrayList<WaiMaiCommentsEntity>();
                        if (listData != null) {
                            listData.clear();
                        }
                    } else {
                        listDatas.clear();
                    }
                    for (int i = 0; i < arraylist.length(); i++) {
                        //获取每一个评论的
                        JSONObject objectSon = arraylist.getJSONObject(i);
                        WaiMaiCommentsEntity waiMaiCommentsEntity = new WaiMaiCommentsEntity();
                        waiMaiCommentsEntity.setShop_id(objectSon.getString("shop_id"));
                        waiMaiCommentsEntity.setContents(objectSon.getString("contents"));
                        waiMaiCommentsEntity.setFace(objectSon.getString("face"));
                        waiMaiCommentsEntity.setNickname(objectSon.getString("nickname"));
                        waiMaiCommentsEntity.setOrder_id(objectSon.getString("order_id"));
                        waiMaiCommentsEntity.setReply(objectSon.getString("reply"));
                        waiMaiCommentsEntity.setScore(objectSon.getString("score"));
                        waiMaiCommentsEntity.setShow_date(objectSon.getString("show_date"));

                        // A missing or malformed "pic" array is swallowed, so the comment still
                        // gets a list: empty if the key is absent, or holding the pictures read
                        // before the failure.
                        List<String> strings = null;
                        try {
                            strings = new ArrayList<String>();
                            //获取评论的图片
                            JSONArray jsonArray = objectSon.getJSONArray("pic");
                            for (int j = 0; j < jsonArray.length(); j++) {
                                strings.add(jsonArray.get(j).toString());
                            }
                        } catch (Exception e) {

                        }
                        waiMaiCommentsEntity.setPic(strings);

                        if (isFirst) {
                            listDatas.add(waiMaiCommentsEntity);
                        } else {
                            listData.add(waiMaiCommentsEntity);
                        }
                    }
                    // On the first page a new adapter wraps listDatas; later pages are added to
                    // listDatas and the existing adapter is notified.
                    if (isFirst) {
                        listAdapter = new FragmentCommentAdapter(listDatas, getActivity());
                        ppl_listview.getRefreshableView().setAdapter(listAdapter);
                    } else {
                        listDatas.addAll(listData);
                        listAdapter.notifyDataSetChanged();
                    }

                    // Reached only on a successful parse, so after a failure the same page is
                    // requested again on the next pull.
                    isFirst = false;
                    //页码加
                    page++;

                } catch (Exception e) {
                    // Any JSON error, including a missing required field on a single comment,
                    // drops the rest of the page and shows a generic message.
                    Toast.makeText(getActivity(), getResources().getString(R.string.wait_moment), Toast.LENGTH_SHORT).show();
                } finally {
                    // Runs on both success and parse failure, so the refresh indicators always
                    // stop.
                    overLoade();
                    dialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The error may arrive after the fragment is detached, when getActivity and
                // getResources would be unusable, so the UI work is skipped.
                if (!isAdded()) return;
                overLoade();
                dialog.dismiss();
                Toast.makeText(getActivity(), getResources().getString(R.string.wait_moment), Toast.LENGTH_SHORT).show();
            }
        });
        queue.add(stringRequest);
    }

    /**
     * Resets paging so the next response replaces the list starting at page 1.
     */
    private void isFirst() {
        isFirst = true;
        page = 1;
    }

    /**
     * 结束 加载
     */
    private void overLoade() {
        // Both completion calls are made because the same fetch serves pull-up and pull-down, and
        // only one of them is active.
        ppl_listview.onPullUpRefreshComplete();
        ppl_listview.onPullDownRefreshComplete();
    }

    @Override
    public void onDestroyView() {
        //反注册
        getActivity().unregisterReceiver(myBroadCastReceiver);
        // Stops the queue's dispatchers so queued requests are not processed after the view is
        // gone.
        queue.stop();
        super.onDestroyView();
    }

    /**
     * 广播接收者
     */
    class MyBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //过滤器匹配
            if (intent.getAction().equals("say")) {
                // Same reset-and-reload path as pull-down, letting other components trigger a
                // refresh by broadcasting "say".
                isFirst();
                getDatas();
            }
        }
    }
}
