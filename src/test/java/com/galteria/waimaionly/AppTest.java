package com.galteria.waimaionly;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.galteria.waimaionly.ui.LoginActivity;
import com.galteria.waimaionly.utils.SharedPreferenceUtils;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** What every test shares: the server stand-in at its seed, waiting on answers, logging in. */
@RunWith(AppTest.Runner.class)
public abstract class AppTest {
	/** Robolectric, with one server stand-in for every sandbox of the run, and httpclient's org.apache.http whole (android-all's few classes of it break https). */
	public static class Runner extends RobolectricTestRunner {
		public Runner(Class<?> testClass) throws InitializationError {
			super(testClass);
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
					.doNotAcquirePackage("stubserver").doNotAcquirePackage("org.apache.http.").build();
		}
	}

	protected static final String ACCOUNT = "13800000000";
	protected static final String PASSWORD = "123456";

	@Before
	public void seedServer() {
		StubServer.start();
		StubServer.reset();
	}

	/** Lets the screens draw what is pending, so no answer that comes late finds a half-drawn window. */
	@After
	public void settle() {
		ShadowLooper.idleMainLooper();
	}

	/** Idles the main looper, where Volley answers, until the condition holds (10 s at most). */
	protected static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static <T extends Activity> T launch(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	protected static <T extends Activity> T launch(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	/** The screen the activity started last, or null. */
	protected static Intent started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** Waits until a toast says exactly this. */
	protected static void awaitToast(String text) {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Switches the payment stand-in to answer paid or unpaid: only the tests ever do this. */
	protected static void paymentsPaid(boolean paid) {
		try {
			Field field = PayTask.class.getDeclaredField("paid");
			field.setAccessible(true);
			field.setBoolean(null, paid);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Has the server stand-in answer an error (500) to every call that reads this part of its seed, until the next test. */
	protected static void serverFails(String seedPart) throws ReflectiveOperationException {
		Field field = StubServer.class.getDeclaredField(seedPart);
		field.setAccessible(true);
		field.set(null, null);
	}

	/** Idles the main looper for a second, delivering whatever Volley answers meanwhile. */
	protected static void idleASecond() throws InterruptedException {
		for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(25)) {
			ShadowLooper.idleMainLooper();
		}
	}

	/** Logs the demo user in through the login screen, as a user does. */
	protected static void login() {
		LoginActivity login = launch(LoginActivity.class);
		type(login, R.id.et_account, ACCOUNT);
		type(login, R.id.et_password, PASSWORD);
		click(login, R.id.bt_login);
		await(() -> SharedPreferenceUtils.isLogin(login));
	}
}
