/*
 * Lets the user review a delivery order with a rating, a delivery-time choice, free text and any
 * number of photos, all posted in one multipart request. initView builds the photo grid over mList
 * and the time picker from times. initListener wires the clicks and the picker callback that sets
 * speed, and onActivityResult refills mList from the image picker screen. commit reads that shared
 * state, uploads it, and on a 200 status broadcasts "say" and closes the screen. SaveImage and
 * byte2hex turn a file's bytes into a lowercase hex string.
 */
package com.galteria.waimaionly.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galteria.waimaionly.R;
import com.galteria.waimaionly.adapter.MainAdapter;
import com.galteria.waimaionly.base.BaseActivity;
import com.galteria.waimaionly.constant.Constan;
import com.galteria.waimaionly.constant.Constant;
import com.galteria.waimaionly.entity.Photo;
import com.galteria.waimaionly.pickerview.OptionsPopupWindow;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 外卖发表点评
 */
public class WaimaiCommentActivity extends BaseActivity {

	@ViewInject(R.id.gv_camera_images)
	private GridView gv_camera_images;
	@ViewInject(R.id.tv_image_choice)
	private TextView tv_image_choice;
	@ViewInject(R.id.iv_back)
	private TextView tv_back;
	@ViewInject(R.id.tv_top)
	private TextView tv_top;
	@ViewInject(R.id.tv_send_time)
	private TextView tv_send_time;
	@ViewInject(R.id.et_content)
	private EditText et_content;

	/**
	 * Selected photos. The same list backs mAdapter, so it is changed in place and followed by
	 * notifyDataSetChanged rather than replaced.
	 */
	private ArrayList<Photo> mList;
	private MainAdapter mAdapter;

	private List<ImageView> imageViews;

	private String order_id;
	/**
	 * Picker labels. A label's index plus one becomes the speed value sent to the server.
	 */
	private String[] times = { "10分钟以内", "20分钟以内", "40分钟以内", "一小时以上" };

	private OptionsPopupWindow timeWindow;
	private ArrayList<String> timeWindowItems;

	@ViewInject(R.id.rb_score)
	private RatingBar rb_score;
	@ViewInject(R.id.tv_commit)
	private TextView tv_commit;
	/**
	 * Delivery-time code sent as "speed". It stays 0 until the picker is used, then holds 1 to 4,
	 * matching times[0] to times[3].
	 */
	private Integer speed = 0;

	@Override
	protected void initContentView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_waimai_comment);
		// Injection must follow setContentView because the annotated fields are looked up by id in
		// the inflated layout.
		ViewUtils.inject(this);
	}

	@Override
	public void initView() {
		mList = new ArrayList<Photo>();
		order_id = getIntent().getStringExtra("order_id");
		tv_top.setText("添加点评");
		timeWindow = new OptionsPopupWindow(this);
		timeWindowItems = new ArrayList<String>();
		for (int i = 0; i < times.length; i++) {
			timeWindowItems.add(times[i]);
		}
		if (timeWindowItems != null) {
			timeWindow.setPicker(timeWindowItems);
			// Preselects the first label in the wheel. tv_send_time and speed change only once the
			// user confirms a choice.
			timeWindow.setSelectOptions(0);
		}
		mAdapter = new MainAdapter(this, mList);
		gv_camera_images.setAdapter(mAdapter);
	}

	@Override
	protected void getData() {
	}

	@Override
	public void initListener() {
		tv_image_choice.setOnClickListener(this);
		tv_back.setOnClickListener(this);
		tv_commit.setOnClickListener(this);
		tv_send_time.setOnClickListener(this);
		// timeWindow is created in initView, so initView must run first or this call throws a
		// NullPointerException.
		timeWindow
				.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

					@Override
					public void onOptionsSelect(int options1, int option2,
							int options3) {

						tv_send_time.setText(timeWindowItems
								.get(options1));
						// Shifted by one so that 0 still means "not chosen". For example, picking
						// "40分钟以内" (index 2) sends speed 3.
						speed = options1 + 1;
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_commit:
			commit();
			break;
		case R.id.tv_send_time:
			timeWindow.showAtLocation(tv_send_time, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.tv_image_choice:
			Intent intent = new Intent(this, ImageDirActivity.class);
			// Passes the current selection so the picker screen can start from it. The result
			// comes back in onActivityResult with request code 1.
			intent.putExtra(Constan.ARG_PHOTO_LIST, mList);
			startActivityForResult(intent, 1);
			break;
		case R.id.iv_back:
			// Returns RESULT_OK to the caller even though nothing was posted.
			setResult(RESULT_OK);
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * 点评
	 */
	private void commit() {
		dialogLoding.show();
		  List<File> fils=new ArrayList<File>();
		for (int i = 0; i < mList.size(); i++) {
			fils.add(new File(mList.get(i).path));
		}
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(0);
		RequestParams params = new RequestParams();
		// Each photo becomes its own part, named photos[0], photos[1] and so on. count tells the
		// server how many parts to expect, and both come from the same mList size.
		for (int i = 0; i < mList.size(); i++) {
			params.addBodyParameter("photos["+i+"]", new File(mList.get(i).path));
			fils.add(new File(mList.get(i).path));
		}
		params.addBodyParameter("uid", getUid());
		params.addBodyParameter("count", mList.size()+"");
		params.addBodyParameter("order_id", order_id);
		// Sends the rating bar's raw progress as text, not getRating().
		params.addBodyParameter("score",rb_score.getProgress()+"");
		params.addBodyParameter("speed", speed+"");
		params.addBodyParameter("contents", et_content.getText()
				.toString().trim());
		http.send(HttpRequest.HttpMethod.POST, Constant.SAY_COMMEN_WAIMAI,params, new RequestCallBack<String>() {


			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("fils", responseInfo.result);
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					show(object.getString("msg"));
					// msg is shown whatever the status. Only status 200 sends the "say" broadcast
					// and closes the screen; otherwise the user stays on the form.
					if (object.getInt("status") == 200) {
						sendBroadcast(new Intent("say"));
						finish();
					}

				} catch (JSONException e) {
					e.printStackTrace();
					showErrorMessage();
				}finally{
					// Runs after both success and a parse error, so the loading dialog is
					// dismissed in either case.
					dialogLoding.dismiss();
				}

				
			}

			@Override
			public void onFailure(HttpException e, String s) {
				show(getResources().getString(R.string.wait_moment));
				dialogLoding.dismiss();	
				}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is not checked. Any OK result that carries data replaces the selection, and
		// a missing photo list empties it.
		if (resultCode == RESULT_OK && data != null) {
			List<Photo> list = data
					.getParcelableArrayListExtra(Constan.RES_PHOTO_LIST);
			mList.clear();
			if (list != null) {
				mList.addAll(list);
			}
			mAdapter.notifyDataSetChanged();
			Log.e("list", mList.toString());
		}
	}

	/**
	 * Reads the file into a buffer sized by available() and returns its hex form. Returns null if
	 * opening or reading throws.
	 */
	public String SaveImage(String path) {
		String result = null;
		try {
			File f = new File(path);
			FileInputStream fis = new FileInputStream(f);
			byte[] buffer = new byte[fis.available()];
			fis.read(buffer);
			fis.close();
			result = byte2hex(buffer);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String byte2hex(byte[] b) {

		StringBuffer sb = new StringBuffer();

		String tmp = null;

		// Masking with 0xFF stops negative bytes from sign-extending into eight hex digits.
		for (int n = 0; n < b.length; n++) {
			// 整数转成十六进制表示

			tmp = Integer.toHexString(b[n] & 0XFF);
			// Pads single digits so each byte always gives two characters. For example, 0x0A gives
			// "0a" and -1, masked to 255, gives "ff", so the result is twice as long as the byte
			// count.
			if (tmp.length() == 1) {
				sb.append("0" + tmp);
			} else {
				sb.append(tmp);
			}
		}
		return sb.toString();
	}

}
