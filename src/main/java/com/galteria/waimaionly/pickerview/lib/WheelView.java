/*
 * NumberPicker subclass that shows an adapter's items as displayed values and forwards every value
 * change to the listeners added through addChangingListener. The current item is the picker value,
 * an index from 0 to count-1.
 */
package com.galteria.waimaionly.pickerview.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 可滚动选择器：由WheelAdapter提供条目的NumberPicker
 */
public class WheelView extends NumberPicker implements NumberPicker.OnValueChangeListener {

	private WheelAdapter adapter;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Blocking descendant focus keeps the picker's inner text field from taking focus and
		// opening the keyboard.
		setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		setWrapSelectorWheel(false);
		setOnValueChangedListener(this);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		int count = adapter == null ? 0 : adapter.getItemsCount();
		// The old array is cleared before min and max change so it is never paired with a longer
		// range; going from 5 items to 8 would otherwise index past a 5-item array.
		setDisplayedValues(null);
		setMinValue(0);
		// A null or empty adapter still gets the range 0..0, since max may not be below min; no
		// labels are set in that case.
		setMaxValue(Math.max(count - 1, 0));
		if (count > 0) {
			String[] values = new String[count];
			for (int i = 0; i < count; i++) {
				values[i] = adapter.getItem(i);
			}
			setDisplayedValues(values);
		}
		// Applied again because changing the range can switch wrapping back on; the wheel has to
		// stop at the first and last item.
		setWrapSelectorWheel(false);
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setCurrentItem(int index) {
		setValue(index);
	}

	public int getCurrentItem() {
		return getValue();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		// Listeners are called in the order they were added, with the old and new indices.
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldVal, newVal);
		}
	}
}
