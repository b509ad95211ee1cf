/*
 * Compound view that inflates the accept-pricing-event layout and passes taps on its two buttons
 * to a RoleDetailsListener: the interest button calls onConfirm and the not-interested button
 * calls onDismiss. The listener has to be set through setAcceptPricingEventCallBack before either
 * button is tapped.
 */
package com.bellevia.talentexchange.fragments.RoleDetails;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bellevia.talentexchange.R;

public class AcceptPricingEventView extends LinearLayout implements View.OnClickListener{
    private RoleDetailsListener callback;
    private View rootView;
    private Button interestButton;
    private Button notInterestButton;
    private Context context;

    public AcceptPricingEventView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Because this view is passed as the root, the layout's views are attached to it and
        // inflate returns this view itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.fragment_accept_pricing_event, this);
        initViews();
    }

    void initViews(){
        interestButton = (Button) rootView.findViewById(R.id.btn_i_am_interest);
        notInterestButton = (Button) rootView.findViewById(R.id.btn_i_am_not_interest);
        interestButton.setOnClickListener(this);
        notInterestButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both buttons share this one listener and are told apart by view id; any other id does
        // nothing.
        switch (view.getId()){
            case R.id.btn_i_am_interest:
                callback.onConfirm();
                break;
            case R.id.btn_i_am_not_interest:
                callback.onDismiss();
                break;
        }
    }

    protected void setAcceptPricingEventCallBack(RoleDetailsListener listener){
        this.callback = listener;
    }
}
