/*
 * Binds the five views of the payment-password screen into ZhiFuPwdActivity's fields and clears
 * them on unbind. bind resolves each id with findRequiredView, which fails with the quoted field
 * name if the layout lacks it. castView then converts each view to its field's type, so the view
 * with id tv_commit must be a Button. unbind nulls all five fields so the activity no longer holds
 * its views.
 */
package com.galteria.waimaionly.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.galteria.waimaionly.R;

public class ZhiFuPwdActivity$$ViewBinder<T extends com.galteria.waimaionly.ui.ZhiFuPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.tv_top, "field 'tv_top'");
    target.tv_top = finder.castView(view, R.id.tv_top, "field 'tv_top'");
    view = finder.findRequiredView(source, R.id.et_first, "field 'et_first'");
    target.et_first = finder.castView(view, R.id.et_first, "field 'et_first'");
    view = finder.findRequiredView(source, R.id.et_second, "field 'et_second'");
    target.et_second = finder.castView(view, R.id.et_second, "field 'et_second'");
    view = finder.findRequiredView(source, R.id.tv_commit, "field 'tv_commit'");
    target.tv_commit = finder.castView(view, R.id.tv_commit, "field 'tv_commit'");
  }

  @Override
  public void unbind(T target) {
    target.iv_back = null;
    target.tv_top = null;
    target.et_first = null;
    target.et_second = null;
    target.tv_commit = null;
  }
}
