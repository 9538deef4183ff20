/*
 * Shows the venue details of a ticket passed in the "ticket" intent extra. The ticket is bound to
 * the layout and its city array is joined into one line. Clicks either close the screen or open
 * BaiduMapDetails with the ticket's subject and address.
 */
package com.elvolio.wujiesq.v2.user.ticket;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.databinding.AttendSiteBinding;
import com.elvolio.wujiesq.v2.myactivity.BaiduMapDetails;
import com.elvolio.wujiesq.v2.pojo.Ticket;

public class AttendSiteActivity extends BaseActivity implements View.OnClickListener{

    private Ticket ticket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AttendSiteBinding binding=DataBindingUtil.setContentView(this,R.layout.activity_attend_site);
        // The ticket arrives as a Serializable extra. It is also kept in a field because the map
        // click reads it later.
        ticket= (Ticket) getIntent().getSerializableExtra("ticket");
        binding.setTicket(ticket);
        binding.llCheckMap.setOnClickListener(this);
        TextView tvCity=binding.tvCity;
        String[] cities=ticket.getCity();
        if (cities != null) {
            // Each city gets a space after it, so {"A","B"} builds "A B " and shows "A B". An
            // empty array shows an empty string, and a null array leaves tvCity as the binding set
            // it.
            StringBuilder builder=new StringBuilder();
            for (int i = 0;i < cities.length;i++) {
                builder.append(cities[i] + " ");
            }
            // drop the trailing separator
            tvCity.setText(builder.length() == 0?"":builder.substring(0,builder.length()-1));
        }
        binding.setClickListener(this);
    }

    @Override
    protected void goBack() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                goBack();
                break;
            case R.id.ll_check_map:
                // The map screen gets its name and address as the extras "ovo_name" and
                // "ovo_address".
                Intent intent=new Intent(this,BaiduMapDetails.class);
                intent.putExtra("ovo_name",ticket.getMaker_subject());
                intent.putExtra("ovo_address",ticket.getAddress());
                startActivity(intent);
                break;
        }
    }
}
