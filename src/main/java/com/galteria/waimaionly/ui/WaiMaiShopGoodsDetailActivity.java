/*
 * Shows one product's details, lets the user add or remove that product from the cart, and leads
 * on to the cart or to checkout. initView reads product_id and builds the request queue, which
 * getData needs, so initView must run first. getData posts the id and fills the views from a
 * status-200 reply. The add and remove buttons store an endpoint in the url field and call num,
 * which reloads the details through getData on success. Checkout posts the user id, saves order
 * info and opens the payment screen, and a RESULT_OK with request code 200 from the cart or
 * payment screen reloads the details. On leaving, the result tells the caller whether the cart
 * count was ever positive.
 */
package com.galteria.waimaionly.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.galteria.waimaionly.R;
import com.galteria.waimaionly.base.BaseActivity;
import com.galteria.waimaionly.constant.Constant;
import com.galteria.waimaionly.utils.SharedPreferenceUtils;
import com.lidroid.xutils.util.PreferencesCookieStore;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class WaiMaiShopGoodsDetailActivity extends BaseActivity {


    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.tv_top)
    TextView tv_top;
    @Bind(R.id.iv_head)
    ImageView iv_head;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.tv_soldnum)
    TextView tv_soldnum;
    @Bind(R.id.tv_price)
    TextView tv_price;
    @Bind(R.id.tv_num)
    TextView tv_num;
    @Bind(R.id.tv_content)
    TextView tv_content;
    @Bind(R.id.tv_sum_price)
    TextView tv_sum_price;
    @Bind(R.id.tv_go_jeisuan)
    TextView tv_go_jeisuan;
    @Bind(R.id.rb_car_num)
    RadioButton rb_car_num;
    @Bind(R.id.iv_sub)
    ImageView iv_sub;
    @Bind(R.id.iv_add)
    ImageView iv_add;
    @Bind(R.id.ff_nouse)
    FrameLayout ff_nouse;
    /**
     * Read once from the launching intent and sent as the form parameter of both the detail
     * request and the cart add/remove requests; getStringExtra gives null when the extra is
     * absent.
     */
    private String product_id;
    /**
     * Written by the add and remove clicks just before num() runs, and read when num builds its
     * request, so it always holds the endpoint of the latest click.
     */
    private String url;
    /**
     * "0" until the first detail response with status 200. Both the cart and checkout clicks
     * parse it, so before the detail has loaded they say there are no goods.
     */
    private String cartnum = "0";
    private String cookies;
    /**
     * Created in initView and stopped in onDestroy; the detail, cart and checkout requests all go
     * through this one queue.
     */
    private RequestQueue queue;
    /**
     * Latch: once hadGoods() sees a positive count, it stays true for the life of this activity.
     */
    private boolean isGetValue = false;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wai_mai_shop_goods_detail);
    }

    @Override
    public void initView() {
        product_id = getIntent().getStringExtra("product_id");
        Log("main", "detial = " + product_id);
        // The client keeps the cookies it receives in a PreferencesCookieStore; each request below
        // also sets its own Cookie header from SharedPreferenceUtils.
        DefaultHttpClient client = new DefaultHttpClient();
        CookieStore cookieStore = new PreferencesCookieStore(this);
        client.setCookieStore(cookieStore);
        HttpStack httpStack = new HttpClientStack(client);
        queue = Volley.newRequestQueue(this, httpStack);

        tv_top.setText("菜品详情");
        // The head image is made square at the display's full width, so a 1080-pixel-wide display
        // gives a 1080x1080 image. The params class must match the layout type of iv_head's
        // parent.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        wm.getDefaultDisplay().getHeight();
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(width,width);
        iv_head.setLayoutParams(params);

    }

    @Override
    protected void getData() {
        // The error listener closes the dialog, and on a reply the finally block does, so it is
        // dismissed whatever status or parse outcome follows.
        dialogLoding.show();

         stringRequest = new StringRequest(Request.Method.POST, Constant.WAIMAI_SHANGJIA_GOODS_DETAIL, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log("string", "dd  == " + s);

                JSONObject object = null;
                try {
                    object = new JSONObject(s);
                    // Any other status leaves every view and cartnum unchanged and shows nothing
                    // to the user.
                    if (object.getInt("status") == 200) {
                        // Each getString throws JSONException when its key is missing. The fields
                        // set before the missing key keep their new text, and those after it keep
                        // their old text.
                        JSONObject objectlist = object.getJSONObject("list");

                        tv_name.setText(objectlist.getString("product_name"));
                        tv_soldnum.setText("月销量" + objectlist.getString("sold_num"));
                        tv_price.setText("￥" + objectlist.getString("price"));
                        // "cartnum" and "cart_num" are read as separate keys. The first drives
                        // rb_car_num and gates cart/checkout. The second fills tv_num, which
                        // hadGoods() parses.
                        cartnum = objectlist.getString("cartnum");
                        tv_num.setText(objectlist.getString("cart_num"));
                        tv_content.setText("商品介绍：" + objectlist.getString("desc"));
                        rb_car_num.setText(cartnum);
                        tv_sum_price.setText(objectlist.getString("cartmoney"));
                        // The photo value is treated as a path appended to a fixed base address.
                        ImageLoader.getInstance().displayImage("http://shop.example/attachs/" + objectlist.getString("photo"), iv_head);


                    }

                } catch (JSONException e) {
                    // Parse errors are only logged; the user sees no message.
                    e.printStackTrace();
                } finally {
                    dialogLoding.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dialogLoding.dismiss();
                // Network or server errors show the generic wait_moment string.
                show(getResources().getString(R.string.wait_moment));
            }
        }) {


            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The detail request's form body carries only product_id.
                Map<String, String> map = new HashMap<String, String>();
                map.put("product_id", product_id);

                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", SharedPreferenceUtils.getCookie(WaiMaiShopGoodsDetailActivity.this));

                return headers;
            }


        };

        queue.add(stringRequest);

    }

    @Override
    public void initListener() {
        // onClick below handles exactly these five view ids.
        setListener(iv_back);
        setListener(iv_sub);
        setListener(ff_nouse);
        setListener(iv_add);
        setListener(tv_go_jeisuan);

    }
    /**
     * Parses tv_num's current text, which comes from the last detail reply. A value of "2" sets
     * the latch, and a later "0" still returns true. Text that is not an integer, such as an empty
     * string, throws NumberFormatException.
     */
    private boolean hadGoods(){
        if(Integer.parseInt(tv_num.getText().toString())>0){
            isGetValue=true;
        }
        return isGetValue;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The cart screen is opened with request code 200, so a RESULT_OK from it reloads this
            // product in onActivityResult.
            case R.id.ff_nouse:
                // Throws if cartnum is not numeric.
                if(Integer.parseInt(cartnum)>0){
                    Intent intent = new Intent(this, WaiMaiCartActivity.class);
                    startActivityForResult(intent,200);
                }else{
                    show("您还没有商品");
                }


                break;
            case R.id.tv_go_jeisuan:
                if(Integer.parseInt(cartnum)>0){
                    goJieSuan();
                }else{
                    show("您还没有商品");
                }

                break;
            case R.id.iv_sub:
                // When logged out, removing an item only shows a message, while adding one calls
                // Login() instead.
                if (SharedPreferenceUtils.isLogin(this)) {
                    // url must be set before num() runs, because num reads the field to choose the
                    // endpoint.
                    url = Constant.WAIMAI_SHANGJIA_CART_SUB;
                    num();

                } else {
                    show("您还没有登录");
                }
                break;
            case R.id.iv_add:
                if (SharedPreferenceUtils.isLogin(this)) {
                    url = Constant.WAIMAI_SHANGJIA_CART_ADD;
                    num();
                } else {
                    Login();
                }


                break;
            case R.id.iv_back:
                // Sets the same result as the back key in onKeyDown, then finishes explicitly.
                if(hadGoods()){
                    setResult(RESULT_OK);
                }else{
                    setResult(RESULT_CANCELED);
                }
                this.finish();
                break;

        }
    }

    /**
     * Posts the user id to the checkout endpoint. On status 200 it saves the order id and amount
     * due, then opens the payment screen with request code 200. Any other status shows the
     * server's msg.
     */
    private void goJieSuan() {
        dialogLoding.show();
        StringRequest string = new StringRequest(Request.Method.POST, Constant.WAIMAI_JIESUAN, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e("menu", "num  url== " + s);

                JSONObject object = null;
                try {
                    object = new JSONObject(s);
                    if (object.getInt("status") == 200) {
                        Intent intent=new Intent(WaiMaiShopGoodsDetailActivity.this,PayOrderSetActivity.class);
                        // order_id is read as an int and turned into a string, so a reply value of
                        // 57 becomes "57"; a value that cannot be read as an int throws
                        // JSONException, which is caught below.
                        intent.putExtra("order_id",object.getInt("order_id")+"");
                        String order_id=object.getInt("order_id")+"";
                        Log.e("menu", "num  orderid== "+order_id );
                        //orderid,ordermoney,paystatus,ordertype
                        SharedPreferenceUtils.setOrderInfo(order_id,object.getString("need_pay"), 0, 1, WaiMaiShopGoodsDetailActivity.this);
                        startActivityForResult(intent,200);

                    }else{
                        // If msg is missing, getString throws and the catch only logs it, so the
                        // user sees nothing.
                        show(object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }finally {
                    dialogLoding.dismiss();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dialogLoding.dismiss();
                show(getResources().getString(R.string.wait_moment));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                String uid = SharedPreferenceUtils.getUserInfoINfo(WaiMaiShopGoodsDetailActivity.this).getUid();
                map.put("uid", uid);

                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();

                headers.put("Cookie", SharedPreferenceUtils.getCookie(WaiMaiShopGoodsDetailActivity.this));

                return headers;
            }


        };

        queue.add(string);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is set before the default back handling runs, so the activity finishes
        // carrying this result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(hadGoods()){
                setResult(RESULT_OK);
            }else{
                setResult(RESULT_CANCELED);
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Posts product_id to whichever endpoint url holds. On status 200 it calls getData, which
     * fetches fresh counts and totals instead of updating them here.
     */
    private void num() {
        Log.e("menu", "num  url== " + url);

        dialogLoding.show();
        StringRequest string = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e("menu", "num  url== " + s);

                JSONObject object = null;
                try {
                    object = new JSONObject(s);
                    if (object.getInt("status") == 200) {
                            getData();
                    }
                    // msg is logged for every status. When it is missing, the JSONException comes
                    // after getData has already been queued on success.
                    Log.e("menu", "num  url== " + object.getString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }finally {
                    dialogLoding.dismiss();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dialogLoding.dismiss();
                show(getResources().getString(R.string.wait_moment));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();

                map.put("product_id", product_id);

                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();

                // The cookie string is also kept in the cookies field each time the headers are
                // built.
                cookies = SharedPreferenceUtils.getCookie(WaiMaiShopGoodsDetailActivity.this);
                headers.put("Cookie", cookies);

                return headers;
            }


        };

        queue.add(string);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 200 is shared by the cart and payment screens, so a RESULT_OK from either
        // one reloads the details.
        if (resultCode == RESULT_OK && requestCode == 200) {
            getData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatchers, so requests still waiting are not sent after
        // the activity is destroyed.
        queue.stop();
    }
}
