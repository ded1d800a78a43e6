/*
 * Binds each comment row through a ViewHolder and loads the face and the pictures with the shared
 * ImageLoader, using each path from the entity appended to Constant.ImageUrl. Rows are reused, so
 * every view whose content varies from comment to comment is reset on each bind, including the
 * rating, the reply visibility and the picture strip.
 */
package com.galteria.waimaionly.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galteria.waimaionly.R;
import com.galteria.waimaionly.constant.Constant;
import com.galteria.waimaionly.entity.WaiMaiCommentsEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * A shop's comments: face, nickname, score, date, text, pictures and the shop's reply.
 */
public class FragmentCommentAdapter extends BaseAdapter {

	private List<WaiMaiCommentsEntity> listDatas;
	private Context context;
	private DisplayImageOptions options;

	public FragmentCommentAdapter(List<WaiMaiCommentsEntity> listDatas, Context context) {
		this.listDatas = listDatas;
		this.context = context;
		// Built once and shared by every image of this adapter, so loaded bitmaps stay in the
		// memory cache.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).build();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.fragment_comment_adapter_layout, null);
			holder.iv_face = (ImageView) convertView.findViewById(R.id.iv_face);
			holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
			holder.rb_score = (RatingBar) convertView.findViewById(R.id.rb_score);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_contents = (TextView) convertView.findViewById(R.id.tv_contents);
			holder.ll_pics = (LinearLayout) convertView.findViewById(R.id.ll_pics);
			holder.tv_reply = (TextView) convertView.findViewById(R.id.tv_reply);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		WaiMaiCommentsEntity entity = listDatas.get(position);
		ImageLoader.getInstance().displayImage(Constant.ImageUrl + entity.getFace(), holder.iv_face, options);
		holder.tv_nickname.setText(entity.getNickname());
		holder.tv_date.setText(entity.getShow_date());
		holder.tv_contents.setText(entity.getContents());
		try {
			// The score arrives as text. For example, "4" shows four stars, while null, an empty
			// or non-numeric string, or a decimal such as "4.5" fails to parse and shows zero.
			holder.rb_score.setRating(Integer.parseInt(entity.getScore()));
		} catch (NumberFormatException e) {
			holder.rb_score.setRating(0);
		}
		String reply = entity.getReply();
		// The literal text "null" counts as no reply, like null or empty; visibility is set in
		// both branches because a recycled row may hold the other state.
		if (reply == null || reply.length() == 0 || reply.equals("null")) {
			holder.tv_reply.setVisibility(View.GONE);
		} else {
			holder.tv_reply.setVisibility(View.VISIBLE);
			holder.tv_reply.setText("商家回复：" + reply);
		}
		// A recycled row still holds the pictures of the comment it showed before.
		holder.ll_pics.removeAllViews();
		List<String> pics = entity.getPic();
		if (pics != null) {
			for (String pic : pics) {
				// Inflated against ll_pics without attaching, so it gets that container's layout
				// params before addView adds it.
				ImageView iv_pic = (ImageView) LayoutInflater.from(context).inflate(
						R.layout.comment_pic_adapter_layout, holder.ll_pics, false);
				ImageLoader.getInstance().displayImage(Constant.ImageUrl + pic, iv_pic, options);
				holder.ll_pics.addView(iv_pic);
			}
		}
		// When the comment has no pictures, null or empty, the strip is hidden instead of leaving
		// a blank gap.
		holder.ll_pics.setVisibility(holder.ll_pics.getChildCount() > 0 ? View.VISIBLE : View.GONE);
		return convertView;
	}

	class ViewHolder {
		ImageView iv_face;
		TextView tv_nickname;
		RatingBar rb_score;
		TextView tv_date;
		TextView tv_contents;
		LinearLayout ll_pics;
		TextView tv_reply;
	}
}
