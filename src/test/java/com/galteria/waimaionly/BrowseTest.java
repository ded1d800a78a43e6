/*
 * Robolectric tests for home search, the featured detail list, the live camera pages and the shake
 * screen. They are driven through views and checked against the intents each screen starts.
 * Screens do not open by themselves here: a test taps, then passes the intent from HomeTest.opened
 * to launch. Lists fill in asynchronously, so each step waits for an adapter and a row count
 * before tapping. The shake tests register an accelerometer, feed it two readings, then idle the
 * looper so the delayed reaction runs.
 */
package com.galteria.waimaionly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galteria.waimaionly.pullrefreshview.PullToRefreshListView;
import com.galteria.waimaionly.ui.MediaActivity;
import com.galteria.waimaionly.ui.ShopListDetailActivity;
import com.galteria.waimaionly.ui.WaiMaiMainActivity;
import com.galteria.waimaionly.ui.WaiMaiShopGoodsDetailActivity;
import com.galteria.waimaionly.ui.XianChengDetailsActivity;
import com.galteria.waimaionly.ui.YaoFanActivity;
import com.galteria.waimaionly.ui.ZhiBoActivity;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

/** Search and its pages, 精选 detail, live video, shake. */
public class BrowseTest extends AppTest {
	/**
	 * Builds the row view from the adapter and reports a click on it, so item listeners run
	 * without any layout. The position also serves as the row id.
	 */
	static void tap(AdapterView<?> list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Searches the home screen's box for the keyword by Enter; the result list once loaded. */
	static ListView search(String keyword, int rows) {
		MainActivity main = HomeTest.home();
		type(main, R.id.et_search, keyword);
		// Pressing Enter in the box starts the search, while searchWithoutMatchHidesList uses the
		// search button instead.
		main.findViewById(R.id.et_search).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		WaiMaiMainActivity found = launch(WaiMaiMainActivity.class, HomeTest.opened(main, WaiMaiMainActivity.class));
		ListView list = ((PullToRefreshListView) found.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
		// Waits for the expected row count as well as an adapter, since rows can arrive after the
		// adapter is set.
		await(() -> list.getAdapter() != null && list.getCount() == rows);
		return list;
	}

	@Test
	public void searchListsMatchingShopsAndTapOpensShop() {
		// Row 1 is the second match, and tapping it must pass its shop_id, 3, to the shop screen.
		ListView list = search("面", 2);
		assertEquals("京味饺子馆", HomeTest.row(list, 1));
		tap(list, 1);
		Intent shop = HomeTest.opened((Activity) list.getContext(), ShopListDetailActivity.class);
		assertEquals("3", shop.getStringExtra("shop_id"));
	}

	@Test
	public void searchPagesAppendAndPullDownReturnsToPageOne() {
		// An empty keyword lists shops ten to a page.
		ListView list = search("", 10);
		PullToRefreshListView prlv = (PullToRefreshListView) list.getParent();
		// The counts show that pull(prlv, false) appends the next page, here one more shop, and
		// that the eleventh row opens shop 11.
		HomeTest.pull(prlv, false);
		await(() -> list.getCount() == 11);
		tap(list, 10);
		assertEquals("11", HomeTest.opened((Activity) list.getContext(), ShopListDetailActivity.class).getStringExtra("shop_id"));
		// A pull from the top reloads page one and replaces the rows instead of appending, so the
		// list is back to ten with the first shop on top.
		HomeTest.pull(prlv, true);
		await(() -> list.getCount() == 10);
		assertEquals("老北京炸酱面", HomeTest.row(list, 0));
	}

	@Test
	public void searchWithoutMatchHidesList() {
		MainActivity main = HomeTest.home();
		type(main, R.id.et_search, "火锅");
		// The search button is visible once text has been typed.
		assertEquals(View.VISIBLE, main.findViewById(R.id.tv_search).getVisibility());
		click(main, R.id.tv_search);
		WaiMaiMainActivity found = launch(WaiMaiMainActivity.class, HomeTest.opened(main, WaiMaiMainActivity.class));
		// With no match there are no rows, and the screen hides the list instead of showing it
		// empty.
		await(() -> found.findViewById(R.id.pull_to_refresh_listview).getVisibility() == View.GONE);
	}

	@Test
	public void specialDetailShowsDishesAndLinks() {
		MainActivity main = HomeTest.home();
		// The featured list sits in the header of the home list, and its first entry opens the
		// detail screen.
		tap((ListView) HomeTest.header(main).findViewById(R.id.mlv_jingxuan), 0);
		XianChengDetailsActivity detail = launch(XianChengDetailsActivity.class, HomeTest.opened(main, XianChengDetailsActivity.class));
		ListView dishes = (ListView) detail.findViewById(R.id.wv_content);
		await(() -> dishes.getAdapter() != null && dishes.getCount() == 4);
		assertEquals("京味精选", text(detail.getWindow().getDecorView(), R.id.tv_title));
		assertEquals("老北京的味道，一次尝遍。", text(detail.getWindow().getDecorView(), R.id.tv_intro));
		tap(dishes, 1);
		assertEquals("4", HomeTest.opened(detail, WaiMaiShopGoodsDetailActivity.class).getStringExtra("product_id"));
		// Clicking the picture inside a dish row, rather than the row itself, opens that dish's
		// shop with its id and name.
		dishes.getAdapter().getView(2, null, dishes).findViewById(R.id.riv_waimai).performClick();
		Intent shop = HomeTest.opened(detail, ShopListDetailActivity.class);
		assertEquals("3", shop.getStringExtra("shop_id"));
		assertEquals("京味饺子馆", shop.getStringExtra("shopname"));
	}

	@Test
	public void liveVideoPlaysCamera() {
		MainActivity main = HomeTest.home();
		ViewPager pager = (ViewPager) HomeTest.header(main).findViewById(R.id.vp_huodong);
		// The page view is taken from the adapter and clicked directly, so the pager never has to
		// lay it out.
		pager.setCurrentItem(1, false);
		((View) pager.getAdapter().instantiateItem(pager, 1)).performClick();
		ZhiBoActivity live = launch(ZhiBoActivity.class, HomeTest.opened(main, ZhiBoActivity.class));
		AdapterView<?> cameras = (AdapterView<?>) live.findViewById(R.id.gv_shipin);
		await(() -> cameras.getAdapter() != null && cameras.getCount() == 2);
		tap(cameras, 1);
		MediaActivity media = launch(MediaActivity.class, HomeTest.opened(live, MediaActivity.class));
		View video = media.findViewById(R.id.vv);
		// The video view keeps its source in a private uri field, and polling it shows that the
		// stream address was looked up and set.
		await(() -> String.valueOf((Object) ReflectionHelpers.getField(video, "uri")).equals("rtmp://q.jia.360.cn/live/36010002"));
	}

	@Test
	public void liveVideoLookupFailureSaysSo() throws Exception {
		// create() alone starts the lookup. When it fails, the screen must toast and close its
		// loading dialog.
		serverFails("videos");
		MediaActivity media = Robolectric.buildActivity(MediaActivity.class,
				new Intent().putExtra("url", "http://q.jia.360.cn/h5/live?sn=36010002&src=app")).create().get();
		awaitToast("网络不给力，请稍后再试");
		assertFalse(media.dialogLoding.isShowing());
	}

	static SensorManager sensors() {
		return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	}

	static Sensor accelerometer() {
		// The shadow SensorManager has no accelerometer until one is added, so the shake screen
		// would otherwise have nothing to register with.
		Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors()).addSensor(accel);
		// Gives every sound a blank media info so that any MediaPlayer the screen creates can be
		// prepared without a real file.
		ShadowMediaPlayer.setMediaInfoProvider(sound -> new ShadowMediaPlayer.MediaInfo());
		return accel;
	}

	/** Shakes the phone; the shake is handled at once, on the main thread. */
	static void shake(Sensor accel) {
		long start = System.nanoTime();
		// x goes from 0 to 20 while gravity stays on z, which is a sharp jump. Both readings go
		// straight to the listeners on this thread.
		for (float x : new float[]{0, 20}) {
			shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(accel).setValues(new float[]{x, 0, 9.8f}).setTimestamp(System.nanoTime()).build());
		}
		// Both events must be handled within a second, so the listener must not block the main
		// thread.
		assertTrue(System.nanoTime() - start < TimeUnit.SECONDS.toNanos(1));
	}

	@Test
	public void leavingRightAfterShakeStopsListening() {
		Sensor accel = accelerometer();
		// The screen is torn down while the shake's delayed work is still pending. Idling two
		// seconds then runs that work, and afterwards no listener may remain registered.
		ActivityController<YaoFanActivity> yao = Robolectric.buildActivity(YaoFanActivity.class, new Intent().putExtra("shopid", "1")).setup();
		shake(accel);
		yao.pause().stop().destroy();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertTrue(shadowOf(sensors()).getListeners().isEmpty());
	}

	@Test
	public void shakeShowsDishOfShopAndTapOpensIt() {
		Sensor accel = accelerometer();
		MainActivity main = HomeTest.home();
		// Row 1 of the home shop list opens the shop whose shake screen is used next.
		tap(HomeTest.shops(main), 1);
		ShopListDetailActivity shop = launch(ShopListDetailActivity.class, HomeTest.opened(main, ShopListDetailActivity.class));
		// The shake entry exists only after the shop page has loaded.
		await(() -> shop.findViewById(R.id.tv_yaoyiyao) != null);
		click(shop, R.id.tv_yaoyiyao);
		YaoFanActivity yao = launch(YaoFanActivity.class, HomeTest.opened(shop, YaoFanActivity.class));
		shake(accel);
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		// Right after the shake no dish dialog is showing yet; it appears only after the
		// two-second idle.
		assertTrue(before == null || !before.isShowing());
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog dish = ShadowAlertDialog.getLatestAlertDialog();
		String name = text(dish.getWindow().getDecorView(), R.id.tv_name);
		// Any of the three dishes is accepted, but its index plus one must be the product_id that
		// opens. For example, 打卤面 at index 1 must open "2".
		int index = Arrays.asList("炸酱面", "打卤面", "凉拌黄瓜").indexOf(name);
		assertTrue(name, index >= 0);
		dish.findViewById(R.id.ll_detail).performClick();
		assertEquals("" + (index + 1), HomeTest.opened(yao, WaiMaiShopGoodsDetailActivity.class).getStringExtra("product_id"));
	}
}
