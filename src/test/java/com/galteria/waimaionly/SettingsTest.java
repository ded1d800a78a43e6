/*
 * Robolectric tests for the address book and pay-password screens reached from the settings of 我的,
 * built on PersonTest's navigation helpers. addresses() logs in, walks from settings to the
 * address list and waits for its single starting row. row() renders a list item so it can be read,
 * and fill() and commit() drive the add/edit dialog, checking each commit by the toast it raises.
 * The pay-password test runs set, change and SMS reset in one session, and each step relies on the
 * password the one before it left.
 */
package com.galteria.waimaionly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galteria.waimaionly.ui.AddressSettingActivity;
import com.galteria.waimaionly.ui.ChangeZhiFuPwdActivity;
import com.galteria.waimaionly.ui.FindZhiFuPwdActivity;
import com.galteria.waimaionly.ui.SettingActivity;
import com.galteria.waimaionly.ui.ZhiFuPwdActivity;
import com.galteria.waimaionly.utils.SharedPreferenceUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Addresses and pay password, from 我的's settings; the address form's and pay password's checks. */
public class SettingsTest extends AppTest {
	static AddressSettingActivity addresses() {
		login();
		SettingActivity settings = PersonTest.settings();
		click(settings, R.id.ll_getaddress);
		AddressSettingActivity a = launch(AddressSettingActivity.class, PersonTest.next(settings, AddressSettingActivity.class));
		ListView list = (ListView) a.findViewById(R.id.lv_address_setting);
		// Waits until the list holds exactly one address, which the add tests count up from.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		return a;
	}

	static TextView row(AddressSettingActivity a, int position, int id) {
		ListView list = (ListView) a.findViewById(R.id.lv_address_setting);
		// Builds a fresh row view from the adapter on each call, so after an edit it shows the
		// adapter's current data rather than an old on-screen view.
		return (TextView) list.getAdapter().getView(position, null, list).findViewById(id);
	}

	static void fill(AlertDialog form, int id, String text) {
		((EditText) form.findViewById(id)).setText(text);
	}

	/**
	 * Every commit waits for its expected toast, so refusals and successes are both asserted
	 * through the toast text.
	 */
	static void commit(AlertDialog form, String toast) {
		form.findViewById(R.id.tv_add_address_commit).performClick();
		awaitToast(toast);
	}

	@Test
	public void addressesAddEditSetDefault() {
		AddressSettingActivity a = addresses();
		click(a, R.id.tv_address_add);
		// The edit step below reads this same dialog object, so the test expects editing a row to
		// refill this dialog and not open a new one.
		AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
		fill(form, R.id.et_name, "李四");
		fill(form, R.id.et_city, "1");
		fill(form, R.id.et_jiequ, "2");
		fill(form, R.id.et_address, "南京路2号");
		fill(form, R.id.et_phone, "13900000002");
		commit(form, "添加成功");
		ListView list = (ListView) a.findViewById(R.id.lv_address_setting);
		await(() -> list.getAdapter().getCount() == 2);
		assertEquals("李四,13900000002,南京路2号", row(a, 1, R.id.rb_address).getText().toString());
		assertEquals("设为默认", row(a, 1, R.id.tv_setdefault).getText().toString());

		row(a, 1, R.id.tv_change_address).performClick();
		// Runs pending main-thread work so the edit fields are filled before they are read.
		ShadowLooper.idleMainLooper();
		assertEquals("南京路2号", ((EditText) form.findViewById(R.id.et_address)).getText().toString());
		fill(form, R.id.et_address, "南京路3号");
		commit(form, "修改成功");
		await(() -> row(a, 1, R.id.rb_address).getText().toString().equals("李四,13900000002,南京路3号"));

		// Making row 1 the default moves the 当前默认 label to it, and row 0 goes back to 设为默认.
		row(a, 1, R.id.tv_setdefault).performClick();
		awaitToast("设置成功");
		await(() -> row(a, 1, R.id.tv_setdefault).getText().toString().equals("[当前默认]"));
		assertEquals("设为默认", row(a, 0, R.id.tv_setdefault).getText().toString());
	}

	@Test
	public void addressFormChecksEachField() {
		AddressSettingActivity a = addresses();
		click(a, R.id.tv_address_add);
		AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
		// Fields are filled one at a time, and each commit names the first field still missing.
		commit(form, "请输入名字");
		fill(form, R.id.et_name, "李四");
		commit(form, "请输入城市");
		fill(form, R.id.et_city, "1");
		commit(form, "请输入区域");
		fill(form, R.id.et_jiequ, "2");
		commit(form, "请输入地址");
		fill(form, R.id.et_address, "南京路2号");
		// A ten-digit phone number is refused like an empty one, and the list stays at one row.
		fill(form, R.id.et_phone, "1390000000");
		commit(form, "请输入电话");
		ListView list = (ListView) a.findViewById(R.id.lv_address_setting);
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void payPasswordSetChangedAndResetBySms() {
		login();
		// The stored pay password is read before setting, so the test can show that setting
		// changed it.
		String before = SharedPreferenceUtils.getUserInfoINfoPwd(AccountTest.app());
		SettingActivity settings = PersonTest.settings();
		click(settings, R.id.ll_setpaypwd);
		ZhiFuPwdActivity set = launch(ZhiFuPwdActivity.class, PersonTest.next(settings, ZhiFuPwdActivity.class));
		type(set, R.id.et_first, "654321");
		type(set, R.id.et_second, "654321");
		click(set, R.id.tv_commit);
		awaitToast("设定成功");
		assertNotEquals(before, SharedPreferenceUtils.getUserInfoINfoPwd(AccountTest.app()));

		click(settings, R.id.ll_bind_phone);
		// The old password here is the 654321 set just above.
		changePayPassword(launch(ChangeZhiFuPwdActivity.class, PersonTest.next(settings, ChangeZhiFuPwdActivity.class)), "654321");
		awaitToast("修改成功");

		click(settings, R.id.ll_find_password);
		FindZhiFuPwdActivity find = launch(FindZhiFuPwdActivity.class, PersonTest.next(settings, FindZhiFuPwdActivity.class));
		type(find, R.id.et_phone, ACCOUNT);
		click(find, R.id.bt_change);
		awaitToast("新支付密码已发送到您的手机");
		// After the reset, the change screen is launched directly, and the SMS last sent to
		// ACCOUNT supplies the old password.
		changePayPassword(launch(ChangeZhiFuPwdActivity.class), AccountTest.lastSms(ACCOUNT));
		awaitToast("修改成功");
	}

	/**
	 * Fills the old password and 111111 as new and confirmation, then commits. The caller waits
	 * for the toast, because success and refusal give different ones.
	 */
	static ChangeZhiFuPwdActivity changePayPassword(ChangeZhiFuPwdActivity change, String old) {
		type(change, R.id.et_old, old);
		type(change, R.id.et_first, "111111");
		type(change, R.id.et_second, "111111");
		click(change, R.id.tv_commit);
		return change;
	}

	@Test
	public void payPasswordChecksAndRefusals() {
		login();
		ZhiFuPwdActivity set = launch(ZhiFuPwdActivity.class);
		// Five digits fail with the generic message, and six digits that don't match give the
		// mismatch message. A wrong old password, 000000, is refused too, and neither screen
		// closes.
		type(set, R.id.et_first, "65432");
		type(set, R.id.et_second, "65432");
		click(set, R.id.tv_commit);
		awaitToast("请输入正确的信息");
		type(set, R.id.et_first, "654321");
		type(set, R.id.et_second, "654320");
		click(set, R.id.tv_commit);
		awaitToast("两次输入的密码不一致");
		assertFalse(set.isFinishing());
		ChangeZhiFuPwdActivity change = changePayPassword(launch(ChangeZhiFuPwdActivity.class), "000000");
		awaitToast("原支付密码错误");
		assertFalse(change.isFinishing());
	}
}
