/*
 * A ListView that measures itself as tall as all of its rows together, for use inside a parent
 * that scrolls.
 */
package com.galteria.waimaionly.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 在ScrollView等滚动布局中显示全部条目的ListView
 */
public class MListView extends ListView {

	public MListView(Context context) {
		super(context);
	}

	public MListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A huge AT_MOST height makes ListView measure every row and take their sum. The shift
		// keeps the size inside the bits a MeasureSpec has for a size, because the top two bits
		// hold the mode.
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
