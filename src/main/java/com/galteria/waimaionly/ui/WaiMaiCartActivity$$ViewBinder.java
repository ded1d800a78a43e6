/*
 * Wires the cart screen's views into WaiMaiCartActivity's fields and clears them again. bind looks
 * up each of the eight views in source by its resource id, casts it to the field's declared type
 * and stores it on target. unbind sets the same eight fields back to null, so the activity may use
 * them only between bind and unbind.
 */
package com.galteria.waimaionly.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galteria.waimaionly.R;

public class WaiMaiCartActivity$$ViewBinder<T extends com.galteria.waimaionly.ui.WaiMaiCartActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls handles one field. findRequiredView fails with the quoted field description
   * when the id is absent from source, and castView fails the same way if the view's class does
   * not match the field type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.tv_top, "field 'tv_top'");
    target.tv_top = finder.castView(view, R.id.tv_top, "field 'tv_top'");
    view = finder.findRequiredView(source, R.id.rl_set, "field 'rl_set'");
    target.rl_set = finder.castView(view, R.id.rl_set, "field 'rl_set'");
    view = finder.findRequiredView(source, R.id.lv_content, "field 'lv_content'");
    target.lv_content = finder.castView(view, R.id.lv_content, "field 'lv_content'");
    view = finder.findRequiredView(source, R.id.tv_clear, "field 'tv_clear'");
    target.tv_clear = finder.castView(view, R.id.tv_clear, "field 'tv_clear'");
    view = finder.findRequiredView(source, R.id.rb_car_num, "field 'rb_car_num'");
    target.rb_car_num = finder.castView(view, R.id.rb_car_num, "field 'rb_car_num'");
    view = finder.findRequiredView(source, R.id.tv_go_jeisuan, "field 'tv_go_jeisuan'");
    target.tv_go_jeisuan = finder.castView(view, R.id.tv_go_jeisuan, "field 'tv_go_jeisuan'");
    view = finder.findRequiredView(source, R.id.tv_sum_price, "field 'tv_sum_price'");
    target.tv_sum_price = finder.castView(view, R.id.tv_sum_price, "field 'tv_sum_price'");
  }

  @Override public void unbind(T target) {
    target.iv_back = null;
    target.tv_top = null;
    target.rl_set = null;
    target.lv_content = null;
    target.tv_clear = null;
    target.rb_car_num = null;
    target.tv_go_jeisuan = null;
    target.tv_sum_price = null;
  }
}
