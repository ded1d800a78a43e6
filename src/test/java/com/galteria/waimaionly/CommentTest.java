/*
 * Opens the comment screen for a finished order and checks what a submitted comment stores on the
 * server. Orders are placed and paid through OrderTest's HTTP helpers before any screen opens.
 * commentScreen reaches the comment button through the orders list, and storedComment reads the
 * result back. Gallery is a content provider that answers every query with one row holding a given
 * file path. Registered under the media store's authority, it lets the image picker list exactly
 * that file.
 */
package com.galteria.waimaionly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSONObject;
import com.galteria.waimaionly.pickerview.lib.WheelView;
import com.galteria.waimaionly.ui.ImageDirActivity;
import com.galteria.waimaionly.ui.WaimaiCommentActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

/** Comment an order: stars, delivery time, text, photos, submit; the score and speed sent. */
public class CommentTest extends AppTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private MainActivity main;

	/**
	 * The order must already be on the finished tab; OrderTest.tab waits until the list's first
	 * row carries this order number.
	 */
	private WaimaiCommentActivity commentScreen(int id) {
		main = OrderTest.ordersTab();
		OrderTest.tab(main, R.id.rb_had_over, id).findViewById(R.id.tv_say_comment).performClick();
		return launch(WaimaiCommentActivity.class, started(main));
	}

	/**
	 * Reads entry 0 of the list the server returns for shop 1's takeout comments; with no form the
	 * request is a GET.
	 */
	static JSONObject storedComment() throws Exception {
		return OrderTest.call("m=person&a=takeout&eshop_id=1&pagecu=1", null).getJSONArray("list").getJSONObject(0);
	}

	static class Gallery extends ContentProvider {
		private final String path;

		Gallery(String path) {
			this.path = path;
		}

		@Override
		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			// Uses the caller's column names and puts the path in the first, so a query for one
			// column gets one row holding just the path.
			MatrixCursor c = new MatrixCursor(columns);
			c.addRow(new Object[] { path });
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String where, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String where, String[] args) {
			return 0;
		}
	}

	@Test
	public void commentWithStarsTimeTextAndPhoto() throws Exception {
		login();
		int id = OrderTest.order(2);
		OrderTest.pay(id, 8);
		WaimaiCommentActivity comment = commentScreen(id);
		((RatingBar) comment.findViewById(R.id.rb_score)).setRating(4);
		click(comment, R.id.tv_send_time);
		// The time picker shows as a popup window. Its content's second child is the wheel, and
		// the third child of its first child is the view clicked to accept the choice. Item 1 then
		// shows 20分钟以内 and is later stored as speed 2.
		ViewGroup picker = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((WheelView) picker.getChildAt(1)).setCurrentItem(1);
		((ViewGroup) picker.getChildAt(0)).getChildAt(2).performClick();
		assertEquals("20分钟以内", text(comment.findViewById(android.R.id.content), R.id.tv_send_time));
		type(comment, R.id.et_content, "面很筋道");

		// This temporary file is the one image the Gallery provider reports to the picker.
		File photo = tmp.newFile("noodle.png");
		Files.write(photo.toPath(), new byte[] { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 });
		click(comment, R.id.tv_image_choice);
		Intent pick = started(comment);
		ImageDirActivity dir = launch(ImageDirActivity.class, pick);
		// The picker asks for a permission when it opens. Granting it and delivering the result by
		// hand lets it query the media store, which must already be the Gallery, so the provider
		// is registered before the result call.
		ShadowActivity.PermissionsRequest asked = shadowOf(dir).getLastRequestedPermission();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Gallery(photo.getPath()));
		dir.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED });
		GridView images = (GridView) dir.findViewById(R.id.gv_images);
		// Selects the first image and confirms. The result is handed back to the comment screen by
		// hand with the intent it started, after which the photo grid holds one image.
		images.performItemClick(null, 0, 0);
		click(dir, R.id.tv_ok);
		shadowOf(comment).receiveResult(pick, shadowOf(dir).getResultCode(), shadowOf(dir).getResultIntent());
		assertEquals(1, ((GridView) comment.findViewById(R.id.gv_camera_images)).getAdapter().getCount());

		// Submitting closes the screen. The stored comment carries rating 4 as score, the chosen
		// time as speed 2 and one picture, and the finished row then reads 已评价  已完成.
		click(comment, R.id.tv_commit);
		awaitToast("评价成功");
		await(comment::isFinishing);
		JSONObject stored = storedComment();
		assertEquals("" + id, stored.getString("order_id"));
		assertEquals("面很筋道", stored.getString("contents"));
		assertEquals("4", stored.getString("score"));
		assertEquals("2", stored.getString("speed"));
		assertEquals(1, stored.getJSONArray("pic").size());
		await(() -> OrderTest.list(main).getChildCount() > 0
				&& text(OrderTest.list(main).getChildAt(0), R.id.tv_over).equals("已评价  已完成"));
	}

	@Test
	public void emptyTextRefusedThenNoTimeSendsSpeedZero() throws Exception {
		login();
		int id = OrderTest.order(1);
		OrderTest.pay(id, 8);
		WaimaiCommentActivity comment = commentScreen(id);
		// The empty-text check keeps the screen open. The later submit picks no time from the
		// picker, and the stored speed is 0.
		click(comment, R.id.tv_commit);
		awaitToast("请输入评价内容");
		assertFalse(comment.isFinishing());
		((RatingBar) comment.findViewById(R.id.rb_score)).setRating(2);
		type(comment, R.id.et_content, "一般");
		click(comment, R.id.tv_commit);
		awaitToast("评价成功");
		JSONObject stored = storedComment();
		assertEquals("2", stored.getString("score"));
		assertEquals("0", stored.getString("speed"));
	}
}
