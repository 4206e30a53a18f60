/*
 * Shows the IP lookup result that ServerManager holds: the address, country, region, city and
 * coordinates. The fields are filled from updateView, which BaseActivity calls on every resume, so
 * coming back to this screen shows the current ipInfo.
 */
package com.ralvivex.app.ltprovpn.view;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvivex.app.ltprovpn.location.IpInfo;
import com.ralvivex.app.ltprovpn.location.ServerManager;
import com.ralvivex.app.ltprovpn.viewbase.BaseActivity;
import com.ralvivex.app.ltprovpn.viewbase.Mg_TextView;
import com.ralvivex.mgprovpn.R;

public class PosActivity extends BaseActivity {

    @BindView(R.id.pos_ip_txt) Mg_TextView m_iptxt;
    @BindView(R.id.pos_country_txt) Mg_TextView m_countrytxt;
    @BindView(R.id.pos_region_txt) Mg_TextView m_regiontxt;
    @BindView(R.id.pos_city_txt) Mg_TextView m_citytxt;
    @BindView(R.id.pos_lat_txt) Mg_TextView m_lattxt;
    @BindView(R.id.pos_lon_txt) Mg_TextView m_lontxt;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_pos);
        // Must follow setContentView, because the six fields are looked up in that layout.
        ButterKnife.bind(this);
    }

    @Override
    protected void updateView() {
        // Read again on each resume rather than kept, so any newer lookup result is picked up.
        IpInfo info = ServerManager.getInstance().ipInfo;
        m_iptxt.setText(info.query);
        m_countrytxt.setText(info.country);
        m_regiontxt.setText(info.region);
        m_citytxt.setText(info.city);
        m_lattxt.setText(info.lat);
        m_lontxt.setText(info.lon);
    }
}
