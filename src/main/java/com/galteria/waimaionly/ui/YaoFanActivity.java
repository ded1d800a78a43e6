/*
 * Runs a shake-to-pick screen for the shop passed in the "shopid" extra. A shake dismisses any
 * open result, starts the spinning, shrinking and jiggling animations, plays a sound and vibrates.
 * Two seconds later it asks the server for a recommended product. ShakeListener is stopped during
 * that wait and restarted in the same delayed task, so one shake yields one request. A status-200
 * reply fills the dialog view inflated in initView and shows it, and tapping its ll_detail opens
 * the goods detail page for the stored product_id and closes this screen. Both reply paths cancel
 * the animations, and onDestroy drops the pending task, the request queue and the shake listener.
 */
package com.galteria.waimaionly.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.SensorEventListener;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.galteria.waimaionly.R;
import com.galteria.waimaionly.base.BaseActivity;
import com.galteria.waimaionly.constant.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:摇饭
 */
public class YaoFanActivity extends BaseActivity {
    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.tv_top)
    TextView tv_top;
    @Bind(R.id.shakeImgUp)
    RelativeLayout mImgUp;                   // 上拉动画对象
    @Bind(R.id.shakeImgDown)
    RelativeLayout mImgDn;                   // 下拉动画对象
    @Bind(R.id.iv_circle)
    ImageView iv_circle;
    @Bind(R.id.iv_fonut)
    ImageView iv_fonut;
    @Bind(R.id.iv_point)
    ImageView iv_point;
    @Bind(R.id.iv_yaoyiyao)
    ImageView iv_yaoyiyao;
    @Bind(R.id.fl_shaker)
    FrameLayout fl_shaker;
    private StringRequest stringRequest;
    private String shopid;
    /**
     * Set only by a status-200 reply and read by the ll_detail click, which can only be reached
     * through the dialog shown after that reply.
     */
    private String product_id;
    private Dialog dialog;
    Vibrator mVibrator;                      // 声明一个振动器对象
    ShakeListener mShakeListener = null;   // 晃动监听器

    RotateAnimation rotateAnimation_self;//自己转
    ScaleAnimation animation;//扣瓦
    TranslateAnimation translateAnimation;//蒙板
    private LinearLayout ll_detail;
    private AlertDialog productDialog;
    /**
     * Content of productDialog, inflated once in initView; getData writes into its child views and
     * showDialogs attaches it each time the dialog opens.
     */
    private View view;
    SensorEventListener sensorEventListener;//震动回调
    private TextView tv_price;
    private TextView tv_name;
    private ImageView iv_photo;
    private RequestQueue volleyQueue;
    /**
     * Created with the activity on the main thread, so the delayed task in onShake runs there and
     * may touch views; onDestroy clears it.
     */
    private Handler handler = new Handler();

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_yao_fan);
        // Read again in initView; becomes the suffix of the request URL in getData.
        shopid = getIntent().getStringExtra("shopid");
    }



    @Override
    public void initView() {
        shopid = getIntent().getStringExtra("shopid");
        // Created once and reused for every result; touches outside it do not close it, so it
        // stays until a new shake, the ll_detail tap or a cancel closes it.
        productDialog = new AlertDialog.Builder(this).create();
        productDialog.setCanceledOnTouchOutside(false);
        view = LayoutInflater.from(this).inflate(R.layout.yaofan_dialog_layout, null);
        iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
        ll_detail = (LinearLayout) view.findViewById(R.id.ll_detail);
        tv_price = (TextView) view.findViewById(R.id.tv_price);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        // Owned by this activity and stopped in onDestroy.
        volleyQueue = Volley.newRequestQueue(this);


        tv_top.setText("摇饭摇你所爱");
        mVibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);
        // 摇一摇后播放动画并获取推荐商品
        mShakeListener = new ShakeListener(YaoFanActivity.this);
        mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
            public void onShake() {
                // Closes the previous result before a new round starts, so only one product is on
                // screen at a time.
                if (productDialog!=null){
                    productDialog.dismiss();
                }
                startAnim();
                // Stopped so that further motion during the 2000 ms wait cannot start a second
                // round; the delayed task restarts it after the request is queued.
                mShakeListener.stop();
                startVibrato();
                // After 2000 ms the request is queued, any vibration still running is cancelled,
                // and shake detection resumes.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        getData();
                        mVibrator.cancel();
                        mShakeListener.start();
                    }
                }, 2000);
            }
        });

    }

    @Override
    protected void getData() {
        // GET on Constant.YAOFAN with shopid appended; the reply is read as JSON with an integer
        // status and, on 200, a list object holding photo, product_name, price and product_id.
        stringRequest = new StringRequest(Request.Method.GET, Constant.YAOFAN+shopid, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log("yaofan",s);
                try {
                    JSONObject object = new JSONObject(s);
                    int code = object.getInt("status");
                    // Any other status shows nothing; only the finally block runs, closing the
                    // loading dialog and stopping the animations.
                    if (code == 200) {
                        JSONObject list=object.getJSONObject("list");
                        // photo is a file name joined to the attachment base URL, and the image
                        // loads into the dialog's iv_photo asynchronously.
                        ImageLoader.getInstance().displayImage("http://shop.example/attachs/" + list.getString("photo"), iv_photo);
                        tv_name.setText(list.getString("product_name"));
                        // The price string is shown as received; for example, price "12" becomes
                        // "￥12币".
                        tv_price.setText("￥" + list.getString("price") +"币");
                        product_id = list.getString("product_id");
                        showDialogs();


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showErrorMessage();
                } finally {
                    // finally runs after success, a non-200 status and bad JSON alike, so the
                    // loading dialog and animations end with every parsed reply.
                    dialogLoding.dismiss();
                    // startAnim assigns all three animations together, so checking one covers the
                    // other two; the check matters only if a reply arrives before any shake has
                    // run startAnim.
                    if (rotateAnimation_self != null) {
                        rotateAnimation_self.cancel();
                        animation.cancel();
                        translateAnimation.cancel();
                    }
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network failure shows the wait_moment string and stops the same three
                // animations.
                show(getResources().getString(R.string.wait_moment));
                if (rotateAnimation_self != null) {
                    rotateAnimation_self.cancel();
                    animation.cancel();
                    translateAnimation.cancel();
                }
            }
        });
        volleyQueue.add(stringRequest);

    }

    private String getRightPrice(String str) {
        if (str != null && str != "") {
            Double dPrice = Double.parseDouble(str);
            DecimalFormat fnum = new DecimalFormat("0.00");
            return fnum.format(dPrice / 100);
        } else {
            return "";
        }
    }

    private void showDialogs() {
        // Reattaches the shared view each time, so the dialog shows the texts and image that
        // getData just set.
        productDialog.setView(view);
        productDialog.show();
    }

    @Override
    public void initListener() {
        // ll_detail belongs to the dialog's inflated view, not the activity layout; registering it
        // here routes its taps into onClick.
        setListener(iv_back);
        setListener(ll_detail);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_detail:
                // product_id is the one from the last status-200 reply; the dialog is dismissed
                // before finish so its window is not left on a finishing activity.
                Intent intent = new Intent(this, WaiMaiShopGoodsDetailActivity.class);
                intent.putExtra("product_id", product_id);
                startActivity(intent);
                productDialog.dismiss();
                finish();
                break;
        }
    }
    public void startAnim() {
        // Spins iv_point about its centre from 0 to 359 degrees every 3000 ms with no end; only
        // the cancel calls in getData's callbacks stop it.
        rotateAnimation_self = new RotateAnimation(0, 359,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation_self.setRepeatCount(Animation.INFINITE);//无限循环转圈
        rotateAnimation_self.setDuration(3000);//时长
        iv_point.startAnimation(rotateAnimation_self);
        rotateAnimation_self.start();

        //扣上
        animation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // A repeat count of 2 means three runs of 1000 ms, so iv_yaoyiyao shrinks to nothing about
        // its centre three times over 3000 ms.
        animation.setRepeatCount(2);
        animation.setDuration(1000);
        iv_yaoyiyao.startAnimation(animation);

        //抖动
        translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -0.1f, Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        // Slides iv_fonut between -10% and +10% of its own width; 100 ms with repeat count 5 gives
        // six passes, or 600 ms of shaking.
        translateAnimation.setDuration(100);
        translateAnimation.setRepeatCount(5);
        iv_fonut.startAnimation(translateAnimation);

    }

    // 播放提示音并震动
    public void startVibrato() {
        // Each shake builds a new player, and the completion listener releases it once the sound
        // has played through.
        MediaPlayer mp = MediaPlayer.create(YaoFanActivity.this, R.raw.aw);
        mp.setLooping(false);
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer player) {
                player.release();
            }
        });
        mp.start();
        // The pattern is off 500, on 200, off 500, on 200 ms; repeat index -1 plays it once, for
        // 1400 ms in total.
        mVibrator.vibrate(new long[]{500, 200, 500, 200}, -1); //震动
    }

    // Activity销毁时停止检测晃动
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending 2000 ms task so getData and mShakeListener.start do not run after
        // the activity is gone.
        handler.removeCallbacksAndMessages(null);
        volleyQueue.stop();
        if (mShakeListener != null) {
            // Null only if initView never ran; otherwise shake detection stops for good here.
            mShakeListener.stop();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    private void getAnimation() {
        AnimationSet animup = new AnimationSet(true);
        TranslateAnimation mytranslateanimup0 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -0.5f);
        mytranslateanimup0.setDuration(1000);
        mytranslateanimup0.setFillAfter(true);
        TranslateAnimation mytranslateanimup1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mytranslateanimup1.setDuration(1000);
        mytranslateanimup1.setStartOffset(1000);
        animup.setFillAfter(true);
        animup.addAnimation(mytranslateanimup1);
        mImgUp.startAnimation(animup);

        AnimationSet animdn = new AnimationSet(true);
        TranslateAnimation mytranslateanimdn0 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mytranslateanimdn0.setDuration(1000);
        mytranslateanimdn0.setFillAfter(true);
        TranslateAnimation mytranslateanimdn1 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -0.5f);
        mytranslateanimdn1.setDuration(1000);
        mytranslateanimdn1.setStartOffset(1000);
        animdn.setFillAfter(true);
        animdn.addAnimation(mytranslateanimdn1);
        mImgDn.startAnimation(animdn);
    }
}
