/*
 * Binds the three views of the live video grid screen into ZhiBoActivity's fields. bind looks up
 * each id with findRequiredView, which fails with the quoted field name if the id is absent, and
 * casts the view to the field's type. unbind nulls the same three fields.
 */
package com.galteria.waimaionly.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.galteria.waimaionly.R;

public class ZhiBoActivity$$ViewBinder<T extends com.galteria.waimaionly.ui.ZhiBoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.tv_top, "field 'tv_top'");
    target.tv_top = finder.castView(view, R.id.tv_top, "field 'tv_top'");
    view = finder.findRequiredView(source, R.id.gv_shipin, "field 'gv_shipin'");
    target.gv_shipin = finder.castView(view, R.id.gv_shipin, "field 'gv_shipin'");
  }

  @Override
  public void unbind(T target) {
    target.iv_back = null;
    target.tv_top = null;
    target.gv_shipin = null;
  }
}
