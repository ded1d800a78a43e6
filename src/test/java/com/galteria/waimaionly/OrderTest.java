/*
 * Checks the orders tab and order details through static helpers that other tests reuse. call
 * talks to the server over HTTP with the app's saved cookie, so orders can be placed, paid and
 * moved without the UI; order and pay build on it. ordersTab opens MainActivity on the orders tab,
 * and tab switches the status tab and waits for a given order to head the list. shows and shown
 * inspect what rows display. Tests place orders before opening screens so that the lists load with
 * them.
 */
package com.galteria.waimaionly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galteria.waimaionly.constant.Constant;
import com.galteria.waimaionly.entity.OrdersListEntity;
import com.galteria.waimaionly.pullrefreshview.PullToRefreshListView;
import com.galteria.waimaionly.ui.LoginActivity;
import com.galteria.waimaionly.ui.PayOrderSetActivity;
import com.galteria.waimaionly.ui.WaiMaiOrderDetailsActivity;
import com.galteria.waimaionly.ui.WaimaiCommentActivity;
import com.galteria.waimaionly.utils.SharedPreferenceUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Orders and order details; the list's status → controls, a refused cancel. */
public class OrderTest extends AppTest {
	static JSONObject call(String query, String form) throws Exception {
		// A query starting with / goes to the server root for its /stub routes; any other query is
		// appended to the app's search URL as extra parameters.
		HttpURLConnection c = (HttpURLConnection) new URL(query.startsWith("/") ? "http://api.takeout-platform.example" + query
				: Constant.URL_SEARCH + "&" + query).openConnection();
		// Sends the cookie the app saved at login so calls act for that user; login() must run
		// first for calls that need a user.
		c.setRequestProperty("Cookie", SharedPreferenceUtils.getCookie(RuntimeEnvironment.getApplication()));
		// A non-null form makes the request a POST with a URL-encoded body; with null it stays a
		// GET.
		if (form != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		}
		// Reading the input stream sends the request, and the whole reply is parsed as one JSON
		// object.
		return JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	static String uid() {
		return SharedPreferenceUtils.getUid(RuntimeEnvironment.getApplication());
	}

	/**
	 * Adds one cart entry per id, so order(3, 3) puts two of dish 3 into one order. It then
	 * submits the cart and returns the new order's id.
	 */
	static int order(int... dishes) throws Exception {
		for (int d : dishes) {
			call("m=takeout&a=addcart", "product_id=" + d);
		}
		return call("m=takeout&a=order", "uid=" + uid()).getIntValue("order_id");
	}

	static void pay(int order, int status) throws Exception {
		// pay2 creates a payment record with address 1 and balance payment, and finalpay settles
		// it with the pay password and must answer 200. Only a status above 1 is then set through
		// /stub/order, so with 1 the order stays as the payment left it.
		String logs = call("m=takeout&a=pay2", "uid=" + uid() + "&order_id=" + order + "&addr_id=1&code=money").getString("logs_id");
		assertEquals(200, call("m=person&a=finalpay", "uid=" + uid() + "&logs_id=" + logs + "&paypwd=" + PASSWORD).getIntValue("status"));
		if (status > 1) {
			assertEquals(200, call("/stub/order?order_id=" + order + "&status=" + status, null).getIntValue("status"));
		}
	}

	static MainActivity ordersTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		click(main, R.id.rb_order);
		// Only a logged-in user gets a list adapter; logged out, the tab shows a login prompt, so
		// there is nothing to wait for.
		if (SharedPreferenceUtils.isLogin(main)) {
			await(() -> list(main).getAdapter() != null);
		}
		return main;
	}

	static ListView list(Activity main) {
		return (ListView) ((PullToRefreshListView) main.findViewById(R.id.pull_listview)).getRefreshableView();
	}

	static View tab(Activity main, int tab, int order) {
		click(main, tab);
		// Compares the number in the first visible row with the order, so the order must be the
		// newest one on that tab.
		await(() -> list(main).getChildCount() > 0 && text(list(main).getChildAt(0), R.id.tv_bianhao).equals("" + order));
		return list(main).getChildAt(0);
	}

	static boolean shows(View root, String text) {
		ArrayList<View> found = new ArrayList<>();
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		// findViewsWithText matches substrings and ignores case, so the equality check keeps only
		// views whose whole text is this string.
		return found.stream().anyMatch(v -> ((TextView) v).getText().toString().equals(text));
	}

	static boolean shown(View row, int id) {
		return row.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void loginPromptThenTheList() {
		MainActivity main = ordersTab();
		assertTrue(main.findViewById(R.id.ll_nologin2).isShown());
		assertEquals(View.GONE, main.findViewById(R.id.rl_data).getVisibility());
		click(main, R.id.tv_login);
		Intent intent = started(main);
		LoginActivity login = launch(LoginActivity.class, intent);
		type(login, R.id.et_account, ACCOUNT);
		type(login, R.id.et_password, PASSWORD);
		click(login, R.id.bt_login);
		await(login::isFinishing);
		shadowOf(main).receiveResult(intent, shadowOf(login).getResultCode(), null);
		await(() -> main.findViewById(R.id.ll_nodata_layout).isShown());
		assertEquals(View.GONE, main.findViewById(R.id.ll_nologin2).getVisibility());
	}

	@Test
	public void tabsPagesCancelAndPay() throws Exception {
		login();
		// One paid order and eleven unpaid ones, with ids rising by one per order. The unpaid
		// list's first page shows ten, newest first (first + 10), and a pull up brings in the
		// eleventh, which is first itself.
		int paid = order(1);
		pay(paid, 1);
		int first = order(2);
		for (int i = 0; i < 10; i++) {
			order(12);
		}
		MainActivity main = ordersTab();
		ListView list = list(main);
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
		assertEquals("" + (first + 10), text(list.getChildAt(0), R.id.tv_bianhao));

		list.setSelection(9);
		await(() -> list.getLastVisiblePosition() == 9);
		View pull = main.findViewById(R.id.pull_listview);
		long t = SystemClock.uptimeMillis();
		// Dragging from y 300 up to 0 while the last row shows is the pull-up that loads the next
		// page; every event uses the same time.
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 300 }, { MotionEvent.ACTION_MOVE, 250 },
				{ MotionEvent.ACTION_MOVE, 0 }, { MotionEvent.ACTION_UP, 0 } }) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
		}
		await(() -> list.getAdapter().getCount() == 11);
		assertEquals("" + first, ((OrdersListEntity) list.getAdapter().getItem(10)).getOrder_id());

		// The paid order is the only one on the had_down tab.
		View row = tab(main, R.id.rb_had_down, paid);
		assertEquals(1, list.getAdapter().getCount());
		// Cancelling the newest unpaid order drops the count back to 10, and the next newest,
		// first + 9, then heads the list.
		row = tab(main, R.id.rb_wait_handle, first + 10);
		row.findViewById(R.id.tv_cancle_order).performClick();
		awaitToast("订单已取消");
		row = tab(main, R.id.rb_wait_handle, first + 9);
		assertEquals(10, list.getAdapter().getCount());

		row.findViewById(R.id.tv_go_pay).performClick();
		Intent toPay = started(main);
		assertEquals(PayOrderSetActivity.class.getName(), toPay.getComponent().getClassName());
		// Tapping pay saves the order in shared preferences before the pay screen opens. Paying
		// its 22.00 from the balance leaves 170.00 after the earlier paid order as well.
		assertEquals("" + (first + 9), SharedPreferenceUtils.getOrderInfo(main).getOrder_id());
		PayOrderSetActivity pay = launch(PayOrderSetActivity.class, toPay);
		ListView ways = (ListView) pay.findViewById(R.id.lv_zhifu), addrs = (ListView) pay.findViewById(R.id.lv_address);
		await(() -> ways.getAdapter() != null && addrs.getAdapter() != null);
		assertEquals("￥22.00", text(pay.findViewById(android.R.id.content), R.id.tv_price));
		CartPayTest.payByBalance(pay, PASSWORD);
		awaitToast("支付成功");
		assertEquals("170.00", CartPayTest.balance());
	}

	@Test
	public void detailsShowLinesMoneyStatusAndAddress() throws Exception {
		login();
		// Two of dish 3 show as one line, x2, and status 2 puts the order on the sending tab as
		// 配送中.
		int id = order(3, 3);
		pay(id, 2);
		MainActivity main = ordersTab();
		tab(main, R.id.rb_sending, id).findViewById(R.id.rl_detail).performClick();
		View details = launch(WaiMaiOrderDetailsActivity.class, started(main)).findViewById(android.R.id.content);
		assertEquals("" + id, text(details, R.id.tv_bianhao));
		assertEquals("配送中", text(details, R.id.tv_statue));
		ListView lines = (ListView) details.findViewById(R.id.mlv_grid);
		assertEquals(1, lines.getAdapter().getCount());
		View line = lines.getAdapter().getView(0, null, lines);
		assertEquals("凉拌黄瓜 x2", text(line, R.id.tv_name) + " " + text(line, R.id.tv_num));
		assertTrue(shows(details, "27.00"));
		assertEquals("5", text(details, R.id.tv_new_money));
		assertEquals("2.00", text(details, R.id.tv_fan_money));
		// The contact line appears only after the screen has loaded, hence the await.
		await(() -> shows(details, "张三(13800000000)"));
		assertEquals("北京市东城区示例路1号", text(details, R.id.tv_addr));

		// This order is never paid, so pay2 never set its address; once the loading dialog closes,
		// the address field is still empty.
		int unpaid = order(1);
		tab(main, R.id.rb_wait_handle, unpaid).findViewById(R.id.rl_detail).performClick();
		WaiMaiOrderDetailsActivity none = launch(WaiMaiOrderDetailsActivity.class, started(main));
		await(() -> !none.dialogLoding.isShowing());
		assertEquals("", text(none.findViewById(android.R.id.content), R.id.tv_addr));
	}

	@Test
	public void statusDecidesTheRowsControls() throws Exception {
		login();
		// Five orders are given different states: status 8 for done and commented, 2 for sending,
		// 1 for waiting, and one left unpaid. commented also gets a comment posted directly to the
		// server.
		int done = order(1), commented = order(2), sending = order(1), waiting = order(2), unpaid = order(1);
		pay(done, 8);
		pay(commented, 8);
		pay(sending, 2);
		pay(waiting, 1);
		call("m=person&a=tijiaoforandroid", "uid=" + uid() + "&order_id=" + commented + "&score=5&speed=1&contents=ok");
		MainActivity main = ordersTab();
		View row = tab(main, R.id.rb_wait_handle, unpaid);
		assertTrue(shown(row, R.id.tv_go_pay) && shown(row, R.id.tv_cancle_order));
		assertTrue(!shown(row, R.id.ll_daishenhe) && !shown(row, R.id.ll_over) && !shown(row, R.id.tv_deliver));
		row = tab(main, R.id.rb_had_down, waiting);
		assertTrue(shown(row, R.id.ll_daishenhe) && !shown(row, R.id.tv_go_pay) && !shown(row, R.id.tv_cancle_order));
		row = tab(main, R.id.rb_sending, sending);
		assertTrue(shown(row, R.id.tv_sending) && shown(row, R.id.tv_deliver) && !shown(row, R.id.ll_over));
		assertTrue(text(row, R.id.tv_deliver).contains("师傅"));
		// On the finished tab commented is newer than done, so it heads the list and done sits at
		// position 1.
		row = tab(main, R.id.rb_had_over, commented);
		assertTrue(shown(row, R.id.ll_over) && !shown(row, R.id.tv_say_comment) && !shown(row, R.id.tv_cancle_order));
		assertEquals("已评价  已完成", text(row, R.id.tv_over));
		row = list(main).getAdapter().getView(1, row, list(main)); // the reviewed order's row, recycled
		assertEquals("" + done, text(row, R.id.tv_bianhao));
		assertTrue(shown(row, R.id.ll_over) && shown(row, R.id.tv_say_comment));
		assertEquals("已完成", text(row, R.id.tv_over));
		row.findViewById(R.id.tv_say_comment).performClick();
		Intent comment = started(main);
		assertEquals(WaimaiCommentActivity.class.getName(), comment.getComponent().getClassName());
		assertEquals("" + done, comment.getStringExtra("order_id"));
	}

	@Test
	public void cancelOfAnOrderPaidMeanwhileIsRefused() throws Exception {
		login();
		int id = order(1);
		MainActivity main = ordersTab();
		// The row is taken while the order is unpaid and the order is then paid through the
		// server. The cancel therefore reaches the server for a paid order and is refused, and the
		// row stays in the list.
		View row = tab(main, R.id.rb_wait_handle, id);
		pay(id, 1);
		row.findViewById(R.id.tv_cancle_order).performClick();
		awaitToast("订单已支付，不能取消");
		assertEquals(1, list(main).getAdapter().getCount());
		click(main, R.id.rb_had_down);
		await(() -> !ShadowDialog.getLatestDialog().isShowing()); // the paid tab's answer has come
		assertEquals("" + id, ((OrdersListEntity) list(main).getAdapter().getItem(0)).getOrder_id());
	}
}
