/*
 * Runs a swipeable intro pager that leads into MainActivity and asks for fine location permission.
 * views holds the first three of the five inflated pages, and that list drives the page count, the
 * number of indicator dots and the last-page check. Dot i in ll_point belongs to page i and is
 * switched to the selected image when that page is chosen. Dragging while the pager reports its
 * last page starts MainActivity and finishes this activity.
 */
package com.galteria.waimaionly.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.EdgeEffectCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galteria.waimaionly.MainActivity;
import com.galteria.waimaionly.R;
import com.galteria.waimaionly.base.BaseActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class DaiGanActivity extends BaseActivity {
    private View view_one;
    private View view_two;
    private View view_three;
    private View view_four;
    private View view_five;
    private LinearLayout ll_point;
    private ViewPager viewpager;
    private List<View> views;
    private TextView tv;
    private ImageView iv;

    /**
     * The pager's right overscroll edge effect, read by reflection in initListener. It stays null
     * if that lookup fails.
     */
    EdgeEffectCompat rightEdge;
    /**
     * Latest state from onPageScrollStateChanged. onPageScrolled checks it so that only a user
     * drag, not settling or idle scrolling, triggers the move to MainActivity.
     */
    private int scrollState;
    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_dai_gan);
    }

    @Override
    public void initView() {
        ll_point = (LinearLayout) findViewById(R.id.ll_point);
        viewpager = (ViewPager) findViewById(R.id.viewpager);


        LayoutInflater inflater = LayoutInflater.from(this);
        view_one = inflater.inflate(R.layout.index_one,null);
        view_two = inflater.inflate(R.layout.index_two,null);
        view_three = inflater.inflate(R.layout.index_three,null);
        view_four = inflater.inflate(R.layout.index_four,null);
        view_five = inflater.inflate(R.layout.index_five,null);

        // Only these three pages go into the pager, so indices run 0 to 2.
        views = new ArrayList<View>();
        views.add(view_one);
        views.add(view_two);
        views.add(view_three);

        viewpager.setAdapter(new ViewPagerAdapter());
        addpoint();
    }

    /**
     * Adds one 40x40-pixel dot with 10-pixel margins per page, so child index matches page index.
     * It then marks dot 0 as selected to match page 0. It needs views filled and ll_point empty; a
     * second call would append another set of dots.
     */
    private void addpoint() {
        for (int i = 0; i < views.size(); i++) {
            ImageView iv = new ImageView(this);
            LinearLayout.LayoutParams lv = new LinearLayout.LayoutParams(40, 40);
            lv.setMargins(10, 10, 10, 10);
            iv.setLayoutParams(lv);
            iv.setBackgroundResource(R.mipmap.circle_circlr);

            ll_point.addView(iv);
        }

        viewpager.setCurrentItem(0);
        ll_point.getChildAt(0).setBackgroundResource(R.mipmap.circle_point);

    }

    @Override
    protected void getData() {
        // 商家列表的距离要用到位置，MainActivity 取位置
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Asks only when the permission is not already granted; request code 1 identifies this
            // request in the permission result.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
    }

    @Override
    public void initListener() {
        try {
            // getDeclaredField throws rather than returning null when ViewPager has no such field.
            // The catch then only logs, and rightEdge stays null.
            Field rightEdgeFidld =  viewpager.getClass().getDeclaredField("mRightEdge");
            if (rightEdgeFidld != null) {
                rightEdgeFidld.setAccessible(true);
                rightEdge = (EdgeEffectCompat) rightEdgeFidld.get(viewpager);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // With three pages this fires for position 2 during a drag. isFinishing keeps the
                // repeated scroll callbacks of the same drag from starting MainActivity a second
                // time.
                if(position == views.size()-1 && scrollState == ViewPager.SCROLL_STATE_DRAGGING && !isFinishing()){
                    startActivity(new Intent(DaiGanActivity.this, MainActivity.class));
                    finish();
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Resets every dot to the plain image and gives the selected page's dot the
                // highlighted one. This relies on ll_point having exactly views.size() children.
                for (int i = 0; i < views.size(); i++) {
                    if (position == i) {
                        //当前页面选中
                        ll_point.getChildAt(position).setBackgroundResource(R.mipmap.circle_point);
                    } else {
                        ll_point.getChildAt(i).setBackgroundResource(R.mipmap.circle_circlr);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;

            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Serves pages straight from views. instantiateItem adds the page view to the pager and
     * returns that same view as its key, which is why isViewFromObject compares by identity.
     */
    public class ViewPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position));
            return views.get(position);
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
