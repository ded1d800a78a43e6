/*
 * Shows a shop's details by loading Constant.WEB_VIEW with shop_id appended into a WebView, once,
 * when the view is created.
 */
package com.galteria.waimaionly.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galteria.waimaionly.R;
import com.galteria.waimaionly.constant.Constant;

/**
 * 店铺信息：网页显示商家详情
 */
public class FragmentShopWaimai extends Fragment {

    private String shop_id;
    private WebView wv_shop;

    /**
     * 必须在视图创建前调用
     */
    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_waimai, null);
        wv_shop = (WebView) view.findViewById(R.id.wv_shop);
        // shop_id is appended without a separator or encoding; if setShop_id was never called,
        // string concatenation appends the text null.
        wv_shop.loadUrl(Constant.WEB_VIEW + shop_id);
        return view;
    }
}
