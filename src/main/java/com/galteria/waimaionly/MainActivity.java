/*
 * Builds the main screen around one shared field, current, which records the visible fragment.
 * initView first recovers or creates the three fragments and saves the last known location, then
 * shows the home fragment. After that, each tap on a radio button goes through onClick to
 * showFragment. showFragment returns false when the tapped tab is already showing, and onClick
 * uses that result to reload the order list only when the user actually switches to it. The three
 * fragments are the only ones it manages, and it never removes any of them, so each keeps its
 * views between switches.
 */
package com.galteria.waimaionly;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RadioButton;

import com.galteria.waimaionly.base.BaseActivity;
import com.galteria.waimaionly.fragment.MainFragment;
import com.galteria.waimaionly.fragment.OrderFragment;
import com.galteria.waimaionly.fragment.PersonFragment;
import com.galteria.waimaionly.utils.SharedPreferenceUtils;

/**
 * 主界面：底部三个标签（首页、订单、我的）切换三个碎片，碎片用 show/hide 保留各自的状态。
 * 碎片里 startActivityForResult 的结果由 super.onActivityResult 转给碎片。
 */
public class MainActivity extends BaseActivity {

    private RadioButton rb_shouye;
    private RadioButton rb_order;
    private RadioButton rb_person;
    /**
     * Each of these is either restored by tag in initView or created new there; a new one is not
     * added to the manager until showFragment first shows it.
     */
    private MainFragment mainFragment;
    private OrderFragment orderFragment;
    private PersonFragment personFragment;
    /**
     * The fragment last shown by showFragment; it is null until the first call, so that first call
     * never returns false.
     */
    private Fragment current;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void initView() {
        rb_shouye = (RadioButton) findViewById(R.id.rb_shouye);
        rb_order = (RadioButton) findViewById(R.id.rb_order);
        rb_person = (RadioButton) findViewById(R.id.rb_person);
        // 重建时碎片管理器已恢复了碎片，按标签取回，避免重复添加
        FragmentManager fm = getSupportFragmentManager();
        mainFragment = (MainFragment) fm.findFragmentByTag("main");
        orderFragment = (OrderFragment) fm.findFragmentByTag("order");
        personFragment = (PersonFragment) fm.findFragmentByTag("person");
        if (mainFragment == null) {
            mainFragment = new MainFragment();
        }
        if (orderFragment == null) {
            orderFragment = new OrderFragment();
        }
        if (personFragment == null) {
            personFragment = new PersonFragment();
        }
        // Runs before the first showFragment, so any saved coordinates are stored before the home
        // fragment is added.
        saveLocation();
        showFragment(mainFragment, "main");
    }

    /**
     * 有定位权限（引导页申请）时存下最近的位置，首页和搜索的商家列表据此显示距离
     */
    private void saveLocation() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
        // getProviders(true) lists only enabled providers; the first one with a cached fix wins,
        // and if none has a fix nothing is written and any earlier saved value stays.
        for (String provider : lm.getProviders(true)) {
            // Returns the provider's cached fix without asking for a new one, so it is null when
            // the provider has none yet.
            Location location = lm.getLastKnownLocation(provider);
            if (location != null) {
                SharedPreferenceUtils.setLngLat(location.getLongitude(), location.getLatitude(), this);
                return;
            }
        }
    }

    @Override
    protected void initListener() {
        setListener(rb_shouye);
        setListener(rb_order);
        setListener(rb_person);
    }

    @Override
    protected void getData() {

    }

    @Override
    public void onClick(View v) {
        // Ids other than the three tabs match no case and do nothing.
        switch (v.getId()) {
            case R.id.rb_shouye:
                showFragment(mainFragment, "main");
                break;
            case R.id.rb_order:
                // 每次切到订单页都刷新订单（未登录时显示登录提示）
                if (showFragment(orderFragment, "order")) {
                    orderFragment.setData();
                }
                break;
            case R.id.rb_person:
                showFragment(personFragment, "person");
                break;
        }
    }

    /**
     * 显示一个碎片并隐藏其余的；第一次显示时才添加。事务立即执行，调用方随后即可使用碎片的视图。
     *
     * @return 显示的碎片有变化时为 true
     */
    private boolean showFragment(Fragment fragment, String tag) {
        // A second tap on the visible tab starts no transaction, and the false result keeps the
        // order tab from reloading.
        if (fragment == current) {
            return false;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // A fragment never shown is not in the manager yet, so only added ones are hidden.
        for (Fragment f : new Fragment[]{mainFragment, orderFragment, personFragment}) {
            if (f != fragment && f.isAdded()) {
                ft.hide(f);
            }
        }
        // After a rebuild the restored fragments are already added, so show is used rather than
        // adding a second copy under the same tag.
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            // The tag is what lets initView find this fragment again with findFragmentByTag after
            // the activity is recreated.
            ft.add(R.id.fl_content, fragment, tag);
        }
        ft.commit();
        getSupportFragmentManager().executePendingTransactions();
        // Set only after the transaction has run, so a repeated call with this fragment now
        // returns false.
        current = fragment;
        return true;
    }
}
