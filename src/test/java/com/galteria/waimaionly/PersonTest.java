/*
 * Robolectric tests that drive the 我的 tab of MainActivity and the screens it opens, then check
 * what the tab shows afterwards. Each child screen is launched by hand from the Intent its parent
 * started, which next() finds. Its result is passed back one level at a time with receiveResult,
 * so the test plays the part of the back stack. me() and settings() build these entry points, and
 * SettingsTest reuses them. Tests that touch the printer first reset the static
 * PersonFragment.mService, because it outlives any one activity.
 */
package com.galteria.waimaionly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.galteria.waimaionly.entity.UserInfo;
import com.galteria.waimaionly.fragment.PersonFragment;
import com.galteria.waimaionly.ui.ChangeNickNameActivity;
import com.galteria.waimaionly.ui.DeviceListActivity;
import com.galteria.waimaionly.ui.HeadImageActivity;
import com.galteria.waimaionly.ui.LoginActivity;
import com.galteria.waimaionly.ui.SettingActivity;
import com.galteria.waimaionly.utils.SharedPreferenceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Me, avatar, nickname, printer (我的 from MainActivity's tab). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonTest extends AppTest {
	/** The next screen of that class the activity started (skipping others, e.g. Bluetooth's). */
	static Intent next(Activity from, Class<?> screen) {
		// Walks the activity's started intents until started() gives null, passing over any that
		// don't match. Intents with no component, such as Bluetooth's implicit enable request, are
		// skipped by the null check instead of throwing.
		for (Intent i = started(from); i != null; i = started(from)) {
			if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
				return i;
			}
		}
		// Reached when the intents run out without a match, meaning the click never started that
		// screen.
		throw new AssertionError(screen.getSimpleName() + " not started");
	}

	/**
	 * Looks the id up in the activity's whole window through the View-based text() overload.
	 */
	static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	/**
	 * Finds the implicit prompt to turn Bluetooth on, which MainActivity starts while the adapter
	 * is off. It returns null when no prompt was started, and it passes over any other intents on
	 * the way, as next() does.
	 */
	static Intent enableRequest(Activity main) {
		for (Intent i = started(main); i != null; i = started(main)) {
			if (BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(i.getAction())) {
				return i;
			}
		}
		return null;
	}

	/**
	 * Switches to the 我的 tab by clicking its radio button. Whether a user is logged in is left to
	 * the caller.
	 */
	static MainActivity me() {
		MainActivity main = launch(MainActivity.class);
		click(main, R.id.rb_person);
		return main;
	}

	/**
	 * Reaches SettingActivity through the settings row of 我的 instead of launching it directly, so
	 * the screen gets the Intent the app itself builds.
	 */
	static SettingActivity settings() {
		MainActivity main = me();
		click(main, R.id.rl_setting);
		return launch(SettingActivity.class, next(main, SettingActivity.class));
	}

	@Test
	public void meShowsTheUserClearsCacheAndLogsOut() {
		MainActivity main = me();
		// While logged out, the tab offers the login link.
		assertEquals(View.VISIBLE, main.findViewById(R.id.tv_login).getVisibility());
		assertEquals("1.0", text(main, R.id.tv_version));
		click(main, R.id.tv_login);
		Intent toLogin = next(main, LoginActivity.class);
		LoginActivity login = launch(LoginActivity.class, toLogin);
		type(login, R.id.et_account, ACCOUNT);
		type(login, R.id.et_password, PASSWORD);
		click(login, R.id.bt_login);
		await(login::isFinishing);
		// Login's result code goes back to main under the same intent that started it, and main
		// then reloads the user.
		shadowOf(main).receiveResult(toLogin, shadowOf(login).getResultCode(), null);
		// The user's details load asynchronously, so the name is awaited and not asserted at once.
		await(() -> text(main, R.id.tv_personl_name).equals("小食客"));
		assertEquals("200.00币", text(main, R.id.tv_balance));
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_personinfo).getVisibility());

		// Puts a bitmap in the image loader's memory cache, so the check after clearing has an
		// entry that must disappear.
		ImageLoader.getInstance().getMemoryCache().put("face", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		click(main, R.id.rl_clearmem);
		assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the screen goes on while the cache clears
		// Advances the main looper two seconds so that main-thread work posted with a delay during
		// clearing runs before the toast is awaited.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		awaitToast("清理成功");
		assertTrue(ImageLoader.getInstance().getMemoryCache().keys().isEmpty());

		// Logging out must both bring back the login link and clear the stored login flag.
		click(main, R.id.rl_quit_account);
		awaitToast("退出成功");
		assertEquals(View.VISIBLE, main.findViewById(R.id.tv_login).getVisibility());
		assertFalse(SharedPreferenceUtils.isLogin(main));
	}

	@Test
	public void avatarPickedCroppedUploadedShowsOnMe() throws Exception {
		login();
		MainActivity main = me();
		click(main, R.id.rl_setting);
		Intent toSettings = next(main, SettingActivity.class);
		SettingActivity settings = launch(SettingActivity.class, toSettings);
		click(settings, R.id.ll_shangchuan);
		Intent toHead = next(settings, HeadImageActivity.class);
		HeadImageActivity head = launch(HeadImageActivity.class, toHead);
		// Sending before any avatar is chosen is refused with a toast.
		click(head, R.id.bt_send_image);
		awaitToast("请选择头像");
		click(head, R.id.bt_choice_head);
		// Choosing the photos entry in the chooser dialog must start ACTION_PICK.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_imagesfromphoto).performClick();
		Intent pick = started(head);
		assertEquals(Intent.ACTION_PICK, pick.getAction());

		// The picked image is a 16×16 red JPEG written to the cache dir, so its colour can be
		// recognised on 我的 at the end.
		Bitmap red = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		File picked = new File(head.getCacheDir(), "picked.jpg");
		try (FileOutputStream out = new FileOutputStream(picked)) {
			red.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Returning the picked file's Uri must make the activity start a crop action on that same
		// Uri.
		shadowOf(head).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Intent crop = started(head);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(Uri.fromFile(picked), crop.getData());
		// The crop intent names its output file in EXTRA_OUTPUT. The test writes the cropped image
		// there itself, creating any missing parent dirs first.
		File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		cropped.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(cropped)) {
			red.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The crop result carries the bitmap in the "data" extra, and the preview must show that
		// exact object.
		shadowOf(head).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", red));
		assertSame(red, ((BitmapDrawable) ((ImageView) head.findViewById(R.id.riv_head)).getDrawable()).getBitmap());

		click(head, R.id.bt_send_image);
		awaitToast("上传成功");
		assertEquals(Activity.RESULT_OK, shadowOf(head).getResultCode());
		// Results are handed up the chain: settings finishes once it gets the avatar screen's OK,
		// then main gets settings' OK and reloads.
		shadowOf(settings).receiveResult(toHead, Activity.RESULT_OK, null);
		assertTrue(settings.isFinishing());
		shadowOf(main).receiveResult(toSettings, Activity.RESULT_OK, null);
		ImageView face = (ImageView) main.findViewById(R.id.riv_head);
		// Main's avatar loads asynchronously and may be re-encoded, so the test doesn't compare
		// objects. It waits until the centre pixel is mostly red: R above 200, G and B below 60,
		// which leaves room for JPEG drift.
		await(() -> {
			Drawable d = face.getDrawable();
			if (!(d instanceof BitmapDrawable)) {
				return false;
			}
			Bitmap b = ((BitmapDrawable) d).getBitmap();
			int c = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
			return Color.red(c) > 200 && Color.green(c) < 60 && Color.blue(c) < 60;
		});
	}

	@Test
	public void shotPhotoGoesToCropCancelledShotDoesNot() {
		login();
		HeadImageActivity head = launch(HeadImageActivity.class);
		click(head, R.id.bt_choice_head);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_camera).performClick();
		Intent shoot = started(head);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shoot.getAction());
		// A cancelled shot starts nothing. A successful one starts the crop on the Uri that the
		// capture intent gave as EXTRA_OUTPUT.
		shadowOf(head).receiveResult(shoot, Activity.RESULT_CANCELED, null);
		assertEquals(null, started(head));
		shadowOf(head).receiveResult(shoot, Activity.RESULT_OK, null);
		assertEquals(shoot.getParcelableExtra(MediaStore.EXTRA_OUTPUT), started(head).getData());
	}

	@Test
	public void userUnknownToServerIsLoggedOutOnMe() {
		UserInfo info = new UserInfo();
		info.setUid("99");
		info.setToken("t");
		// Stores a login for uid 99 with token "t". The tab is expected to drop this login on its
		// own once it opens.
		SharedPreferenceUtils.setUserInfoINfo(info, AccountTest.app());
		MainActivity main = me();
		await(() -> !SharedPreferenceUtils.isLogin(main));
		assertEquals(View.VISIBLE, main.findViewById(R.id.tv_login).getVisibility());
	}

	@Test
	public void nicknameCheckedThenChangedShowsOnMe() {
		login();
		MainActivity main = me();
		await(() -> text(main, R.id.tv_personl_name).equals("小食客"));
		click(main, R.id.rl_setting);
		Intent toSettings = next(main, SettingActivity.class);
		SettingActivity settings = launch(SettingActivity.class, toSettings);
		click(settings, R.id.ll_nickname);
		Intent toNick = next(settings, ChangeNickNameActivity.class);
		ChangeNickNameActivity nick = launch(ChangeNickNameActivity.class, toNick);
		// The change screen opens showing the current name.
		assertEquals("小食客", text(nick, R.id.tv_change_nickname));
		type(nick, R.id.et_nickname, "大胃王");
		// Checking the new name must report it usable before the commit is made.
		click(nick, R.id.tv_jiance);
		awaitToast("可以使用");
		click(nick, R.id.tv_commit);
		awaitToast("修改成功");
		assertEquals(Activity.RESULT_OK, shadowOf(nick).getResultCode());
		shadowOf(settings).receiveResult(toNick, Activity.RESULT_OK, null);
		shadowOf(main).receiveResult(toSettings, Activity.RESULT_OK, null);
		await(() -> text(main, R.id.tv_personl_name).equals("大胃王"));
	}

	@Test
	public void nicknameRefusesEmptyAndTaken() {
		login();
		ChangeNickNameActivity nick = launch(ChangeNickNameActivity.class);
		click(nick, R.id.tv_commit);
		awaitToast("请输入昵称");
		// 小食客 is the logged-in user's current name, yet checking it reports it as taken.
		type(nick, R.id.et_nickname, "小食客");
		click(nick, R.id.tv_jiance);
		awaitToast("昵称已被使用");
	}

	@Test
	public void printerPickedFromPairedDevicesShowsConnected() {
		// mService is static, so it is cleared here to prove that this test's launch creates it.
		PersonFragment.mService = null;
		BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
		shadowOf(bt).setEnabled(false);
		BluetoothDevice printer = bt.getRemoteDevice("00:11:22:33:44:55");
		shadowOf(printer).setName("小票打印机");
		// The adapter starts off and has one bonded device named 小票打印机, so opening 我的 makes
		// MainActivity ask for Bluetooth to be turned on.
		shadowOf(bt).setBondedDevices(Collections.singleton(printer));
		MainActivity main = me();
		Intent enable = enableRequest(main);
		// Bluetooth is turned on before the OK result is delivered, as the system prompt would do.
		// Only then is the service expected to exist.
		shadowOf(bt).setEnabled(true);
		shadowOf(main).receiveResult(enable, Activity.RESULT_OK, null);
		assertNotNull(PersonFragment.mService);

		click(main, R.id.tv_blooth);
		Intent toList = next(main, DeviceListActivity.class);
		DeviceListActivity list = launch(DeviceListActivity.class, toList);
		ListView devices = (ListView) list.findViewById(R.id.lv_devices);
		// The list holds just the one bonded device. Tapping it finishes the list, and its result
		// is passed to main.
		assertEquals(1, devices.getAdapter().getCount());
		devices.performItemClick(null, 0, 0);
		assertTrue(list.isFinishing());
		shadowOf(main).receiveResult(toList, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		// The BluetoothService reports connecting, the device name and connected to main's
		// handler, which ends in this label.
		await(() -> text(main, R.id.tv_blooth).equals("已连接：小票打印机"));
	}

	@Test
	public void bluetoothOnMakesTheServiceOffRefusedSaysSo() {
		// First case: Bluetooth is already on, so the service is made at once and no enable prompt
		// starts.
		PersonFragment.mService = null;
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		MainActivity main = me();
		assertNotNull(PersonFragment.mService);
		assertEquals(null, enableRequest(main));

		// Second case: Bluetooth is off and the prompt is refused, so a toast explains and no
		// service is made.
		PersonFragment.mService = null;
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		MainActivity off = me();
		shadowOf(off).receiveResult(enableRequest(off), Activity.RESULT_CANCELED, null);
		awaitToast("蓝牙未打开，无法连接打印机");
		assertEquals(null, PersonFragment.mService);
	}
}
