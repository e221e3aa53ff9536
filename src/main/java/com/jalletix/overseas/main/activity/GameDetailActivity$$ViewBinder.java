/*
 * Copies views from the inflated layout into GameDetailActivity's package-visible fields. bind
 * looks up each id through the ButterKnife finder and casts it to the field's type, and unbind
 * sets the same six fields back to null.
 */
package com.jalletix.overseas.main.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.overseas_sos.R;
import com.jalletix.overseas.view.XListView2;
import com.jalletix.overseas.view.ptr.PtrClassicFrameLayout;

public class GameDetailActivity$$ViewBinder<T extends com.jalletix.overseas.main.activity.GameDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when an id is absent from the source, so every id here must exist in
    // that layout. The quoted field text only names the field in the failure message.
    view = finder.findRequiredView(source, R.id.gamede_back_ll, "field 'gamede_back_ll'");
    target.gamede_back_ll = (LinearLayout) finder.castView(view, R.id.gamede_back_ll, "field 'gamede_back_ll'");
    view = finder.findRequiredView(source, R.id.gamede_iv_title, "field 'iv_icon'");
    target.iv_icon = (SimpleDraweeView) finder.castView(view, R.id.gamede_iv_title, "field 'iv_icon'");
    view = finder.findRequiredView(source, R.id.gamede_tv_title, "field 'tv_title'");
    target.tv_title = (TextView) finder.castView(view, R.id.gamede_tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.gamede_listview, "field 'listView'");
    target.listView = (XListView2) finder.castView(view, R.id.gamede_listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.layout_search_ll, "field 'layout_search_ll'");
    target.layout_search_ll = (LinearLayout) finder.castView(view, R.id.layout_search_ll, "field 'layout_search_ll'");
    view = finder.findRequiredView(source, R.id.mPtrFrame_gamedetail, "field 'swipeRefreshView'");
    target.swipeRefreshView = (PtrClassicFrameLayout) finder.castView(view, R.id.mPtrFrame_gamedetail, "field 'swipeRefreshView'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the activity's references to the views. This list must match the
    // fields set in bind, or a reference is left behind.
    target.gamede_back_ll = null;
    target.iv_icon = null;
    target.tv_title = null;
    target.listView = null;
    target.layout_search_ll = null;
    target.swipeRefreshView = null;
  }
}
