/*
 * Binds a list of order entities into rows of an order list, each row also holding a nested list
 * of the order's sub-items through its own WaiMaiOrderSonListAdapter. getView reuses a cached
 * ViewHolder, fills the text fields, then chooses which action controls are visible from the
 * order's status string. Clicks open the detail, comment or payment screens. A cancel click only
 * posts the order id as a message code to the Handler supplied by the owner, which does the actual
 * cancelling.
 */
package com.galteria.waimaionly.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galteria.waimaionly.R;
import com.galteria.waimaionly.entity.OrdersListEntity;
import com.galteria.waimaionly.ui.PayOrderSetActivity;
import com.galteria.waimaionly.ui.WaiMaiOrderDetailsActivity;
import com.galteria.waimaionly.ui.WaimaiCommentActivity;
import com.galteria.waimaionly.utils.SharedPreferenceUtils;
import com.galteria.waimaionly.widget.MListView;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import io.vov.vitamio.utils.Log;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class WaiMaiOrderListAdapter extends BaseAdapter {
    /**
     * Backing list, held by reference rather than copied; every position argument indexes straight
     * into it.
     */
    private List<OrdersListEntity> listDatas;
    private Context context;
    /**
     * Receives cancel requests, one empty message per click whose what code is the order id.
     */
    private Handler handler;

    public WaiMaiOrderListAdapter(List<OrdersListEntity> listDatas, Context context,Handler handler) {
        this.listDatas = listDatas;

        this.context = context;
        this.handler = handler;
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
        // The id is just the position, so ids do not follow an order when the list is reordered or
        // changed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A fresh row inflates the layout once and caches each child view in a ViewHolder stored
        // as the row's tag; recycled rows fetch the holder back instead of repeating findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.waimai_order_list_adapter_layout, null);
            holder.tv_bianhao = (TextView) convertView.findViewById(R.id.tv_bianhao);
            holder.tv_datatime = (TextView) convertView.findViewById(R.id.tv_datatime);
            holder.tv_say_comment = (TextView) convertView.findViewById(R.id.tv_say_comment);
            holder.rl_detail = (RelativeLayout) convertView.findViewById(R.id.rl_detail);
            holder.tv_go_pay = (TextView) convertView.findViewById(R.id.tv_go_pay);
            holder.tv_deliver = (TextView) convertView.findViewById(R.id.tv_deliver);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_over = (TextView) convertView.findViewById(R.id.tv_over);
            holder.tv_cooker = (TextView) convertView.findViewById(R.id.tv_cooker);
            holder.tv_sending = (TextView) convertView.findViewById(R.id.tv_sending);
            holder.tv_cancle_order = (TextView) convertView.findViewById(R.id.tv_cancle_order);
            holder.mlv_list = (MListView) convertView.findViewById(R.id.mlv_list);
            holder.ll_daishenhe = (LinearLayout) convertView.findViewById(R.id.ll_daishenhe);
            holder.ll_over = (LinearLayout) convertView.findViewById(R.id.ll_over);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Listeners are reattached on every bind because rows are recycled; each one captures the
        // current position, so a reused row acts on the order it now shows, not the one it showed
        // before.
        holder.rl_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,WaiMaiOrderDetailsActivity.class);
                Bundle bundle = new Bundle();
                // The whole entity is handed over under the key "entity", so OrdersListEntity has
                // to be Serializable for putSerializable to accept it.
                bundle.putSerializable("entity",listDatas.get(position));
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        String cooker = listDatas.get(position).getCooker();
        Log.e("cooker",cooker);
        // The literal text "null" is treated like a missing value, so either case shows an empty
        // name after the label.
        if(cooker==null||cooker.equals("null")){
            cooker = "";
        }
        // Two facts share one TextView, separated by a newline.
        holder.tv_cooker.setText("大厨:"+cooker+"\n"+"预约送达时间:"+listDatas.get(position).getOver_time());
        holder.tv_deliver.setText("配送小哥："+listDatas.get(position).getDelivery_name()+"\n"+"配送小哥电话:"+listDatas.get(position).getDelivery_mobile());
        holder.tv_bianhao.setText(listDatas.get(position).getOrder_id());
        holder.tv_datatime.setText(listDatas.get(position).getCreate_time());
        holder.tv_price.setText("费用：￥"+listDatas.get(position).getNeed_pay());
        // A new child adapter is built on each bind, so the nested list always shows the sub-items
        // of the order now at this position.
        WaiMaiOrderSonListAdapter adapter = new WaiMaiOrderSonListAdapter(listDatas.get(position).getList(), context);
        holder.mlv_list.setAdapter(adapter);
        // Each handled status sets the visibility of the same six views, so a recycled row does
        // not keep another order's button layout.
        String statue = listDatas.get(position).getStatus();
        switch (statue) {
            // Status "0" shows only the pay and cancel buttons.
            case "0":
                holder.tv_deliver.setVisibility(View.GONE);
                holder.tv_go_pay.setVisibility(View.VISIBLE);
                holder.tv_cancle_order.setVisibility(View.VISIBLE);
                holder.ll_daishenhe.setVisibility(View.GONE);
                holder.ll_over.setVisibility(View.GONE);
                holder.tv_sending.setVisibility(View.GONE);
                break;
            // Status "1" shows only the ll_daishenhe block.
            case "1":
                holder.tv_deliver.setVisibility(View.GONE);
                holder.tv_go_pay.setVisibility(View.GONE);
                holder.ll_daishenhe.setVisibility(View.VISIBLE);
                holder.ll_over.setVisibility(View.GONE);
                holder.tv_sending.setVisibility(View.GONE);
                holder.tv_cancle_order.setVisibility(View.GONE);
                break;
            // Status "2" shows the delivery text and tv_sending.
            case "2":
                holder.tv_deliver.setVisibility(View.VISIBLE);
                holder.tv_go_pay.setVisibility(View.GONE);
                holder.ll_daishenhe.setVisibility(View.GONE);
                holder.ll_over.setVisibility(View.GONE);
                holder.tv_sending.setVisibility(View.VISIBLE);
                holder.tv_cancle_order.setVisibility(View.GONE);
                break;
            // Status "8" shows the delivery text and the ll_over block; the comment button inside
            // depends on isping.
            case "8":
                holder.tv_deliver.setVisibility(View.VISIBLE);
                // Any isping value other than "0" hides the comment button and replaces the
                // finished label; "0" shows them again on a recycled row.
                if(!listDatas.get(position).getIsping().equals("0")){
                    holder.tv_say_comment.setVisibility(View.GONE);
                    holder.tv_over.setText("已评价  已完成");
                }else {
                    holder.tv_say_comment.setVisibility(View.VISIBLE);
                    holder.tv_over.setText("已完成");
                }
                holder.tv_go_pay.setVisibility(View.GONE);
                holder.ll_daishenhe.setVisibility(View.GONE);
                holder.ll_over.setVisibility(View.VISIBLE);
                holder.tv_sending.setVisibility(View.GONE);
                holder.tv_cancle_order.setVisibility(View.GONE);
                break;
            default:

                break;
        }
        holder.tv_say_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WaimaiCommentActivity.class);
                intent.putExtra("order_id",listDatas.get(position).getOrder_id());
                context.startActivity(intent);
            }
        });
        holder.tv_go_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The payment screen is started without extras; before it, the order id, the
                // amount, the logistics value parsed to int and a constant 1 are written through
                // SharedPreferenceUtils. getLogistics() must hold a decimal integer string, or
                // parseInt throws NumberFormatException.
                SharedPreferenceUtils.setOrderInfo(listDatas.get(position).getOrder_id(), listDatas.get(position).getNeed_pay(),
                        Integer.parseInt(listDatas.get(position).getLogistics().toString()), 1, context);
                context.startActivity(new Intent(context, PayOrderSetActivity.class));
            }
        });
        holder.tv_cancle_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The order id becomes the message's what code, for example "1024" sends what =
                // 1024; it must parse as an int, and nothing is removed from the list here.
                handler.sendEmptyMessage(Integer.parseInt(listDatas.get(position).getOrder_id()));

            }
        });
        return convertView;
    }

    /**
     * Caches one row's child views so getView can rebind them without looking them up again.
     */
    class ViewHolder {
        TextView tv_bianhao;
        TextView tv_datatime;
        TextView tv_say_comment;
        RelativeLayout rl_detail;
        TextView tv_go_pay;
        TextView tv_deliver;
        TextView tv_price;
        TextView tv_over;
        TextView tv_cooker;
        TextView tv_sending;
        TextView tv_cancle_order;
        MListView mlv_list;
        LinearLayout ll_daishenhe;
        LinearLayout ll_over;
    }

    /**
     * Fades an image in over 500 ms only the first time its URI finishes loading. The static,
     * synchronized list is shared by all instances and keeps every URI already shown, so later
     * loads of the same URI appear without the animation.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // contains is a linear scan of the linked list, so the check slows as more
                // distinct URIs are recorded.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
}
