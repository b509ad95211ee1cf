/*
 * Binds one grid cell, whether a weekday header, a blank padding cell or a day, to a TextView. A
 * click on a selectable day sends its adapter position back through OnTimeSelectCallback.
 */
package com.bellevia.talentexchange.common.widgets.calendarView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bellevia.talentexchange.R;

import java.util.Map;

public class RexCalendarDetailViewHolder extends RecyclerView.ViewHolder{
    Context mContext;
    TextView mConvertView;
    OnTimeSelectCallback mOnTimeSelectCallback;
    public RexCalendarDetailViewHolder(Context context,View convertView,OnTimeSelectCallback listener){
        super(convertView);
        mContext = context;
        mOnTimeSelectCallback = listener;
        mConvertView = (TextView) convertView;
    }
    View.OnClickListener mOnClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v){
            // The position comes from the tag set at bind time, because the holder is reused for
            // other positions.
            int position = (int)v.getTag(R.id.tag_position);
            mOnTimeSelectCallback.OnTimeSelect(position);
        }
    };

    public void fillData(int position, Map.Entry<Integer, Boolean> item, boolean isSelectItem, boolean isToday){

        int dayOfMonth = item.getKey();
        boolean isAvailable = item.getValue();

        // Header codes lie in 0x46..0x74. Days 1 to 31 fall below that range and padding keys
        // above 1000 fall above it.
        boolean isTitle = dayOfMonth >= 0x46 && dayOfMonth <= 0x74 ?true:false;
        if (isTitle){
            int color = isAvailable ? R.color.grey : R.color.darkOrange;
            char dayText = (char)dayOfMonth;
            if (Character.isLowerCase(dayText)){
                // Lowercase header codes are shown in uppercase.
                dayText = (char)(dayText + 'A'-'a');
            }
            String date = String.valueOf(dayText);
            mConvertView.setClickable(false);
            mConvertView.setTextColor(mContext.getApplicationContext()
                    .getResources().getColor(color));
            mConvertView.setText(date);
        }else if(dayOfMonth > 1000){
            String date = "  ";     //Blank space
            mConvertView.setText(date);
            mConvertView.setClickable(false);
        }else {

            String date = String.valueOf(dayOfMonth);
            int color;
            if (isAvailable){
                // Positions 0 and 6 mod 7 are the first and last columns; the header row fills
                // exactly the first seven positions.
                color = position % 7 == 0 || position % 7 == 6 ?
                        R.color.darkOrange: R.color.dark;
                mConvertView.setTag(R.id.tag_position,position);
                mConvertView.setClickable(true);
                mConvertView.setOnClickListener(mOnClickListener);
            }else{
                color = R.color.grey;
                mConvertView.setClickable(false);
            }
            mConvertView.setTextColor(mContext.getApplicationContext()
                    .getResources().getColor(color));
            mConvertView.setText(date);
        }
        // Each branch sets a background so a reused view does not keep an old circle; selection
        // also forces white text.
        if (isSelectItem) {
            mConvertView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_circle_orange));
            mConvertView.setTextColor(mContext.getApplicationContext()
                    .getResources().getColor(R.color.white));
        }else if(isToday){
            mConvertView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_circle_stroke_orange));
        }else
            mConvertView.setBackground(mContext.getResources().getDrawable(R.color.white));
    }
    public interface OnTimeSelectCallback{
        void OnTimeSelect(int seletedCalendar);
    }
}
