/*
 * Binds each of HeadImageActivity's five view fields to its layout view by resource ID, and unbind
 * sets all five back to null. Each lookup goes through findRequiredView, so a missing ID fails
 * with a message naming the field. castView then converts the found view to the field's declared
 * type, such as RoundImageView for riv_head.
 */
package com.galteria.waimaionly.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galteria.waimaionly.R;
import com.galteria.waimaionly.widget.RoundImageView;

public class HeadImageActivity$$ViewBinder<T extends HeadImageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.tv_top, "field 'tv_top'");
    target.tv_top = finder.castView(view, R.id.tv_top, "field 'tv_top'");
    view = finder.findRequiredView(source, R.id.bt_choice_head, "field 'bt_choice_head'");
    target.bt_choice_head = finder.castView(view, R.id.bt_choice_head, "field 'bt_choice_head'");
    view = finder.findRequiredView(source, R.id.bt_send_image, "field 'bt_send_image'");
    target.bt_send_image = finder.castView(view, R.id.bt_send_image, "field 'bt_send_image'");
    view = finder.findRequiredView(source, R.id.riv_head, "field 'riv_head'");
    target.riv_head = finder.castView(view, R.id.riv_head, "field 'riv_head'");
  }

  /**
   * Clears the same five fields that bind assigns, so the target no longer holds references to its
   * views.
   */
  @Override public void unbind(T target) {
    target.iv_back = null;
    target.tv_top = null;
    target.bt_choice_head = null;
    target.bt_send_image = null;
    target.riv_head = null;
  }
}
