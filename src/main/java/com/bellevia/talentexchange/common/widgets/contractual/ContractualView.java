/*
 * Shows the contractual terms of a ContractualVO inside this LinearLayout, using either a
 * fixed-price or a time-based layout. The caller must call initialize after construction. It
 * inflates the chosen layout into this view and fills its text fields from the VO. Only the
 * fixed-price layout's breakdown text gets the caller's click listener.
 */
package com.bellevia.talentexchange.common.widgets.contractual;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.widgets.contractual.vo.ContractualVO;

public class ContractualView extends LinearLayout {

    private static final String TAG = ContractualView.class.getSimpleName();
    private LayoutInflater inflater;
    private View.OnClickListener mOnClickEventListener;

    public ContractualView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(ContractualVO vo, View.OnClickListener onClickEventListener) {
        inflater = LayoutInflater.from(getContext());

        View contractualTab;
        // A null vo, or any payment type other than FIXED_PRICE, falls to the time-based layout,
        // which also drops any listener stored by an earlier call.
        if(vo!=null&& vo.getPaymentTypeId()==ContractualVO.FIXED_PRICE) {
            this.mOnClickEventListener = onClickEventListener;
            // Inflating with this as root attaches the layout here, so findViewById on the result
            // searches this view.
            contractualTab = inflater.inflate(R.layout.contractual_fixedprice_item,this);
            buildFixedPrice(contractualTab,vo);
        }
        else{
            this.mOnClickEventListener=null;
            contractualTab = inflater.inflate(R.layout.contractual_timebased_item,this);
            buildTimeBased(contractualTab,vo);
        }
    }

    /**
     * Reached only with a non-null vo; the VO formats the total itself and is handed the dollar
     * string resource.
     */
    private void buildFixedPrice(View contractualTab,ContractualVO vo) {
        TextView tv_paymentTypeValue = (TextView)contractualTab.findViewById(R.id.tv_paymentTypeValue);
        TextView tv_subPaymentValue = (TextView)contractualTab.findViewById(R.id.tv_subPaymentValue);
        TextView tv_expensesValue = (TextView)contractualTab.findViewById(R.id.tv_expensesValue);
        TextView tv_total_price = (TextView)contractualTab.findViewById(R.id.tv_total_price);
        TextView tv_breakdown = (TextView)contractualTab.findViewById(R.id.tv_breakdown);
        // mOnClickEventListener was set in initialize just before this call, so taps on the
        // breakdown text go to the caller.
        tv_breakdown.setOnClickListener(mOnClickEventListener);
        tv_paymentTypeValue.setText(vo.getPaymentType());
        tv_subPaymentValue.setText(vo.getPaymentSubtype());
        tv_total_price.setText(vo.getTotalPriceString(getResources().getText(R.string.dollar).toString() ));
        tv_expensesValue.setText(vo.getExpenseTypeName());
    }

    private void buildTimeBased(View contractualTab,ContractualVO vo) {
        TextView tv_paymentTypeValue = (TextView)contractualTab.findViewById(R.id.tv_paymentTypeValue);
        TextView tv_subPaymentValue = (TextView)contractualTab.findViewById(R.id.tv_subPaymentValue);
        TextView tv_rateValue = (TextView)contractualTab.findViewById(R.id.tv_rateValue);
        TextView tv_expensesValue = (TextView)contractualTab.findViewById(R.id.tv_expensesValue);
        TextView tv_overtimeValue = (TextView)contractualTab.findViewById(R.id.tv_overtimeValue);
        // A null vo leaves the time-based layout's values empty.
        if (vo == null) {
            return;
        }
        tv_paymentTypeValue.setText(vo.getPaymentType());
        tv_subPaymentValue.setText(vo.getPaymentSubtype());
        // The rate text joins the dollar string, the max bill rate passed through trimOrEmpty, and
        // the hour string, with no spaces between them.
        tv_rateValue.setText(
                StringUtils.nullToEmpty(new StringBuffer().append(getResources().getString(R.string.dollar)).append(StringUtils.trimOrEmpty(vo.getMaxBillRate())).append(getResources().getString(R.string.hour)).toString())
        );
        tv_expensesValue.setText(vo.getExpenseTypeName());
        tv_overtimeValue.setText(vo.getOverTimeName());
    }
}
