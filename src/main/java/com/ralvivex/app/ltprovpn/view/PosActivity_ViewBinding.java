/*
 * Looks up PosActivity's six text fields in the given view and clears them on unbind. Each lookup
 * throws if its id is missing or is not an Mg_TextView, so the layout must keep all six ids. After
 * unbind, the activity's fields are null.
 */
package com.ralvivex.app.ltprovpn.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvivex.app.ltprovpn.viewbase.Mg_TextView;
import com.ralvivex.mgprovpn.R;

public class PosActivity_ViewBinding implements Unbinder {
  private PosActivity target;

  public PosActivity_ViewBinding(final PosActivity target, View source) {
    this.target = target;

    // The quoted string only names the field in the exception message when the lookup fails.
    target.m_iptxt = Utils.findRequiredViewAsType(source, R.id.pos_ip_txt, "field 'm_iptxt'", Mg_TextView.class);
    target.m_countrytxt = Utils.findRequiredViewAsType(source, R.id.pos_country_txt, "field 'm_countrytxt'", Mg_TextView.class);
    target.m_regiontxt = Utils.findRequiredViewAsType(source, R.id.pos_region_txt, "field 'm_regiontxt'", Mg_TextView.class);
    target.m_citytxt = Utils.findRequiredViewAsType(source, R.id.pos_city_txt, "field 'm_citytxt'", Mg_TextView.class);
    target.m_lattxt = Utils.findRequiredViewAsType(source, R.id.pos_lat_txt, "field 'm_lattxt'", Mg_TextView.class);
    target.m_lontxt = Utils.findRequiredViewAsType(source, R.id.pos_lon_txt, "field 'm_lontxt'", Mg_TextView.class);
  }

  @Override
  public void unbind() {
    PosActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a repeat call stops at the check above.
    this.target = null;

    target.m_iptxt = null;
    target.m_countrytxt = null;
    target.m_regiontxt = null;
    target.m_citytxt = null;
    target.m_lattxt = null;
    target.m_lontxt = null;
  }
}
