/*
 * Copies the payment-password recovery screen's back icon, title, change button and phone field
 * from the inflated source into FindZhiFuPwdActivity's fields. Each lookup is required, so a
 * missing id makes binding fail instead of leaving a null field.
 */
package com.galteria.waimaionly.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galteria.waimaionly.R;

public class FindZhiFuPwdActivity$$ViewBinder<T extends com.galteria.waimaionly.ui.FindZhiFuPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.tv_top, "field 'tv_top'");
    target.tv_top = finder.castView(view, R.id.tv_top, "field 'tv_top'");
    view = finder.findRequiredView(source, R.id.bt_change, "field 'bt_change'");
    target.bt_change = finder.castView(view, R.id.bt_change, "field 'bt_change'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
    target.et_phone = finder.castView(view, R.id.et_phone, "field 'et_phone'");
  }

  /**
   * Nulls all four bound fields so the activity drops its view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.iv_back = null;
    target.tv_top = null;
    target.bt_change = null;
    target.et_phone = null;
  }
}
