/*
 * Binds a list of ZhifuEntity payment options to rows of R.layout.zhi_fu, each showing the
 * option's logo, its name and a check box. At most one row is drawn checked: the one whose index
 * equals the value last passed to setPosition. That value starts at 0, so the first row is checked
 * by default. Only getView reads the selection, so the caller must have the list rebind its rows
 * before the check marks move.
 */
package com.galteria.waimaionly.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galteria.waimaionly.R;
import com.galteria.waimaionly.entity.ZhifuEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GZhiFuAdapter extends BaseAdapter{
	private Context context;
	private List<ZhifuEntity> listDatas;
	private Handler handler;
	/**
	 * Index of the row drawn checked; 0 checks the first row until setPosition changes it.
	 */
	private int isClick=0;
	public GZhiFuAdapter(List<ZhifuEntity> listDatas,Context context,Handler handler){
		this.listDatas=listDatas;
		this.context=context;
		this.handler=handler;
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
	/**
	 * Only stores the index; rows already on screen keep their old check state until getView binds
	 * them again.
	 */
	public void setPosition(int position){
		this.isClick=position;
		
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The row is inflated once and its child views cached in the tag, so a recycled
		// convertView skips the findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.zhi_fu,
					null);
			holder.ll_isvisi = (LinearLayout) convertView
					.findViewById(R.id.ll_isvisi);
			holder.iv_image = (ImageView)convertView.findViewById(R.id.no_pay_set);
			holder.cb_check= (CheckBox)convertView.findViewById(R.id.cb_check);
			holder.tv_nouse_pay_order_set= (TextView) convertView
					.findViewById(R.id.tv_nouse_pay_order_set);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches are needed because a recycled row may still carry the checked state of the
		// row it showed before.
		if(isClick==position){
			holder.cb_check.setChecked(true);
		}else {
			holder.cb_check.setChecked(false);
		}
		// The logo loads asynchronously from a fixed image base URL joined with the entity's
		// mobile_logo path.
		ImageLoader.getInstance().displayImage("http://www.site-images.example/Public/images/"+listDatas.get(position).getMobile_logo(), holder.iv_image);
		holder.tv_nouse_pay_order_set.setText(listDatas.get(position).getName());
		return convertView;
	}
	class ViewHolder{
		ImageView  iv_image ;
		LinearLayout  ll_isvisi;
		CheckBox cb_check;
		TextView  tv_nouse_pay_order_set;
	}

}
