/*
 * Gives every screen a shared skeleton: onCreate runs the subclass hooks in a fixed order around
 * view binding and network setup, so subclasses only supply the layout, views, listeners and data
 * loading. Each activity gets its own Volley queue and a loading dialog. The queue runs on an
 * Apache HTTP client whose cookies are held in a PreferencesCookieStore, and onDestroy stops it.
 * Helpers cover a reused toast, a switchable error-level log, reading the stored uid and token,
 * and a dialog that sends users without a session to the login screen.
 */
package com.galteria.waimaionly.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.galteria.waimaionly.constant.Loading;
import com.galteria.waimaionly.entity.Photo;
import com.galteria.waimaionly.ui.LoginActivity;
import com.galteria.waimaionly.utils.SharedPreferenceUtils;
import com.lidroid.xutils.util.PreferencesCookieStore;

import java.util.ArrayList;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;

/**
 * activity基类
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener
{
	/**
	 * Static, so one list is shared by every activity subclass for the life of the process;
	 * entries stay until some code removes them.
	 */
	protected static ArrayList<Photo> checkList = new ArrayList<Photo>();
	private Context mContext;
	private Dialog dialog;
	public Dialog dialogLoding;
	public RequestQueue volleyQueue;
	public StringRequest stringRequest;
	private Toast toast;
	/**
	 * Gate for the Log helper; while true, every call writes at error level.
	 */
	private boolean isLog=true;

	/**
	 * 初始化参数
	 * @param savedInstanceState
	 */
	protected abstract void initContentView(Bundle savedInstanceState);
	/**
	 * 初始化控件
	 */
	protected abstract void initView();
	
	/**
	 * 初始化监听器
	 */
	protected abstract void initListener();
	
	/**
	 * 获取数据
	 */
	protected abstract void getData();
	/*
	 * onCreate初始化流程
	 * @see android.support.v7.app.AppCompatActivity#onCreate(android.os.Bundle)
	 */

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set here before ButterKnife.bind runs, since binding looks up the
		// annotated views in the content view.
		initContentView(savedInstanceState);
		ButterKnife.bind(this);
		// Runs before initView and getData so that volleyQueue and dialogLoding already exist when
		// a subclass starts its first request.
		initWebNet();
		initView();
		initListener();
		getData();
	}
	/**
	 * 网络请求初始化
	 */
	private void initWebNet() {
		// This first client only supplies its default params and scheme registry to the client
		// built next.
		DefaultHttpClient httpclient = new DefaultHttpClient();
		// Volley's threads share this client: its connections come from a thread-safe manager.
		httpclient = new DefaultHttpClient(new ThreadSafeClientConnManager(httpclient.getParams(),
				httpclient.getConnectionManager().getSchemeRegistry()), httpclient.getParams());
		// Cookies set by the server are kept in this store, so later requests from this queue send
		// them back, such as a login session cookie.
		CookieStore cookieStore = new PreferencesCookieStore(this);
		httpclient.setCookieStore(cookieStore);
		HttpStack httpStack = new HttpClientStack(httpclient);
		volleyQueue= Volley.newRequestQueue(this, httpStack);
		dialogLoding= Loading.getLoding(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the cache and network dispatcher threads of the queue built in initWebNet.
		volleyQueue.stop();
	}

	public void Log(String key,String value){
		if(isLog){
			Log.e(key,value);
		}
	}
	/**
	 * 设置view监听
	 * @param view
	 */
    public void setListener(View view)
    {
        view.setOnClickListener(this);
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
					// Built once per activity with the application context; later calls only
					// change the text, so a new message replaces the one on screen instead of
					// queueing behind it.
					toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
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
	/**
	 * 取得uid
	 * @return
	 */
	public String getUid(){
		return SharedPreferenceUtils.getUid(this);
	}
	/**
	 * 获取token
	 * 
	 * @return
	 */
	public String getToken()
	{
		return SharedPreferenceUtils.getUserInfoINfo(this).getToken();
	}
	public static <T> void startIntent(Context con, Class<T> clazz) {
		Intent intent = new Intent();
		intent.setClassName(con, clazz.getCanonicalName());
		// NEW_TASK lets callers pass a non-activity context, such as the application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		con.startActivity(intent);
	}
	public boolean isLogin(){
		return SharedPreferenceUtils.isLogin(this);
	}

	public void Login() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("您还没有登录，请您登录");
		builder.setPositiveButton("立刻登录",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Opens the login screen without asking for a result, unlike the fragment
						// version, which uses a request code.
						startIntent(BaseActivity.this, LoginActivity.class);
					}
				});
		builder.setNegativeButton("再等等",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		// The back key closes the dialog just like the negative button does.
		builder.setCancelable(true);
		builder.show();
	}
}
