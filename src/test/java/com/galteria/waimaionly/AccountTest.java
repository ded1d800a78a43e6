/*
 * Robolectric tests that drive the account screens through their widgets against StubServer, which
 * AppTest starts and resets before each test. Each test types into fields and clicks, then waits
 * on the latest toast or on SharedPreferenceUtils.isLogin, because answers arrive later on the
 * main looper. Codes and passwords that the server texts are read back from StubServer's outbox by
 * lastSms. Steps within a test depend on their order: each new form check is reached only after
 * the previous one passes, and the password tests log in afterwards to learn which password the
 * server now holds.
 */
package com.galteria.waimaionly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import com.galteria.waimaionly.entity.UserInfo;
import com.galteria.waimaionly.ui.ChangePasswordActivity;
import com.galteria.waimaionly.ui.FindPwd;
import com.galteria.waimaionly.ui.LoginActivity;
import com.galteria.waimaionly.ui.RegisterActivity;
import com.galteria.waimaionly.ui.SettingActivity;
import com.galteria.waimaionly.utils.SharedPreferenceUtils;
import com.lidroid.xutils.util.PreferencesCookieStore;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Log in, register, forgotten password, password change; their checks and refusals. */
public class AccountTest extends AppTest {
	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Fills in and submits a fresh login screen without waiting. Callers then wait on a toast or
	 * on the saved login state.
	 */
	static LoginActivity logIn(String account, String password) {
		LoginActivity login = launch(LoginActivity.class);
		type(login, R.id.et_account, account);
		type(login, R.id.et_password, password);
		click(login, R.id.bt_login);
		return login;
	}

	/** The digits of the last SMS to this phone. */
	static String lastSms(String mobile) {
		List<String> box = StubServer.outbox();
		// Only the newest outbox entry is read, so the wanted SMS must be the last one sent. \D*
		// skips the wording up to the first run of digits, and that run is returned.
		Matcher m = Pattern.compile("SMS " + mobile + ": \\D*(\\d+)").matcher(box.get(box.size() - 1));
		// The message itself is the failure text, so a mismatch shows what was actually sent. An
		// empty outbox fails with an index error before this point.
		assertTrue(box.get(box.size() - 1), m.find());
		return m.group(1);
	}

	@Test
	public void logInKeepsTheSession() {
		LoginActivity login = logIn(ACCOUNT, PASSWORD);
		awaitToast("登录成功");
		assertTrue(SharedPreferenceUtils.isLogin(app()));
		// A successful login finishes the screen with RESULT_OK for the activity that started it.
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertTrue(login.isFinishing());
		assertFalse(SharedPreferenceUtils.getCookie(app()).isEmpty());
		// the screens' own queue keeps the session cookie too
		assertTrue(new PreferencesCookieStore(app()).getCookies().stream().anyMatch(c -> c.getName().equals("PHPSESSID")));
	}

	@Test
	public void logInRefusesBadFormatAndWrongPassword() {
		// The five-character password fails the format check on the device. The six-digit wrong
		// one fails only on the server.
		LoginActivity login = logIn(ACCOUNT, "12345");
		awaitToast("账号或密码格式不对，请检查重新输入");
		assertFalse(login.isFinishing());
		login = logIn(ACCOUNT, "654321");
		awaitToast("账号或密码错误");
		assertFalse(login.isFinishing());
		assertFalse(SharedPreferenceUtils.isLogin(app()));
	}

	@Test
	public void registerWithSmsCodeThenLogIn() {
		LoginActivity login = launch(LoginActivity.class);
		click(login, R.id.tv_register);
		// The tap only records an intent, so the register screen is built from it here.
		RegisterActivity reg = launch(RegisterActivity.class, started(login));
		type(reg, R.id.et_phone_number, "13900000001");
		click(reg, R.id.tv_getcode);
		awaitToast("验证码已经发送");
		// The code comes from the SMS the server just recorded, so it matches the one it issued.
		type(reg, R.id.et_check_code, lastSms("13900000001"));
		type(reg, R.id.et_password, "abcdef");
		type(reg, R.id.et_password_two, "abcdef");
		click(reg, R.id.bt_login);
		awaitToast("注册成功");
		assertTrue(reg.isFinishing());
		// Logging in with the new account shows that the server stored it.
		logIn("13900000001", "abcdef");
		await(() -> SharedPreferenceUtils.isLogin(app()));
	}

	@Test
	public void registerChecksTheFormAndTheServerRefuses() {
		RegisterActivity reg = launch(RegisterActivity.class);
		// Ten digits, one short of a phone number, are refused before any code is requested.
		type(reg, R.id.et_phone_number, "1390000000");
		click(reg, R.id.tv_getcode);
		awaitToast("请输入正确的手机号码");
		// From here on, each submit fixes only the field named by the previous toast. The toasts
		// therefore follow the order of the checks: code length, password length, repeated
		// password, and then the server's answers.
		type(reg, R.id.et_phone_number, ACCOUNT);
		type(reg, R.id.et_check_code, "12345");
		click(reg, R.id.bt_login);
		awaitToast("请输入正确的验证码");
		type(reg, R.id.et_check_code, "123456");
		type(reg, R.id.et_password, "abcde");
		click(reg, R.id.bt_login);
		awaitToast("请设置正确的密码");
		type(reg, R.id.et_password, "abcdef");
		click(reg, R.id.bt_login);
		awaitToast("请再次输入密码");
		type(reg, R.id.et_password_two, "abcdef");
		click(reg, R.id.bt_login);
		// 123456 passes the length check but was never issued, so the server refuses it.
		awaitToast("验证码错误");
		click(reg, R.id.tv_getcode);
		awaitToast("验证码已经发送");
		type(reg, R.id.et_check_code, lastSms(ACCOUNT));
		click(reg, R.id.bt_login);
		// Even with a valid code the server refuses, because ACCOUNT is already registered.
		awaitToast("该手机号已注册");
		assertFalse(reg.isFinishing());
	}

	@Test
	public void forgottenPasswordComesBySms() {
		LoginActivity login = launch(LoginActivity.class);
		click(login, R.id.tv_findpwd);
		FindPwd find = launch(FindPwd.class, started(login));
		type(find, R.id.et_phone, ACCOUNT);
		click(find, R.id.bt_change);
		awaitToast("新密码已发送到您的手机");
		String sent = lastSms(ACCOUNT);
		// After the reset the old password fails and the texted one succeeds.
		logIn(ACCOUNT, PASSWORD);
		awaitToast("账号或密码错误");
		logIn(ACCOUNT, sent);
		await(() -> SharedPreferenceUtils.isLogin(app()));
	}

	@Test
	public void changedPasswordLogsOutAndLogsInAgain() {
		// login waits until the session is saved, so the screens that follow open as a logged-in
		// user.
		login();
		SettingActivity settings = PersonTest.settings();
		click(settings, R.id.ll_change_password);
		ChangePasswordActivity change = launch(ChangePasswordActivity.class, PersonTest.next(settings, ChangePasswordActivity.class));
		type(change, R.id.et_old, PASSWORD);
		type(change, R.id.et_first, "abcdef");
		type(change, R.id.et_second, "abcdef");
		click(change, R.id.tv_weixin_pay);
		awaitToast("修改成功");
		// A successful change clears the saved login and starts LoginActivity.
		assertFalse(SharedPreferenceUtils.isLogin(app()));
		assertEquals(LoginActivity.class.getName(), started(change).getComponent().getClassName());
		logIn(ACCOUNT, "abcdef");
		await(() -> SharedPreferenceUtils.isLogin(app()));
	}

	@Test
	public void passwordChangeChecksAndOldPasswordRefused() {
		login();
		ChangePasswordActivity change = launch(ChangePasswordActivity.class);
		type(change, R.id.et_old, PASSWORD);
		type(change, R.id.et_first, "abcdef");
		// The two new passwords differ, and the screen refuses this on the device.
		type(change, R.id.et_second, "abcdeg");
		click(change, R.id.tv_weixin_pay);
		awaitToast("请输入正确的信息");
		// Now only the old password is wrong, and the server refuses it.
		type(change, R.id.et_old, "654321");
		type(change, R.id.et_second, "abcdef");
		click(change, R.id.tv_weixin_pay);
		awaitToast("原密码错误");
		assertTrue(SharedPreferenceUtils.isLogin(app()));
		// The refused change left the password as it was, so the new password cannot log in.
		logIn(ACCOUNT, "abcdef");
		awaitToast("账号或密码错误");
	}

	@Test
	public void loggedInOnlyWithUidAndToken() {
		// Checks the stored state alone, without the server: isLogin needs both a non-empty uid
		// and a non-empty token, and each one alone is refused.
		UserInfo info = new UserInfo();
		info.setUid("1");
		info.setToken("");
		SharedPreferenceUtils.setUserInfoINfo(info, app());
		assertFalse(SharedPreferenceUtils.isLogin(app()));
		info.setUid("");
		info.setToken("t");
		SharedPreferenceUtils.setUserInfoINfo(info, app());
		assertFalse(SharedPreferenceUtils.isLogin(app()));
		info.setUid("1");
		SharedPreferenceUtils.setUserInfoINfo(info, app());
		assertTrue(SharedPreferenceUtils.isLogin(app()));
		// After cleanUserInfo, getUid returns an empty string, not null.
		SharedPreferenceUtils.cleanUserInfo(app());
		assertFalse(SharedPreferenceUtils.isLogin(app()));
		assertEquals("", SharedPreferenceUtils.getUid(app()));
	}
}
