/*
 * Exercises MainActivity's tabs and its home list against the server that StubServer runs. home
 * waits until the list holds 11 entries, with the header at position 0 and shop rows after it.
 * header, row and pull read or drive the PullToRefreshListView, and opened checks which screen an
 * action started. Pulling up adds entries, while pulling down or picking a city brings the count
 * back to 11 with a fresh first shop.
 */
package com.galteria.waimaionly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galteria.waimaionly.pullrefreshview.PullToRefreshListView;
import com.galteria.waimaionly.ui.CityListAcity;
import com.galteria.waimaionly.ui.ShopListDetailActivity;
import com.galteria.waimaionly.ui.WaiMaiShopGoodsDetailActivity;
import com.galteria.waimaionly.ui.XianChengDetailsActivity;
import com.galteria.waimaionly.ui.ZhiBoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** Tabs, the home screen and its paging, ad routes, the city, share. */
public class HomeTest extends AppTest {
	/** MainActivity once the home screen shows its first page. */
	static MainActivity home() {
		MainActivity main = launch(MainActivity.class);
		await(() -> shops(main).getCount() == 11);
		return main;
	}

	static ListView shops(MainActivity main) {
		return ((PullToRefreshListView) main.findViewById(R.id.prlv)).getRefreshableView();
	}

	/** The list's header: ads, share, 精选. */
	static View header(MainActivity main) {
		// Builds a new view for position 0 from the adapter instead of taking the one on screen,
		// so each call inflates a fresh header.
		return shops(main).getAdapter().getView(0, null, shops(main));
	}

	static String row(ListView list, int position) {
		return text(list.getAdapter().getView(position, null, list), R.id.tv_name);
	}

	/** Scrolls the list to its top (or bottom), then drags a finger down (or up) past it and lets go. */
	static void pull(PullToRefreshListView view, boolean down) {
		ListView list = view.getRefreshableView();
		// Moving the selection and idling the looper first puts the list at its edge before the
		// drag starts.
		list.setSelection(down ? 0 : list.getCount() - 1);
		ShadowLooper.idleMainLooper();
		long t = SystemClock.uptimeMillis();
		float y = 200, dy = down ? 1 : -1;
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		// The finger moves 30 pixels and then 400 in all, in the pull direction; for an up-pull dy
		// is -1, so y goes 200, 170, -200, -200.
		float[] ys = {y, y + dy * 30, y + dy * 400, y + dy * 400};
		for (int i = 0; i < actions.length; i++) {
			// Each event is recycled after dispatch because MotionEvent.obtain takes it from a
			// shared pool.
			MotionEvent e = MotionEvent.obtain(t, t + i * 20, actions[i], 10, ys[i], 0);
			view.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	/**
	 * Checks that the most recently started intent targets the given screen and returns it so the
	 * caller can launch that screen.
	 */
	static Intent opened(Activity from, Class<?> screen) {
		Intent i = started(from);
		assertEquals(screen.getName(), i.getComponent().getClassName());
		return i;
	}

	@Test
	public void tabsSwitchFragments() {
		MainActivity main = launch(MainActivity.class);
		int[] tabs = {R.id.rb_order, R.id.rb_person, R.id.rb_shouye};
		String[] tags = {"order", "person", "main"};
		// Each tab click must leave only the matching fragment visible. A fragment not yet added
		// counts as hidden, and the tag is the assertion message.
		for (int i = 0; i < tabs.length; i++) {
			click(main, tabs[i]);
			for (String tag : tags) {
				Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
				assertEquals(tag, tag.equals(tags[i]), f != null && f.isVisible());
			}
		}
	}

	@Test
	public void homeShowsAdsSpecialsAndShops() {
		Context app = RuntimeEnvironment.getApplication();
		// Granting location and setting a last known GPS fix before the screen opens is what lets
		// the first shop row show 1.1km.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(39.91);
		here.setLongitude(116.4);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		MainActivity main = home();
		ViewPager ads = (ViewPager) header(main).findViewById(R.id.vp_huodong);
		assertEquals(5, ads.getAdapter().getCount());
		assertEquals(3, ((ListView) header(main).findViewById(R.id.mlv_jingxuan)).getAdapter().getCount());
		assertEquals("老北京炸酱面", row(shops(main), 1));
		assertEquals("1.1km", text(shops(main).getAdapter().getView(1, null, shops(main)), R.id.tv_distance));
		// The ad pager moves on from item 0 to item 1 by itself, which this await waits for.
		await(() -> ads.getCurrentItem() == 1);
	}

	@Test
	public void adTapRoutesByType() {
		MainActivity main = home();
		ViewPager pager = (ViewPager) header(main).findViewById(R.id.vp_huodong);
		PagerAdapter ads = pager.getAdapter();
		// The five ads map in order to these screens. The null entry instead opens a web page
		// through an ACTION_VIEW intent whose data carries shop_id=2.
		Class<?>[] screens = {XianChengDetailsActivity.class, ZhiBoActivity.class, null,
				ShopListDetailActivity.class, WaiMaiShopGoodsDetailActivity.class};
		for (int i = 0; i < screens.length; i++) {
			pager.setCurrentItem(i, false);
			((View) ads.instantiateItem(pager, i)).performClick();
			if (screens[i] == null) {
				Intent web = started(main);
				assertEquals(Intent.ACTION_VIEW, web.getAction());
				assertTrue(web.getDataString().contains("shop_id=2"));
			} else {
				opened(main, screens[i]);
			}
		}
	}

	@Test
	public void pickedCityReloadsPageOne() {
		MainActivity main = home();
		// Loading a second page first makes the reload visible: after the city pick, the count
		// must fall back from 12 to 11 and the first shop must change.
		pull((PullToRefreshListView) main.findViewById(R.id.prlv), false);
		await(() -> shops(main).getCount() == 12);
		click(main, R.id.tv_city);
		CityListAcity cities = launch(CityListAcity.class, opened(main, CityListAcity.class));
		ListView letters = (ListView) cities.findViewById(R.id.lv_list);
		await(() -> letters.getAdapter() != null && letters.getAdapter().getCount() == 2);
		// Adapter position 1 is the S group. Tapping its first city should finish the city screen
		// and reload home for 上海.
		View s = letters.getAdapter().getView(1, null, letters);
		assertEquals("S", text(s, R.id.tv_head));
		((LinearLayout) s.findViewById(R.id.ll_cities)).getChildAt(0).performClick();
		await(() -> "上海".equals(text(main.getWindow().getDecorView(), R.id.tv_city)) && shops(main).getCount() == 11
				&& "本帮菜馆".equals(row(shops(main), 1)));
		assertTrue(cities.isFinishing());
	}

	@Test
	public void pullUpAppendsAndPullDownReplaces() {
		MainActivity main = home();
		PullToRefreshListView prlv = (PullToRefreshListView) main.findViewById(R.id.prlv);
		pull(prlv, false);
		await(() -> shops(main).getCount() == 12);
		assertEquals("粥全粥到", row(shops(main), 11));
		pull(prlv, true);
		await(() -> shops(main).getCount() == 11);
		assertEquals("老北京炸酱面", row(shops(main), 1));
	}

	@Test
	public void aReloadFailingAfterHomeHasGoneCrashesNothing() throws Exception {
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		await(() -> shops(home.get()).getCount() == 11);
		// The sleep gives the failing request time to reach the server before home is torn down.
		// idleASecond then runs the late failure callback, and the test passes if nothing throws.
		synchronized (StubServer.class) { // the server answers once home has gone
			serverFails("shops");
			pull((PullToRefreshListView) home.get().findViewById(R.id.prlv), true);
			Thread.sleep(300);
			home.pause().stop().destroy();
		}
		idleASecond();
	}

	@Test
	public void shareOpensChooser() {
		MainActivity main = home();
		// The header's ll_breakfast view starts a chooser that wraps an ACTION_SEND intent
		// carrying the share text.
		header(main).findViewById(R.id.ll_breakfast).performClick();
		Intent chooser = started(main);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("我是分享文本"));
	}
}
