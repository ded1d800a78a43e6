/*
 * Finds each view of the settings screen in the given source by resource id and assigns it, cast
 * to the field's declared type, to the matching field of the target activity; unbind clears the
 * same nine fields to null. The text passed with each lookup names the field it is for, so a
 * failure can point to it. bind must run before the activity uses these fields.
 */
package com.galteria.waimaionly.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.galteria.waimaionly.R;

public class SettingActivity$$ViewBinder<T extends com.galteria.waimaionly.ui.SettingActivity> implements ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so each of these ids must be present in the layout in use;
   * the shared view variable only carries one lookup result to its cast.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.tv_top, "field 'tv_top'");
    target.tv_top = finder.castView(view, R.id.tv_top, "field 'tv_top'");
    view = finder.findRequiredView(source, R.id.ll_shangchuan, "field 'll_shangchuan'");
    target.ll_shangchuan = finder.castView(view, R.id.ll_shangchuan, "field 'll_shangchuan'");
    view = finder.findRequiredView(source, R.id.ll_nickname, "field 'll_nickname'");
    target.ll_nickname = finder.castView(view, R.id.ll_nickname, "field 'll_nickname'");
    view = finder.findRequiredView(source, R.id.ll_getaddress, "field 'll_getaddress'");
    target.ll_getaddress = finder.castView(view, R.id.ll_getaddress, "field 'll_getaddress'");
    view = finder.findRequiredView(source, R.id.ll_bind_phone, "field 'll_bind_phone'");
    target.ll_bind_phone = finder.castView(view, R.id.ll_bind_phone, "field 'll_bind_phone'");
    view = finder.findRequiredView(source, R.id.ll_setpaypwd, "field 'll_setpaypwd'");
    target.ll_setpaypwd = finder.castView(view, R.id.ll_setpaypwd, "field 'll_setpaypwd'");
    view = finder.findRequiredView(source, R.id.ll_find_password, "field 'll_find_password'");
    target.ll_find_password = finder.castView(view, R.id.ll_find_password, "field 'll_find_password'");
    view = finder.findRequiredView(source, R.id.ll_change_password, "field 'll_change_password'");
    target.ll_change_password = finder.castView(view, R.id.ll_change_password, "field 'll_change_password'");
  }

  /**
   * Sets each field that bind assigned back to null, so the activity stops holding the views.
   */
  @Override public void unbind(T target) {
    target.iv_back = null;
    target.tv_top = null;
    target.ll_shangchuan = null;
    target.ll_nickname = null;
    target.ll_getaddress = null;
    target.ll_bind_phone = null;
    target.ll_setpaypwd = null;
    target.ll_find_password = null;
    target.ll_change_password = null;
  }
}
