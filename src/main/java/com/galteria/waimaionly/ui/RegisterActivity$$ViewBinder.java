/*
 * Looks up each view the register screen needs in the given source by its resource id and stores
 * it, cast to the declared type of the matching field, into the target activity; unbind sets the
 * same ten fields back to null. The text passed with each lookup names the field, so a failed
 * lookup or cast can report which field it was for. bind has to run before the activity reads any
 * of these fields, and after unbind every one of them reads as null.
 */
package com.galteria.waimaionly.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.galteria.waimaionly.R;

public class RegisterActivity$$ViewBinder<T extends com.galteria.waimaionly.ui.RegisterActivity> implements ViewBinder<T> {
  /**
   * findRequiredView treats every one of these views as mandatory, so the layout in use must
   * contain each id listed here; the same view variable is reused for each lookup before its cast
   * result goes into the field.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.tv_top, "field 'tv_top'");
    target.tv_top = finder.castView(view, R.id.tv_top, "field 'tv_top'");
    view = finder.findRequiredView(source, R.id.tv_getcode, "field 'tv_getcode'");
    target.tv_getcode = finder.castView(view, R.id.tv_getcode, "field 'tv_getcode'");
    view = finder.findRequiredView(source, R.id.rb_password, "field 'rb_password'");
    target.rb_password = finder.castView(view, R.id.rb_password, "field 'rb_password'");
    view = finder.findRequiredView(source, R.id.rb_password_two, "field 'rb_password_two'");
    target.rb_password_two = finder.castView(view, R.id.rb_password_two, "field 'rb_password_two'");
    view = finder.findRequiredView(source, R.id.et_phone_number, "field 'et_phone_number'");
    target.et_phone_number = finder.castView(view, R.id.et_phone_number, "field 'et_phone_number'");
    view = finder.findRequiredView(source, R.id.et_check_code, "field 'et_check_code'");
    target.et_check_code = finder.castView(view, R.id.et_check_code, "field 'et_check_code'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'et_password'");
    target.et_password = finder.castView(view, R.id.et_password, "field 'et_password'");
    view = finder.findRequiredView(source, R.id.et_password_two, "field 'et_password_two'");
    target.et_password_two = finder.castView(view, R.id.et_password_two, "field 'et_password_two'");
    view = finder.findRequiredView(source, R.id.bt_login, "field 'bt_login'");
    target.bt_login = finder.castView(view, R.id.bt_login, "field 'bt_login'");
  }

  /**
   * Clears exactly the fields that bind filled, so the activity no longer holds references to the
   * views; any code reading them afterwards gets null.
   */
  @Override public void unbind(T target) {
    target.iv_back = null;
    target.tv_top = null;
    target.tv_getcode = null;
    target.rb_password = null;
    target.rb_password_two = null;
    target.et_phone_number = null;
    target.et_check_code = null;
    target.et_password = null;
    target.et_password_two = null;
    target.bt_login = null;
  }
}
