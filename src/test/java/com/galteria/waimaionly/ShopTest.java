/*
 * Robolectric tests for a shop's page: the menu, comments and shop-info tabs, filling the cart,
 * paging and reloading comments, and the login prompt when a logged-out user touches the cart.
 * shop() opens the home list, taps its second row, launches ShopListDetailActivity from the
 * started intent and waits for the menu to load. The other helpers read view text, wait for text
 * or for a started activity, and send a synthetic upward drag. Rows are always read from fresh
 * adapter views, so each check reflects the adapter's current state.
 */
package com.galteria.waimaionly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galteria.waimaionly.constant.Constant;
import com.galteria.waimaionly.pullrefreshview.PullToRefreshListView;
import com.galteria.waimaionly.ui.LoginActivity;
import com.galteria.waimaionly.ui.PayOrderSetActivity;
import com.galteria.waimaionly.ui.ShopListDetailActivity;
import com.galteria.waimaionly.ui.WaiMaiCartActivity;
import com.galteria.waimaionly.ui.WaiMaiShopGoodsDetailActivity;
import com.galteria.waimaionly.ui.YaoFanActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** Shop tabs, menu, shop comments, shop info; the cart needs login. */
public class ShopTest extends AppTest {
	static ShopListDetailActivity shop() {
		MainActivity main = launch(MainActivity.class);
		ListView home = ((PullToRefreshListView) main.findViewById(R.id.prlv)).getRefreshableView();
		// Waits until row 1 exists, because that is the row tapped next.
		await(() -> home.getAdapter() != null && home.getAdapter().getCount() > 1);
		home.performItemClick(null, 1, 1);
		// Any intents main started for other screens are passed over until the shop's intent comes
		// up.
		Intent shop = started(main);
		while (!ShopListDetailActivity.class.getName().equals(shop.getComponent().getClassName())) shop = started(main);
		ShopListDetailActivity a = launch(ShopListDetailActivity.class, shop);
		ListView menu = (ListView) a.findViewById(R.id.lv_menu);
		await(() -> menu.getAdapter().getCount() > 0);
		return a;
	}

	static View row(ListView list, int i) {
		// Builds a new view for item i from the adapter instead of using the one on screen, so it
		// shows the current data.
		return list.getAdapter().getView(i, null, list);
	}

	static String shown(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void awaitText(Activity a, int id, String text) {
		await(() -> text.equals(shown(a, id)));
	}

	static Intent awaitStarted(Activity a) {
		// Waits until any activity has been started, then takes that intent.
		await(() -> shadowOf(a).peekNextStartedActivity() != null);
		return started(a);
	}

	static String startedName(Activity a) {
		return awaitStarted(a).getComponent().getClassName();
	}

	static void pullUp(PullToRefreshListView view) {
		// Sends a drag: down at y=300, moves to 270 and then −200 at 10 ms steps, and up at −200
		// after 50 ms. That is a 500 px upward pull, which the test expects to load the next page.
		long t = SystemClock.uptimeMillis();
		float[] ys = {300, 270, -200};
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
		for (int i = 1; i < ys.length; i++) view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, ys[i], 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, ys[2], 0));
	}

	@Test
	public void tabsFollowTapAndSwipe() {
		ShopListDetailActivity shop = shop();
		ViewPager pager = (ViewPager) shop.findViewById(R.id.vp_fragments);
		assertEquals("老北京炸酱面", shown(shop, R.id.tv_top));
		// Tapping a tab's radio button moves the pager, and moving the pager updates the radio
		// check and the visible underline, so both directions are checked.
		shop.findViewById(R.id.rb_comment).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(View.VISIBLE, shop.findViewById(R.id.rb_comment_view).getVisibility());
		assertEquals(View.INVISIBLE, shop.findViewById(R.id.rb_menu_view).getVisibility());
		pager.setCurrentItem(2, false);
		assertTrue(((RadioButton) shop.findViewById(R.id.rb_shop)).isChecked());
		assertFalse(((RadioButton) shop.findViewById(R.id.rb_comment)).isChecked());
		assertEquals(View.VISIBLE, shop.findViewById(R.id.rb_shop_view).getVisibility());
		assertEquals(View.INVISIBLE, shop.findViewById(R.id.rb_comment_view).getVisibility());
		shop.findViewById(R.id.rb_menu).performClick();
		assertEquals(0, pager.getCurrentItem());
		assertTrue(((RadioButton) shop.findViewById(R.id.rb_menu)).isChecked());
		assertFalse(((RadioButton) shop.findViewById(R.id.rb_shop)).isChecked());
		assertEquals(View.VISIBLE, shop.findViewById(R.id.rb_menu_view).getVisibility());
	}

	@Test
	public void menuFillsTheCartAndLeadsOn() {
		login();
		ShopListDetailActivity shop = shop();
		ListView menu = (ListView) shop.findViewById(R.id.lv_menu);
		// The menu has three dishes.
		assertEquals(3, menu.getAdapter().getCount());
		assertEquals("炸酱面", ((TextView) row(menu, 0).findViewById(R.id.tv_name)).getText().toString());
		assertEquals("满30减5", shown(shop, R.id.tv_manjian));
		// Adding one 炸酱面 gives 1 item at ￥8.00. Removing it brings the count back to 0, and adding
		// one of the second dish then totals ￥12.50, so that dish costs 12.50.
		row(menu, 0).findViewById(R.id.iv_numadd).performClick();
		awaitText(shop, R.id.tv_car_num, "1");
		assertEquals("￥8.00", shown(shop, R.id.tv_sum_price));
		assertEquals("1", ((TextView) row(menu, 0).findViewById(R.id.tv_num)).getText().toString());
		row(menu, 0).findViewById(R.id.iv_numsub).performClick();
		awaitText(shop, R.id.tv_car_num, "0");
		row(menu, 1).findViewById(R.id.iv_numadd).performClick();
		awaitText(shop, R.id.tv_sum_price, "￥12.50");

		// Tapping row 2 opens the dish page with product_id "3".
		menu.performItemClick(row(menu, 2), 2, 2);
		Intent dish = started(shop);
		assertEquals(WaiMaiShopGoodsDetailActivity.class.getName(), dish.getComponent().getClassName());
		assertEquals("3", dish.getStringExtra("product_id"));
		shop.findViewById(R.id.tv_yaoyiyao).performClick();
		Intent shake = started(shop);
		assertEquals(YaoFanActivity.class.getName(), shake.getComponent().getClassName());
		assertEquals("1", shake.getStringExtra("shopid"));
		shop.findViewById(R.id.ll_cart).performClick();
		assertEquals(WaiMaiCartActivity.class.getName(), startedName(shop));
		// Checkout is awaited because the payment screen must get a non-empty order_id.
		shop.findViewById(R.id.tv_go_jeisuan).performClick();
		Intent pay = awaitStarted(shop);
		assertEquals(PayOrderSetActivity.class.getName(), pay.getComponent().getClassName());
		assertFalse(pay.getStringExtra("order_id").isEmpty());
	}

	@Test
	public void commentsPageAndReloadOnSay() {
		ShopListDetailActivity shop = shop();
		shop.findViewById(R.id.rb_comment).performClick();
		PullToRefreshListView comments = (PullToRefreshListView) shop.findViewById(R.id.ppl_listview);
		ListView list = comments.getRefreshableView();
		// The first load gives a count of 11, the pull-up brings it to 13, and the "say" broadcast
		// reloads it back to 11.
		await(() -> list.getCount() == 11);
		// Shows the last row first, so that the drag happens at the bottom of the list.
		list.setSelection(10);
		await(() -> list.getLastVisiblePosition() == 10);
		pullUp(comments);
		await(() -> list.getCount() == 13);
		shop.sendBroadcast(new Intent("say"));
		await(() -> list.getCount() == 11);
	}

	@Test
	public void commentsFailingAfterLeavingTheShopCrashNothing() throws Exception {
		// Built with the shop and city ids directly through a controller, so the test can pause,
		// stop and destroy this activity itself.
		ActivityController<ShopListDetailActivity> shop = Robolectric.buildActivity(ShopListDetailActivity.class,
				new Intent().putExtra("shop_id", "1").putExtra("city_id", "1")).setup();
		shop.get().findViewById(R.id.rb_comment).performClick();
		ListView list = ((PullToRefreshListView) shop.get().findViewById(R.id.ppl_listview)).getRefreshableView();
		await(() -> list.getAdapter() != null);
		synchronized (StubServer.class) { // the server answers once the shop has gone
			// The failing reload is requested and the activity torn down while the lock on
			// StubServer.class is held. The 300 ms sleep gives the request time to set off before
			// the teardown.
			serverFails("comments");
			shop.get().sendBroadcast(new Intent("say"));
			ShadowLooper.idleMainLooper();
			Thread.sleep(300);
			shop.pause().stop().destroy();
		}
		// Gives the late failure time to be delivered. The test passes as long as nothing throws.
		idleASecond();
	}

	@Test
	public void shopInfoShowsTheShopsPage() {
		ShopListDetailActivity shop = shop();
		shop.findViewById(R.id.rb_shop).performClick();
		WebView web = (WebView) shop.findViewById(R.id.wv_shop);
		// The shop tab loads Constant.WEB_VIEW with the intent's shop_id appended.
		assertEquals(Constant.WEB_VIEW + shop.getIntent().getStringExtra("shop_id"), shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void cartNeedsLogin() {
		ShopListDetailActivity shop = shop();
		ListView menu = (ListView) shop.findViewById(R.id.lv_menu);
		shop.findViewById(R.id.ll_cart).performClick();
		// An empty cart gives a toast, not a login prompt.
		awaitToast("您还没有商品");
		row(menu, 0).findViewById(R.id.iv_numadd).performClick();
		// Adding a dish while logged out shows a support AlertDialog that asks the user to log in.
		await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("您还没有登录，请您登录", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent toLogin = awaitStarted(shop);
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		// The count stays at 0 while logged out.
		assertEquals("0", shown(shop, R.id.tv_car_num));
		menu.performItemClick(row(menu, 0), 0, 0);
		WaiMaiShopGoodsDetailActivity dish = launch(WaiMaiShopGoodsDetailActivity.class, started(shop));
		awaitText(dish, R.id.tv_name, "炸酱面");
		// On the dish page, subtracting gives a toast and adding opens a new login prompt.
		click(dish, R.id.iv_sub);
		awaitToast("您还没有登录");
		click(dish, R.id.iv_add);
		await(() -> ShadowDialog.getLatestDialog() != ask && ShadowDialog.getLatestDialog().isShowing());
		assertEquals("您还没有登录，请您登录", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

		LoginActivity login = launch(LoginActivity.class, toLogin);
		type(login, R.id.et_account, ACCOUNT);
		type(login, R.id.et_password, PASSWORD);
		click(login, R.id.bt_login);
		await(login::isFinishing);
		// With login's result passed back, the same add now goes into the cart.
		shadowOf(shop).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		row(menu, 0).findViewById(R.id.iv_numadd).performClick();
		awaitText(shop, R.id.tv_car_num, "1");
	}
}
