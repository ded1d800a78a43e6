/*
 * Copies the city-list screen's title text, back icon and list view from the inflated source into
 * the target activity's fields. It uses required lookups, so a missing id fails binding instead of
 * leaving a field null.
 */
package com.galteria.waimaionly.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galteria.waimaionly.R;

public class CityListAcity$$ViewBinder<T extends com.galteria.waimaionly.ui.CityListAcity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_top, "field 'tv_top'");
    target.tv_top = finder.castView(view, R.id.tv_top, "field 'tv_top'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.lv_list, "field 'lv_list'");
    target.lv_list = finder.castView(view, R.id.lv_list, "field 'lv_list'");
  }

  /**
   * Clears the same three fields, so the activity no longer keeps references to its views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.tv_top = null;
    target.iv_back = null;
    target.lv_list = null;
  }
}
