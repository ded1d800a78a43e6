/*
 * Plays a live stream that is looked up by an sn parameter taken from the "url" intent extra. Once
 * the Vitamio libraries are ready, initContentView sets the layout and extracts sn. initView then
 * requests Constant.ZHIBO followed by sn and reads the rtmp address from the first element of
 * data. That address is played in the Vitamio VideoView. The loading dialog stays up from the
 * request until the player is prepared, or until an error or empty result. The back key finishes
 * the activity.
 */
package com.galteria.waimaionly.ui;

import android.app.Dialog;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galteria.waimaionly.R;
import com.galteria.waimaionly.base.BaseActivity;
import com.galteria.waimaionly.constant.Constant;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaActivity extends BaseActivity {
    private Dialog dialog;
    private VideoView vv;
    private RequestQueue requestQueue;
    private WebView wv;
    private String url = "";

    /**
     * Reacts only to messages whose what is 1 by showing a thank-you toast, finishing the activity
     * and destroying wv.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Toast.makeText(MediaActivity.this, "谢谢观看", Toast.LENGTH_SHORT).show();
                finish();
                wv.destroy();
            }
            super.handleMessage(msg);
        }
    };
    private String sn = "";
    private String TAG = "media";

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // When checkVitamioLibs returns false, no layout is set, and vv, url and sn keep their
        // initial values.
        if (LibsChecker.checkVitamioLibs(this)) {

            getWindow().setFormat(PixelFormat.TRANSLUCENT);
            setContentView(R.layout.activity_media);
            vv = (VideoView) findViewById(R.id.vv);
            url = getIntent().getStringExtra("url");
            // sn runs from just after the first "sn=" up to the last "&". For example,
            // "sn=abc&a=1&b=2" gives "abc&a=1", so the value must be followed by at least one "&".
            sn = url.substring(url.indexOf("sn=") + 3, url.lastIndexOf("&"));
        }
    }

    @Override
    public void initView() {
        dialogLoding.show();
        stringRequest = new StringRequest(Request.Method.GET, Constant.ZHIBO + sn, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log(TAG, s);
                try {
                    JSONObject object = new JSONObject(s);
                    // errorCode 0 marks a valid answer, and only the first element of the data
                    // array is used.
                    if (object.getInt("errorCode") == 0) {
                        JSONArray array = object.getJSONArray("data");
                        JSONObject json = array.getJSONObject(0);
                        String urld = json.getString("rtmp");
                        Log(TAG, "msg =url =  " + urld);
                        // An empty rtmp string skips playback and falls through to dismiss the
                        // dialog without showing any message.
                        if (!urld.equals("")) {
                            Map<String, String> h = new HashMap<>();
                            // The rtmp_live header with value "1" is passed to Vitamio together
                            // with the stream URI.
                            h.put("rtmp_live", "1");
                            vv.setVideoURI(Uri.parse(urld), h);
                            vv.setMediaController(new MediaController(MediaActivity.this));
                            vv.requestFocus();
                            vv.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mediaPlayer) {
                                    mediaPlayer.setPlaybackSpeed(1.0f);
                                    mediaPlayer.start();
                                    dialogLoding.dismiss();
                                }
                            });
                            vv.start();
                            return;
                        }
                    } else {
                        show(getResources().getString(R.string.wait_moment));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dialogLoding.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                show(getResources().getString(R.string.wait_moment));
                dialogLoding.dismiss();
            }
        });
        volleyQueue.add(stringRequest);


    }

    @Override
    protected void getData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back finishes the activity directly. super.onKeyDown is never called, and false is
            // returned for every key.
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {

    }
}
