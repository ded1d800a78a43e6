package com.galteria.waimaionly;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.galteria.waimaionly.ui.DaiGanActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 1: the guide's pages with their dots; its last page opens MainActivity. */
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

		pager.setCurrentItem(1, false);
		assertEquals(R.mipmap.circle_point, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
		assertEquals(R.mipmap.circle_circlr, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());

		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		assertEquals(MainActivity.class.getName(), started(guide).getComponent().getClassName());
	}
}
