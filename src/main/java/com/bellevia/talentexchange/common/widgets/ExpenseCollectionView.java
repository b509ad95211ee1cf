/*
 * A LinearLayout that shows one expense-detail sub-form at a time, chosen by an expense type code,
 * and moves values between that form and a TEReportBean.ExpenseLineItemsBean. mFlag holds the
 * active type. selectView inflates the matching layout and rebinds that type's field references,
 * and setData then fills those fields from a bean. isDataFull checks the required fields and can
 * toast the first missing one, and fixData or fixDataWithServerTimeZone write the fields back, the
 * latter passing picker dates through timeZoneParse. Country and state choosers are opened by the
 * host through the two listener interfaces, and the results come back through updateCountry and
 * updateState. A country name containing "America" switches the state input from free text to a
 * picked value with an id. selectView must come before setData, fixData and isDataFull, since
 * those read only the current type's fields.
 */
package com.bellevia.talentexchange.common.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.network.FormatUtils;
import com.bellevia.talentexchange.common.models.te.ExpenseMessage;
import com.bellevia.talentexchange.common.models.te.TEReportBean;
import com.bellevia.talentexchange.common.utils.DateUtils;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.utils.ToastUtils;

import java.text.SimpleDateFormat;

/**
 * Field references are public and are rebound on each layout switch. Those belonging to types not
 * currently shown either still point at views from an earlier layout or are null, so outside code
 * should use only the fields of the type last passed to selectView.
 */
public class ExpenseCollectionView extends LinearLayout {
    private static final String TAG = "ExpenseCollectionView";
    /**
     * Expense type codes stored in mFlag and passed to selectView. Rail reuses the Airfare layout
     * and the mAirFare_ fields, but switching between the two still re-inflates because the codes
     * differ.
     */
    public static final int Taxi = 1;
    public static final int Mileage = 2;
    public static final int Lodging = 3;
    public static final int Meals = 4;
    public static final int Other = 5;
    public static final int PerDiem = 6;
    public static final int Airfare =  7;
    public static final int CarRental = 8;
    public static final int Rail = 9;
    /**
     * Country id written into the bean in place of mCountryID whenever the displayed country name
     * contains "America".
     */
    private int USA_COUNTRY_ID = 198;
    public  EditText mTaxi_FromAddress;
    public  EditText mTaxi_ToAddress;
    public  EditText mMileage_FromAddress;
    public  EditText mMileage_ToAddress;
    public  EditText mMileage_TotalMiles;
    public  EditText mLodging_Vendor;
    public  TextView mLodging_Country;
    public  EditText mLodging_City;
    public  TextView mLodging_State;
    /**
     * The state container and the free-text state box of each form are shown one at a time: the
     * container for an "America" country and the box for any other. updateCountry and the
     * setDataTo methods swap them.
     */
    public LinearLayout mLodging_State_Title ;
    public EditText mLodging_ed_State;
    public LinearLayout mTest ;
    public  CustomDatePicker mLodging_CheckInDate;
    public  CustomDatePicker mLodging_CheckOutDate;
    public  EditText mMeals_Vendor;
    public  TextView mMeals_Country;
    public  EditText mMeals_City;
    public  TextView mMeals_State;
    public LinearLayout mMeals_State_Title ;
    public EditText mMeals_ed_State;
    public  EditText mOtherVendor;
    public  TextView mPerDiem_Country;
    public  EditText mPerDiem_City;
    public  TextView mPerDiem_State;
    public LinearLayout mPerDiem_State_Title ;
    public EditText mPerDiem_ed_State;

    public EditText mAirFare_FromAddress;
    public EditText mAirFare_ToAddress;
    public CustomDatePicker mAirFare_StartDate;
    public CustomDatePicker mAirFare_EndDate;
    public EditText mAirFare_Vendor;

    public EditText mCarRental_Rental_Location;
    public EditText mCarRental_Vendor;
    public CustomDatePicker mCarRental_PickUp_Date;
    public CustomDatePicker mCarRental_Return_Date;

    /**
     * Last date string produced by timeParse. timeParse returns it unchanged for a null input, so
     * the setDataTo methods reset it to a single space after each date. A missing date then shows
     * as a space instead of the previous date.
     */
    private String mTime = " ";

    private Context mContext;
    /**
     * Starts as Other to match the layout the constructor inflates, so selectView(Other) right
     * after construction returns without re-inflating.
     */
    private int mFlag = ExpenseCollectionView.Other;
    /**
     * Bean last passed to setData, read only by the setDataTo methods. fixData writes into the
     * bean given as its argument, not into this one.
     */
    TEReportBean.ExpenseLineItemsBean mData;
    /**
     * Only the code-only constructor exists, so this view is built in code. It begins with the
     * Other form already inflated and its vendor field bound.
     */
    public ExpenseCollectionView(Context context) {
        super(context);

        mContext = context;

        initOtherView();
    }

    /**
     * Enables or locks only the fields of the current type, chosen by mFlag. Date pickers also
     * swap their background: R.drawable.picker when editable and R.drawable.edittext_border when
     * locked. Airfare and Rail share one branch because they share fields.
     */
    private void setFieldsEnabled(boolean click){

        switch(mFlag){
            case Taxi:
                if(click) {
                    mTaxi_FromAddress.setEnabled(true);
                    mTaxi_ToAddress.setEnabled(true);
                }else {
                    mTaxi_FromAddress.setEnabled(false);
                    mTaxi_ToAddress.setEnabled(false);
                }
                break;
            case Mileage:
                if(click) {
                    mMileage_FromAddress.setEnabled(true);
                    mMileage_ToAddress.setEnabled(true);
                    mMileage_TotalMiles.setEnabled(true);
                }else {
                    mMileage_FromAddress.setEnabled(false);
                    mMileage_ToAddress.setEnabled(false);
                    mMileage_TotalMiles.setEnabled(false);
                }
                break;
            case Lodging:
                if(click){
                    mLodging_CheckInDate.setEnabled(true);
                    mLodging_CheckOutDate.setEnabled(true);
                    mLodging_Vendor.setEnabled(true);
                    mLodging_Country.setEnabled(true);
                    mLodging_City.setEnabled(true);
                    mLodging_State.setEnabled(true);
                    mLodging_ed_State.setEnabled(true);
                    mLodging_CheckInDate.setBackgroundResource(R.drawable.picker);
                    mLodging_CheckOutDate.setBackgroundResource(R.drawable.picker);
                }else {
                    mLodging_CheckInDate.setEnabled(false);
                    mLodging_CheckOutDate.setEnabled(false);
                    mLodging_Vendor.setEnabled(false);
                    mLodging_Country.setEnabled(false);
                    mLodging_City.setEnabled(false);
                    mLodging_State.setEnabled(false);
                    mLodging_ed_State.setEnabled(false);
                    mLodging_CheckInDate.setBackgroundResource(R.drawable.edittext_border);
                    mLodging_CheckOutDate.setBackgroundResource(R.drawable.edittext_border);
                }
                break;
            case Meals:
                if(click){
                    mMeals_Vendor.setEnabled(true);
                    mMeals_Country.setEnabled(true);
                    mMeals_City.setEnabled(true);
                    mMeals_State.setEnabled(true);
                    mMeals_ed_State.setEnabled(true);
                }else {
                    mMeals_Vendor.setEnabled(false);
                    mMeals_Country.setEnabled(false);
                    mMeals_City.setEnabled(false);
                    mMeals_State.setEnabled(false);
                    mMeals_ed_State.setEnabled(false);
                }
                break;
            case Other:
                // Other has a single vendor field, so the flag is passed through directly instead
                // of branching.
                mOtherVendor.setEnabled(click);
                break;
            case PerDiem:
                if(click){
                    mPerDiem_Country.setEnabled(true);
                    mPerDiem_City.setEnabled(true);
                    mPerDiem_State.setEnabled(true);
                    mPerDiem_ed_State.setEnabled(true);
                }else {
                    mPerDiem_Country.setEnabled(false);
                    mPerDiem_City.setEnabled(false);
                    mPerDiem_State.setEnabled(false);
                    mPerDiem_ed_State.setEnabled(false);
                }
                break;
            case Airfare:
            case Rail:
                if(click){
                    mAirFare_FromAddress.setEnabled(true);
                    mAirFare_ToAddress.setEnabled(true);
                    mAirFare_StartDate.setEnabled(true);
                    mAirFare_EndDate.setEnabled(true);
                    mAirFare_Vendor.setEnabled(true);
                    mAirFare_EndDate.setBackgroundResource(R.drawable.picker);
                    mAirFare_StartDate.setBackgroundResource(R.drawable.picker);
                }else {
                    mAirFare_FromAddress.setEnabled(false);
                    mAirFare_ToAddress.setEnabled(false);
                    mAirFare_StartDate.setEnabled(false);
                    mAirFare_EndDate.setEnabled(false);
                    mAirFare_Vendor.setEnabled(false);
                    mAirFare_EndDate.setBackgroundResource(R.drawable.edittext_border);
                    mAirFare_StartDate.setBackgroundResource(R.drawable.edittext_border);
                }
                break;
            case CarRental:
                if(click){
                    mCarRental_Rental_Location.setEnabled(true);
                    mCarRental_Vendor.setEnabled(true);
                    mCarRental_PickUp_Date.setEnabled(true);
                    mCarRental_Return_Date.setEnabled(true);
                    mCarRental_PickUp_Date.setBackgroundResource(R.drawable.picker);
                    mCarRental_Return_Date.setBackgroundResource(R.drawable.picker);
                }else {
                    mCarRental_Rental_Location.setEnabled(false);
                    mCarRental_Vendor.setEnabled(false);
                    mCarRental_PickUp_Date.setEnabled(false);
                    mCarRental_Return_Date.setEnabled(false);
                    mCarRental_PickUp_Date.setBackgroundResource(R.drawable.edittext_border);
                    mCarRental_Return_Date.setBackgroundResource(R.drawable.edittext_border);
                }
                break;
            default:
                // An unknown mFlag changes nothing and is only logged, the same as in the other
                // switch-based methods.
                LogUtils.logError(TAG,"error collection id" + mFlag);
                break;
        }
    }

    /**
     * removeAllViews drops the previous form first. inflate with a non-null root attaches the
     * layout to this view and returns that root, so layout is this view itself and findViewById
     * searches the newly added form. Each init method follows this same pattern.
     */
    private void initOtherView(){
        this.removeAllViews();
        LinearLayout layout = (LinearLayout)LayoutInflater.from(mContext).
                inflate(R.layout.include_expense_other_collection,this);

        mOtherVendor = (EditText)layout.findViewById(R.id.ed_vendor);
    }



    /**
     * Copies the current form into data, with dates stored as the pickers hold them. Only setters
     * for the current type run, so bean fields that belong to other types are not touched. For
     * Meals, Lodging and Per Diem, country and state are written only when the country field has
     * text.
     */
    public void fixData(TEReportBean.ExpenseLineItemsBean data){

        switch (mFlag){
            case ExpenseCollectionView.Mileage:
                data.setFromLocation(mMileage_FromAddress.getText().toString());
                data.setToLocation(mMileage_ToAddress.getText().toString());
                data.setDuration(mMileage_TotalMiles.getText().toString());
                break;
            case ExpenseCollectionView.Meals:
                data.setVender(mMeals_Vendor.getText().toString());
                data.setCity(mMeals_City.getText().toString());
                // With an empty country, vendor and city are already written, but the bean's
                // country id, state id and state text are left as they were.
                if(StringUtils.isEmpty(mMeals_Country.getText())){
                    break;
                }
                // The test is a substring match on the displayed name, so any country name
                // containing that word takes the USA branch with the picked state id. Any other
                // country stores mCountryID with the typed state text.
                if(mMeals_Country.getText().toString().contains("America")){
                    data.setCountryId(USA_COUNTRY_ID);
                    data.setStateId(mStateID);
                }else {
                    data.setCountryId(mCountryID);
                    data.setState(mMeals_ed_State.getText().toString());
                }
                break;
            case ExpenseCollectionView.CarRental:
                data.setFromLocation(mCarRental_Rental_Location.getText().toString());
                data.setVender(mCarRental_Vendor.getText().toString());
                data.setStartDate(mCarRental_PickUp_Date.getmDataPickerTime().toString());
                // The return date is optional here: with an empty picker setEndDate is not called,
                // so the bean keeps whatever end date it already had.
                if(!StringUtils.isEmptyString(mCarRental_Return_Date.getmDataPickerTime()))
                data.setEndDate(mCarRental_Return_Date.getmDataPickerTime().toString());
                break;
            case ExpenseCollectionView.Taxi:
                data.setFromLocation(mTaxi_FromAddress.getText().toString());
                data.setToLocation(mTaxi_ToAddress.getText().toString());
                break;
            case ExpenseCollectionView.Airfare:
                data.setFromLocation(mAirFare_FromAddress.getText().toString());
                data.setToLocation(mAirFare_ToAddress.getText().toString());
                data.setVender(mAirFare_Vendor.getText().toString());
                data.setStartDate(mAirFare_StartDate.getmDataPickerTime().toString());
                if(!StringUtils.isEmptyString(mAirFare_EndDate.getmDataPickerTime()))
                data.setEndDate(mAirFare_EndDate.getmDataPickerTime().toString());
                break;
            case ExpenseCollectionView.Lodging:
                data.setVender(mLodging_Vendor.getText().toString());
                data.setStartDate(mLodging_CheckInDate.getmDataPickerTime().toString());
                // Check-out is written without an emptiness test, unlike the end dates of Airfare,
                // Rail and Car Rental; isDataFull rejects an empty check-out date.
                data.setEndDate(mLodging_CheckOutDate.getmDataPickerTime().toString());
                data.setCity(mLodging_City.getText().toString());
                if(StringUtils.isEmpty(mLodging_Country.getText())){
                    break;
                }
                if(mLodging_Country.getText().toString().contains("America")){
                    data.setCountryId(USA_COUNTRY_ID);
                    data.setStateId(mStateID);
                }else {
                    data.setCountryId(mCountryID);

                    data.setState(mLodging_ed_State.getText().toString());
                }
                break;
            case ExpenseCollectionView.PerDiem:
                data.setCity(mPerDiem_City.getText().toString());
                if(StringUtils.isEmpty(mPerDiem_Country.getText())){
                    break;
                }
                if(mPerDiem_Country.getText().toString().contains("America")){
                    data.setCountryId(USA_COUNTRY_ID);
                    data.setStateId(mStateID);
                }else {
                    data.setCountryId(mCountryID);

                    data.setState(mPerDiem_ed_State.getText().toString());
                }
                break;
            case ExpenseCollectionView.Other:
                data.setVender(mOtherVendor.getText().toString());
                break;
            // Rail reads the same mAirFare_ fields as Airfare because initAirfareView builds the
            // form for both types.
            case ExpenseCollectionView.Rail:
                data.setFromLocation(mAirFare_FromAddress.getText().toString());
                data.setToLocation(mAirFare_ToAddress.getText().toString());
                data.setVender(mAirFare_Vendor.getText().toString());
                data.setStartDate(mAirFare_StartDate.getmDataPickerTime().toString());
                if(!StringUtils.isEmptyString(mAirFare_EndDate.getmDataPickerTime()))
                data.setEndDate(mAirFare_EndDate.getmDataPickerTime().toString());
                break;

            default:
                LogUtils.logError(TAG,"error collection id" + mFlag);
                break;
        }
    }

    /**
     * Same field mapping as fixData, except that each picker date goes through timeZoneParse
     * before it is stored. Non-date fields and the country and state logic are identical, so a
     * change to one method's mapping must be copied into the other.
     */
    public void fixDataWithServerTimeZone(TEReportBean.ExpenseLineItemsBean data){
        switch (mFlag){
            case ExpenseCollectionView.Mileage:
                data.setFromLocation(mMileage_FromAddress.getText().toString());
                data.setToLocation(mMileage_ToAddress.getText().toString());
                data.setDuration(mMileage_TotalMiles.getText().toString());
                break;
            case ExpenseCollectionView.Meals:
                data.setVender(mMeals_Vendor.getText().toString());
                data.setCity(mMeals_City.getText().toString());
                if(StringUtils.isEmpty(mMeals_Country.getText())){
                    break;
                }
                if(mMeals_Country.getText().toString().contains("America")){
                    data.setCountryId(USA_COUNTRY_ID);
                    data.setStateId(mStateID);
                }else {
                    data.setCountryId(mCountryID);
                    data.setState(mMeals_ed_State.getText().toString());
                }
                break;
            case ExpenseCollectionView.CarRental:
                data.setFromLocation(mCarRental_Rental_Location.getText().toString());
                data.setVender(mCarRental_Vendor.getText().toString());
                // timeZoneParse appends a midnight time, converts it, and trims the result back to
                // a date-only string.
                data.setStartDate(timeZoneParse(mCarRental_PickUp_Date.getmDataPickerTime().toString()));
                if(!StringUtils.isEmptyString(mCarRental_Return_Date.getmDataPickerTime()))
                    data.setEndDate(timeZoneParse(mCarRental_Return_Date.getmDataPickerTime().toString()));
                break;
            case ExpenseCollectionView.Taxi:
                data.setFromLocation(mTaxi_FromAddress.getText().toString());
                data.setToLocation(mTaxi_ToAddress.getText().toString());
                break;
            case ExpenseCollectionView.Airfare:
                data.setFromLocation(mAirFare_FromAddress.getText().toString());
                data.setToLocation(mAirFare_ToAddress.getText().toString());
                data.setVender(mAirFare_Vendor.getText().toString());
                data.setStartDate(timeZoneParse(mAirFare_StartDate.getmDataPickerTime().toString()));
                if(!StringUtils.isEmptyString(mAirFare_EndDate.getmDataPickerTime()))
                    data.setEndDate(timeZoneParse(mAirFare_EndDate.getmDataPickerTime().toString()));
                break;
            case ExpenseCollectionView.Lodging:
                data.setVender(mLodging_Vendor.getText().toString());
                data.setStartDate(timeZoneParse(mLodging_CheckInDate.getmDataPickerTime().toString()));
                data.setEndDate(timeZoneParse(mLodging_CheckOutDate.getmDataPickerTime().toString()));
                data.setCity(mLodging_City.getText().toString());
                if(StringUtils.isEmpty(mLodging_Country.getText())){
                    break;
                }
                if(mLodging_Country.getText().toString().contains("America")){
                    data.setCountryId(USA_COUNTRY_ID);
                    data.setStateId(mStateID);
                }else {
                    data.setCountryId(mCountryID);

                    data.setState(mLodging_ed_State.getText().toString());
                }
                break;
            case ExpenseCollectionView.PerDiem:
                data.setCity(mPerDiem_City.getText().toString());
                if(StringUtils.isEmpty(mPerDiem_Country.getText())){
                    break;
                }
                if(mPerDiem_Country.getText().toString().contains("America")){
                    data.setCountryId(USA_COUNTRY_ID);
                    data.setStateId(mStateID);
                }else {
                    data.setCountryId(mCountryID);

                    data.setState(mPerDiem_ed_State.getText().toString());
                }
                break;
            case ExpenseCollectionView.Other:
                data.setVender(mOtherVendor.getText().toString());
                break;
            case ExpenseCollectionView.Rail:
                data.setFromLocation(mAirFare_FromAddress.getText().toString());
                data.setToLocation(mAirFare_ToAddress.getText().toString());
                data.setVender(mAirFare_Vendor.getText().toString());
                data.setStartDate(timeZoneParse(mAirFare_StartDate.getmDataPickerTime().toString()));
                if(!StringUtils.isEmptyString(mAirFare_EndDate.getmDataPickerTime()))
                    data.setEndDate(timeZoneParse(mAirFare_EndDate.getmDataPickerTime().toString()));
                break;

            default:
                LogUtils.logError(TAG,"error collection id" + mFlag);
                break;
        }

    }




    /**
     * Finds the display name for a country id by a linear scan of ExpenseMessage.commonBean's
     * country list, stopping at the first match. A non-matching id returns an empty string.
     */
    String getCountry(int id){
        String country = "";
        // Id 0 returns the literal "server error." text. That text does not contain "America", so
        // the caller shows the free-text state box.
        if(id == 0){
            country = "server error.";
            return country;
        }
        for (int i = 0; i< ExpenseMessage.commonBean.getCountries().size(); i++){
            if(id == ExpenseMessage.commonBean.getCountries().get(i).getId()){
                country = ExpenseMessage.commonBean.getCountries().get(i).getValue();
                break;
            }
        }
        return country;
    }


    /**
     * Same linear scan over the state list, without a special case for 0. A missing id gives an
     * empty string, which isDataFull then reports as a missing state for an "America" country.
     */
    String getState(int id){
        String state = "";
        for (int i = 0; i< ExpenseMessage.commonBean.getStates().size() ; i++){
            if(id == ExpenseMessage.commonBean.getStates().get(i).getId()){
                state = ExpenseMessage.commonBean.getStates().get(i).getValue();
                break;
            }
        }
        return state;
    }

    /**
     * Builds the form shared by Airfare and Rail: from, to, two date pickers and a vendor field.
     */
    void initAirfareView(){
        this.removeAllViews();
        LinearLayout layout = (LinearLayout)LayoutInflater.from(mContext).
                inflate(R.layout.include_expense_airfare_collection,this);

        mAirFare_FromAddress = (EditText) layout.findViewById(R.id.ed_from_address);
        mAirFare_ToAddress = (EditText) layout.findViewById(R.id.ed_to_address);
        mAirFare_StartDate = (CustomDatePicker) layout.findViewById(R.id.army_start_date);
        // The MM/DD/YYYY hint matches the MM/dd/yyyy strings that timeParse puts into pickers and
        // that timeZoneParse reads back.
        mAirFare_StartDate.setTvMonthHintText("MM/DD/YYYY");
        mAirFare_EndDate = (CustomDatePicker) layout.findViewById(R.id.army_return_date);
        mAirFare_EndDate.setTvMonthHintText("MM/DD/YYYY");
        mAirFare_Vendor = (EditText)layout.findViewById(R.id.input_edit_rank);
    }


    /**
     * Car Rental has one location field, stored as the bean's from-location, plus pick-up and
     * return pickers.
     */
    void initCarRentalView(){
        this.removeAllViews();
        LinearLayout layout = (LinearLayout)LayoutInflater.from(mContext).
                inflate(R.layout.include_expense_car_rental_collection,this);

        mCarRental_Rental_Location = (EditText)layout.findViewById(R.id.ed_rental);
        mCarRental_Vendor = (EditText) layout.findViewById(R.id.et_vendor);
        mCarRental_PickUp_Date =  (CustomDatePicker) layout.findViewById(R.id.pick_up_date);
        mCarRental_PickUp_Date.setTvMonthHintText("MM/DD/YYYY");
        mCarRental_Return_Date =  (CustomDatePicker)layout.findViewById(R.id.return_date);
        mCarRental_Return_Date.setTvMonthHintText("MM/DD/YYYY");
    }


    /**
     * Lodging's country and state are TextViews that open choosers on touch instead of taking
     * typed text. mLodging_ed_State is the typed alternative for countries other than "America".
     */
    void initLodgingView(){
        this.removeAllViews();
        LinearLayout layout = (LinearLayout)LayoutInflater.from(mContext).
                inflate(R.layout.include_expense_lodging_collection,this);


        mLodging_CheckInDate =  (CustomDatePicker) layout.findViewById(R.id.cdp_check_in_date);
        mLodging_CheckInDate.setTvMonthHintText("MM/DD/YYYY");
        mLodging_CheckOutDate =  (CustomDatePicker)layout.findViewById(R.id.army_check_out_date);
        mLodging_CheckOutDate.setTvMonthHintText("MM/DD/YYYY");
        mLodging_Vendor = (EditText)layout.findViewById(R.id.ed_from_address);
        mLodging_Country = (TextView) layout.findViewById(R.id.ed_country);
        // Every form shares the same two listener instances, so touch handling does not depend on
        // the active type. Only the host callback decides what opens.
        mLodging_Country.setOnTouchListener(mCountryOnClickListener);
        mLodging_City = (EditText) layout.findViewById(R.id.input_edit_rank);
        mLodging_State = (TextView) layout.findViewById(R.id.tv_state);
        mLodging_State_Title = (LinearLayout) layout.findViewById(R.id.textView5);
        mLodging_State.setOnTouchListener(mStateOnClickListener);
        mLodging_ed_State = (EditText) layout.findViewById(R.id.ed_state);
    }

    /**
     * Country and state ids of the line item. setData seeds them from the bean, updateCountry and
     * updateState replace them, and fixData writes them back. All types share them, so they keep
     * their values across a selectView until one of those methods changes them.
     */
    private int mCountryID = 0;
    private int mStateID = 0;


    /**
     * A touch on a country field opens the chooser through mStartExpenseCountryFragment. It must
     * be set with setCountryListener before the field can be touched. Only ACTION_DOWN opens it, so
     * one tap opens one chooser. Returning false lets the view go on handling the event.
     */
    View.OnTouchListener mCountryOnClickListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mStartExpenseCountryFragment.startExpenseCountryFragment();
            }
            return false;
        }
    };
    /**
     * Works like the country listener but calls mStartExpenseStateFragment on ACTION_DOWN and
     * returns false, so the view still handles the event.
     */
    View.OnTouchListener mStateOnClickListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mStartExpenseStateFragment.startExpenseStateFragment();
            }
            return false;
        }
    };

    /**
     * Stores the id for fixData and shows the name in the current type's country field. It then
     * swaps the state input: an "America" name shows the picker container and hides the free-text
     * box, and any other name does the reverse. mStateID is not changed here, and types without a
     * country field only get the stored id.
     */
    public void updateCountry(String Country, int id){
        mCountryID = id;

        switch (mFlag){

            case Meals:
                mMeals_Country.setText(Country);
                if(!mMeals_Country.getText().toString().contains("America")){
                    mMeals_State_Title.setVisibility(GONE);

                    mMeals_ed_State.setVisibility(VISIBLE);

                }else {
                    mMeals_ed_State.setVisibility(GONE);

                    mMeals_State_Title.setVisibility(VISIBLE);

                }
                break;
            case Lodging:
                mLodging_Country.setText(Country);
                if(!mLodging_Country.getText().toString().contains("America")){
                    mLodging_State_Title.setVisibility(GONE);
                    mLodging_ed_State.setVisibility(VISIBLE);
                }else {
                    mLodging_State_Title.setVisibility(VISIBLE);
                    mLodging_ed_State.setVisibility(GONE);
                }
                break;
            case PerDiem:
                mPerDiem_Country.setText(Country);
                if(!mPerDiem_Country.getText().toString().contains("America")){
                    mPerDiem_State_Title.setVisibility(GONE );
                    mPerDiem_ed_State.setVisibility(VISIBLE);
                }else {
                    mPerDiem_State_Title.setVisibility(VISIBLE);
                    mPerDiem_ed_State.setVisibility( GONE);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Stores the id that fixData writes for "America" countries and shows the name in the current
     * type's picked-state field. The free-text state box and its visibility are left alone.
     */
    public void updateState(String State, int id){
        mStateID = id;

        switch (mFlag){

            case Lodging:
                mLodging_State.setText(State);
                break;

            case Meals:
                mMeals_State.setText(State);
                break;

            case PerDiem:
                mPerDiem_State.setText(State);
                break;
            default:
                break;
        }

    }



    /**
     * Meals form: vendor, city, country chooser, and the two alternative state inputs wired like
     * Lodging's.
     */
    void initMealsView(){
        this.removeAllViews();
        LinearLayout layout = (LinearLayout)LayoutInflater.from(mContext).
                inflate(R.layout.include_expense_meals_collection,this);

        mMeals_Vendor = (EditText) layout.findViewById(R.id.ed_vendor);
        mMeals_Country = (TextView) layout.findViewById(R.id.ed_country);
        mMeals_Country.setOnTouchListener(mCountryOnClickListener);
        mMeals_City = (EditText) layout.findViewById(R.id.ed_city);
        mMeals_State_Title= (LinearLayout) layout.findViewById(R.id.textView5);
        mMeals_State = (TextView) layout.findViewById(R.id.tv_state);
        mMeals_State.setOnTouchListener(mStateOnClickListener);
        mMeals_ed_State = (EditText) layout.findViewById(R.id.ed_state);
    }

    /**
     * Mileage form: from, to and total miles. The miles text is later stored through the bean's
     * duration setter.
     */
    void initMileageView(){
        this.removeAllViews();
        LinearLayout layout = (LinearLayout)LayoutInflater.from(mContext).
                inflate(R.layout.include_expense_mileage_collection,this);

        mMileage_FromAddress = (EditText)layout.findViewById(R.id.ed_from_address);
        mMileage_ToAddress = (EditText)layout.findViewById(R.id.ed_to_address);
        mMileage_TotalMiles = (EditText)layout.findViewById(R.id.tv_total_miles);
    }

    /**
     * Per Diem form: a country chooser, city, and the two alternative state inputs. It has no
     * vendor or date fields.
     */
    void initPerDiemView(){
        this.removeAllViews();
        LinearLayout layout = (LinearLayout)LayoutInflater.from(mContext).
                inflate(R.layout.include_expense_per_diem_collection,this);

        mPerDiem_Country = (TextView)layout.findViewById(R.id.ed_country);
        mPerDiem_Country.setOnTouchListener(mCountryOnClickListener);
        mPerDiem_City = (EditText) layout.findViewById(R.id.input_edit_rank);
        mPerDiem_State_Title= (LinearLayout) layout.findViewById(R.id.textView5);
        mPerDiem_State = (TextView)layout.findViewById(R.id.tv_state);
        mPerDiem_State.setOnTouchListener(mStateOnClickListener);
        mPerDiem_ed_State= (EditText) layout.findViewById(R.id.ed_state);

    }



    /**
     * Taxi form with only the from and to addresses.
     */
    void initTaxiView(){
        this.removeAllViews();
        LinearLayout layout = (LinearLayout)LayoutInflater.from(mContext).
                inflate(R.layout.include_expense_taxi_collection,this);

        mTaxi_FromAddress = (EditText) layout.findViewById(R.id.ed_from_address);
        mTaxi_ToAddress = (EditText)layout.findViewById(R.id.ed_to_address);
    }


    /**
     * Checks the current type's required fields in a fixed order and returns false at the first
     * empty one, so at most one message appears per call. For example, a Taxi form with both
     * addresses empty reports only "From is required.". With showToast false it only returns the
     * result. An unknown mFlag is logged and counts as complete.
     */
    public boolean isDataFull(boolean showToast){
        switch (mFlag){
            case Taxi:
                if(StringUtils.isEmpty(mTaxi_FromAddress.getText())){
                    if(showToast){
                        showToast(showToast,"From is required.");
                    }
                    return false;
                }
                if(StringUtils.isEmpty(mTaxi_ToAddress.getText())){
                    if(showToast){
                        showToast(showToast,"To is required.");
                    }
                    return false;
                }
                break;
            case Mileage:
                if(StringUtils.isEmpty(mMileage_FromAddress.getText())){
                    if(showToast){
                        showToast(showToast,"From is required.");
                    }
                    return false;
                }
                if(StringUtils.isEmpty(mMileage_ToAddress.getText())){
                    if(showToast){
                        showToast(showToast,"To is required.");
                    }
                    return false;
                }
                if(StringUtils.isEmpty(mMileage_TotalMiles.getText())){
                    if(showToast){
                        showToast(showToast,"Total Miles is required.");
                    }
                    return false;
                }
                break;
            case Lodging:
                // Text fields are tested with StringUtils.isEmpty on getText, and pickers with
                // isEmptyString on getmDataPickerTime. Lodging checks both dates before vendor and
                // location, so a blank form reports the check-in date first.
                if(StringUtils.isEmptyString(mLodging_CheckInDate.getmDataPickerTime())){
                    if(showToast){
                        showToast(showToast,"Check-in Date is required.");
                    }
                    return false;
                }
                if(StringUtils.isEmptyString(mLodging_CheckOutDate.getmDataPickerTime())){
                    if(showToast){
                        showToast(showToast,"Check-out Date is required.");
                    }
                    return false;
                }
                if(StringUtils.isEmpty(mLodging_Vendor.getText())){
                    if(showToast){
                        showToast(showToast,"Vendor is required.");
                    }
                    return false;
                }
                if(StringUtils.isEmpty(mLodging_Country.getText())){
                    if(showToast){
                        showToast(showToast,"Country is required.");
                    }
                    return false;
                }
                if(StringUtils.isEmpty(mLodging_City.getText())){
                    if(showToast){
                        showToast(showToast,"City is required.");
                    }
                    return false;
                }
                // isLodgingStateEmpty also returns true for an empty country, but the country
                // check above has already returned in that case, so this message means the visible
                // state input is blank.
                if(isLodgingStateEmpty()){
                    if(showToast){
                        showToast(showToast,"State is required.");
                    }
                    return false;
                }

                // Runs only after both dates pass their emptiness checks. The form is rejected
                // when FormatUtils.isNotAfter returns false for the check-in and check-out
                // real-time values.
                if (!FormatUtils.isNotAfter(
                        mLodging_CheckInDate.getmDataPickerRealTime(),
                        mLodging_CheckOutDate.getmDataPickerRealTime())) {
                    if(showToast){
                        showToast(showToast, getResources().getString(R.string.check_in_date_later_check_out_date));
                    }
                    return  false;
                }
                break;
            case Meals:
                if(StringUtils.isEmpty(mMeals_Vendor.getText())){
                    if(showToast){
                        // Meals calls ToastUtils.showMessage directly, which has the same effect
                        // as the showToast helper used by the other branches.
                        ToastUtils.showMessage(mContext, "Vendor is required.");
                    }
                    return false;
                }
                if(StringUtils.isEmpty(mMeals_Country.getText())){
                    if(showToast){
                        ToastUtils.showMessage(mContext, "Country is required.");
                    }
                    return false;
                }
                if(StringUtils.isEmpty(mMeals_City.getText())){
                    if(showToast){
                        ToastUtils.showMessage(mContext, "City is required.");
                    }
                    return false;
                }
                if(isMealsStateEmpty()){
                    if(showToast){
                        ToastUtils.showMessage(mContext, "State is required.");
                    }
                    return false;
                }
                break;
            case Other:
                if(StringUtils.isEmpty(mOtherVendor.getText())){
                    if(showToast){
                        showToast(showToast,"Vendor is required.");
                    }
                    return false;
                }
                break;
            case PerDiem:
                if(StringUtils.isEmpty(mPerDiem_Country.getText())){
                    if(showToast){
                        showToast(showToast,"Country is required.");
                    }
                    return false;
                }
                if(StringUtils.isEmpty(mPerDiem_City.getText())){
                    if(showToast){
                        showToast(showToast,"City is required.");
                    }
                    return false;
                }
                if(isPerDiemStateEmpty()){
                    if(showToast){
                        showToast(showToast,"State is required.");
                    }
                    return false;
                }
                break;
            case Airfare:
                if(StringUtils.isEmpty(mAirFare_FromAddress.getText())){
                    if(showToast){
                        showToast(showToast,"From is required.");
                    }
                    return false;
                }
                if(StringUtils.isEmpty(mAirFare_ToAddress.getText())){
                    if(showToast){
                        showToast(showToast,"To is required.");
                    }
                    return false;
                }
                if(StringUtils.isEmptyString(mAirFare_StartDate.getmDataPickerTime())){
                    if(showToast){
                        showToast(showToast,"Departure Date is required.");
                    }
                    return false;
                }

                if(StringUtils.isEmpty(mAirFare_Vendor.getText())){
                    if(showToast){
                        showToast(showToast,"Vendor is required.");
                    }
                    return false;
                }
                // Airfare's return date is optional: the order comparison runs only when the end
                // picker has a real-time value.
                if (!StringUtils.isEmptyString(mAirFare_EndDate.getmDataPickerRealTime()) && !FormatUtils.isNotAfter(
                        mAirFare_StartDate.getmDataPickerRealTime(),
                        mAirFare_EndDate.getmDataPickerRealTime())) {
                    if(showToast){
                        showToast(showToast, getContext().getString(R.string.return_later_departure_date));
                    }
                    return  false;
                }
                break;
            case CarRental:
                if(StringUtils.isEmpty(mCarRental_Rental_Location.getText())){
                    if(showToast){
                        showToast(showToast,"Rental Location is required.");
                    }
                    return false;
                }
                if(StringUtils.isEmpty(mCarRental_Vendor.getText())){
                    if(showToast){
                        showToast(showToast,"Vendor is required.");
                    }
                    return false;
                }
                if(StringUtils.isEmptyString(mCarRental_PickUp_Date.getmDataPickerTime())){
                    if(showToast){
                        showToast(showToast,"Pick-up Date is required.");
                    }
                    return false;
                }

                // Car Rental, unlike Airfare and Rail, requires a return date before the pick-up
                // versus return order is checked below.
                if(StringUtils.isEmptyString(mCarRental_Return_Date.getmDataPickerTime())){
                    if(showToast){
                        showToast(showToast,"Return Date is required.");
                    }
                    return false;
                }

                // This test also guards on the return picker's real-time value, while the required
                // check above used getmDataPickerTime.
                if(!StringUtils.isEmptyString(mCarRental_Return_Date.getmDataPickerRealTime())&&!FormatUtils.isNotAfter(
                        mCarRental_PickUp_Date.getmDataPickerRealTime(),
                        mCarRental_Return_Date.getmDataPickerRealTime())){
                    if(showToast){
                        showToast(showToast, getContext().getString(R.string.pick_up_later_return_date));
                    }
                    return  false;
                }
                break;
            case Rail:
                if(StringUtils.isEmpty(mAirFare_FromAddress.getText())){
                    if(showToast){
                        showToast(showToast,"From is required.");
                    }
                    return false;
                }
                if(StringUtils.isEmpty(mAirFare_ToAddress.getText())){
                    if(showToast){
                        showToast(showToast,"To is required.");
                    }
                    return false;
                }
                if(StringUtils.isEmptyString(mAirFare_StartDate.getmDataPickerTime())){
                    if(showToast){
                        showToast(showToast,"Departure Date is Required.");
                    }
                    return false;
                }

                if(StringUtils.isEmpty(mAirFare_Vendor.getText())){
                    if(showToast){
                        showToast(showToast,"Vendor is required.");
                    }
                    return false;
                }
                if(!StringUtils.isEmptyString(mAirFare_EndDate.getmDataPickerRealTime())&& !FormatUtils.isNotAfter(
                        mAirFare_StartDate.getmDataPickerRealTime(),
                        mAirFare_EndDate.getmDataPickerRealTime())){
                    if(showToast){
                        showToast(showToast, getContext().getString(R.string.return_later_departure_date));
                    }
                    return  false;
                }
                break;
            default:
                LogUtils.logError(TAG,"error collection id" + mFlag);
                break;
        }
        return  true;
    }


    /**
     * An empty country counts as an empty state. For an "America" country the picked-state text is
     * tested, and otherwise the free-text box, matching whichever input updateCountry or setData
     * made visible.
     */
    boolean isLodgingStateEmpty(){


        if(StringUtils.isEmpty(mLodging_Country.getText())){
            return true;
        }
        if(mLodging_Country.getText().toString().contains("America")){
            if(StringUtils.isEmptyString(mLodging_State.getText().toString())){
                return true;
            }else {
                return  false;
            }
        }else {
            if(StringUtils.isEmptyString(mLodging_ed_State.getText().toString())){
                return true;
            }else {
                return false;
            }
        }
    }

    /**
     * Same rule as isLodgingStateEmpty, applied to the Per Diem fields.
     */
    boolean isPerDiemStateEmpty(){
        if(StringUtils.isEmpty(mPerDiem_Country.getText())){
            return true;
        }
        if(mPerDiem_Country.getText().toString().contains("America")){
            if(StringUtils.isEmptyString(mPerDiem_State.getText().toString())){
                return true;
            }else {
                return  false;
            }
        }else {
            if(StringUtils.isEmptyString(mPerDiem_ed_State.getText().toString())){
                return true;
            }else {
                return false;
            }
        }
    }

    /**
     * Same rule as isLodgingStateEmpty, applied to the Meals fields.
     */
    boolean isMealsStateEmpty(){
        if(StringUtils.isEmpty(mMeals_Country.getText())){
            return true;
        }
        if(mMeals_Country.getText().toString().contains("America")){
            if(StringUtils.isEmptyString(mMeals_State.getText().toString())){
                return true;
            }else {
                return  false;
            }
        }else {
            if(StringUtils.isEmptyString(mMeals_ed_State.getText().toString())){
                return true;
            }else {
                return false;
            }
        }
    }




    /**
     * Re-selecting the current type returns early, so typed values survive. Any other id
     * re-inflates and discards what was entered. mFlag is set before the switch, so an unknown id
     * leaves the old layout on screen while mFlag holds that code, and the other switch-based
     * methods then fall to their default branches.
     */
    public void selectView(int id){
        if(mFlag == id){
            return;
        }
        mFlag = id;
        switch (id){
            case Taxi:
                initTaxiView();
                break;
            case Mileage:
                initMileageView();
                break;
            case Lodging:
                initLodgingView();
                break;
            case Meals:
                initMealsView();
                break;
            case Other:
                initOtherView();
                break;
            case PerDiem:
                initPerDiemView();
                break;
            case Airfare:
                initAirfareView();
                break;
            case CarRental:
                initCarRentalView();
                break;
            case Rail:
                initAirfareView();
                break;
                default:
                    LogUtils.logError(TAG,"error collection id" + mFlag);
                    break;
        }
    }
    /**
     * Implemented by the host and called from mCountryOnClickListener on ACTION_DOWN. The view
     * never opens a chooser itself.
     */
    public  interface StartExpenseCountryFragment {
        void  startExpenseCountryFragment();
    }
    private StartExpenseCountryFragment mStartExpenseCountryFragment;
    public void  setCountryListener (StartExpenseCountryFragment startExpenseCountryFragment ){
        this.mStartExpenseCountryFragment = startExpenseCountryFragment;
    }

    /**
     * State counterpart of StartExpenseCountryFragment, called from mStateOnClickListener.
     */
    public  interface StartExpenseStateFragment {
        void  startExpenseStateFragment();
    }

    /**
     * Null until setStateListener is called. mStateOnClickListener calls it without a null check,
     * so it must be set before a state field can be touched.
     */
    private StartExpenseStateFragment mStartExpenseStateFragment;
    public void  setStateListener (StartExpenseStateFragment startExpenseStateFragment ){
        this.mStartExpenseStateFragment = startExpenseStateFragment;
    }

    /**
     * Changes only the direct children and leaves this view's own clickable state alone. Android's
     * setEnabled does not cascade to descendants, so inner fields keep their enabled state;
     * setFieldsEnabled is what switches those.
     */
    @Override
    public void setClickable(boolean clickable) {
        for(int i = 0; i < getChildCount(); i++){
            View v = getChildAt(i);
            v.setClickable(clickable);
            v.setEnabled(clickable);
        }
    }
    // mode 1 enables the fields, modes 2 and 3 lock them
    public void setCommonViewState(int modeId){
        switch (modeId){
            case 1:
                setFieldsEnabled(true);
                break;
            case 2:
            case 3:
                setFieldsEnabled(false);
                break;
            // Any other mode leaves the fields in their current state.
            default:
                break;
        }
    }

    /**
     * Must follow selectView for the item's type, because the setDataTo methods write into the
     * fields of the current layout. Copying the bean's country and state ids first means fixData
     * writes them back unchanged if the user picks nothing new.
     */
    public void setData(TEReportBean.ExpenseLineItemsBean data){
        mData = data;
        mCountryID = data.getCountryId();
        mStateID = data.getStateId();
        switch (mFlag){
            case Taxi:
                setDataToTaxiView();
                break;
            case Mileage:
                setDataToMileageView();
                break;
            case Lodging:
                setDataToLodgingView();
                break;
            case Meals:
                setDataToMealsView();
                break;
            case Other:
                setDataToOther();
                break;
            case PerDiem:
                setDataToPerDiemView();
                break;
            case Airfare:
                setDataToAirfareView();
                break;
            case CarRental:
                setDataToCarRentalView();
                break;
            case Rail:
                setDataToAirfareView();
                break;
            default:
                LogUtils.logError(TAG,"error collection id" + mFlag);
                break;
        }
    }

    /**
     * Dates arrive as yyyy-MM-dd'T'HH:mm:ss strings and are shown as MM/dd/yyyy through timeParse.
     * A null end date skips the end picker, which keeps whatever it already showed.
     */
    void setDataToAirfareView(){
        mAirFare_FromAddress.setText(mData.getFromLocation());
        mAirFare_ToAddress.setText(mData.getToLocation());
        mAirFare_StartDate.setmDataPickerTime(timeParse(mData.getStartDate()));
        // Reset right after the start date so that a later null date gets a space instead of this
        // converted value.
        mTime = " ";
        if(mData.getEndDate() == null){
            mTime = " ";
        }else {
            mAirFare_EndDate.setmDataPickerTime(timeParse(mData.getEndDate()));
            mTime = " ";

        }
        mAirFare_Vendor.setText(mData.getVender());
    }

    /**
     * Same date handling as setDataToAirfareView. The bean's from-location fills the rental
     * location field.
     */
    void setDataToCarRentalView(){
        mCarRental_Rental_Location.setText(mData.getFromLocation());
        mCarRental_Vendor.setText(mData.getVender());
        mCarRental_PickUp_Date.setmDataPickerTime(timeParse(mData.getStartDate()));
        mTime = " ";
        if(mData.getEndDate() == null){
            mTime = " ";
        }else {
            mCarRental_Return_Date.setmDataPickerTime(timeParse(mData.getEndDate()));
            mTime = " ";

        }
    }

    /**
     * For an "America" country, the state name is looked up from the bean's state id. For any
     * other country, the bean's free-text state is shown, and it must be non-null on that branch
     * because toString is called on it.
     */
    void setDataToLodgingView(){
        mLodging_CheckInDate.setmDataPickerTime(timeParse(mData.getStartDate()));
        mTime = " ";
        if(mData.getEndDate() == null){
            mTime = " ";
        }else {
            mLodging_CheckOutDate.setmDataPickerTime(timeParse(mData.getEndDate()));
            mTime = " ";

        }
        mLodging_Vendor.setText(mData.getVender());
        mLodging_City.setText(mData.getCity());
        // The country text from getCountry decides the branch below, so an id of 0 or an unknown
        // id leads to the free-text state branch.
        mLodging_Country.setText(getCountry(mData.getCountryId()));

        if (mLodging_Country.getText().toString().contains("America")){
            mLodging_State.setText(getState(mData.getStateId()));
            mLodging_State_Title.setVisibility(VISIBLE);
            mLodging_ed_State.setVisibility(GONE);
        }else {
            mLodging_ed_State.setText(mData.getState().toString());
            mLodging_ed_State.setVisibility(VISIBLE);
            mLodging_State_Title.setVisibility(GONE);
        }
    }

    /**
     * Same country and state display logic as setDataToLodgingView, without dates.
     */
    void setDataToMealsView(){
        mMeals_Vendor.setText(mData.getVender());
        mMeals_City.setText(mData.getCity());
        mMeals_Country.setText(getCountry(mData.getCountryId()));
        if (mMeals_Country.getText().toString().contains("America")){
            mMeals_State.setText(getState(mData.getStateId()));
            mMeals_State_Title.setVisibility(VISIBLE);
            mMeals_ed_State.setVisibility(GONE);
        }else {
            mMeals_ed_State.setText(mData.getState().toString());
            mMeals_ed_State.setVisibility(VISIBLE);
            mMeals_State_Title.setVisibility(GONE);
        }
    }

    void setDataToMileageView(){
        mMileage_FromAddress.setText(mData.getFromLocation());
        mMileage_ToAddress.setText(mData.getToLocation());
        mMileage_TotalMiles.setText(mData.getDuration());
    }

    void setDataToOther(){
        mOtherVendor.setText(mData.getVender());
    }

    /**
     * Same country and state display logic as setDataToLodgingView. Per Diem only adds the city.
     */
    void setDataToPerDiemView(){
        mPerDiem_City.setText(mData.getCity());
        mPerDiem_Country.setText(getCountry(mData.getCountryId()));
        if (mPerDiem_Country.getText().toString().contains("America")){
            mPerDiem_State.setText(getState(mData.getStateId()));
            mPerDiem_State_Title.setVisibility(VISIBLE);
            mPerDiem_ed_State.setVisibility(GONE);
        }else {
            mPerDiem_ed_State.setText(mData.getState().toString());
            mPerDiem_ed_State.setVisibility(VISIBLE);
            mPerDiem_State_Title.setVisibility(GONE);
        }
    }

    void setDataToTaxiView(){
        mTaxi_FromAddress.setText(mData.getFromLocation());
        mTaxi_ToAddress.setText(mData.getToLocation());
    }



    /**
     * Converts a yyyy-MM-dd'T'HH:mm:ss string to the MM/dd/yyyy shape through
     * DateUtils.convertToLocalZoneWith and keeps the result in mTime. For null it returns mTime
     * unchanged, which is a single space when the caller has just reset it. New SimpleDateFormat
     * instances are created on each call.
     */
    String timeParse(String time){
        if(time != null) {
            mTime = DateUtils.convertToLocalZoneWith(time, new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss"), new SimpleDateFormat("MM/dd/yyyy"));
        }
        return mTime;
    }

    /**
     * Turns a picker date of shape MM/dd/yyyy into a midnight timestamp by appending " 00:00:00".
     * It passes that to DateUtils.convertToLocalZone with the matching pattern, then keeps the
     * first 10 characters of the result, the length of an MM/dd/yyyy date. A result shorter than
     * 10 characters makes substring throw StringIndexOutOfBoundsException.
     */
    String timeZoneParse(String time) {
        String timeString =  DateUtils.convertToLocalZone(time + " 00:00:00", new SimpleDateFormat("MM/dd/yyyy HH:mm:ss"));
        timeString = timeString.substring(0, 10);
        return timeString;
    }

    /**
     * The boolean parameter is not read; each caller tests it before calling, so a call here
     * always shows the message.
     */
    void showToast(boolean showToast, String message){
        ToastUtils.showMessage(mContext, message);
    }

}
