/*
 * Binds AboutActivity's ad container and close button in ButterKnife style and routes close clicks
 * to clickClose. unbind releases both and may be called only once.
 */
package com.ralvivex.app.ltprovpn.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvivex.app.ltprovpn.viewbase.Mg_FilletFramelayout;
import com.ralvivex.mgprovpn.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View closeView;

  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    target.m_adBg = Utils.findRequiredViewAsType(source, R.id.ab_ad_bg, "field 'm_adBg'", Mg_FilletFramelayout.class);
    // findRequiredView throws if the id is absent, so the activity_about layout must contain both
    // ids.
    view = Utils.findRequiredView(source, R.id.ab_close_btn, "method 'clickClose'");
    closeView = view;
    // DebouncingOnClickListener ignores a second click delivered in quick succession, so
    // clickClose does not run twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClose();
      }
    });
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.m_adBg = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
