/*
 * Shows one text taken from the launching intent under a titled bar; tapping the bar's left area
 * closes the screen.
 */
package com.elvolio.wujiesq.me.follow;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;

/**
 * 主办方描述
 */
public class OrganizerDescriptionActivity extends BaseActivity {

    private WjsqTitleLinearLayout wjsq_title;
    private TextView tv_description;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws at this point.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_organizer_description);

        wjsq_title = (WjsqTitleLinearLayout) findViewById(R.id.wjsq_title);
        wjsq_title.setTitleBackground(R.color.wjsq_title_bg);
        wjsq_title.setTitle("主办方描述", listener);

        tv_description = (TextView) findViewById(R.id.tv_description);
        // The text comes from the "description" extra; when that extra is absent, getStringExtra
        // returns null and the view stays empty.
        tv_description.setText(getIntent().getStringExtra("description"));
    }

    /**
     * Only the title's left area reacts to taps; any other view id reaches default and does
     * nothing.
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ly_titleLeft:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Closes the screen the same way as the title's back area.
     */
    @Override
    protected void finishActivity() {
        finish();
    }
}
