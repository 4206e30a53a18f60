/*
 * Lists a fixed set of country codes as tappable rows, each showing the flag and the country name
 * that ServerManager gives for that code. Tapping a row stores the code in ServerManager, opens
 * MainActivity and closes this screen. BaseActivity calls initView and then initData from
 * onCreate, so the list is bound before any rows are added to it.
 */
package com.ralvivex.app.ltprovpn.view;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvivex.app.ltprovpn.location.ServerManager;
import com.ralvivex.app.ltprovpn.viewbase.BaseActivity;
import com.ralvivex.app.ltprovpn.viewbase.Mg_ImageView;
import com.ralvivex.app.ltprovpn.viewbase.Mg_TextView;
import com.ralvivex.mgprovpn.R;

public class NodeActivity extends BaseActivity {

    /**
     * The rows appear on screen in the order of this array.
     */
    private static final String[] CODES = {"US", "UK", "FR", "DE", "JP", "CA", "KR", "SG"};

    @BindView(R.id.node_list) LinearLayout m_list;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_node);
        // Must come after setContentView, because the list is looked up in the layout that call
        // installs.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        ServerManager manager = ServerManager.getInstance();
        for (final String code : CODES) {
            // Passing false keeps the row unattached so it can be filled in before addView; the
            // list is passed only so the row gets the right layout params.
            View row = getLayoutInflater().inflate(R.layout.item_node, m_list, false);
            ((Mg_ImageView) row.findViewById(R.id.node_item_img)).setImageDrawable(manager.getFlagForCode(code));
            ((Mg_TextView) row.findViewById(R.id.node_item_name)).setText(manager.getCountryName(code));
            ((Mg_TextView) row.findViewById(R.id.node_item_code)).setText(code);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickNode(code);
                }
            });
            m_list.addView(row);
        }
    }

    void clickNode(String code) {
        ServerManager.getInstance().setCountryCode(code);
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes this screen, so Back from MainActivity does not lead here again.
        finish();
    }
}
