/*
 * Sets NodeActivity's list field from the given view and clears it on unbind; ButterKnife.bind
 * creates this class for the activity.
 */
package com.ralvivex.app.ltprovpn.view;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvivex.mgprovpn.R;

public class NodeActivity_ViewBinding implements Unbinder {
  private NodeActivity target;

  public NodeActivity_ViewBinding(final NodeActivity target, View source) {
    this.target = target;

    // Throws if node_list is missing or is not a LinearLayout.
    target.m_list = Utils.findRequiredViewAsType(source, R.id.node_list, "field 'm_list'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NodeActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.m_list = null;
  }
}
