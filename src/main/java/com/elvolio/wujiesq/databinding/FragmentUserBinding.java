/*
 * Binds the user fragment layout, made of a toolbar, a scroll container, score views, profit views
 * and an extra entry. The constructor resolves those views once by id. setListener puts one click
 * listener on a fixed set of entry views looked up through the root. It must therefore run after
 * the layout is inflated. Only views needed as fields are kept here; most clickable entries are
 * reached by id alone.
 */
package com.elvolio.wujiesq.databinding;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.v2.widget.CustomToolBar;

public class FragmentUserBinding extends ViewDataBinding {

    public final CustomToolBar titleBar;
    public final ScrollView svUser;
    public final LinearLayout llUser;
    /**
     * myScore and currentScore are kept as fields and also appear among the ids that setListener
     * wires for clicks.
     */
    public final View myScore;
    public final TextView scoreText;
    public final View scoreDot;
    public final LinearLayout currentScore;
    public final TextView currentScoreText;
    /**
     * The cast requires profit_arrow to be an ImageView in fragment_user, while the neighbouring
     * profit layout is held as a plain View.
     */
    public final ImageView profitArrow;
    public final View profitLayout;
    public final View extraEntry;

    protected FragmentUserBinding(View root) {
        super(root);
        titleBar = (CustomToolBar) root.findViewById(R.id.title_bar);
        svUser = (ScrollView) root.findViewById(R.id.sv_user);
        llUser = (LinearLayout) root.findViewById(R.id.ll_user);
        myScore = root.findViewById(R.id.my_score);
        scoreText = (TextView) root.findViewById(R.id.score_text);
        scoreDot = root.findViewById(R.id.score_dot);
        currentScore = (LinearLayout) root.findViewById(R.id.current_score);
        currentScoreText = (TextView) root.findViewById(R.id.current_score_text);
        profitArrow = (ImageView) root.findViewById(R.id.profit_arrow);
        profitLayout = root.findViewById(R.id.profit_layout);
        extraEntry = root.findViewById(R.id.extra_entry);
    }

    public static FragmentUserBinding bind(View view) {
        return new FragmentUserBinding(view);
    }

    public static FragmentUserBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentUserBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params without the view being attached; the view is added by
        // hand only when attachToParent is true, and parent must then be non-null.
        View view = inflater.inflate(R.layout.fragment_user, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Hands the root and thirteen ids to BindUtil.click with one shared listener, so the listener
     * has to tell entries apart by view id. Eleven of these ids have no field in this class and
     * exist only in the layout.
     */
    public void setListener(View.OnClickListener listener) {
        BindUtil.click(getRoot(), listener, R.id.activity_invitation, R.id.browse_brand, R.id.collections, R.id.contract, R.id.current_score, R.id.inspect_invitation, R.id.intentional_brand, R.id.ll_profit_state, R.id.my_agent, R.id.my_score, R.id.order_record, R.id.ticket, R.id.venture_capital);
    }
}
