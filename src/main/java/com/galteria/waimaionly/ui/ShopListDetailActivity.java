/*
 * Shows one shop's details as three swipeable tabs (menu, comments and shop info), each with a
 * radio button and an underline view. initView reads the shop name, shop id and city id from the
 * launching intent, passes the ids to the three fragments and gives the fragments to the pager
 * through MyViewPageAdapter. Tab state is kept in step from two sides: onClick moves the pager
 * when a button is tapped, and the page-change listener sets the buttons and underlines when the
 * page changes. The fragment list, the button list and the page positions all use the order menu,
 * comment, shop, so they must stay aligned.
 */
package com.galteria.waimaionly.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;

import com.galteria.waimaionly.R;
import com.galteria.waimaionly.base.BaseActivity;
import com.galteria.waimaionly.fragment.FragmentComment;
import com.galteria.waimaionly.fragment.FragmentMenu;
import com.galteria.waimaionly.fragment.FragmentShopWaimai;

import java.util.ArrayList;
import java.util.List;

public class ShopListDetailActivity extends BaseActivity {

    @Bind(R.id.rb_menu)
    RadioButton rb_menu;
    @Bind(R.id.rb_comment)
    RadioButton rb_comment;
    @Bind(R.id.rb_shop)
    RadioButton rb_shop;
    @Bind(R.id.tv_top)
    TextView tv_top;
    @Bind(R.id.vp_fragments)
    ViewPager vp_fragments;
    @Bind(R.id.iv_back)
    ImageView iv_back;
    TextView ib_shouye;


    /**
     * Holds the pager's pages in position order; the adapter reads this list directly, so it has
     * to be filled before the adapter is set.
     */
    private List<Fragment> fragments;
    private List<RadioButton> radioButtons;
    private FragmentShopWaimai fragmentShopWaimai;
    private FragmentComment fragmentComment;
    private FragmentMenu fragmentMenu;
    private MyViewPageAdapter pagerAdapter;
    private String shop_id;
    private String cat_id;
    private String city_id;


    @Bind(R.id.rb_menu_view)
    View rb_menu_view;
    @Bind(R.id.rb_shop_view)
    View rb_shop_view;
    @Bind(R.id.rb_comment_view)
    View rb_comment_view;
    private List<View> views;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shop_list_detail);
    }

    @Override
    public void initView() {
        tv_top.setText(getIntent().getStringExtra("shopname"));

        // Missing extras give null ids, which are passed to the fragments unchanged.
        shop_id = getIntent().getStringExtra("shop_id");
        city_id = getIntent().getStringExtra("city_id");
        Log.e("shopid", "shopid==dd==  " + shop_id);
        fragments = new ArrayList<Fragment>();
        radioButtons = new ArrayList<RadioButton>();
        views = new ArrayList<View>();

        // Indices 0, 1 and 2 here must match pager positions 0, 1 and 2, because onPageSelected
        // and onClick uncheck buttons by these indices.
        radioButtons.add(rb_menu);
        radioButtons.add(rb_comment);
        radioButtons.add(rb_shop);

        views.add(rb_menu_view);
        views.add(rb_comment_view);
        views.add(rb_shop_view);
        fragmentMenu = new FragmentMenu();
        fragmentMenu.setInit(shop_id, city_id);

        fragmentComment = new FragmentComment();
        fragmentComment.setShop_id(shop_id);


        fragmentShopWaimai = new FragmentShopWaimai();
        fragmentShopWaimai.setShop_id(shop_id);
        // The order of adding fixes each fragment's page: menu is page 0, comments is page 1, shop
        // is page 2.
        fragments.add(fragmentMenu);
        fragments.add(fragmentComment);
        fragments.add(fragmentShopWaimai);
        pagerAdapter = new MyViewPageAdapter(getSupportFragmentManager());
        vp_fragments.setAdapter(pagerAdapter);
        vp_fragments.setCurrentItem(0);
        // With three pages, a limit of 3 covers the two neighbours that any page can have, so all
        // three fragments stay created while the user switches tabs.
        vp_fragments.setOffscreenPageLimit(3);
        vp_fragments.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Runs when a swipe or a setCurrentItem call lands on a new page. It makes that page's
            // button the only checked one and its underline the only visible one. For example,
            // swiping to page 2 checks rb_shop, unchecks indices 0 and 1, and hides the menu and
            // comment underlines.
            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        rb_menu.setChecked(true);
                        rb_comment.setChecked(false);
                        // Setting the page the pager is already on does not select it again, so
                        // this call does not fire the callback a second time.
                        vp_fragments.setCurrentItem(0);

                        radioButtons.get(1).setChecked(false);
                        radioButtons.get(2).setChecked(false);
                        rb_menu_view.setVisibility(View.VISIBLE);
                        rb_comment_view.setVisibility(View.INVISIBLE);
                        rb_shop_view.setVisibility(View.INVISIBLE);

                        break;
                    case 1:
                        rb_menu.setChecked(false);
                        rb_comment.setChecked(true);
                        rb_shop.setChecked(false);
                        vp_fragments.setCurrentItem(1);

                        radioButtons.get(0).setChecked(false);
                        radioButtons.get(2).setChecked(false);
                        rb_comment_view.setVisibility(View.VISIBLE);
                        rb_shop_view.setVisibility(View.INVISIBLE);
                        rb_menu_view.setVisibility(View.INVISIBLE);

                        break;
                    case 2:
                        rb_comment.setChecked(false);
                        rb_shop.setChecked(true);
                        vp_fragments.setCurrentItem(2);

                        radioButtons.get(0).setChecked(false);
                        radioButtons.get(1).setChecked(false);
                        rb_shop_view.setVisibility(View.VISIBLE);
                        rb_menu_view.setVisibility(View.INVISIBLE);
                        rb_comment_view.setVisibility(View.INVISIBLE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    protected void getData() {

    }


    @Override
    public void initListener() {
        // onClick below switches on the ids of exactly these four views.
        setListener(rb_menu);
        setListener(rb_comment);
        setListener(rb_shop);
        setListener(iv_back);
    }

    /**
     * A tapped radio button checks itself, so each case only unchecks the other two buttons and
     * shows the matching underline. When the page actually changes, the setCurrentItem call also
     * fires onPageSelected, which applies the same state again.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_menu:
                vp_fragments.setCurrentItem(0);
                radioButtons.get(1).setChecked(false);
                radioButtons.get(2).setChecked(false);
                rb_menu_view.setVisibility(View.VISIBLE);
                rb_comment_view.setVisibility(View.INVISIBLE);
                rb_shop_view.setVisibility(View.INVISIBLE);
                break;
            case R.id.rb_comment:
                vp_fragments.setCurrentItem(1);

                radioButtons.get(0).setChecked(false);
                radioButtons.get(2).setChecked(false);
                rb_comment_view.setVisibility(View.VISIBLE);
                rb_shop_view.setVisibility(View.INVISIBLE);
                rb_menu_view.setVisibility(View.INVISIBLE);
                break;
            case R.id.rb_shop:

                vp_fragments.setCurrentItem(2);
                radioButtons.get(0).setChecked(false);
                radioButtons.get(1).setChecked(false);
                rb_shop_view.setVisibility(View.VISIBLE);
                rb_menu_view.setVisibility(View.INVISIBLE);
                rb_comment_view.setVisibility(View.INVISIBLE);
                break;
            case R.id.iv_back:

                // Closing the activity returns to the screen that launched it.
                finish();
                break;
        }

    }


    /**
     * FragmentPagerAdapter calls getItem only for pages the FragmentManager does not already hold,
     * so the pager first attaches the prebuilt instances from the fragments list.
     */
    private class MyViewPageAdapter extends FragmentPagerAdapter {


        public MyViewPageAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public int getCount() {
            // The count follows the shared list, which holds three pages here.
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);

        }


    }
}
