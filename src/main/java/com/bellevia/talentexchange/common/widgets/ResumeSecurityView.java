/*
 * A security-clearance picker built on a spinner whose adapter puts a header row before the
 * clearance list. setDropDownList installs the adapter. setData selects the loaded clearance and
 * remembers it in mPosition, which isModified and the read-mode hiding compare against. setData
 * reads isEditable, so setEditMode should run first to get the intended visibility. When not
 * editing and the value is 0, the whole clearance block is hidden.
 */
package com.bellevia.talentexchange.common.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.adapters.HeaderSpinnerAdapter;
import com.bellevia.talentexchange.common.models.profile.FreelancerSecurityClearancesBean;
import com.bellevia.talentexchange.common.models.profile.OtherStrenghBean;

import java.util.ArrayList;

public class ResumeSecurityView extends LinearLayout {
    private TextView tvTips;
    private LinearLayout mLinLayout;
    private Spinner mSpSecurity;
    private Context mContext;
    /**
     * -1 until setData or setNoDataLayout runs. It holds the loaded clearance id, which is also
     * used directly as a spinner position, and 0 marks "no clearance".
     */
    private int mPosition = -1;
    ArrayList<OtherStrenghBean.SecurityClearances> mDropDownList;
    private boolean isEditable;


    public ResumeSecurityView(Context context, AttributeSet attr) {
        super(context, attr);
        mContext = context;
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.widget_resume_security, this);

        mSpSecurity = (Spinner) linearLayout.findViewById(R.id.sp_security_clearance_picker);
        tvTips = (TextView) linearLayout.findViewById(R.id.tv_tips);
        mLinLayout = (LinearLayout) linearLayout.findViewById(R.id.security_clearance_layout);

    }


    /**
     * The collapsed spinner uses the app's text item layout, while the open list uses the platform
     * dropdown item layout.
     */
    private ArrayAdapter SpinnerAdapter(ArrayList l) {
        ArrayAdapter adapter = new ArrayAdapter(mContext,
                R.layout.simple_spinner_text_item, l);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        return adapter;

    }

    public OtherStrenghBean.SecurityClearances getData() {
        // Position 0 is the header row, so subtracting 1 maps to the list index. For example,
        // position 3 gives index 2, and position 0 gives -1, which returns null.
        int postion = mSpSecurity.getSelectedItemPosition() - 1;
        OtherStrenghBean.SecurityClearances mSecurityClearances = null;
        if (mDropDownList != null && postion > -1) {
            mSecurityClearances = mDropDownList.get(postion);
        }
        return mSecurityClearances;
    }

    /**
     * Compares the raw spinner position with the loaded id. This works because setData selected
     * the position equal to that id.
     */
    public boolean isModified() {
        return mSpSecurity.getSelectedItemPosition() != mPosition;
    }

    public void setData(FreelancerSecurityClearancesBean securityClearances) {
        int securityClearanceId = -1;
        if (securityClearances != null) {
            securityClearanceId = securityClearances.getSecurityClearanceId();
        }
        mPosition = securityClearanceId;
        // The id is used as the position. Id 2 selects position 2, which getData maps to list
        // index 1. A null bean gives -1.
        mSpSecurity.setSelection(securityClearanceId);
        if (!isEditable && securityClearanceId == 0) {
            mLinLayout.setVisibility(View.GONE);
        } else {
            mLinLayout.setVisibility(View.VISIBLE);
        }
    }


    public void setDropDownList(ArrayList<OtherStrenghBean.SecurityClearances> dropDownList) {
        mDropDownList = dropDownList;
        // mDropDownList keeps the null, so getData returns null, while the adapter gets an empty
        // list to display.
        if (dropDownList == null) {
            dropDownList = new ArrayList<OtherStrenghBean.SecurityClearances>();

        }

        HeaderSpinnerAdapter adapter = new HeaderSpinnerAdapter(SpinnerAdapter(dropDownList)
                , R.layout.simple_spinner_text_item, mContext);

        mSpSecurity.setAdapter(adapter);

        mSpSecurity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                // view is null when no item view is shown. The default size unit is sp.
                TextView tv = (TextView) view;
                if (tv != null) {
                    // Restyles the collapsed selection view each time an item is selected,
                    // overriding the item layout's look.
                    tv.setTextColor(Color.GRAY);
                    tv.setTextSize(14);
                    tv.setPadding(0, 0, 0, 0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }


    public void setEditMode(boolean bEdit) {
        isEditable = bEdit;
        if (bEdit) {
            mLinLayout.setVisibility(View.VISIBLE);
            tvTips.setVisibility(View.VISIBLE);
            mSpSecurity.setEnabled(true);
            // Enabled with the picker background in edit mode. In read mode the background is
            // removed and the spinner disabled, so it reads as plain text.
            mSpSecurity.setBackground(getResources().getDrawable(R.drawable.picker));

        } else {
            tvTips.setVisibility(View.GONE);
            mSpSecurity.setBackground(null);
            mSpSecurity.setEnabled(false);
            // In read mode the block is only hidden when the value is 0. Otherwise its visibility
            // is left as it was.
            if (mPosition == 0) {
                mLinLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Marks "no clearance" with position 0, the header row. After this, isModified is true once a
     * real item is picked, and a later setEditMode(false) hides the block.
     */
    public void setNoDataLayout() {


        if (!isEditable) {
            mLinLayout.setVisibility(View.GONE);
        }
        mPosition = 0;

    }


}
