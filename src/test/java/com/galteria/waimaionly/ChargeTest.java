/*
 * Drives the top-up screen from the person tab: chargeScreen logs in, waits for the starting
 * balance and opens the top-up screen with its single way to pay, and each test then enters
 * amounts and submits. paymentsPaid decides whether a payment succeeds. The @After hook turns it
 * off again, so a paid setting set inside one test never carries into the next.
 */
package com.galteria.waimaionly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;

import com.galteria.waimaionly.ui.ChargeMoneyActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Top up: ways to pay, the amount rule, the payment stand-in; a paid top-up raises the balance on 我的. */
public class ChargeTest extends AppTest {
	private MainActivity main;

	@After
	public void unpaid() {
		paymentsPaid(false);
	}

	/**
	 * Returns only after the balance reads 200.00币, so later balance checks measure change from a
	 * known start.
	 */
	private ChargeMoneyActivity chargeScreen() {
		login();
		main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		click(main, R.id.rb_person);
		await(() -> balance().equals("200.00币"));
		click(main, R.id.rl_go_chargemoney);
		ChargeMoneyActivity charge = launch(ChargeMoneyActivity.class, started(main));
		ListView ways = (ListView) charge.findViewById(R.id.mlv_zhifu);
		await(() -> ways.getAdapter() != null);
		assertEquals(1, ways.getAdapter().getCount());
		assertEquals("支付宝", text(ways.getAdapter().getView(0, null, ways), R.id.tv_nouse_pay_order_set));
		return charge;
	}

	private String balance() {
		return text(main.findViewById(android.R.id.content), R.id.tv_balance);
	}

	@Test
	public void paidTopUpRaisesTheBalance() {
		ChargeMoneyActivity charge = chargeScreen();
		// With payment succeeding, 300 on top of 200 gives the 500.00币 that the last await expects
		// once the screen has closed.
		paymentsPaid(true);
		type(charge, R.id.et_account, "300");
		click(charge, R.id.bt_charge);
		awaitToast("充值成功");
		await(charge::isFinishing);
		await(() -> balance().equals("500.00币"));
	}

	@Test
	public void amountRuleAndUnpaidTopUp() {
		ChargeMoneyActivity charge = chargeScreen();
		// An empty amount and 150 both break the multiple-of-100 rule; 100 passes it, but with
		// payment off the screen stays open and the balance is unchanged.
		click(charge, R.id.bt_charge);
		awaitToast("充值金额为100元,或者100的倍数");
		ShadowToast.reset();
		type(charge, R.id.et_account, "150");
		click(charge, R.id.bt_charge);
		awaitToast("充值金额为100元,或者100的倍数");
		type(charge, R.id.et_account, "100");
		click(charge, R.id.bt_charge);
		awaitToast("支付失败");
		assertFalse(charge.isFinishing());
		assertEquals("200.00币", balance());
	}
}
