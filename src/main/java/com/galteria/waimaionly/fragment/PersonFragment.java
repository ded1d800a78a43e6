/*
 * Runs a personal-center screen that shows the logged-in user's nickname, balance and avatar, and
 * offers recharge, settings, logout, image-cache clearing and Bluetooth device selection.
 * onCreateView inflates the layout, registers one receiver for three broadcast actions, looks up
 * views, attaches listeners, and then either loads the profile over HTTP or shows the login
 * prompt. getData refreshes the profile at creation, when the receiver fires, and when an activity
 * started with request code 200 returns RESULT_OK. Bluetooth goes through the static mService,
 * created in onStart or after the user enables Bluetooth, whose mHandler messages update the
 * tv_blooth label. Login state is read from SharedPreferenceUtils and cleared on logout or on a
 * non-200 profile reply.
 */
package com.galteria.waimaionly.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eztlib.BluetoothService;
import com.galteria.waimaionly.R;
import com.galteria.waimaionly.base.BaseFragment;
import com.galteria.waimaionly.constant.Constant;
import com.galteria.waimaionly.constant.Loading;
import com.galteria.waimaionly.ui.ChargeMoneyActivity;
import com.galteria.waimaionly.ui.DeviceListActivity;
import com.galteria.waimaionly.ui.LoginActivity;
import com.galteria.waimaionly.ui.SettingActivity;
import com.galteria.waimaionly.utils.MyUtils;
import com.galteria.waimaionly.utils.SharedPreferenceUtils;
import com.galteria.waimaionly.widget.RoundImageView;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment itself is the click listener for every view wired in initListener, so all taps
 * arrive in onClick.
 */
public class PersonFragment extends BaseFragment {

    private RoundImageView riv_head;
    private TextView tv_login;
    private TextView tv_personl_name;
    private LinearLayout ll_personinfo;
    private TextView tv_balance;
    private RelativeLayout rl_go_chargemoney;
    private RelativeLayout rl_clearmem;
    private RelativeLayout rl_order;
    private ImageView iv_back;
    private TextView tv_top;
    private TextView tv_version;
    private RelativeLayout rl_setting;
    private RelativeLayout rl_quit_account;
    private TextView tv_blooth;
    private View view;
    /**
     * Registered in onCreateView and unregistered in onDestroyView, so it lives exactly as long as
     * this fragment's view.
     */
    private MyReceiver myReceiver;
    private Dialog dialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because initView finds every child through it, so it must be assigned
        // before initView runs.
        view = inflater.inflate(R.layout.fragment_person_layout, null);

        dialog = Loading.getLoding(getActivity());
        myReceiver = new MyReceiver();
        // The same receiver gets three filters, so a broadcast with any of these actions ends in
        // getData.
        getActivity().registerReceiver(myReceiver, new IntentFilter("login"));
        getActivity().registerReceiver(myReceiver, new IntentFilter("success"));
        getActivity().registerReceiver(myReceiver, new IntentFilter("yue"));
        // initView must run before initListener, which attaches listeners to the fields it sets;
        // it also sets mBluetoothAdapter, which onStart reads.
        initView();
        initListener();
        setWebNet();
        // A logged-in user gets a profile request, and the info panel appears only if that request
        // succeeds; otherwise the login prompt is shown right away.
        if (SharedPreferenceUtils.isLogin(getActivity())) {
            getData();
        } else {
            tv_login.setVisibility(View.VISIBLE);
            ll_personinfo.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onDestroyView () {
        // Undoes the registration made in onCreateView, so each recreated view registers the
        // receiver again.
        getActivity().unregisterReceiver(myReceiver);
        super.onDestroyView();
    }

//    添加蓝牙
    private static final int REQUEST_CONNECT_DEVICE = 1;
    /**
     * These codes tell the Bluetooth results apart in onActivityResult; login, recharge and
     * settings all share the separate code 200.
     */
    private static final int REQUEST_ENABLE_BT = 2;
    private static final int REQUEST_Set = 3;
    private final String TAG = "baseFragment";
    /**
     * Static, so one service outlives fragment instances, and onStart creates a new one only while
     * it is still null.
     */
    public static BluetoothService mService = null;
    /**
     * Stays null until a device-name message (what 4) reaches mHandler; the connected-state
     * message appends it to the label.
     */
    private String mConnectedDeviceName = null;
    private BluetoothAdapter mBluetoothAdapter = null;
    private void initView () {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A null adapter means the device has no Bluetooth; a message is shown but setup
        // continues.
        if (mBluetoothAdapter == null) {
            show("蓝牙不能使用！");
        }
        riv_head = (RoundImageView) view.findViewById(R.id.riv_head);
        tv_blooth = (TextView) view.findViewById(R.id.tv_blooth);
        tv_login = (TextView) view.findViewById(R.id.tv_login);
        tv_personl_name = (TextView) view.findViewById(R.id.tv_personl_name);
        tv_balance = (TextView) view.findViewById(R.id.tv_balance);
        ll_personinfo = (LinearLayout) view.findViewById(R.id.ll_personinfo);
        rl_go_chargemoney = (RelativeLayout) view.findViewById(R.id.rl_go_chargemoney);
        rl_clearmem = (RelativeLayout) view.findViewById(R.id.rl_clearmem);
        rl_order = (RelativeLayout) view.findViewById(R.id.rl_order);
        iv_back = (ImageView) view.findViewById(R.id.iv_back);

        iv_back.setVisibility(View.GONE);
        tv_top = (TextView) view.findViewById(R.id.tv_top);
        tv_top.setText("个人中心");
        tv_version = (TextView) view.findViewById(R.id.tv_version);
        // Shows the app's version name as returned by MyUtils.getAppVersionName.
        tv_version.setText(MyUtils.getAppVersionName(getActivity()));
        rl_setting = (RelativeLayout) view.findViewById(R.id.rl_setting);
        rl_quit_account = (RelativeLayout) view.findViewById(R.id.rl_quit_account);
    }

    private void initListener () {
        rl_go_chargemoney.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        rl_setting.setOnClickListener(this);
        rl_quit_account.setOnClickListener(this);
        tv_blooth.setOnClickListener(this);
        rl_order.setOnClickListener(this);
        rl_clearmem.setOnClickListener(this);
    }

    @Override
    public void onClick (View v) {
        // Tapped views whose ids have no case here do nothing.
        switch (v.getId()) {
            case R.id.tv_login:

                // Request code 200 makes a RESULT_OK return reload the profile in
                // onActivityResult.
                startActivityForResult(new Intent(getActivity(), LoginActivity.class), 200);
                break;
            case R.id.rl_go_chargemoney:
                // Recharge and settings need a stored login; without one, Login() is called
                // instead.
                if (SharedPreferenceUtils.isLogin(getActivity())) {
                    startActivityForResult(new Intent(getActivity(), ChargeMoneyActivity.class), 200);
                } else {
                Login();
                }
                break;

                //设置
            case R.id.rl_setting:
                if (SharedPreferenceUtils.isLogin(getActivity())) {
                    startActivityForResult(new Intent(getActivity(), SettingActivity.class), 200);
                } else {
                    Login();
                }

                break;

                //连接设备
            case R.id.tv_blooth:
                // No login is needed; the chosen device comes back under REQUEST_CONNECT_DEVICE.
                Intent pintent = new Intent();
                pintent.setClass(getActivity(), DeviceListActivity.class);
                startActivityForResult(pintent, REQUEST_CONNECT_DEVICE);
                break;


                //清理缓存
            case R.id.rl_clearmem:
                Log.e("main", "mainddddddddddddddd");
                dialogLoding.show();
                // The Runnable runs on the main thread through the view's queue after 2000 ms, so
                // it can use the dialog and show the message directly. Only ImageLoader's memory
                // cache is cleared.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final MemoryCache mc = ImageLoader.getInstance().getMemoryCache();
                        mc.clear();
                        show("清理成功");
                        dialogLoding.dismiss();
                    }
                }, 2000);


                break;
            //退出登录
            case R.id.rl_quit_account:
                // Logout needs the stored uid, so the request is sent only while logged in.
                if (SharedPreferenceUtils.isLogin(getActivity())) {

                    quitAccount();
                } else {
                    Login();
                }

                break;
        }
    }

    /**
     * Sends the stored uid by GET. A status of 200 resets the UI to the logged-out state; any
     * other status shows the server's msg. The finally block hides the loading dialog on success,
     * on other statuses and on unparsable JSON, and the error listener hides it on network
     * failure.
     */
    private void quitAccount () {
        dialogLoding.show();
        stringRequest = new StringRequest(Request.Method.GET, "http://shop.example/index.php?g=app&m=person&a=logout" + "&uid=" + SharedPreferenceUtils.getUserInfoINfo(getActivity()).getUid(), new Response.Listener<String>() {
            @Override
            public void onResponse (String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.getInt("status") == 200) {
                        show("退出成功");
                        tv_login.setVisibility(View.VISIBLE);
                        ll_personinfo.setVisibility(View.GONE);
                        riv_head.setImageResource(R.mipmap.headimg);
                        // This fragment's receiver does not listen for "quit", so the broadcast
                        // does not trigger getData here.
                        getActivity().sendBroadcast(new Intent("quit"));
                        SharedPreferenceUtils.cleanUserInfo(getActivity());
                    } else {
                        show(object.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    dialogLoding.dismiss();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse (VolleyError volleyError) {
                dialogLoding.dismiss();
                showErrorMessage();
            }
        });
        // Volley sends the request in the background and delivers both listeners on the main
        // thread, so they can update views.
        requestQueue.add(stringRequest);

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any of the three screens started with code 200 refreshes the profile on RESULT_OK; code
        // 200 then matches no case in the switch below.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK){
            getData();
        }
        switch (requestCode) {
            case REQUEST_CONNECT_DEVICE:
                // When DeviceListActivity returns with a device to connect
                if (resultCode == Activity.RESULT_OK) {
                    // Get the device MAC address
                    String address = data.getExtras().getString(
                            DeviceListActivity.EXTRA_DEVICE_ADDRESS);
                    // Get the BLuetoothDevice object
                    if (address != null) {
                        // The MAC address string from DeviceListActivity becomes a BluetoothDevice
                        // for mService.connect; connection progress comes back as messages to
                        // mHandler.
                        BluetoothDevice device = mBluetoothAdapter
                                .getRemoteDevice(address);
                        // Attempt to connect to the device
                        mService.connect(device);
                    }
                }
                break;
            case REQUEST_ENABLE_BT:
                // When the request to enable Bluetooth returns
                if (resultCode == Activity.RESULT_OK) {
                     // Creates the service once the user has agreed to enable Bluetooth, the same
                     // step onStart takes when Bluetooth is already on.
                     mService = new BluetoothService (getActivity(), mHandler);
                } else {
                    // User did not enable Bluetooth or an error occurred
                    show(getResources().getString(R.string.bt_not_enabled_leaving));
                }
        }

        // The fragment handles the result first and then passes it to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * The no-argument Handler uses the looper of the thread that builds the fragment. It receives
     * messages from BluetoothService, keyed by msg.what, with the connection state in arg1.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // connection state changed
                case 1:
                    // arg1 values other than 0 to 3 leave the label unchanged.
                    switch (msg.arg1) {
                        // connected
                        case 3:
                            // For example, what 1 with arg1 3 sets the connected title and appends
                            // the name saved by an earlier what 4 message.
                            tv_blooth.setText(R.string.title_connected_to);
                            tv_blooth.append(mConnectedDeviceName);
                            break;
                        // connecting
                        case 2:
                            tv_blooth.setText(R.string.title_connecting);
                            break;
                        // listening or idle
                        case 1:
                        case 0:
                            tv_blooth.setText(R.string.title_not_connected);
                            break;
                    }
                    break;
                // connected device name received
                case 4:
                    // Saved so that later connected-state messages can show the name on the label.
                    mConnectedDeviceName = msg.getData().getString("device_name");

                    show("连接到" + mConnectedDeviceName);
                    break;
                // message to show to the user
                case 5:
                    show(msg.getData().getString("toast"));
                    break;
            }
        }
    };


    /**
     * Requests Constant.PERSON followed by the uid. A status of 200 fills the name, balance and
     * avatar, stores the nickname, shows the info panel and hides the login prompt. Any other
     * status clears the stored user info and shows the prompt again. Parse and network failures
     * only call showErrorMessage. No loading dialog is shown.
     */
    private void getData () {
        stringRequest = new StringRequest(Request.Method.GET, Constant.PERSON + SharedPreferenceUtils.getUserInfoINfo(getActivity()).getUid(), new Response.Listener<String>() {
            @Override
            public void onResponse (String s) {
                try {
                    Log(TAG, "json  " + s);
                    JSONObject object = new JSONObject(s);
                    if (object.getInt("status") == 200) {
                        JSONObject obj = object.getJSONObject("member");
                        tv_personl_name.setText(obj.getString("nickname"));
                        SharedPreferenceUtils.setUserInfoINfoName(obj.getString("nickname"), getActivity());
                        // The money string gets a unit character appended, so a value of "12.5" is
                        // displayed as "12.5币".
                        String balance = obj.getString("money") + "币";
                        String image_head = obj.getString("face");
                        // "face" holds a relative path joined to a fixed base URL, and ImageLoader
                        // loads the image into riv_head asynchronously.
                        ImageLoader.getInstance().displayImage("http://shop.example/attachs/" + image_head, riv_head);
                        tv_balance.setText(balance);
                        ll_personinfo.setVisibility(View.VISIBLE);
                        tv_login.setVisibility(View.GONE);
                    } else {

                        // A non-200 reply counts as a lost session: the stored login is erased, so
                        // the next tap on recharge or settings goes to Login().
                        SharedPreferenceUtils.cleanUserInfo(getActivity());
                        tv_login.setVisibility(View.VISIBLE);
                        // INVISIBLE keeps the panel's space in the layout, unlike the GONE used in
                        // onCreateView and quitAccount.
                        ll_personinfo.setVisibility(View.INVISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showErrorMessage();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse (VolleyError volleyError) {
                showErrorMessage();
            }
        });
            requestQueue.add(stringRequest);

    }

    /**
     * An inner, non-static class, so it can call the fragment's getData. The action check matches
     * the three registered filters.
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive (Context context, Intent intent) {
            if (intent.getAction().equals("login") || intent.getAction().equals("success") || intent.getAction().equals("yue")) {
                getData();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start. If Bluetooth exists but is off, the system is asked to turn it on,
        // and the answer arrives as REQUEST_ENABLE_BT. With a null adapter the first test fails,
        // so the second branch still creates the service if none exists.
        if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
        } else if (mService == null) {
            mService = new BluetoothService(getActivity(), mHandler);
        }
    }

}
