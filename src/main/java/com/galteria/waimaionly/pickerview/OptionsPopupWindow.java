/*
 * Bottom sheet built in code, with a cancel/confirm bar above a single wheel column. Callers fill
 * the wheel with setPicker, may then preselect an index with setSelectOptions, and get the chosen
 * index through the listener when confirm is tapped. Either button dismisses the window. Because
 * only one column exists, the listener's second and third indices are always 0.
 */
package com.galteria.waimaionly.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galteria.waimaionly.pickerview.lib.WheelAdapter;
import com.galteria.waimaionly.pickerview.lib.WheelView;

import java.util.ArrayList;

/**
 * 底部弹出的条件选择器
 */
public class OptionsPopupWindow extends PopupWindow implements View.OnClickListener {

	public interface OnOptionsSelectListener {
		void onOptionsSelect(int options1, int option2, int options3);
	}

	private final WheelView wv_option1;
	private final TextView btnSubmit;
	private final TextView btnCancel;
	private OnOptionsSelectListener optionsSelectListener;

	public OptionsPopupWindow(Context context) {
		super(context);
		// 12dp in pixels; for example, density 2.0 gives 24px of padding on every side of both
		// buttons.
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		LinearLayout bar = new LinearLayout(context);
		btnCancel = new TextView(context);
		btnCancel.setText("取消");
		btnCancel.setPadding(pad, pad, pad, pad);
		btnSubmit = new TextView(context);
		btnSubmit.setText("确定");
		btnSubmit.setPadding(pad, pad, pad, pad);
		bar.addView(btnCancel);
		// This zero-width view with weight 1 takes the leftover width, which pushes cancel to the
		// left edge and confirm to the right.
		bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1.0f));
		bar.addView(btnSubmit);
		root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		wv_option1 = new WheelView(context);
		LinearLayout.LayoutParams wheelParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		wheelParams.gravity = Gravity.CENTER_HORIZONTAL;
		root.addView(wv_option1, wheelParams);

		btnCancel.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		setContentView(root);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// The background is set together with focusable and outside-touchable so that a touch
		// outside the window dismisses it.
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		setFocusable(true);
		setOutsideTouchable(true);
	}

	public void setPicker(final ArrayList<String> optionsItems) {
		// WheelView copies the items into its displayed values once in setAdapter, so later
		// changes to this list are not shown until setPicker is called again.
		wv_option1.setAdapter(new WheelAdapter() {
			@Override
			public int getMaximumLength() {
				int max = 0;
				for (String item : optionsItems) {
					// Length of the longest item in chars, or 0 for an empty list.
					max = Math.max(max, item.length());
				}
				return max;
			}

			@Override
			public int getItemsCount() {
				return optionsItems.size();
			}

			@Override
			public String getItem(int index) {
				return optionsItems.get(index);
			}
		});
	}

	public void setSelectOptions(int option1) {
		// Call this after setPicker, which sets the range; NumberPicker clamps an index outside
		// 0..count-1 to the nearest end.
		wv_option1.setCurrentItem(option1);
	}

	public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
		this.optionsSelectListener = optionsSelectListener;
	}

	@Override
	public void onClick(View v) {
		// Only confirm reports the current index; cancel, or confirm with no listener set, just
		// closes the window.
		if (v == btnSubmit && optionsSelectListener != null) {
			optionsSelectListener.onOptionsSelect(wv_option1.getCurrentItem(), 0, 0);
		}
		dismiss();
	}
}
