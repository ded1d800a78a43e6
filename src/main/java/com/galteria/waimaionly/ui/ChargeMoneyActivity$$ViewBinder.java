/*
 * Wires ChargeMoneyActivity's five view fields, among them the mlv_zhifu list and the bt_charge
 * button, to its layout, and clears them on unbind.
 */
package com.galteria.waimaionly.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.galteria.waimaionly.R;

public class ChargeMoneyActivity$$ViewBinder<T extends com.galteria.waimaionly.ui.ChargeMoneyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if an id is missing. castView fails when
    // a view does not fit its field's type.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.tv_top, "field 'tv_top'");
    target.tv_top = finder.castView(view, R.id.tv_top, "field 'tv_top'");
    view = finder.findRequiredView(source, R.id.bt_charge, "field 'bt_charge'");
    target.bt_charge = finder.castView(view, R.id.bt_charge, "field 'bt_charge'");
    view = finder.findRequiredView(source, R.id.et_account, "field 'et_account'");
    target.et_account = finder.castView(view, R.id.et_account, "field 'et_account'");
    view = finder.findRequiredView(source, R.id.mlv_zhifu, "field 'mlv_zhifu'");
    target.mlv_zhifu = finder.castView(view, R.id.mlv_zhifu, "field 'mlv_zhifu'");
  }

  @Override
  public void unbind(T target) {
    // After unbind these fields are null for any callback that still reads them.
    target.iv_back = null;
    target.tv_top = null;
    target.bt_charge = null;
    target.et_account = null;
    target.mlv_zhifu = null;
  }
}
