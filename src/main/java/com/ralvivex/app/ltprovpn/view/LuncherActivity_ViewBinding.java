/*
 * Binds LuncherActivity's three panel views and four buttons in ButterKnife style. The constructor
 * finds each required id in source and throws if one is missing. It stores each button so its
 * listener can be removed later, and routes clicks through DebouncingOnClickListener to clickSure,
 * clickClose, clickUnClose and showPri. unbind nulls the panel fields, detaches the listeners and
 * throws if run a second time.
 */
package com.ralvivex.app.ltprovpn.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvivex.mgprovpn.R;

public class LuncherActivity_ViewBinding implements Unbinder {
  private LuncherActivity target;

  private View sureView;

  private View closeView;

  private View unCloseView;

  private View privacyView;

  public LuncherActivity_ViewBinding(final LuncherActivity target, View source) {
    this.target = target;

    View view;
    // The panels are plain View fields, so unlike findRequiredViewAsType no class check is made.
    target.m_unbg = Utils.findRequiredView(source, R.id.lu_un_bg, "field 'm_unbg'");
    target.m_wlbg = Utils.findRequiredView(source, R.id.lu_wl_bg, "field 'm_wlbg'");
    target.m_ldbg = Utils.findRequiredView(source, R.id.lu_ld_bg, "field 'm_ldbg'");
    // The description string names the bound method and appears in the exception thrown when the
    // id is missing.
    view = Utils.findRequiredView(source, R.id.lu_wl_surebtn, "method 'clickSure'");
    sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSure();
      }
    });
    view = Utils.findRequiredView(source, R.id.lu_wl_closebtn, "method 'clickClose'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.lu_un_btn, "method 'clickUnClose'");
    unCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUnClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.lu_wl_pribtn, "method 'showPri'");
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPri();
      }
    });
  }

  @Override
  public void unbind() {
    LuncherActivity target = this.target;
    // target is nulled before anything else, so a repeated call fails here instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.m_unbg = null;
    target.m_wlbg = null;
    target.m_ldbg = null;

    // Removing the listeners means a late click cannot call into the activity after unbind.
    sureView.setOnClickListener(null);
    sureView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    unCloseView.setOnClickListener(null);
    unCloseView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
  }
}
