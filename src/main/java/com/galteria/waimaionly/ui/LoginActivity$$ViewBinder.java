/*
 * Binds LoginActivity's seven view fields, which are the back icon, title, find-password and
 * register links, login button and the account and password inputs, to layout views by resource
 * ID. unbind sets each of them back to null. findRequiredView fails with a message naming the
 * field if an ID is missing from the layout. castView converts each found view to the field's
 * declared type, so both inputs become EditText.
 */
package com.galteria.waimaionly.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galteria.waimaionly.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.tv_top, "field 'tv_top'");
    target.tv_top = finder.castView(view, R.id.tv_top, "field 'tv_top'");
    view = finder.findRequiredView(source, R.id.tv_findpwd, "field 'tv_findpwd'");
    target.tv_findpwd = finder.castView(view, R.id.tv_findpwd, "field 'tv_findpwd'");
    view = finder.findRequiredView(source, R.id.tv_register, "field 'tv_register'");
    target.tv_register = finder.castView(view, R.id.tv_register, "field 'tv_register'");
    view = finder.findRequiredView(source, R.id.bt_login, "field 'bt_login'");
    target.bt_login = finder.castView(view, R.id.bt_login, "field 'bt_login'");
    view = finder.findRequiredView(source, R.id.et_account, "field 'et_account'");
    target.et_account = finder.castView(view, R.id.et_account, "field 'et_account'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'et_password'");
    target.et_password = finder.castView(view, R.id.et_password, "field 'et_password'");
  }

  /**
   * Undoes bind field by field, which releases the activity's references to its views.
   */
  @Override public void unbind(T target) {
    target.iv_back = null;
    target.tv_top = null;
    target.tv_findpwd = null;
    target.tv_register = null;
    target.bt_login = null;
    target.et_account = null;
    target.et_password = null;
  }
}
