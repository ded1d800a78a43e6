/*
 * Copies the activity's views into its fields and clears them again: bind looks up each view by id
 * in the source and, for typed fields, casts it before assigning it; unbind sets every one of
 * those nine fields back to null.
 */
package com.galteria.waimaionly.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.galteria.waimaionly.R;

public class ShopListDetailActivity$$ViewBinder<T extends com.galteria.waimaionly.ui.ShopListDetailActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // With Butter Knife's Finder, a required view that is absent makes the lookup throw, and the
    // quoted description names the field in that error.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.tv_top, "field 'tv_top'");
    target.tv_top = finder.castView(view, R.id.tv_top, "field 'tv_top'");
    view = finder.findRequiredView(source, R.id.rb_menu, "field 'rb_menu'");
    target.rb_menu = finder.castView(view, R.id.rb_menu, "field 'rb_menu'");
    view = finder.findRequiredView(source, R.id.rb_comment, "field 'rb_comment'");
    target.rb_comment = finder.castView(view, R.id.rb_comment, "field 'rb_comment'");
    view = finder.findRequiredView(source, R.id.rb_shop, "field 'rb_shop'");
    target.rb_shop = finder.castView(view, R.id.rb_shop, "field 'rb_shop'");
    // The three underline fields are plain Views, so they are assigned without a cast.
    view = finder.findRequiredView(source, R.id.rb_menu_view, "field 'rb_menu_view'");
    target.rb_menu_view = view;
    view = finder.findRequiredView(source, R.id.rb_shop_view, "field 'rb_shop_view'");
    target.rb_shop_view = view;
    view = finder.findRequiredView(source, R.id.rb_comment_view, "field 'rb_comment_view'");
    target.rb_comment_view = view;
    view = finder.findRequiredView(source, R.id.vp_fragments, "field 'vp_fragments'");
    target.vp_fragments = finder.castView(view, R.id.vp_fragments, "field 'vp_fragments'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields stops the activity from keeping its views after its layout is torn down.
    target.iv_back = null;
    target.tv_top = null;
    target.rb_menu = null;
    target.rb_comment = null;
    target.rb_shop = null;
    target.rb_menu_view = null;
    target.rb_shop_view = null;
    target.rb_comment_view = null;
    target.vp_fragments = null;
  }
}
