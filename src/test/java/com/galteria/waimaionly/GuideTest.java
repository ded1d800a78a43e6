/*
 * Walks the screen that the app's launcher intent opens. It checks that there is one dot per pager
 * page and that fine location is requested, then that the highlighted dot follows the page.
 * MainActivity is started only when the user swipes on past the last page.
 */
package com.galteria.waimaionly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.galteria.waimaionly.ui.DaiGanActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The guide's pages with their dots; its last page opens MainActivity. */
public class GuideTest extends AppTest {
	@Test
	public void lastGuidePageOpensMain() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		DaiGanActivity guide = launch(DaiGanActivity.class, launcher);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		LinearLayout dots = (LinearLayout) guide.findViewById(R.id.ll_point);
		assertEquals(pager.getAdapter().getCount(), dots.getChildCount());
		assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(guide).getLastRequestedPermission().requestedPermissions[0]);
		started(guide); // the permission request

		pager.setCurrentItem(1, false);
		// The current page's dot uses circle_point and the others use circle_circlr, so moving to
		// page 1 swaps the first two.
		assertEquals(R.mipmap.circle_point, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
		assertEquals(R.mipmap.circle_circlr, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());

		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		assertNull(started(guide)); // the last page shows; swiping on past it opens MainActivity
		// Four events 20 ms apart drag the finger left from x 300 through 200 and 100 to 0 at y
		// 200, a swipe toward a page that does not exist.
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < 4; i++)
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 300 - i * 100, 200, 0));
		assertEquals(MainActivity.class.getName(), started(guide).getComponent().getClassName());
		assertNull(started(guide));
	}
}
