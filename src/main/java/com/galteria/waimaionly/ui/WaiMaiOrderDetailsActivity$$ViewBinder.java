/*
 * Copies the order-detail screen's views into the activity's fields and nulls them again on
 * unbind. Each of the thirteen ids is looked up with findRequiredView, which fails with the quoted
 * field name when the layout lacks it. castView then converts the view to the field's declared
 * type, such as RelativeLayout for the two money rows or MListView for the item list.
 */
package com.galteria.waimaionly.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galteria.waimaionly.R;
import com.galteria.waimaionly.widget.MListView;

public class WaiMaiOrderDetailsActivity$$ViewBinder<T extends WaiMaiOrderDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in a fixed order and stop at the first missing id, which leaves the later fields
   * unset.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.tv_top, "field 'tv_top'");
    target.tv_top = finder.castView(view, R.id.tv_top, "field 'tv_top'");
    view = finder.findRequiredView(source, R.id.tv_bianhao, "field 'tv_bianhao'");
    target.tv_bianhao = finder.castView(view, R.id.tv_bianhao, "field 'tv_bianhao'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
    target.tv_price = finder.castView(view, R.id.tv_price, "field 'tv_price'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_statue, "field 'tv_statue'");
    target.tv_statue = finder.castView(view, R.id.tv_statue, "field 'tv_statue'");
    view = finder.findRequiredView(source, R.id.tv_new_money, "field 'tv_new_money'");
    target.tv_new_money = finder.castView(view, R.id.tv_new_money, "field 'tv_new_money'");
    // The field name rl_mew_money is used as it stands. The id and the field name must match the
    // activity's declarations.
    view = finder.findRequiredView(source, R.id.rl_mew_money, "field 'rl_mew_money'");
    target.rl_mew_money = finder.castView(view, R.id.rl_mew_money, "field 'rl_mew_money'");
    view = finder.findRequiredView(source, R.id.tv_fan_money, "field 'tv_fan_money'");
    target.tv_fan_money = finder.castView(view, R.id.tv_fan_money, "field 'tv_fan_money'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_addr, "field 'tv_addr'");
    target.tv_addr = finder.castView(view, R.id.tv_addr, "field 'tv_addr'");
    view = finder.findRequiredView(source, R.id.rl_fan_money, "field 'rl_fan_money'");
    target.rl_fan_money = finder.castView(view, R.id.rl_fan_money, "field 'rl_fan_money'");
    view = finder.findRequiredView(source, R.id.mlv_grid, "field 'mlv_grid'");
    target.mlv_grid = finder.castView(view, R.id.mlv_grid, "field 'mlv_grid'");
  }

  /**
   * Clears the same thirteen fields that bind sets, so the activity stops holding references to
   * the views.
   */
  @Override public void unbind(T target) {
    target.iv_back = null;
    target.tv_top = null;
    target.tv_bianhao = null;
    target.tv_price = null;
    target.tv_time = null;
    target.tv_statue = null;
    target.tv_new_money = null;
    target.rl_mew_money = null;
    target.tv_fan_money = null;
    target.tv_name = null;
    target.tv_addr = null;
    target.rl_fan_money = null;
    target.mlv_grid = null;
  }
}
