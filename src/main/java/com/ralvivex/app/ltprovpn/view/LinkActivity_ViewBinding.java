/*
 * Wires LinkActivity's five view fields and two click handlers from a source view in ButterKnife
 * style, and unbind reverses the wiring. Each lookup is required, so a missing id, or a wrong view
 * class for the typed lookups, throws during construction. Clicks on the node area call clickNode
 * and clicks on the close button call clickClose, both through DebouncingOnClickListener, which
 * ignores a second click delivered in quick succession.
 */
package com.ralvivex.app.ltprovpn.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvivex.app.ltprovpn.viewbase.Mg_FilletFramelayout;
import com.ralvivex.app.ltprovpn.viewbase.Mg_ImageView;
import com.ralvivex.app.ltprovpn.viewbase.Mg_TextView;
import com.ralvivex.mgprovpn.R;

public class LinkActivity_ViewBinding implements Unbinder {
    private LinkActivity target;

    private View nodeView;
    private View closeView;

    public LinkActivity_ViewBinding(final LinkActivity target, View source) {
        this.target = target;

        View view;
        target.m_adBg = Utils.findRequiredViewAsType(source, R.id.lk_ad_bg, "field 'm_adBg'", Mg_FilletFramelayout.class);
        target.m_uptxt = Utils.findRequiredViewAsType(source, R.id.lk_up_txt, "field 'm_uptxt'", Mg_TextView.class);
        target.m_downtxt = Utils.findRequiredViewAsType(source, R.id.lk_down_txt, "field 'm_downtxt'", Mg_TextView.class);
        target.m_ctyimg = Utils.findRequiredViewAsType(source, R.id.link_ncry_img, "field 'm_ctyimg'", Mg_ImageView.class);
        target.m_ctytxt = Utils.findRequiredViewAsType(source, R.id.link_ncry_txt, "field 'm_ctytxt'", Mg_TextView.class);
        // The clicked views are kept in fields only so that unbind can remove their listeners.
        view = Utils.findRequiredView(source, R.id.link_node_bg, "method 'clickNode'");
        nodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickNode();
            }
        });
        view = Utils.findRequiredView(source, R.id.lk_close_btn, "method 'clickClose'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickClose();
            }
        });
    }

    @Override
    public void unbind() {
        LinkActivity target = this.target;
        // Unbinding twice throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity's fields are nulled and the listeners removed, so the views no longer reach
        // the activity.
        target.m_adBg = null;
        target.m_uptxt = null;
        target.m_downtxt = null;
        target.m_ctyimg = null;
        target.m_ctytxt = null;

        nodeView.setOnClickListener(null);
        nodeView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
