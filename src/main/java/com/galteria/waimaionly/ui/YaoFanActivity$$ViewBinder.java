/*
 * Wires the shake screen's views into YaoFanActivity's fields and clears them again. bind looks up
 * each of the nine ids in the source with findRequiredView, so a layout missing any of them fails
 * at bind time with a message naming the field. castView then converts each view to the field's
 * declared type. unbind sets the same nine fields back to null so the activity stops holding those
 * views.
 */
package com.galteria.waimaionly.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.galteria.waimaionly.R;

public class YaoFanActivity$$ViewBinder<T extends com.galteria.waimaionly.ui.YaoFanActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description is used only in the error raised when the id is absent or the view
    // does not fit the field's type.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.tv_top, "field 'tv_top'");
    target.tv_top = finder.castView(view, R.id.tv_top, "field 'tv_top'");
    view = finder.findRequiredView(source, R.id.shakeImgUp, "field 'mImgUp'");
    target.mImgUp = finder.castView(view, R.id.shakeImgUp, "field 'mImgUp'");
    view = finder.findRequiredView(source, R.id.shakeImgDown, "field 'mImgDn'");
    target.mImgDn = finder.castView(view, R.id.shakeImgDown, "field 'mImgDn'");
    view = finder.findRequiredView(source, R.id.iv_circle, "field 'iv_circle'");
    target.iv_circle = finder.castView(view, R.id.iv_circle, "field 'iv_circle'");
    view = finder.findRequiredView(source, R.id.iv_fonut, "field 'iv_fonut'");
    target.iv_fonut = finder.castView(view, R.id.iv_fonut, "field 'iv_fonut'");
    view = finder.findRequiredView(source, R.id.iv_point, "field 'iv_point'");
    target.iv_point = finder.castView(view, R.id.iv_point, "field 'iv_point'");
    view = finder.findRequiredView(source, R.id.iv_yaoyiyao, "field 'iv_yaoyiyao'");
    target.iv_yaoyiyao = finder.castView(view, R.id.iv_yaoyiyao, "field 'iv_yaoyiyao'");
    view = finder.findRequiredView(source, R.id.fl_shaker, "field 'fl_shaker'");
    target.fl_shaker = finder.castView(view, R.id.fl_shaker, "field 'fl_shaker'");
  }

  @Override
  public void unbind(T target) {
    // Must cover exactly the fields bind assigned, because any field left out keeps its view
    // reference after unbind.
    target.iv_back = null;
    target.tv_top = null;
    target.mImgUp = null;
    target.mImgDn = null;
    target.iv_circle = null;
    target.iv_fonut = null;
    target.iv_point = null;
    target.iv_yaoyiyao = null;
    target.fl_shaker = null;
  }
}
