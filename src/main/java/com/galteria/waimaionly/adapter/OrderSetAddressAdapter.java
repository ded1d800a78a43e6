/*
 * Binds delivery address entities to rows that put the name, phone and address on a radio button,
 * with two clickable labels for making the address the default and for changing it. Clicks are not
 * acted on here. Each label posts a Message to the supplied Handler, with arg1 naming the action
 * (1 for set-default, 2 for change) and what carrying the row index, so the owning screen decides
 * what happens. The checked radio button follows the index given to setAddress. The fromWhere
 * string decides whether the radio button's circle is drawn.
 */
package com.galteria.waimaionly.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galteria.waimaionly.R;
import com.galteria.waimaionly.entity.OrderSetAddressEntity;

import java.util.List;

public class OrderSetAddressAdapter extends BaseAdapter{
	private Context mContext;
	private List<OrderSetAddressEntity> listDatas;
	private AlertDialog dialog_add_address;
	private int position ;
	private Handler handler;
	private String fromWhere="";
	private int mPosition; //记录当前选择项的序号
	/**
	 * Only stores the index, so the list must rebind its rows for the radio buttons to follow it;
	 * mPosition starts at 0, so before any call the first row is checked.
	 */
	public void setAddress(int selectedPosition){
		
		mPosition = selectedPosition;
	}
	
	public OrderSetAddressAdapter(List<OrderSetAddressEntity> listDatas, Context context,Handler handler,String fromWhere) {
		this.listDatas  = listDatas;
		this.mContext  = context;
		this.handler=handler;
		this.fromWhere=fromWhere;
		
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
		ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.order_set_add_address_adapter_layout, null);
			holder.rb_address = (RadioButton) convertView
					.findViewById(R.id.rb_address);
			holder.tv_setdefault = (TextView) convertView.findViewById(R.id.tv_setdefault);
			holder.tv_change_address = (TextView) convertView.findViewById(R.id.tv_change_address);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// is_default "1" labels the row as the current default and "0" offers to make it the
		// default; any other value leaves the label text and checked state as they were.
		String is_default=listDatas.get(position).getIs_default();
		if("1".equals(is_default)){
			holder.tv_setdefault.setText("[当前默认]");
			holder.rb_address.setChecked(true);
		}else if("0".equals(is_default)){
			holder.tv_setdefault.setText("设为默认");
			holder.rb_address.setChecked(false);
		}
		// A fromWhere other than "adapter" replaces the radio indicator with an empty bitmap
		// drawable so only the text shows; fromWhere must not be null or this call throws.
		if (!fromWhere.equals("adapter")) {
			holder.rb_address.setButtonDrawable(new BitmapDrawable((Bitmap) null));
		}
		holder.rb_address.setText(listDatas.get(position).getName() + ","
				+ listDatas.get(position).getMobile() + ","
				+ listDatas.get(position).getAddr());
		// This runs after the default-flag branch, so the final checked state comes from
		// mPosition, not is_default; e.g. with mPosition 0 and the default at row 2, row 0 is
		// checked while row 2 still reads [当前默认].
		if(mPosition == position){
			holder.rb_address.setChecked(true);
		}else{
			holder.rb_address.setChecked(false);
		}
		// Listeners are set again on every bind, so a recycled row reports its current position,
		// captured through the final parameter.
		holder.tv_change_address.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Message msg=new Message();
				msg.arg1=2;
				msg.what=position;
				handler.sendMessage(msg);
			}
		});
		holder.tv_setdefault.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Message msg=new Message();
				msg.arg1=1;
				msg.what=position;
				handler.sendMessage(msg);
			}
		});

		return convertView;
	}
	class ViewHolder{
		RadioButton rb_address;
		TextView tv_setdefault;
		TextView tv_change_address;
	}
	

}
