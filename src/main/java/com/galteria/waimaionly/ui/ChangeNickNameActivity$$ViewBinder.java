/*
 * Connects the six @Bind fields of ChangeNickNameActivity to the views in its layout. bind finds
 * each view by id, requires that it exists, casts it to the field's declared type and assigns it.
 * tv_commit is cast to Button despite its prefix. unbind sets the same six fields back to null.
 */
package com.galteria.waimaionly.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galteria.waimaionly.R;

public class ChangeNickNameActivity$$ViewBinder<T extends ChangeNickNameActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is independent, so their order does not matter. Any missing id makes binding fail
   * with an error that names the field from the quoted description.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.tv_top, "field 'tv_top'");
    target.tv_top = finder.castView(view, R.id.tv_top, "field 'tv_top'");
    view = finder.findRequiredView(source, R.id.tv_change_nickname, "field 'tv_change_nickname'");
    target.tv_change_nickname = finder.castView(view, R.id.tv_change_nickname, "field 'tv_change_nickname'");
    view = finder.findRequiredView(source, R.id.tv_jiance, "field 'tv_jiance'");
    target.tv_jiance = finder.castView(view, R.id.tv_jiance, "field 'tv_jiance'");
    view = finder.findRequiredView(source, R.id.et_nickname, "field 'et_nickname'");
    target.et_nickname = finder.castView(view, R.id.et_nickname, "field 'et_nickname'");
    view = finder.findRequiredView(source, R.id.tv_commit, "field 'tv_commit'");
    target.tv_commit = finder.castView(view, R.id.tv_commit, "field 'tv_commit'");
  }

  /**
   * After this runs, the activity's code must not use these fields until they are bound again.
   */
  @Override public void unbind(T target) {
    target.iv_back = null;
    target.tv_top = null;
    target.tv_change_nickname = null;
    target.tv_jiance = null;
    target.et_nickname = null;
    target.tv_commit = null;
  }
}
