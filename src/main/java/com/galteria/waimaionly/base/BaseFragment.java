/*
 * Fragment counterpart of BaseActivity, with the same toast, log, login-prompt and uid helpers.
 * Network setup is not automatic: a subclass calls setWebNet once it is attached to an activity.
 * That builds a Volley queue on the default stack, with no cookie store set here, plus a loading
 * dialog. onDestroyView then stops that queue.
 */
package com.galteria.waimaionly.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.galteria.waimaionly.constant.Loading;
import com.galteria.waimaionly.ui.LoginActivity;
import com.galteria.waimaionly.utils.SharedPreferenceUtils;

public abstract class BaseFragment extends Fragment implements View.OnClickListener
{
	public View view;
	public RequestQueue requestQueue ;
	public Dialog dialogLoding;
	private Toast toast;
	public StringRequest stringRequest;
	private boolean isLog=true;
	public void setWebNet(){
		// getActivity() must be non-null here, so call this only after the fragment is attached.
		requestQueue = Volley.newRequestQueue(getActivity());
		dialogLoding = Loading.getLoding(getActivity());
	}
	@Override
	public void onDestroyView() {
		// Assumes setWebNet already ran, because requestQueue is only assigned there.
		requestQueue.stop();
		super.onDestroyView();
	}
	public static <T> void startIntent(Context con, Class<T> clazz) {
		Intent intent = new Intent();
		intent.setClassName(con, clazz.getCanonicalName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		con.startActivity(intent);
	}
	public void Log(String key,String value){
		if(isLog){
			Log.e(key,value);
		}
	}
	/**
	 * 用来弹出toast提示
	 *
	 * @param text 提示文字
	 */
	public void show(String text)
	{
		// 单例模式的使用方式
		// 保证只弹出一个Toast实体
		if (toast == null)
		{
			synchronized (BaseActivity.class)
			{
				if (toast == null)
				{
					// Uses the host activity as context, so show needs the fragment to be attached
					// the first time it is called.
					toast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
				}
			}
		}
		toast.setText(text);
		toast.show();
	}

	/**
	 * 显示错误信息
	 */
	public void showErrorMessage()
	{
		show("网络请求错误，请稍后再试");
	}
    public void Login() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("您还没有登录，请您登录");
		builder.setPositiveButton("立刻登录",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Request code 200 routes the login result back to this fragment's
						// onActivityResult.
						startActivityForResult(new Intent(getActivity(), LoginActivity.class),200);
					}
				});
		builder.setNegativeButton("再等等",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setCancelable(true);
		builder.show();
	}
	/**
	 * 取得uid
	 * @return
	 */
	public String getUid(){
		return SharedPreferenceUtils.getUid(getActivity());
	}
}
