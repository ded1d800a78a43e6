/*
 * Pages a fixed list of ready-made ImageViews in a ViewPager. The key object of each page is the
 * view itself, and isViewFromObject compares the two by identity.
 */
package com.galteria.waimaionly.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * The home screen's ad pictures, one page each.
 */
public class ShouYeViewPagerAdapter extends PagerAdapter {

	private List<ImageView> listDatas;

	public ShouYeViewPagerAdapter(List<ImageView> listDatas) {
		this.listDatas = listDatas;
	}

	@Override
	public int getCount() {
		return listDatas.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = listDatas.get(position);
		// A view can have only one parent, and addView throws if it still has one. So a view that
		// is still attached is detached first.
		if (imageView.getParent() != null) {
			((ViewGroup) imageView.getParent()).removeView(imageView);
		}
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the same view that instantiateItem added, leaving it in the list for later
		// reuse.
		container.removeView((View) object);
	}
}
