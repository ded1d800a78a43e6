/*
 * Copies the views of XianChengDetailsActivity's layout into its eight fields by id, and clears
 * them again on unbind. bind looks up each id in source through the finder and casts the view to
 * the field's type. unbind sets the same fields to null so the activity no longer holds its views.
 */
package com.galteria.waimaionly.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galteria.waimaionly.R;
import com.galteria.waimaionly.widget.MListView;

public class XianChengDetailsActivity$$ViewBinder<T extends XianChengDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when an id is missing, so every id here
    // must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.tv_top, "field 'tv_top'");
    target.tv_top = finder.castView(view, R.id.tv_top, "field 'tv_top'");
    view = finder.findRequiredView(source, R.id.tv_intro, "field 'tv_intro'");
    target.tv_intro = finder.castView(view, R.id.tv_intro, "field 'tv_intro'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
    target.iv_head = finder.castView(view, R.id.iv_head, "field 'iv_head'");
    view = finder.findRequiredView(source, R.id.iv_dian, "field 'iv_dian'");
    target.iv_dian = finder.castView(view, R.id.iv_dian, "field 'iv_dian'");
    // The id wv_content is bound to the field list_content, an MListView. The view with that id
    // must therefore be of that type for the cast to hold.
    view = finder.findRequiredView(source, R.id.wv_content, "field 'list_content'");
    target.list_content = finder.castView(view, R.id.wv_content, "field 'list_content'");
    view = finder.findRequiredView(source, R.id.wv_contents, "field 'wv_contents'");
    target.wv_contents = finder.castView(view, R.id.wv_contents, "field 'wv_contents'");
  }

  /**
   * Nulls exactly the fields set in bind, so a field added to one method must also be added to the
   * other.
   */
  @Override public void unbind(T target) {
    target.iv_back = null;
    target.tv_top = null;
    target.tv_intro = null;
    target.tv_title = null;
    target.iv_head = null;
    target.iv_dian = null;
    target.list_content = null;
    target.wv_contents = null;
  }
}
