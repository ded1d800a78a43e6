/*
 * Fills the activity's view fields from its layout and clears them again. bind looks up each of
 * fourteen views by resource id in the source, casts it to the type of the field it is assigned
 * to, and stores it on the target. unbind sets the same fourteen fields back to null. The activity
 * may use these fields only after bind has run, and they are null again after unbind.
 */
package com.galteria.waimaionly.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galteria.waimaionly.R;

/**
 * T is bounded by the activity so that bind and unbind can write its package-private view fields
 * directly from this class in the same package.
 */
public class WaiMaiShopGoodsDetailActivity$$ViewBinder<T extends WaiMaiShopGoodsDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, because each view is cast and stored before the next
    // lookup starts.
    View view;
    // A required lookup fails with an error naming the field when the id is absent from the
    // source, so a layout missing any of these ids stops binding at that point.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    // castView's result type is inferred from the field it is assigned to, so a layout view of a
    // different class fails here rather than later.
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.tv_top, "field 'tv_top'");
    target.tv_top = finder.castView(view, R.id.tv_top, "field 'tv_top'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
    target.iv_head = finder.castView(view, R.id.iv_head, "field 'iv_head'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_soldnum, "field 'tv_soldnum'");
    target.tv_soldnum = finder.castView(view, R.id.tv_soldnum, "field 'tv_soldnum'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
    target.tv_price = finder.castView(view, R.id.tv_price, "field 'tv_price'");
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tv_num'");
    target.tv_num = finder.castView(view, R.id.tv_num, "field 'tv_num'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.tv_sum_price, "field 'tv_sum_price'");
    target.tv_sum_price = finder.castView(view, R.id.tv_sum_price, "field 'tv_sum_price'");
    view = finder.findRequiredView(source, R.id.tv_go_jeisuan, "field 'tv_go_jeisuan'");
    target.tv_go_jeisuan = finder.castView(view, R.id.tv_go_jeisuan, "field 'tv_go_jeisuan'");
    view = finder.findRequiredView(source, R.id.rb_car_num, "field 'rb_car_num'");
    target.rb_car_num = finder.castView(view, R.id.rb_car_num, "field 'rb_car_num'");
    view = finder.findRequiredView(source, R.id.iv_sub, "field 'iv_sub'");
    target.iv_sub = finder.castView(view, R.id.iv_sub, "field 'iv_sub'");
    view = finder.findRequiredView(source, R.id.iv_add, "field 'iv_add'");
    target.iv_add = finder.castView(view, R.id.iv_add, "field 'iv_add'");
    view = finder.findRequiredView(source, R.id.ff_nouse, "field 'ff_nouse'");
    target.ff_nouse = finder.castView(view, R.id.ff_nouse, "field 'ff_nouse'");
  }

  /**
   * Only the target's references are cleared; the views and any listeners set on them are left as
   * they are.
   */
  @Override public void unbind(T target) {
    target.iv_back = null;
    target.tv_top = null;
    target.iv_head = null;
    target.tv_name = null;
    target.tv_soldnum = null;
    target.tv_price = null;
    target.tv_num = null;
    target.tv_content = null;
    target.tv_sum_price = null;
    target.tv_go_jeisuan = null;
    target.rb_car_num = null;
    target.iv_sub = null;
    target.iv_add = null;
    target.ff_nouse = null;
  }
}
