/*
 * Wires MainActivity to its layout: the constructor looks up each id in source, stores the views
 * that MainActivity declares as fields, casting where the field type is narrower than View, and
 * attaches listeners that forward clicks to the matching handler methods. Each id, field and
 * handler here must match the annotations in MainActivity. Required lookups throw when an id is
 * absent, and the description strings passed with them name the field or method in that error.
 * unbind undoes all of it and may be called only once.
 */
package com.ralvivex.app.ltprovpn.view;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvivex.app.ltprovpn.viewbase.Mg_FilletFramelayout;
import com.ralvivex.app.ltprovpn.viewbase.Mg_FrameLayout;
import com.ralvivex.app.ltprovpn.viewbase.Mg_ImageView;
import com.ralvivex.app.ltprovpn.viewbase.Mg_TextView;
import com.ralvivex.mgprovpn.R;

/**
 * Binds MainActivity's views and click handlers.
 */
public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null to detect a second call.
     */
    private MainActivity target;
    /**
     * Every view with a listener is kept here, including those never stored on the activity, so
     * unbind can detach all listeners.
     */
    private View viewChangeBg;
    private View viewRtbg;
    private View viewLink;
    private View viewUnlink;
    private View viewLinking;
    private View viewModeBtn1;
    private View viewModeBtn2;
    private View viewModeBtn3;
    private View viewModeBtn4;
    private View viewMenu;
    private View viewRate;
    private View viewPos;
    private View viewAbout;
    private View viewRtClose;
    private View viewRtSubmit;
    private View viewShare;
    private View viewEmail;
    private View viewFaq;
    private View viewNode;

    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType does the lookup and the cast in one step, for views that have a
        // field but no click handler.
        target.m_adBg = Utils.findRequiredViewAsType(source, R.id.main_ad_bg, "field 'm_adBg'", Mg_FilletFramelayout.class);
        // Views with both a field and a handler are found once as View, then cast for the field;
        // the description names both for the error message.
        viewChangeBg = Utils.findRequiredView(source, R.id.main_change_bg, "field 'm_changeBg' and method 'clickChangeMask'");
        target.m_changeBg = Utils.castView(viewChangeBg, R.id.main_change_bg, "field 'm_changeBg'", Mg_FrameLayout.class);
        // The debouncing listener filters rapid repeated clicks before doClick forwards to the
        // handler.
        viewChangeBg.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickChangeMask();
            }
        });
        target.m_drawer = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'm_drawer'", DrawerLayout.class);
        viewRtbg = Utils.findRequiredView(source, R.id.rt_bg, "field 'm_rtbg' and method 'clickRtbg'");
        // m_rtbg is declared as plain View, so it is assigned without a cast; the same holds for
        // the three connect-state views below.
        target.m_rtbg = viewRtbg;
        viewRtbg.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickRtbg();
            }
        });
        // The connect, disconnect and connecting views carry both a field, used by setConnectState
        // for visibility, and a click handler.
        viewLink = Utils.findRequiredView(source, R.id.main_link_btn, "field 'm_conbg' and method 'clickLink'");
        target.m_conbg = viewLink;
        viewLink.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickLink();
            }
        });
        viewUnlink = Utils.findRequiredView(source, R.id.main_unlink_btn, "field 'm_disbg' and method 'clickUnLink'");
        target.m_disbg = viewUnlink;
        viewUnlink.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickUnLink();
            }
        });
        viewLinking = Utils.findRequiredView(source, R.id.main_linking_btn, "field 'm_lkingbg' and method 'clickLinking'");
        target.m_lkingbg = viewLinking;
        viewLinking.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickLinking();
            }
        });
        target.m_ctyimg = Utils.findRequiredViewAsType(source, R.id.main_ncry_img, "field 'm_ctyimg'", Mg_ImageView.class);
        target.m_ctytxt = Utils.findRequiredViewAsType(source, R.id.main_ncry_txt, "field 'm_ctytxt'", Mg_TextView.class);
        viewModeBtn1 = Utils.findRequiredView(source, R.id.home_modebtn1, "field 'm_modebtn1' and method 'clickMode1'");
        target.m_modebtn1 = Utils.castView(viewModeBtn1, R.id.home_modebtn1, "field 'm_modebtn1'", Mg_TextView.class);
        viewModeBtn1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickMode1();
            }
        });
        viewModeBtn2 = Utils.findRequiredView(source, R.id.home_modebtn2, "field 'm_modebtn2' and method 'clickMode2'");
        target.m_modebtn2 = Utils.castView(viewModeBtn2, R.id.home_modebtn2, "field 'm_modebtn2'", Mg_TextView.class);
        viewModeBtn2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickMode2();
            }
        });
        viewModeBtn3 = Utils.findRequiredView(source, R.id.home_modebtn3, "field 'm_modebtn3' and method 'clickMode3'");
        target.m_modebtn3 = Utils.castView(viewModeBtn3, R.id.home_modebtn3, "field 'm_modebtn3'", Mg_TextView.class);
        viewModeBtn3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickMode3();
            }
        });
        viewModeBtn4 = Utils.findRequiredView(source, R.id.home_modebtn4, "field 'm_modebtn4' and method 'clickMode4'");
        target.m_modebtn4 = Utils.castView(viewModeBtn4, R.id.home_modebtn4, "field 'm_modebtn4'", Mg_TextView.class);
        viewModeBtn4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickMode4();
            }
        });
        // From here on the views have handlers only, so nothing is stored on the activity.
        viewMenu = Utils.findRequiredView(source, R.id.main_menu_btn, "method 'clickMenu'");
        viewMenu.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickMenu();
            }
        });
        viewRate = Utils.findRequiredView(source, R.id.sys_rate_btn, "method 'clickRate'");
        viewRate.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickRate();
            }
        });
        viewPos = Utils.findRequiredView(source, R.id.main_pos_btn, "method 'clickPos'");
        viewPos.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickPos();
            }
        });
        viewAbout = Utils.findRequiredView(source, R.id.sys_about_btn, "method 'clickAb'");
        viewAbout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickAb();
            }
        });
        viewRtClose = Utils.findRequiredView(source, R.id.rt_cl, "method 'closeRt'");
        viewRtClose.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.closeRt();
            }
        });
        viewRtSubmit = Utils.findRequiredView(source, R.id.rt_sb, "method 'subRt'");
        viewRtSubmit.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.subRt();
            }
        });
        viewShare = Utils.findRequiredView(source, R.id.sys_tell_btn, "method 'clickShare'");
        viewShare.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickShare();
            }
        });
        viewEmail = Utils.findRequiredView(source, R.id.sys_email_btn, "method 'clickEmail'");
        viewEmail.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEmail();
            }
        });
        viewFaq = Utils.findRequiredView(source, R.id.sys_faq_btn, "method 'clickFaq'");
        viewFaq.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickFaq();
            }
        });
        viewNode = Utils.findRequiredView(source, R.id.main_node_bg, "method 'clickNode'");
        viewNode.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickNode();
            }
        });
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing the activity's fields stops it holding views after unbind; handler-only views
        // were never stored there.
        target.m_adBg = null;
        target.m_changeBg = null;
        target.m_drawer = null;
        target.m_rtbg = null;
        target.m_conbg = null;
        target.m_disbg = null;
        target.m_lkingbg = null;
        target.m_ctyimg = null;
        target.m_ctytxt = null;
        target.m_modebtn1 = null;
        target.m_modebtn2 = null;
        target.m_modebtn3 = null;
        target.m_modebtn4 = null;

        // Each listener is removed before its reference is dropped, so no view keeps the activity
        // reachable through an anonymous listener.
        this.viewChangeBg.setOnClickListener(null);
        this.viewChangeBg = null;
        this.viewRtbg.setOnClickListener(null);
        this.viewRtbg = null;
        this.viewLink.setOnClickListener(null);
        this.viewLink = null;
        this.viewUnlink.setOnClickListener(null);
        this.viewUnlink = null;
        this.viewLinking.setOnClickListener(null);
        this.viewLinking = null;
        this.viewModeBtn1.setOnClickListener(null);
        this.viewModeBtn1 = null;
        this.viewModeBtn2.setOnClickListener(null);
        this.viewModeBtn2 = null;
        this.viewModeBtn3.setOnClickListener(null);
        this.viewModeBtn3 = null;
        this.viewModeBtn4.setOnClickListener(null);
        this.viewModeBtn4 = null;
        this.viewMenu.setOnClickListener(null);
        this.viewMenu = null;
        this.viewRate.setOnClickListener(null);
        this.viewRate = null;
        this.viewPos.setOnClickListener(null);
        this.viewPos = null;
        this.viewAbout.setOnClickListener(null);
        this.viewAbout = null;
        this.viewRtClose.setOnClickListener(null);
        this.viewRtClose = null;
        this.viewRtSubmit.setOnClickListener(null);
        this.viewRtSubmit = null;
        this.viewShare.setOnClickListener(null);
        this.viewShare = null;
        this.viewEmail.setOnClickListener(null);
        this.viewEmail = null;
        this.viewFaq.setOnClickListener(null);
        this.viewFaq = null;
        this.viewNode.setOnClickListener(null);
        this.viewNode = null;
    }
}
