/*
 * Robolectric tests for the dish screen, the cart and the order payment screen. They end by
 * reading server state straight over HTTP: the balance and order counts of uid 1. Helpers build on
 * each other: dish opens a product and adds units one at a time, pay continues to
 * PayOrderSetActivity and waits for its two lists, and payByBalance answers the password dialog.
 * The static PayTask switch is set to paid by one test and reset after every test. Amounts are
 * compared as the screens format them, for example ￥16.00 for two units at 8.00.
 */
package com.galteria.waimaionly;

import static com.galteria.waimaionly.ShopTest.awaitStarted;
import static com.galteria.waimaionly.ShopTest.awaitText;
import static com.galteria.waimaionly.ShopTest.row;
import static com.galteria.waimaionly.ShopTest.startedName;
import static com.galteria.waimaionly.ShopTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galteria.waimaionly.ui.AddressSettingActivity;
import com.galteria.waimaionly.ui.LoginActivity;
import com.galteria.waimaionly.ui.PayOrderSetActivity;
import com.galteria.waimaionly.ui.RegisterActivity;
import com.galteria.waimaionly.ui.ShopListDetailActivity;
import com.galteria.waimaionly.ui.WaiMaiCartActivity;
import com.galteria.waimaionly.ui.WaiMaiShopGoodsDetailActivity;
import com.galteria.waimaionly.ui.ZhiFuPwdActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Dish, cart, pay an order; balance, pay password and Alipay rules. */
public class CartPayTest extends AppTest {
	@After
	public void unpaid() {
		// The switch is static, so it is reset to unpaid after each test.
		paymentsPaid(false);
	}

	static String api(String path) throws Exception {
		// Reads the server directly, bypassing the app, so assertions see what was stored. The
		// whole body is decoded as UTF-8.
		try (InputStream in = new URL("http://api.takeout-platform.example/" + path).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	static String balance() throws Exception {
		// Returns member.money as text, such as "200.00", so comparisons are exact strings.
		return com.alibaba.fastjson.JSON.parseObject(api("app/person/member/uid/1")).getJSONObject("member").getString("money");
	}

	static int orders(String status) throws Exception {
		// Counts the first page of uid 1's orders with this status. In these tests "0" counts
		// unpaid orders and "1" paid ones.
		return com.alibaba.fastjson.JSON.parseObject(api("index.php?g=app&m=takeout&a=eleorder_new&uid=1&page=1&status=" + status))
				.getJSONArray("list").size();
	}

	static WaiMaiShopGoodsDetailActivity dish(String productId, int n) {
		WaiMaiShopGoodsDetailActivity dish = launch(WaiMaiShopGoodsDetailActivity.class,
				new Intent().putExtra("product_id", productId));
		// The introduction text shows that the detail has loaded. Adding before then gives no
		// goods, as dishNotLoadedHasNoGoods checks.
		await(() -> shown(dish, R.id.tv_content).startsWith("商品介绍"));
		// Each add waits until the counter reads i, so three adds show 1, 2 and 3 in turn. An n of
		// 0 adds nothing.
		for (int i = 1; i <= n; i++) {
			click(dish, R.id.iv_add);
			awaitText(dish, R.id.tv_num, "" + i);
		}
		return dish;
	}

	static ActivityController<PayOrderSetActivity> pay(String productId, int n) {
		WaiMaiShopGoodsDetailActivity dish = dish(productId, n);
		click(dish, R.id.tv_go_jeisuan);
		// The controller is returned so that tests can later drive the activity's lifecycle.
		ActivityController<PayOrderSetActivity> c = Robolectric.buildActivity(PayOrderSetActivity.class, awaitStarted(dish)).setup();
		ListView ways = (ListView) c.get().findViewById(R.id.lv_zhifu), addrs = (ListView) c.get().findViewById(R.id.lv_address);
		// Payment ways and addresses load separately, so both adapters are awaited.
		await(() -> ways.getAdapter() != null && addrs.getAdapter() != null);
		return c;
	}

	/**
	 * A depth-first search for the first EditText under a view, returning null when there is none.
	 * It finds the password box of the balance dialog.
	 */
	static EditText edit(View v) {
		if (v instanceof EditText) return (EditText) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			EditText e = edit(((ViewGroup) v).getChildAt(i));
			if (e != null) return e;
		}
		return null;
	}

	static void payByBalance(PayOrderSetActivity pay, String pwd) {
		click(pay, R.id.tv_pay);
		// The balance payment asks for the pay password in an AlertDialog, and its positive button
		// submits it.
		await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		edit(ask.getWindow().getDecorView()).setText(pwd);
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	static void chooseAlipay(PayOrderSetActivity pay) {
		ListView ways = (ListView) pay.findViewById(R.id.lv_zhifu);
		// Row 1 of the payment ways is chosen here; row 0 is the one checked by default.
		ways.performItemClick(row(ways, 1), 1, 1);
		assertTrue(((CheckBox) row(ways, 1).findViewById(R.id.cb_check)).isChecked());
	}

	@Test
	public void dishDetailAddsAndLeadsOn() {
		login();
		ShopListDetailActivity shop = ShopTest.shop();
		ListView menu = (ListView) shop.findViewById(R.id.lv_menu);
		// Menu row 1 opens the detail of 打卤面 at 12.50.
		menu.performItemClick(row(menu, 1), 1, 1);
		WaiMaiShopGoodsDetailActivity dish = launch(WaiMaiShopGoodsDetailActivity.class, started(shop));
		awaitText(dish, R.id.tv_name, "打卤面");
		assertEquals("￥12.50", shown(dish, R.id.tv_price));
		click(dish, R.id.iv_add);
		awaitText(dish, R.id.tv_num, "1");
		// One unit shows in both the dish counter and the cart badge, and the sum is shown without
		// the ￥ sign.
		assertEquals("1", shown(dish, R.id.rb_car_num));
		assertEquals("12.50", shown(dish, R.id.tv_sum_price));
		click(dish, R.id.iv_sub);
		awaitText(dish, R.id.tv_num, "0");
		// With zero units the cart button only toasts. After one add it opens the cart.
		click(dish, R.id.ff_nouse);
		awaitToast("您还没有商品");
		click(dish, R.id.iv_add);
		awaitText(dish, R.id.rb_car_num, "1");
		click(dish, R.id.ff_nouse);
		assertEquals(WaiMaiCartActivity.class.getName(), startedName(dish));
		click(dish, R.id.tv_go_jeisuan);
		assertEquals(PayOrderSetActivity.class.getName(), startedName(dish));
		click(dish, R.id.iv_back);
		// Back finishes the screen with RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(dish).getResultCode());
	}

	@Test
	public void dishNotLoadedHasNoGoods() {
		WaiMaiShopGoodsDetailActivity dish = Robolectric.buildActivity(WaiMaiShopGoodsDetailActivity.class,
				new Intent().putExtra("product_id", "1")).create().get();
		// Clicks made before the detail arrives must start no screen and show only the no-goods
		// toast.
		click(dish, R.id.ff_nouse); // before the detail has come
		click(dish, R.id.tv_go_jeisuan);
		awaitToast("您还没有商品");
		assertEquals(null, started(dish));
		// Waiting for the load to finish keeps its answer from arriving after the test ends.
		await(() -> !dish.dialogLoding.isShowing()); // the detail has come
	}

	static long volleyThreads() {
		// Counts live threads whose class lies in Volley's package.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getClass().getName().startsWith("com.android.volley")).count();
	}

	@Test
	public void closedCartLeavesNoQueueThreads() {
		long before = volleyThreads();
		ActivityController<WaiMaiCartActivity> cart = Robolectric.buildActivity(WaiMaiCartActivity.class).setup();
		await(() -> !cart.get().dialogLoding.isShowing()); // its lines have come
		cart.destroy();
		// Destroying the cart must stop its request queue, so the count falls back to its earlier
		// value.
		await(() -> volleyThreads() <= before);
	}

	@Test
	public void cartChangesLinesAndClears() {
		login();
		// One unit of product 1 at 8.00 and one of product 2 at 12.50 make the ￥20.50 total.
		dish("1", 1);
		WaiMaiShopGoodsDetailActivity dish = dish("2", 1);
		click(dish, R.id.ff_nouse);
		WaiMaiCartActivity cart = launch(WaiMaiCartActivity.class, awaitStarted(dish));
		ListView lines = (ListView) cart.findViewById(R.id.lv_content);
		await(() -> lines.getAdapter() != null && lines.getAdapter().getCount() == 2);
		assertEquals("￥20.50", shown(cart, R.id.tv_sum_price));
		assertEquals("2", shown(cart, R.id.rb_car_num));
		// Row 0 costs 8.00: one more makes 28.50, removing it gives 20.50 again, and deleting row
		// 1 at 12.50 leaves 8.00.
		row(lines, 0).findViewById(R.id.tv_numadd).performClick();
		awaitText(cart, R.id.tv_sum_price, "￥28.50");
		assertEquals("2", ((TextView) row((ListView) cart.findViewById(R.id.lv_content), 0).findViewById(R.id.tv_num)).getText().toString());
		row(lines, 0).findViewById(R.id.tv_numsub).performClick();
		awaitText(cart, R.id.tv_sum_price, "￥20.50");
		row(lines, 1).findViewById(R.id.tv_delete).performClick();
		awaitText(cart, R.id.tv_sum_price, "￥8.00");
		assertEquals(1, ((ListView) cart.findViewById(R.id.lv_content)).getAdapter().getCount());
		click(cart, R.id.tv_clear);
		awaitToast("购物车已清空");
		// After clearing, the rl_set bar hides and the list is empty.
		await(() -> cart.findViewById(R.id.rl_set).getVisibility() == View.GONE);
		assertEquals(0, ((ListView) cart.findViewById(R.id.lv_content)).getAdapter().getCount());
	}

	@Test
	public void cartCheckoutPaysByBalance() throws Exception {
		login();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		click(main, R.id.rb_person);
		View me = main.findViewById(android.R.id.content);
		await(() -> text(me, R.id.tv_balance).equals("200.00币"));
		started(main); // 我的 asks to turn Bluetooth on
		// Two units of product 1 at 8.00 make ￥16.00.
		WaiMaiShopGoodsDetailActivity dish = dish("1", 2);
		click(dish, R.id.ff_nouse);
		WaiMaiCartActivity cart = launch(WaiMaiCartActivity.class, awaitStarted(dish));
		await(() -> "￥16.00".equals(shown(cart, R.id.tv_sum_price)));
		click(cart, R.id.tv_go_jeisuan);
		PayOrderSetActivity pay = launch(PayOrderSetActivity.class, awaitStarted(cart));
		ListView addrs = (ListView) pay.findViewById(R.id.lv_address), ways = (ListView) pay.findViewById(R.id.lv_zhifu);
		await(() -> ways.getAdapter() != null && addrs.getAdapter() != null);
		assertEquals("￥16.00", shown(pay, R.id.tv_price));
		RadioButton addr = (RadioButton) row(addrs, 0).findViewById(R.id.rb_address);
		assertTrue(addr.getText().toString().startsWith("张三"));
		// The first address is preselected, and balance is the first payment way and is checked.
		assertTrue(addr.isChecked());
		assertEquals(2, ways.getAdapter().getCount());
		assertEquals("余额支付", ((TextView) row(ways, 0).findViewById(R.id.tv_nouse_pay_order_set)).getText().toString());
		assertTrue(((CheckBox) row(ways, 0).findViewById(R.id.cb_check)).isChecked());
		payByBalance(pay, PASSWORD);
		awaitToast("支付成功");
		assertTrue(pay.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
		// Paying 16.00 out of 200.00 leaves 184.00 and one paid order on the server, and the
		// person tab updates to match.
		assertEquals("184.00", balance());
		assertEquals(1, orders("1"));
		await(() -> text(me, R.id.tv_balance).equals("184.00币"));
	}

	@Test
	public void addressRowsSetDefaultAndEdit() throws Exception {
		login();
		// Gives uid 1 a second address on the server before the payment screen loads its list.
		OrderTest.call("m=person&a=addaddr", "uid=1&name=李四&city_id=1&area_id=1&mobile=13900000001&addr=北京市示例路2号");
		ActivityController<PayOrderSetActivity> c = pay("1", 1);
		PayOrderSetActivity pay = c.get();
		ListView addrs = (ListView) pay.findViewById(R.id.lv_address);
		row(addrs, 1).findViewById(R.id.tv_setdefault).performClick();
		awaitToast("设置成功");
		// The server now marks the second address as default, after which that row shows it as
		// current and checks it.
		assertEquals("1", OrderTest.call("m=person&a=showaddr&uid=1", null).getJSONArray("addr").getJSONObject(1).getString("is_default"));
		await(() -> text(row(addrs, 1), R.id.tv_setdefault).equals("[当前默认]"));
		assertTrue(((RadioButton) row(addrs, 1).findViewById(R.id.rb_address)).isChecked());

		row(addrs, 0).findViewById(R.id.tv_change_address).performClick();
		AddressSettingActivity addresses = launch(AddressSettingActivity.class, awaitStarted(pay));
		ListView list = (ListView) addresses.findViewById(R.id.lv_address_setting);
		await(() -> list.getAdapter() != null);
		row(list, 0).findViewById(R.id.tv_change_address).performClick();
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog form = ShadowDialog.getLatestDialog();
		((EditText) form.findViewById(R.id.et_city)).setText("1");
		((EditText) form.findViewById(R.id.et_jiequ)).setText("1");
		((EditText) form.findViewById(R.id.et_address)).setText("北京市示例路3号");
		form.findViewById(R.id.tv_add_address_commit).performClick();
		awaitToast("修改成功");
		// Going through stop and restart makes the screen reload its addresses, and the edited
		// first address then shows.
		c.pause().stop().restart().start().resume();
		await(() -> ((RadioButton) row(addrs, 0).findViewById(R.id.rb_address)).getText().toString().endsWith("示例路3号"));
	}

	@Test
	public void balancePaymentRefusals() throws Exception {
		login();
		PayOrderSetActivity pay = pay("15", 11).get();
		// Eleven units of product 15 make 215.00, which is more than the 200.00 balance.
		assertEquals("￥215.00", shown(pay, R.id.tv_price));
		payByBalance(pay, PASSWORD);
		awaitToast("余额不足");
		assertFalse(pay.isFinishing());
		pay = pay("1", 1).get();
		// A wrong pay password is also refused. Neither refusal takes money, but each leaves an
		// unpaid order, hence two with status "0".
		payByBalance(pay, "000000");
		awaitToast("支付密码错误");
		assertFalse(pay.isFinishing());
		assertEquals("200.00", balance());
		assertEquals(2, orders("0"));
	}

	@Test
	public void noAddressThenNoPayPassword() {
		RegisterActivity reg = launch(RegisterActivity.class);
		type(reg, R.id.et_phone_number, "13900000001");
		click(reg, R.id.tv_getcode);
		awaitToast("验证码已经发送");
		String sms = StubServer.outbox().get(StubServer.outbox().size() - 1);
		// Takes the six-digit code out of the latest SMS.
		type(reg, R.id.et_check_code, sms.replaceAll(".*: \\D*(\\d{6}).*", "$1"));
		type(reg, R.id.et_password, "abcdef");
		type(reg, R.id.et_password_two, "abcdef");
		click(reg, R.id.bt_login);
		awaitToast("注册成功");
		LoginActivity login = launch(LoginActivity.class);
		type(login, R.id.et_account, "13900000001");
		type(login, R.id.et_password, "abcdef");
		click(login, R.id.bt_login);
		await(login::isFinishing);
		ActivityController<PayOrderSetActivity> c = pay("1", 1);
		PayOrderSetActivity pay = c.get();
		// A new account has no address, so paying first asks for one and starts the address
		// screen.
		click(pay, R.id.tv_pay);
		awaitToast("请先添加收货地址");
		AddressSettingActivity addresses = launch(AddressSettingActivity.class, awaitStarted(pay));
		click(addresses, R.id.tv_address_add);
		Dialog form = ShadowDialog.getLatestDialog();
		((EditText) form.findViewById(R.id.et_name)).setText("李四");
		((EditText) form.findViewById(R.id.et_city)).setText("1");
		((EditText) form.findViewById(R.id.et_jiequ)).setText("1");
		((EditText) form.findViewById(R.id.et_phone)).setText("13900000001");
		((EditText) form.findViewById(R.id.et_address)).setText("北京市示例路2号");
		form.findViewById(R.id.tv_add_address_commit).performClick();
		awaitToast("添加成功");
		// The restart reloads the address list, which now holds the one just added.
		c.pause().stop().restart().start().resume();
		ListView addrs = (ListView) pay.findViewById(R.id.lv_address);
		await(() -> addrs.getAdapter() != null && addrs.getAdapter().getCount() == 1);
		// With an address set, the next refusal is the missing pay password, and ZhiFuPwdActivity
		// opens.
		click(pay, R.id.tv_pay);
		awaitToast("您还没有设置支付密码，请先设置");
		assertEquals(ZhiFuPwdActivity.class.getName(), startedName(pay));
	}

	@Test
	public void alipayStandInAnswersUnpaid() throws Exception {
		login();
		PayOrderSetActivity pay = pay("1", 1).get();
		chooseAlipay(pay);
		click(pay, R.id.tv_pay);
		awaitToast("支付失败");
		assertFalse(pay.isFinishing());
		// With the switch unpaid, the order is still created but stays unpaid.
		assertEquals(1, orders("0"));
		assertEquals(0, orders("1"));
	}

	@Test
	public void alipayPaidMakesTheOrderPaid() throws Exception {
		// Set before anything else so that the whole flow sees payments answered as paid.
		paymentsPaid(true);
		login();
		PayOrderSetActivity pay = pay("1", 1).get();
		chooseAlipay(pay);
		click(pay, R.id.tv_pay);
		awaitToast("支付成功");
		assertTrue(pay.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
		assertEquals(1, orders("1"));
		// The order was paid through Alipay, so the balance is unchanged.
		assertEquals("200.00", balance());
	}
}
