/*
 * Copies the three views the shop list screen needs from its layout into the activity's fields,
 * and clears them again. bind must run after the layout is set. findRequiredView fails with the
 * quoted field name when an id is missing, and castView converts the found view to the field's
 * type.
 */
package com.galteria.waimaionly.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galteria.waimaionly.R;
import com.galteria.waimaionly.pullrefreshview.PullToRefreshListView;

public class WaiMaiMainActivity$$ViewBinder<T extends WaiMaiMainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pull_to_refresh_listview, "field 'pull_to_refresh_listview'");
    target.pull_to_refresh_listview = finder.castView(view, R.id.pull_to_refresh_listview, "field 'pull_to_refresh_listview'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.tv_top, "field 'tv_top'");
    target.tv_top = finder.castView(view, R.id.tv_top, "field 'tv_top'");
  }

  /**
   * Nulls each field that bind set, so the activity no longer holds its views.
   */
  @Override public void unbind(T target) {
    target.pull_to_refresh_listview = null;
    target.iv_back = null;
    target.tv_top = null;
  }
}
