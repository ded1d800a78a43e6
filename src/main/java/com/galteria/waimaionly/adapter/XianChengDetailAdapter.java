/*
 * Binds product entries to rows that show a rounded image, the name with its description, and the
 * price. getView reuses a cached ViewHolder. Tapping the riv_waimai text opens
 * ShopListDetailActivity for that product's shop, passing the city id read through
 * SharedPreferenceUtils.
 */
package com.galteria.waimaionly.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galteria.waimaionly.R;
import com.galteria.waimaionly.entity.XianChengDetailEntity;
import com.galteria.waimaionly.ui.ShopListDetailActivity;
import com.galteria.waimaionly.utils.SharedPreferenceUtils;
import com.galteria.waimaionly.widget.RoundAngleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class XianChengDetailAdapter extends BaseAdapter {
    private List<XianChengDetailEntity> listDatas;
    private Context context;
    private XianChengSonAdapter adapter;
    private Handler handler;

    /**
     * Keeps the caller's list by reference, so getCount and getView always read its current
     * contents.
     */
    public XianChengDetailAdapter(List<XianChengDetailEntity> listDatas, Context context) {
        this.listDatas = listDatas;
        this.context = context;
    }

    @Override
    public int getCount() {
        return listDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return listDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row inflates the layout and stores its views in a ViewHolder tag; a recycled row
        // reads that holder back.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.xiangcheng_detail_adapter_layout, null);
            holder.riv_waimai = (TextView) convertView.findViewById(R.id.riv_waimai);
            holder.tv_yuan_price = (TextView) convertView.findViewById(R.id.tv_yuan_price);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.raiv_head = (RoundAngleImageView) convertView.findViewById(R.id.raiv_head);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The image address is a fixed base followed by the entity's photo path; ImageLoader
        // fetches it asynchronously into the row's image view.
        ImageLoader.getInstance().displayImage("http://shop.example/attachs/" + listDatas.get(position).getPhoto(), holder.raiv_head);
        // Name and description share one TextView on two lines.
        holder.tv_name.setText(listDatas.get(position).getProduct_name() + "\n" + listDatas.get(position).getDesc());


        holder.tv_price.setText("￥" + listDatas.get(position).getPrice());
        // The listener is replaced on every bind and captures this position, so a recycled row
        // opens the shop of the product it now shows.
        holder.riv_waimai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShopListDetailActivity.class);
                intent.putExtra("shop_id", listDatas.get(position).getShop_id());
                intent.putExtra("city_id", SharedPreferenceUtils.getCity_id(context));
                intent.putExtra("cat_id", "");
                intent.putExtra("shopname", listDatas.get(position).getShop_name());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Holds one row's child views for reuse across getView calls.
     */
    class ViewHolder {
        RoundAngleImageView raiv_head;
        TextView riv_waimai;
        TextView tv_yuan_price;
        TextView tv_price;
        TextView tv_name;

    }
}
