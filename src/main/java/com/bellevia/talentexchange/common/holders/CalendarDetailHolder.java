/*
 * Binds a row of seven day cells to a map of integer keys and flags, showing each key either as a
 * number or, above 31, as an upper-case letter coloured by its flag. createView must run first: it
 * stores the context, inflates the row and fills the view list in Monday-to-Sunday order.
 * updateDetails then writes the map entries into that list by position, in the map's key iteration
 * order.
 */
package com.bellevia.talentexchange.common.holders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellevia.talentexchange.R;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class CalendarDetailHolder {
    Context context;
    /**
     * Index 0 is Monday and index 6 is Sunday. updateDetails indexes this list by entry count, so
     * a map with more than seven entries runs past the seven views added by one createView call.
     */
    ArrayList<TextView> calendarDetailViews = new ArrayList<TextView>();

    public CalendarDetailHolder() {

    }

    //"createView" create the view and cache the value list
    public View createView(Context context, ViewGroup parent) {
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.widget_calendar_detail_item, parent, false);
        calendarDetailViews.add((TextView) rootView.findViewById(R.id.calendar_detail_mon));
        calendarDetailViews.add((TextView) rootView.findViewById(R.id.calendar_detail_tue));
        calendarDetailViews.add((TextView) rootView.findViewById(R.id.calendar_detail_wed));
        calendarDetailViews.add((TextView) rootView.findViewById(R.id.calendar_detail_thu));
        calendarDetailViews.add((TextView) rootView.findViewById(R.id.calendar_detail_fri));
        calendarDetailViews.add((TextView) rootView.findViewById(R.id.calendar_detail_sat));
        calendarDetailViews.add((TextView) rootView.findViewById(R.id.calendar_detail_sun));
        return rootView;
    }

    public void updateDetails(Map<Integer, Boolean> calendarDetails) {
        //set text and color
        Set<Integer> keys = calendarDetails.keySet();
        int count = 0;
        // It is never reset inside the loop, so once a key above 31 appears, every later key is
        // also treated as a letter.
        boolean isLetter = false;
        for (Integer key : keys) {
            int colorId;
            if(key>31){
                isLetter = true;
            }
            String text = String.valueOf(key);
            // A true flag gives dark for numbers and grey for letters; a false flag gives grey for
            // numbers and dark orange for letters.
            if (calendarDetails.get(key)) {
                if(!isLetter){
                    colorId = R.color.dark;
                }else{
                    colorId = R.color.grey;
                }
            } else {
                if(isLetter){
                    colorId = R.color.darkOrange;
                }else{
                    colorId = R.color.grey;
                }
            }
            if(isLetter){
                // keys above 31 are character codes, shown as upper-case letters
                char letter = (char)key.intValue();
                if (Character.isLowerCase(letter))
                {
                    // Lower-case ASCII letters sit 32 above their upper-case form, so key 109
                    // ('m') becomes 77 ('M').
                    letter-=32;
                }
                text = String.valueOf(letter);
            }
            TextView currentView = calendarDetailViews.get(count);
            currentView.setTextColor(context.getApplicationContext().getResources().getColor(colorId));
            currentView.setText(text);
            count++;
        }

    }
}
