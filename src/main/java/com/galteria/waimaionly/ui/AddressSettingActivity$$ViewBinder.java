/*
 * Connects the four @Bind fields of AddressSettingActivity to views in the layout. bind looks up
 * each view by its resource id, requires that it exists, casts it to the field's declared type and
 * assigns it. unbind clears the same four fields.
 */
package com.galteria.waimaionly.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galteria.waimaionly.R;
import com.galteria.waimaionly.widget.MListView;

public class AddressSettingActivity$$ViewBinder<T extends AddressSettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout without one of these ids makes binding fail with an
   * error instead of leaving a null field. The quoted description names the field in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.tv_top, "field 'tv_top'");
    target.tv_top = finder.castView(view, R.id.tv_top, "field 'tv_top'");
    view = finder.findRequiredView(source, R.id.tv_address_add, "field 'tv_address_add'");
    target.tv_address_add = finder.castView(view, R.id.tv_address_add, "field 'tv_address_add'");
    view = finder.findRequiredView(source, R.id.lv_address_setting, "field 'lv_address_setting'");
    target.lv_address_setting = finder.castView(view, R.id.lv_address_setting, "field 'lv_address_setting'");
  }

  /**
   * Nulls each bound field so the activity no longer holds references to the views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.iv_back = null;
    target.tv_top = null;
    target.tv_address_add = null;
    target.lv_address_setting = null;
  }
}
