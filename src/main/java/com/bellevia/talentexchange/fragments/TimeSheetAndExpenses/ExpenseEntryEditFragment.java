/*
 * Shows one expense entry read-only, or lets the user add, edit or remove it, with the static
 * editMode choosing among these when the view is created. The expense type spinner decides which
 * extra fields are visible, and submitEntry reads whichever fields are visible into one
 * Expense.ExpenseDetails result. Attachments picked from the gallery, taken with the camera or
 * chosen with a file picker are read into Base64 text and kept in two lists: the full list that is
 * reported, and a copy without removed rows that the gallery shows. Saving pops the back stack,
 * and onDestroyView then passes the action type and result to setResult. While the view exists,
 * the shared expenseTypes list holds an extra placeholder at index 0, added in onCreateView and
 * taken out in onDestroyView.
 */
package com.bellevia.talentexchange.fragments.TimeSheetAndExpenses;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.desmond.squarecamera.CameraActivity;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.activity.BaseWebViewActivity;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.adapters.AttachmentAdapter;
import com.bellevia.talentexchange.common.config.FilePaths;
import com.bellevia.talentexchange.common.models.Expense;
import com.bellevia.talentexchange.common.models.ExpenseResultBean;
import com.bellevia.talentexchange.common.network.FormatUtils;
import com.bellevia.talentexchange.common.utils.DialogUtils;
import com.bellevia.talentexchange.common.utils.FileUtils;
import com.bellevia.talentexchange.common.utils.ImageUtils;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.PermissionUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.utils.Utility;
import com.bellevia.talentexchange.common.widgets.CustomDatePicker;
import com.bellevia.talentexchange.common.widgets.SelectPicPopupWindow;
import com.bellevia.talentexchange.fragments.ToolbarFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import com.bellevia.talentexchange.common.utils.CacheUtils.StorageUtils;

/**
 * Turns off the lint check that wants fragments to have only a no-argument constructor, because
 * this class declares a constructor that takes an activity.
 */
@SuppressLint("ValidFragment")
public class ExpenseEntryEditFragment extends ToolbarFragment implements View.OnClickListener {

    private View rootView;
    private TextView totalLabel;
    private Button removeButton;
    /**
     * Being static, this value is shared by every instance and holds its value across fragment
     * instances; onCreateView and setupHeader read it, and onRightTvClick changes it from 0 to 2.
     */
    public static int editMode;
    /**
     * These three codes are used three ways: as the action type reported in onDestroyView, as the
     * row state of each attachment, and as the type argument to submitEntry.
     */
    private final int actionAdd = 1;
    private final int actionEdit = 2;
    private final int actionRemove = 3;
    /**
     * Read from the "mState" argument. When it is 1, fillFromExpenseDetails leaves the dirty flag alone
     * instead of clearing it.
     */
    int pageState = 0;
    /**
     * Counts selection callbacks. The first callback fires when the adapter is attached or a
     * selection is set in code, so only later selections set hasChanges.
     * receiptSelectionCount works the same way.
     */
    int expenseTypeSelectionCount = 0;
    int receiptSelectionCount = 0;
    /**
     * Stays 0 until submitEntry has saved, edited or removed the entry; onDestroyView reports it
     * under "action_type".
     */
    private int actionType;
    /**
     * validateInput rejects any amount greater than this; an amount of exactly 20000 passes.
     */
    double maxAmount = 20000;

    private ScrollView scrollView;
    private LinearLayout perDiemLayout, roomRateLayout;
    private LinearLayout additionalInfoLayout, disSelectLayout;

    private TextView fromLabel, toLabel, milesLabel, cityLabel;
    private TextView stateLabel, perDiemLabel, departureLabel;
    private TextView returnLabel, ticketLabel, roomRateLabel;
    private TextView checkInLabel, nightsLabel;
    private TextView attachmentButton, receiptLabel;

    private Spinner expenseTypeSpinner, receiptSpinner;

    private CustomDatePicker entryDatePicker, checkInPicker, departurePicker, returnPicker;

    private EditText descriptionInput, amountInput, vendorInput;
    private EditText additionalInfoInput, fromInput, toInput;
    private EditText milesInput, cityInput, stateInput;
    private EditText perDiemInput, roomRateInput, nightsInput;
    private EditText ticketInput;

    /**
     * Working copies of the form values; submitEntry fills them just before building the result.
     */
    private String entryDate, description, vendor, additionalInfo;
    private String receiptAnswer, fromLocation, toLocation;
    private String departureDate, returnDate, ticketNumber;
    private String cityValue, stateValue;

    /**
     * roomRate holds the room rate for types that show the room rate field and the per-diem rate
     * for others; nights holds either the number of nights or the total miles in the same way.
     */
    private double amount, roomRate;
    private int nights;
    private Gallery attachmentGallery;
    /**
     * Set to false in view mode and true in add and edit modes; it is passed to the preview screen
     * as "isHide".
     */
    private boolean isEditing;
    boolean isEnabled = true;
    private int expenseTypeId;
    private String expenseTypeName;
    private int pendingState;
    /**
     * Holds only the rows the gallery shows; rows marked removed are dropped from it while still
     * being kept in attachments.
     */
    private ArrayList<Expense.ExpenseAttachments> displayedAttachments = new ArrayList<>();
    /**
     * The full list reported with the result, including rows whose row state is 3, so a removal
     * reaches the receiver of the result.
     */
    ArrayList<Expense.ExpenseAttachments> attachments = new ArrayList<>();

    /**
     * The entry loaded from the "entry" argument in view and edit modes; it stays null in add
     * mode.
     */
    private Expense.ExpenseDetails expenseDetails;
    /**
     * True while a picked file is being copied on the background thread, cleared by the copy
     * callbacks and by onResume.
     */
    private boolean uploadInProgress;
    /**
     * The dirty flag that onBackPress checks; text watchers and later spinner selections set it.
     */
    private boolean hasChanges;
    /**
     * Null until saveEntryResult builds it; onDestroyView passes whatever it holds, null included,
     * under "entry_result".
     */
    private Expense.ExpenseDetails resultDetails;

    /**
     * The list from the "expense_types" argument; the spinner adapter wraps this same list, so a
     * spinner position is also an index into it.
     */
    private ArrayList<ExpenseResultBean.WbsCodes> expenseTypes;

    AttachmentAdapter attachmentAdapter;
    ArrayAdapter<ExpenseResultBean.WbsCodes> expenseTypeAdapter;
    SelectPicPopupWindow attachmentPopup;

    /**
     * The activity argument is not kept; the inherited activity field, set on attach, is used for
     * every toast, dialog and content resolver call here.
     */
    public ExpenseEntryEditFragment(AppCompatActivity activity) {
    }

    /**
     * Reads the whole file into an array sized from its length and returns it as Base64 text with
     * the DEFAULT flags, which put line breaks into the output.
     */
    public static String fileToBase64(String filePath) {
        // The path is opened exactly as given.
        File file = new File(filePath);
        FileInputStream fis = null;
        byte[] data = null;
        try {
            fis = new FileInputStream(file);
            // Reading the file size
            data = new byte[(int) file.length()];
            // read all file contents
            fis.read(data);
            // The finally block closes the stream again so it is released when the read throws;
            // closing a FileInputStream that is already closed has no effect.
            fis.close();
        } catch (IOException ioe) {
            LogUtils.logInfo("TEExpenseEditEntryFragment", ioe.getMessage());
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException  ioe) {
                    LogUtils.logInfo("TEExpenseEditEntryFragment", ioe.getMessage());
                }
            }
        }
        return Base64.encodeToString(data, Base64.DEFAULT);
    }

    /**
     * Returns the last dot and everything after it, or "" when there is no dot and null for null;
     * for example "scan.v2.JPG" gives ".JPG" and "notes." gives ".". Callers compare the result
     * without regard to case.
     */
    public static String getFileExtension(String fileName) {
        if (fileName == null) {
            return null;
        }
        int dotIndex = fileName.lastIndexOf(".");
        if (dotIndex < 0) {
            return "";
        }
        return (fileName.substring(dotIndex, fileName.length()));
    }

    /**
     * Runs the checks in validateInput, gathers the visible fields, and hands them to
     * saveEntryResult with the row state for the chosen action. Nothing is stored and the screen
     * stays open when a check fails.
     */
    private void submitEntry(int type) {
        if (!validateInput()) {
            return;
        }

        pendingState = 0;
        // The placeholder sits at index 0 in both the spinner and expenseTypes, so the spinner
        // position indexes the list directly; validateInput has already rejected position 0.
        expenseTypeId = expenseTypes.get(expenseTypeSpinner.getSelectedItemPosition()).getId();
        expenseTypeName = StringUtils.trimOrEmpty(expenseTypes.get(expenseTypeSpinner.getSelectedItemPosition()).getValue());
        entryDate = StringUtils.trimOrEmpty(entryDatePicker.getmDataPickerRealTime());

        // validateInput has already rejected an empty amount or a lone ".", so the text reaching
        // parseDouble is something like "12.5".
        if (TextUtils.isEmpty(amountInput.getText().toString())) {
            amount = 0;
        }else {
            amount = Double.parseDouble(amountInput.getText().toString());
        }

        // The room rate input is visible only for type position 3, so for example a meal entry
        // with a per-diem of "45" ends up with roomRate 45.0, and an entry showing neither field
        // still reads the hidden per-diem text.
        if (roomRateInput.getVisibility() == View.VISIBLE) {
            if (!TextUtils.isEmpty(roomRateInput.getText().toString())) {
                roomRate = Double.parseDouble(roomRateInput.getText().toString());
            }else {
                roomRate = 0;
            }
        } else {
            if (!TextUtils.isEmpty(perDiemInput.getText().toString())) {
                roomRate = Double.parseDouble(perDiemInput.getText().toString());
            } else {
                roomRate = 0;
            }
        }

        // The nights input is visible only for lodging; otherwise the miles text is used.
        // Integer.valueOf throws NumberFormatException when the text is not a whole number, for
        // example "12.5".
        if (nightsInput.getVisibility() == View.VISIBLE) {
            if (!TextUtils.isEmpty(nightsInput.getText().toString())) {
                nights = Integer.valueOf(StringUtils.trimOrEmpty(nightsInput.getText().toString()));
            }else {
                nights = 0;
            }
        } else {
            if (!TextUtils.isEmpty(milesInput.getText().toString())) {
                nights = Integer.valueOf(StringUtils.trimOrEmpty(milesInput.getText().toString()));
            }else {
                nights = 0;
            }
        }

        // When the return picker is hidden, returnDate keeps whatever it held before, which is
        // null when nothing has set it.
        if (returnPicker.getVisibility() == View.VISIBLE) {
            returnDate = returnPicker.getmDataPickerTime();
        }

        additionalInfo = StringUtils.trimOrEmpty(additionalInfoInput.getText().toString());
        vendor = StringUtils.trimOrEmpty(vendorInput.getText().toString());
        fromLocation = StringUtils.trimOrEmpty(fromInput.getText().toString());
        toLocation = StringUtils.trimOrEmpty(toInput.getText().toString());
        ticketNumber = StringUtils.trimOrEmpty(ticketInput.getText().toString());
        cityValue = StringUtils.trimOrEmpty(cityInput.getText().toString());
        stateValue = StringUtils.trimOrEmpty(stateInput.getText().toString());
        description = StringUtils.trimOrEmpty(descriptionInput.getText().toString());

        // One date value is chosen for the departure date: the departure picker when it is shown,
        // else the check-in picker when it is shown, else the entry date. For a lodging entry this
        // gives the check-in date.
        CustomDatePicker datePicker;
        if (departurePicker.getVisibility() == View.VISIBLE) {
            datePicker = departurePicker;
        } else if (checkInPicker.getVisibility() == View.VISIBLE) {
            datePicker = checkInPicker;
        } else {
            datePicker = entryDatePicker;
        }
        departureDate = StringUtils.trimOrEmpty(datePicker.getmDataPickerRealTime());
        // Follows the order of the receipt spinner: position 0 is blank, 1 is "Yes", 2 is "No".
        // fillFromExpenseDetails maps the stored value back to these same positions.
        String[] receiptArray = {"", "Yes", "No"};
        receiptAnswer = StringUtils.trimOrEmpty(receiptArray[receiptSpinner.getSelectedItemPosition()]);
        // An id of 0 means the loaded entry has no server id yet, so editing it is still reported
        // as an add (row state 1).
        if (type == actionEdit) {
            int actionState;
            if (expenseDetails.getId() == 0) {
                actionState = actionAdd;
            } else {
                actionState = actionEdit;
            }
            saveEntryResult(expenseDetails.getId(), expenseDetails.getFreelancerExpenseID(),
                    expenseTypeId, expenseTypeName, entryDate, amount, "", "", description,
                    additionalInfo, vendor, roomRate, nights, fromLocation, toLocation, receiptAnswer,
                    departureDate, returnDate, actionState, ticketNumber, cityValue, stateValue, attachments);
            actionType = actionEdit;
        } else if (type == actionAdd) {
            saveEntryResult(0, 0,
                    expenseTypeId, expenseTypeName, entryDate, amount, "", "", description,
                    additionalInfo, vendor, roomRate, nights, fromLocation, toLocation, receiptAnswer,
                    departureDate, returnDate, actionAdd, ticketNumber, cityValue, stateValue, attachments);
            actionType = actionAdd;
        } else if (type == actionRemove) {
            resultDetails = expenseDetails;
            saveEntryResult(resultDetails.getId(), expenseDetails.getFreelancerExpenseID(),
                    expenseTypeId, expenseTypeName, entryDate, amount, "", "", description,
                    additionalInfo, vendor, roomRate, nights, fromLocation, toLocation, receiptAnswer,
                    departureDate, returnDate, actionRemove, ticketNumber, cityValue, stateValue, attachments);
            actionType = actionRemove;
        }
    }

    /**
     * Every caller passes "" for currency and payout. The result is stored in resultDetails and
     * leaves the screen only through onDestroyView, which runs when this pop removes the
     * fragment's view.
     */
    private void saveEntryResult(int id, int freelancerExpenseId, int expenseTypeId, String expenseTypeName,
                                 String entryDate, double amount, String currency, String payout, String description,
                                 String additionalInfo, String vendor, double roomRate, int nights,
                                 String fromLocation, String toLocation, String receiptAnswer,
                                 String departureDate, String returnDate, int actionType, String ticketNumber, String cityValue, String stateValue, ArrayList<Expense.ExpenseAttachments> attachments) {

        resultDetails = new Expense.ExpenseDetails(id, freelancerExpenseId, expenseTypeId, expenseTypeName, entryDate,
                amount, currency, payout, description, additionalInfo, vendor, roomRate, nights,
                fromLocation, toLocation, receiptAnswer, departureDate, returnDate, actionType, ticketNumber, cityValue, stateValue, attachments);
        // Pops only when the back stack has entries; with an empty stack the result is built but
        // the screen stays.
        if (activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            activity.getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Sets the toolbar for the current editMode: view mode shows "Entry" and clears the dirty
     * flag, add and edit modes show a "Save" action. Then it enables or disables the form.
     */
    private void setupHeader(boolean isEditing) {
        if (editMode == 0) {
            setToolbarTitle("Entry");
            setDirty(false);
        } else if (editMode == actionAdd) {
            setToolbarTitle("Add Entry");
            setActionText("Save");
        } else if (editMode == actionEdit) {
            setToolbarTitle("Edit Entry");
            setActionText("Save");
        }
        setEditable(isEditing);
    }

    /**
     * Copies the loaded entry into every field, whether or not that field is visible for its type,
     * and then rebuilds the gallery list. It needs the views and adapters from bindViews.
     */
    private void fillFromExpenseDetails() {
        expenseTypeId = expenseDetails.getExpenseTypeID();
        // Takes the spinner position to be the stored type id, with the placeholder at 0; for
        // example type id 3 selects position 3 and shows the fields for case 2.
        expenseTypeSpinner.setSelection(expenseTypeId);
        showFieldsForType(expenseTypeId - 1);
        entryDatePicker.setmDataPickerTime(StringUtils.trimOrEmpty(expenseDetails.getExpenseDate()));
        descriptionInput.setText(StringUtils.trimOrEmpty(expenseDetails.getDescription()));
        amountInput.setText(StringUtils.formatDecimal(expenseDetails.getAmount()));
        vendorInput.setText(StringUtils.trimOrEmpty(expenseDetails.getVender()));
        // The receipt answer is kept in the entry's document number; any value other than yes or
        // no, in any letter case, maps to the blank position 0.
        String ans = StringUtils.trimOrEmpty(expenseDetails.getDocumentNumber());
        if ("Yes".equalsIgnoreCase(ans)) {
            receiptSpinner.setSelection(1);
            receiptLabel.setText("Yes");
        } else if ("No".equalsIgnoreCase(ans)) {
            receiptSpinner.setSelection(2);
            receiptLabel.setText("No");
        } else {
            receiptSpinner.setSelection(0);
            receiptLabel.setText("");
        }
        additionalInfoInput.setText(StringUtils.trimOrEmpty(expenseDetails.getAdditionalInformation()));
        fromInput.setText(StringUtils.trimOrEmpty(expenseDetails.getFromLocation()));
        toInput.setText(StringUtils.trimOrEmpty(expenseDetails.getToLocation()));
        ticketInput.setText(StringUtils.trimOrEmpty(expenseDetails.getTicketNumber()));
        departurePicker.setmDataPickerTime(StringUtils.trimOrEmpty(expenseDetails.getStartDate()));
        returnPicker.setmDataPickerTime(StringUtils.trimOrEmpty(expenseDetails.getEndDate()));
        // A room rate of 0 leaves both rate inputs empty. Otherwise the room rate input gets
        // String.valueOf, so 85 shows as "85.0", while the per-diem input gets
        // StringUtils.formatDecimal.
        if (expenseDetails.getRoomRate() == 0 || expenseDetails.getRoomRate() == 0) {
            roomRateInput.setText("");
            perDiemInput.setText("");
        } else {
            roomRateInput.setText(StringUtils.trimOrEmpty(String.valueOf(expenseDetails.getRoomRate())));
            perDiemInput.setText(StringUtils.formatDecimal(expenseDetails.getRoomRate()));
        }
        // A duration of 0 leaves nights empty, but the miles input below is always set, so there a
        // duration of 0 shows as "0".
        if (expenseDetails.getDuration() == 0) {
            nightsInput.setText("");
        } else {
            nightsInput.setText(StringUtils.trimOrEmpty(String.valueOf(expenseDetails.getDuration())));
        }
        milesInput.setText(StringUtils.trimOrEmpty(String.valueOf(expenseDetails.getDuration())));
        cityInput.setText(StringUtils.trimOrEmpty(expenseDetails.getCity()));
        stateInput.setText(StringUtils.trimOrEmpty(expenseDetails.getState()));
        // An empty start date leaves the check-in picker showing the "mm/dd/yyyy" hint instead of
        // a date.
        if (StringUtils.isEmptyString(expenseDetails.getStartDate())) {
            checkInPicker.setTvMonthHintText("mm/dd/yyyy");
        } else {
            checkInPicker.setmDataPickerTime(StringUtils.trimOrEmpty(expenseDetails.getStartDate()));
        }
        totalLabel.setText("Total " + StringUtils.formatCurrency(expenseDetails.getAmount()));

        scrollView.smoothScrollTo(0, 0);

        // When the entry has no attachment list, attachments keeps the list it already held.
        if (expenseDetails.getExpenseAttachments() != null) {
            attachments = expenseDetails.getExpenseAttachments();
        }
        // copyAttachments refills the existing displayedAttachments list with copies and returns
        // that same list. Changing the row state on an object in attachments therefore does not
        // change the copy shown in the gallery.
        displayedAttachments = copyAttachments(attachments);
        attachmentAdapter.setAttachments(displayedAttachments);

        // Runs last so that the setText calls above, which run before any watcher is attached,
        // leave the flag cleared unless pageState is 1.
        if (pageState != 1) {
            setDirty(false);
        }
    }


    /**
     * Builds the gallery list by copying each row whose row state is not 3; for example rows in
     * states 1, 3 and 2 give copies of the first and third. A null list returns null and leaves
     * displayedAttachments untouched.
     */
    private ArrayList<Expense.ExpenseAttachments> copyAttachments(ArrayList<Expense.ExpenseAttachments> attachments) {
        if (attachments == null) {
            return null;
        }

        displayedAttachments.clear();
        for (int i = 0; i < attachments.size(); i++) {
            if (attachments.get(i).getRowState() != actionRemove) {
                Expense.ExpenseAttachments cachedAttachment = new Expense.ExpenseAttachments(
                        attachments.get(i).getId(), attachments.get(i).getFreelancerExpenseID(),
                        attachments.get(i).getExpenseDocument(), attachments.get(i).getFileName(),
                        attachments.get(i).getFileType(), attachments.get(i).getRowState());
                displayedAttachments.add(cachedAttachment);
            }
        }
        return displayedAttachments;
    }

    /**
     * Binds all views and both spinner adapters. It must run before setupHeader and fillFromExpenseDetails,
     * because both use these fields.
     */
    private void bindViews() {
        // Tapping the attachment button opens the attachment popup through onClick.
        attachmentButton = (TextView) rootView.findViewById(R.id.et_attachment);
        attachmentButton.setOnClickListener(this);

        scrollView = (ScrollView) rootView.findViewById(R.id.sv_parent);

        entryDatePicker = (CustomDatePicker) rootView.findViewById(R.id.dp_entry_data);
        entryDatePicker.setTvMonthHintText("mm/dd/yyyy");
        amountInput = (EditText) rootView.findViewById(R.id.et_entry_amount);
        descriptionInput = (EditText) rootView.findViewById(R.id.et_entry_description);
        vendorInput = (EditText) rootView.findViewById(R.id.et_entry_vender);
        roomRateInput = (EditText) rootView.findViewById(R.id.et_entry_room_rate);
        checkInPicker = (CustomDatePicker) rootView.findViewById(R.id.dp_entry_check_in_date);
        checkInPicker.setTvMonthHintText("mm/dd/yyyy");
        nightsInput = (EditText) rootView.findViewById(R.id.et_entry_nights);
        additionalInfoInput = (EditText) rootView.findViewById(R.id.et_entry_additional_info);
        fromInput = (EditText) rootView.findViewById(R.id.et_entry_from);
        toInput = (EditText) rootView.findViewById(R.id.et_entry_to);
        milesInput = (EditText) rootView.findViewById(R.id.et_entry_total_miles);
        cityInput = (EditText) rootView.findViewById(R.id.et_entry_city);
        stateInput = (EditText) rootView.findViewById(R.id.et_entry_state);
        perDiemInput = (EditText) rootView.findViewById(R.id.et_entry_per_diem_rate);
        departurePicker = (CustomDatePicker) rootView.findViewById(R.id.dp_entry_departure_date);
        returnPicker = (CustomDatePicker) rootView.findViewById(R.id.dp_entry_return_date);
        departurePicker.setTvMonthHintText("mm/dd/yyyy");
        returnPicker.setTvMonthHintText("mm/dd/yyyy");
        ticketInput = (EditText) rootView.findViewById(R.id.et_entry_ticket);

        removeButton = (Button) rootView.findViewById(R.id.btn_remove);

        totalLabel = (TextView) rootView.findViewById(R.id.tv_entry_total);

        perDiemLayout = (LinearLayout) rootView.findViewById(R.id.ll_diem_rate);
        roomRateLayout = (LinearLayout) rootView.findViewById(R.id.ll_room_rate);

        additionalInfoLayout = (LinearLayout) rootView.findViewById(R.id.ll_addition_info);
        disSelectLayout = (LinearLayout) rootView.findViewById(R.id.ll_dis_select);

        fromLabel = (TextView) rootView.findViewById(R.id.tv_from);
        toLabel = (TextView) rootView.findViewById(R.id.tv_to);
        milesLabel = (TextView) rootView.findViewById(R.id.tv_total_miles);
        cityLabel = (TextView) rootView.findViewById(R.id.tv_city);
        stateLabel = (TextView) rootView.findViewById(R.id.tv_state);
        perDiemLabel = (TextView) rootView.findViewById(R.id.tv_per_diem_rate);
        departureLabel = (TextView) rootView.findViewById(R.id.tv_departure_date);
        returnLabel = (TextView) rootView.findViewById(R.id.tv_return_date);
        ticketLabel = (TextView) rootView.findViewById(R.id.tv_ticket);
        roomRateLabel = (TextView) rootView.findViewById(R.id.tv_room_rate);
        checkInLabel = (TextView) rootView.findViewById(R.id.tv_check_in_date);
        nightsLabel = (TextView) rootView.findViewById(R.id.tv_nights);

        // The gallery's left margin is set to minus half the screen width minus 50 dp; for a
        // 1080-pixel-wide screen where dpToPx(50) returns 150, the left margin becomes -690.
        attachmentGallery = (Gallery) rootView.findViewById(R.id.gallery_attachment);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        ViewGroup.MarginLayoutParams galleryParams = (ViewGroup.MarginLayoutParams) attachmentGallery
                .getLayoutParams();

        int margin = displayMetrics.widthPixels / 2 + Utility.dpToPx(50);

        galleryParams.setMargins(-margin, galleryParams.topMargin, galleryParams.rightMargin, galleryParams.bottomMargin);

        removeButton.setOnClickListener(removeListener);

        expenseTypeSpinner = (Spinner) rootView
                .findViewById(R.id.sp_entry_expense_type);
        receiptSpinner = (Spinner) rootView.findViewById(R.id.sp_entry_receipt);
        receiptLabel = (TextView) rootView.findViewById(R.id.tv_entry_receipt);

        // The receipt choices come from R.array.receipt_type; their order must match the blank,
        // "Yes", "No" array that submitEntry indexes by position.
        ArrayAdapter<CharSequence> receiptAdapter = ArrayAdapter.createFromResource(activity,
                R.array.receipt_type, android.R.layout.simple_spinner_item);

        receiptAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        receiptSpinner.setAdapter(receiptAdapter);
        receiptSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) view).setTextColor(getResources().getColor(R.color.grey));
                ((TextView) view).setTextSize(16);
                ((TextView) view).setPadding(0, 0, 0, 0);
                // The first callback comes from attaching the adapter or from setSelection in
                // fillFromExpenseDetails, so it is not counted as a user change.
                if (receiptSelectionCount > 0) {
                    hasChanges = true;
                }
                receiptSelectionCount += 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // ArrayAdapter wraps the given list rather than copying it, so the placeholder that
        // onCreateView inserts at index 0 appears as the first spinner item.
        expenseTypeAdapter = new ArrayAdapter<>(activity,
                android.R.layout.simple_spinner_item, expenseTypes);
        expenseTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        expenseTypeSpinner.setAdapter(expenseTypeAdapter);
        expenseTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) view).setTextColor(getResources().getColor(R.color.grey));
                ((TextView) view).setTextSize(16);
                ((TextView) view).setPadding(0, 0, 0, 0);
                // Position 0, the placeholder, becomes -1 and hides the field section and
                // attachment button; position 3, for example, becomes 2 and shows the lodging
                // fields.
                showFieldsForType(position - 1);
                if (expenseTypeSelectionCount > 0) {
                    hasChanges = true;
                }
                expenseTypeSelectionCount += 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Called after fillFromExpenseDetails in onCreateView, so filling the fields from the loaded entry does
     * not set hasChanges. Every watched field shares one watcher.
     */
    private void attachTextWatchers() {
        // Attached after the form has been filled, so filling it does not mark the page dirty.
        TotalAmountWatcher textWatcher = new TotalAmountWatcher();
        descriptionInput.addTextChangedListener(textWatcher);
        ticketInput.addTextChangedListener(textWatcher);
        amountInput.addTextChangedListener(textWatcher);
        vendorInput.addTextChangedListener(textWatcher);
        roomRateInput.addTextChangedListener(textWatcher);
        nightsInput.addTextChangedListener(textWatcher);
        additionalInfoInput.addTextChangedListener(textWatcher);
        fromInput.addTextChangedListener(textWatcher);
        toInput.addTextChangedListener(textWatcher);
        stateInput.addTextChangedListener(textWatcher);
        perDiemInput.addTextChangedListener(textWatcher);
        cityInput.addTextChangedListener(textWatcher);
        milesInput.addTextChangedListener(textWatcher);
    }

    /**
     * Any change in a watched field sets hasChanges and refreshes the total, which is always taken
     * from the amount input, whichever field changed.
     */
    class TotalAmountWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            hasChanges = true;
        }

        @Override
        public void afterTextChanged(Editable s) {
            String amountString = amountInput.getText().toString().trim();
            // An empty amount or a lone "." counts as 0 so Double.valueOf gets a number; for
            // example "12.5" shows as "Total " plus formatCurrency(12.5).
            if ("".equals(amountString) || ".".equals(amountString)) {
                amountString = "0";
            }
            double amount = Double.valueOf(amountString);
            totalLabel.setText("Total " + StringUtils.formatCurrency(amount));
        }
    }

    /**
     * Attached to the remove button in bindViews.
     */
    public View.OnClickListener removeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            confirmRemoveEntry();
        }
    };

    /**
     * Asks for confirmation first; only the dialog's confirm callback calls submitEntry with the
     * remove action.
     */
    private void confirmRemoveEntry() {
        DialogUtils.showConfirmDialog("", "Are you sure you want to remove this entry from your expenses? ", activity,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submitEntry(actionRemove);
                    }
                });
    }

    /**
     * Runs the checks in order and stops at the first one that fails, showing its toast; with both
     * the date and the description empty, only "Date required." appears.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(entryDatePicker.getmDataPickerRealTime())) {
            Toast.makeText(activity, "Date required.", Toast.LENGTH_LONG).show();
            return false;
        }
        if (TextUtils.isEmpty(descriptionInput.getText().toString())) {
            Toast.makeText(activity, "Description is required.", Toast.LENGTH_LONG).show();
            return false;
        }
        if (expenseTypeSpinner.getSelectedItemPosition() == 0) {
            Toast.makeText(activity, "Expense type required.", Toast.LENGTH_LONG).show();
            return false;
        }
        if (TextUtils.isEmpty(amountInput.getText().toString())
                || ".".equals(amountInput.getText().toString().trim())) {
            Toast.makeText(activity, "Amount required.", Toast.LENGTH_LONG).show();
            return false;
        }
        // Compares the entry date with the current date using FormatUtils.isNotAfter and rejects
        // the entry when that returns false.
        if (!FormatUtils.isNotAfter(entryDatePicker.getmDataPickerRealTime(), FormatUtils.getCurrentDate())) {
            Toast.makeText(activity, "Expense date must be in the past.", Toast.LENGTH_LONG).show();
            return false;
        }
        // The "." case was rejected just above, so the text reaching Double.valueOf is a number
        // such as "20000.01", which this check rejects.
        if (Double.valueOf(amountInput.getText().toString().trim()) > maxAmount) {
            Toast.makeText(activity,
                    activity.getResources().getString(R.string.expenses_amount_max_value),
                    Toast.LENGTH_SHORT).show();
            amountInput.requestFocus();
            return false;
        }
        // This check runs whenever the return picker holds a date, whether or not it is visible,
        // and compares it with the departure picker's value.
        if (StringUtils.isNotEmpty(returnPicker.getmDataPickerTime())) {
            if (!FormatUtils.isNotAfter(departurePicker.getmDataPickerRealTime(),
                    returnPicker.getmDataPickerRealTime())) {
                Toast.makeText(activity, R.string.departure_earlier_return_date, Toast.LENGTH_LONG)
                        .show();
                return false;
            }
        }

        return true;
    }

    /**
     * The argument is the spinner position minus one. Cases 0 and 1 show from, to and miles; case
     * 2 shows check-in, city, state, nights and room rate; case 3 shows per-diem; cases 6 to 8
     * show from, to, departure, return and ticket; cases 4, 5 and anything above 8 show only the
     * additional info.
     */
    private void showFieldsForType(int type) {
        // Each call starts from the hidden state, so switching types never leaves fields from the
        // earlier type showing.
        hideAllFields();
        switch (type) {
            case 0:
            case 1:
                showTravelFields();
                break;
            case 2:
                showLodgingFields();
                break;
            case 3:
                showMealFields();
                break;
            case 6:
            case 7:
            case 8:
                showTicketFields();
                break;
            case -1:
                disSelectLayout.setVisibility(View.GONE);
                attachmentButton.setVisibility(View.GONE);
                break;
            default:
                additionalInfoLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Besides hiding every type field and label, this shows the field section and the attachment
     * button again, undoing what case -1 hides.
     */
    private void hideAllFields() {
        additionalInfoLayout.setVisibility(View.GONE);
        fromInput.setVisibility(View.GONE);
        toInput.setVisibility(View.GONE);
        milesInput.setVisibility(View.GONE);
        cityInput.setVisibility(View.GONE);
        stateInput.setVisibility(View.GONE);
        perDiemLayout.setVisibility(View.GONE);
        roomRateLayout.setVisibility(View.GONE);
        departurePicker.setVisibility(View.GONE);
        returnPicker.setVisibility(View.GONE);
        ticketInput.setVisibility(View.GONE);
        returnPicker.setVisibility(View.GONE);
        roomRateInput.setVisibility(View.GONE);
        checkInPicker.setVisibility(View.GONE);
        nightsInput.setVisibility(View.GONE);

        fromLabel.setVisibility(View.GONE);
        toLabel.setVisibility(View.GONE);
        milesLabel.setVisibility(View.GONE);
        cityLabel.setVisibility(View.GONE);
        stateLabel.setVisibility(View.GONE);
        perDiemLabel.setVisibility(View.GONE);
        departureLabel.setVisibility(View.GONE);
        returnLabel.setVisibility(View.GONE);
        ticketLabel.setVisibility(View.GONE);
        returnLabel.setVisibility(View.GONE);
        roomRateLabel.setVisibility(View.GONE);
        checkInLabel.setVisibility(View.GONE);
        nightsLabel.setVisibility(View.GONE);

        disSelectLayout.setVisibility(View.VISIBLE);
        attachmentButton.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the from, to and miles fields with their labels plus the additional info section.
     */
    private void showTravelFields() {
        additionalInfoLayout.setVisibility(View.VISIBLE);
        fromInput.setVisibility(View.VISIBLE);
        toInput.setVisibility(View.VISIBLE);
        milesInput.setVisibility(View.VISIBLE);
        fromLabel.setVisibility(View.VISIBLE);
        toLabel.setVisibility(View.VISIBLE);
        milesLabel.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the check-in, city, state, nights and room rate fields, their labels and the room rate
     * layout.
     */
    private void showLodgingFields() {
        additionalInfoLayout.setVisibility(View.VISIBLE);
        checkInPicker.setVisibility(View.VISIBLE);
        cityInput.setVisibility(View.VISIBLE);
        stateInput.setVisibility(View.VISIBLE);
        nightsInput.setVisibility(View.VISIBLE);

        roomRateLabel.setVisibility(View.VISIBLE);
        roomRateInput.setVisibility(View.VISIBLE);
        checkInLabel.setVisibility(View.VISIBLE);
        cityLabel.setVisibility(View.VISIBLE);
        stateLabel.setVisibility(View.VISIBLE);
        roomRateLayout.setVisibility(View.VISIBLE);
        roomRateLabel.setVisibility(View.VISIBLE);
        nightsLabel.setVisibility(View.VISIBLE);
    }

    /**
     * Shows only the per-diem layout and label plus the additional info section.
     */
    private void showMealFields() {
        additionalInfoLayout.setVisibility(View.VISIBLE);
        perDiemLabel.setVisibility(View.VISIBLE);
        perDiemLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the from, to, ticket, departure and return fields with their labels plus the
     * additional info section.
     */
    private void showTicketFields() {
        additionalInfoLayout.setVisibility(View.VISIBLE);
        fromInput.setVisibility(View.VISIBLE);
        toInput.setVisibility(View.VISIBLE);
        departurePicker.setVisibility(View.VISIBLE);
        returnPicker.setVisibility(View.VISIBLE);
        ticketInput.setVisibility(View.VISIBLE);
        fromLabel.setVisibility(View.VISIBLE);
        toLabel.setVisibility(View.VISIBLE);
        departureLabel.setVisibility(View.VISIBLE);
        returnLabel.setVisibility(View.VISIBLE);
        ticketLabel.setVisibility(View.VISIBLE);
    }

    /**
     * The popup is anchored to the activity's view with id btn_save; its buttons report to
     * attachmentPickListener.
     */
    private void showAttachmentPopup() {
        attachmentPopup = new SelectPicPopupWindow(activity, attachmentPickListener);
        attachmentPopup.showAtLocation((View) activity.findViewById(R.id.btn_save), Gravity.BOTTOM | Gravity.CENTER, 0, 0);
    }

    /**
     * Starts one of three pickers, each with its own request code that onActivityResult matches: 1
     * for the gallery, 2 for the camera, 3 for the file picker. When a permission is missing it is
     * requested and nothing starts; later, only a storage grant opens anything, and that opens the
     * file picker.
     */
    private View.OnClickListener attachmentPickListener = new View.OnClickListener() {

        public void onClick(View view) {
            Intent photoIntent = null;
            switch (view.getId()) {
                case R.id.btn_take_photo:
                    // Runtime permission checks apply only from API 23 (M); on older versions the
                    // permissions are granted at install time.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!PermissionUtils.hasCameraPermission(activity)) {
                            PermissionUtils.requestCameraPermission(activity);
                            return;
                        }
                        if (!PermissionUtils.hasWriteStoragePermission(activity)) {
                            PermissionUtils.requestWriteStoragePermission(activity);
                            return;
                        } else {
                            // On one specific brand and manufacturer pair the camera screen from
                            // the squarecamera library is used instead of the system capture
                            // intent, and no output file is passed to it.
                            if (android.os.Build.BRAND.equals("Verizon")
                                    && android.os.Build.MANUFACTURER.equals("samsung")) {
                                photoIntent = new Intent(activity, CameraActivity.class);
                            } else {
                                photoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // The system camera writes the photo to the temp picture path,
                                // which getCameraOutputUri later points back to.
                                File photoFile = new File(FilePaths.tempPicturePath);
                                photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                            }
                        }
                    } else {
                        photoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File photoFile = new File(FilePaths.tempPicturePath);
                        photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    }
                    startActivityForResult(photoIntent, 2);
                    break;
                case R.id.btn_pick_photo:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!PermissionUtils.hasWriteStoragePermission(activity)) {
                            PermissionUtils.requestWriteStoragePermission(activity);
                        } else {
                            photoIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(photoIntent, 1);
                        }
                    } else {
                        photoIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(photoIntent, 1);
                    }
                    break;
                case R.id.btn_pick_file:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!PermissionUtils.hasWriteStoragePermission(activity)) {
                            PermissionUtils.requestWriteStoragePermission(activity);
                        } else {
                            openFilePicker();
                        }
                    } else {
                        openFilePicker();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Asks for any openable content of any type through a chooser, with request code 3. The
     * storage permission is checked again because onRequestPermissionsResult also calls this
     * method.
     */
    private void openFilePicker(){
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try {
            if (PermissionUtils.hasWriteStoragePermission(activity)) {
                startActivityForResult(
                        Intent.createChooser(intent, "Select a File to Upload"),
                        3);
            } else {
                PermissionUtils.requestWriteStoragePermission(activity);
            }
        } catch (android.content.ActivityNotFoundException ex) {
            LogUtils.logException("TEExpenseEditEntryFragment", ex);
            Toast.makeText(activity, "Please Install a FileManager!", Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * The cache directory is only checked for availability; the returned URI always points at the
     * temp picture path, and null comes back when there is no external cache directory.
     */
    private Uri getCameraOutputUri() {
        final File externalCacheDir = activity.getExternalCacheDir();

        if (externalCacheDir != null) {
            final File out = new File(FilePaths.tempPicturePath);
            return Uri.fromFile(out);
        }

        return null;
    }

    /**
     * Picker changes are tracked by the pickers themselves, since they are not covered by the text
     * watchers.
     */
    private boolean hasDateChanged() {
        return entryDatePicker.isTimeChanged() || checkInPicker.isTimeChanged() ||
                departurePicker.isTimeChanged() || returnPicker.isTimeChanged();
    }

    /**
     * Always returns true; the fragment is popped only when the user confirms the dialog.
     */
    private boolean confirmLeave() {
        String content = getResources().getString(R.string.leave_page);
        DialogUtils.showConfirmDialog("", content, activity,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.getSupportFragmentManager().popBackStack();
                    }
                });
        return true;
    }

    /**
     * Decodes in two passes: the first reads only the bounds, the second decodes with a sample
     * size. For a 4000x3000 image on a 1080x1920 screen the factors are ceil(3.70)=4 and
     * ceil(1.56)=2, both above 1, so inSampleSize is 4. When only one factor exceeds 1 there is no
     * sampling. The method returns null on any exception.
     */
    public Bitmap loadScaledBitmap(Uri uri) {
        InputStream in = null;
        try {
            Display display = activity.getWindowManager().getDefaultDisplay();
            @SuppressWarnings("deprecation")
            int boxWidth = display.getWidth();
            @SuppressWarnings("deprecation")
            int boxHeight = display.getHeight();

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            in = activity.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            if (in != null) {
                in.close();
            }

            int realWidth = options.outWidth;
            int realHeight = options.outHeight;

            int widthScaleFactor = (int) Math.ceil((float) realWidth / boxWidth);
            int heightScaleFactor = (int) Math.ceil((float) realHeight / boxHeight);
            LogUtils.logVerbose("TEExpenseEditEntryFragment", "" + widthScaleFactor);
            LogUtils.logVerbose("TEExpenseEditEntryFragment", "" + heightScaleFactor);
            if (widthScaleFactor > 1 && heightScaleFactor > 1) {
                if (widthScaleFactor > heightScaleFactor) {
                    options.inSampleSize = widthScaleFactor;
                } else {
                    options.inSampleSize = heightScaleFactor;
                }
            }

            options.inJustDecodeBounds = false;
            LogUtils.logInfo("TEExpenseEditEntryFragment", "options.inSampleSize == "
                    + options.inSampleSize);
            in = activity.getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(in, null, options);

        } catch (NullPointerException e) {
            LogUtils.logInfo("TEExpenseEditEntryFragment", " Exception == " + e.toString());
        } catch (Exception e) {
            LogUtils.logInfo("TEExpenseEditEntryFragment", " Exception == " + e.toString());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    LogUtils.logInfo("TEExpenseEditEntryFragment", " Exception == " + e.toString());
                }
            }
        }
        return null;
    }

    /**
     * A null intent, or one whose action is image capture, is taken to be a camera result and
     * resolves to the temp picture URI; any other intent gives its data URI.
     */
    public Uri resolveResultUri(Intent data) {
        boolean isCamera = true;
        if (data != null) {
            String action = data.getAction();
            isCamera = action != null
                    && action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
        }
        return isCamera ? getCameraOutputUri() : data.getData();
    }

    /**
     * Enables or disables every input. In read-only mode the receipt spinner is swapped for a text
     * label and the remove button is hidden; in editable mode the pickers get the picker
     * background and long-pressing an attachment can remove it.
     */
    public void setEditable(boolean editable) {
        entryDatePicker.setEnabled(editable);
        expenseTypeSpinner.setEnabled(editable);
        amountInput.setEnabled(editable);
        vendorInput.setEnabled(editable);
        receiptSpinner.setEnabled(editable);
        milesInput.setEnabled(editable);
        descriptionInput.setEnabled(editable);
        ticketInput.setEnabled(editable);
        roomRateInput.setEnabled(editable);
        nightsInput.setEnabled(editable);
        cityInput.setEnabled(editable);
        fromInput.setEnabled(editable);
        perDiemInput.setEnabled(editable);
        toInput.setEnabled(editable);
        stateInput.setEnabled(editable);
        checkInPicker.setEnabled(editable);
        returnPicker.setEnabled(editable);
        departurePicker.setEnabled(editable);
        entryDatePicker.setEnabled(editable);
        attachmentButton.setEnabled(editable);
        roomRateLayout.setEnabled(editable);
        checkInPicker.setEnabled(editable);
        nightsInput.setEnabled(editable);
        additionalInfoInput.setEnabled(editable);

        if (!editable) {
            removeButton.setVisibility(View.GONE);
            receiptLabel.setVisibility(View.VISIBLE);
            receiptSpinner.setVisibility(View.GONE);
        }
        if (editable) {
            receiptLabel.setVisibility(View.GONE);
            receiptSpinner.setVisibility(View.VISIBLE);
            removeButton.setVisibility(View.VISIBLE);
            entryDatePicker.setBackgroundResource(R.drawable.picker);
            departurePicker.setBackgroundResource(R.drawable.picker);
            returnPicker.setBackgroundResource(R.drawable.picker);
            checkInPicker.setBackgroundResource(R.drawable.picker);
            expenseTypeSpinner.setBackgroundResource(R.drawable.picker);
            receiptSpinner.setBackgroundResource(R.drawable.picker);
            attachmentButton.setText("New Attachment");
            attachmentButton.setTextColor(getResources().getColor(R.color.orange));
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.icon_attachment_orange);
            attachmentButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            // Tapping an attachment previews it in both modes; long-press removal is attached only
            // while editable and cleared otherwise.
            attachmentGallery.setOnItemClickListener(new AttachmentItemClickListener());
            attachmentGallery.setOnItemLongClickListener(new AttachmentLongClickListener());
        } else {
            attachmentGallery.setOnItemClickListener(new AttachmentItemClickListener());
            attachmentGallery.setOnItemLongClickListener(null);
            entryDatePicker.setBackgroundResource(R.drawable.edittext_border);
            departurePicker.setBackgroundResource(R.drawable.edittext_border);
            returnPicker.setBackgroundResource(R.drawable.edittext_border);
            checkInPicker.setBackgroundResource(R.drawable.edittext_border);
            expenseTypeSpinner.setBackgroundResource(R.drawable.edittext_border);
            receiptSpinner.setBackgroundResource(R.drawable.edittext_border);
            attachmentButton.setText("Attachment");
            attachmentButton.setTextColor(getResources().getColor(R.color.brownGrey));
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.icon_attachment);
            attachmentButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }

    /**
     * Every request code here comes from the attachment popup, which is dismissed first. Each
     * successful pick adds the same new attachment object to both lists, with id 0 and row state
     * 1.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        attachmentPopup.dismiss();
        switch (requestCode) {

            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    if (intent != null) {
                        Uri selectedMediaUri = intent.getData();
                        Cursor cursor = activity.getContentResolver()
                                .query(selectedMediaUri, null, null, null, null);

                        if (cursor != null) {
                            // Only the first row is read, and values are taken by column position
                            // from the provider's default projection: index 1 is used as the file
                            // path and index 3 as the file name.
                            cursor.moveToFirst();
                            cursor.getString(0);
                            String filePath = cursor.getString(1);
                            cursor.getString(2);
                            String fileName = cursor.getString(3);

                            cursor.close();
                            try {
                                // Each new attachment gets file type "application/msword" whatever
                                // its content. Adding the same object to both lists lets the
                                // long-click handler find a new row, whose id is 0, by identity.
                                Expense.ExpenseAttachments attachmentBean = new Expense.ExpenseAttachments(
                                        0, 0, fileToBase64(filePath), fileName, "application/msword",
                                        actionAdd);
                                attachments.add(attachmentBean);

                                displayedAttachments.add(attachmentBean);
                                attachmentAdapter.setAttachments(displayedAttachments);
                                LogUtils.logError("TEExpenseEditEntryFragment", attachmentAdapter.toString());
                            } catch (Exception e) {
                                LogUtils.logException("TEExpenseEditEntryFragment", e);
                            }
                        }
                    }
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    final Uri resultUri = resolveResultUri(intent);
                    // When external storage is not writable the photo is dropped and only a log
                    // line is written.
                    if (!StorageUtils.isExternalStorageWritable()) {
                        LogUtils.logInfo("TEExpenseEditEntryFragment", "SD card is not avaiable/writeable right now.");
                        return;
                    }
                    // The file name is built from the current time in the yyyyMMdd_hhmmss pattern
                    // plus ".jpg".
                    String fileName = DateFormat.format("yyyyMMdd_hhmmss",
                            Calendar.getInstance(Locale.CANADA)) + ".jpg";
                    // The photo is scaled down and its orientation corrected, then written as JPEG
                    // at quality 100 into the fixed folder, and that saved file is what gets
                    // Base64-encoded.
                    Bitmap photoBitmap = loadScaledBitmap(resultUri);
                    photoBitmap = ImageUtils.fixOrientation(activity, photoBitmap,
                            resultUri).bitmap;
                    FileOutputStream fos = null;
                    String sdCardDir = "/sdcard/RexImage/";
                    File file = new File(sdCardDir);
                    file.mkdirs();
                    String newFileName = sdCardDir + fileName;
                    try {
                        fos = new FileOutputStream(newFileName);
                        photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        Expense.ExpenseAttachments attachmentBean = new Expense.
                                ExpenseAttachments(0, 0, fileToBase64(newFileName), fileName, "application/msword", actionAdd);
                        attachments.add(attachmentBean);

                        displayedAttachments.add(attachmentBean);
                        attachmentAdapter.setAttachments(displayedAttachments);
                        fos.flush();
                        fos.close();
                    } catch (FileNotFoundException e) {
                        LogUtils.logException("TEExpenseEditEntryFragment", e);
                    } catch (Exception e) {
                        LogUtils.logError("TEExpenseEditEntryFragment", e.toString());
                        LogUtils.logException("TEExpenseEditEntryFragment", e);
                    } finally {
                        if (fos != null) {
                            try {
                                fos.flush();
                                fos.close();
                            } catch (IOException e) {
                                LogUtils.logException("TEExpenseEditEntryFragment", e);
                            }
                        }
                    }
                }
                break;
            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    if (intent == null) {
                        break;
                    }

                    // Copying a picked file can take time, so a loading indicator is shown and the
                    // copy runs on a new thread.
                    showLoading();

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            FileUtils.copyFromIntent(activity, intent, new FileUtils.FileCallback() {
                                @Override
                                public void onStart() {
                                    uploadInProgress = true;
                                }

                                @Override
                                public void onSuccess(final String path) {
                                    try {
                                        // The list and adapter changes run on the UI thread
                                        // because adapter updates have to happen there.
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                File file = new File(path);
                                                Expense.ExpenseAttachments attachmentBean =
                                                        new Expense.ExpenseAttachments(0, 0,
                                                                ExpenseEntryEditFragment.fileToBase64(path),
                                                                file.getName(),
                                                                "application/msword",
                                                                actionAdd);
                                                attachments.add(attachmentBean);

                                                displayedAttachments.add(attachmentBean);
                                                attachmentAdapter.setAttachments(displayedAttachments);
                                            }
                                        });
                                    } catch (Exception e) {
                                        LogUtils.logError("TEExpenseEditEntryFragment", "TE entry " + e);
                                    }

                                    uploadInProgress = false;
                                    hideLoading();
                                }

                                @Override
                                public void onFailure() {
                                    uploadInProgress = false;
                                    hideLoading();
                                }
                            });
                        }
                    }).start();
                }

                break;
        }
    }

    /**
     * Returning true reports that the back press was handled: the leave dialog is shown when any
     * watched text changed, a later spinner selection was made, or any date picker changed.
     */
    @Override
    public boolean onBackPress(){
        if(hasChanges || hasDateChanged()){
            confirmLeave();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.et_attachment){
            showAttachmentPopup();
        }
    }

    /**
     * Opens an attachment when it is tapped. A file name ending in .jpeg, .jpg or .png, in any
     * letter case, opens the in-app preview; any other attachment opens in a web view at a viewer
     * URL built from its id and the access token. Rows with a null file type are ignored.
     */
    private class AttachmentItemClickListener implements Gallery.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            Expense.ExpenseAttachments attachmentModel = displayedAttachments.get(position);
            if (attachmentModel == null || attachmentModel.getFileType() == null) {
                return;
            }

            if (".jpeg".equalsIgnoreCase(ExpenseEntryEditFragment.getFileExtension(attachmentModel.getFileName()))
                    || ".jpg".equalsIgnoreCase(ExpenseEntryEditFragment.getFileExtension(attachmentModel.getFileName()))
                    || ".png".equalsIgnoreCase(ExpenseEntryEditFragment.getFileExtension(attachmentModel.getFileName()))) {
                ExpensePreviewFragment fragment = new ExpensePreviewFragment(activity);
                Bundle bundle = new Bundle();
                bundle.putSerializable("attachBean", attachmentModel);
                // Passes isEditing as "isHide", so the preview gets true in add and edit modes.
                bundle.putBoolean("isHide", isEditing);
                bundle.putBoolean("isFromTE", true);
                fragment.setArguments(bundle);
                pageTransitionHide(fragment);
            }else {

                String url = Utility.buildDocumentViewerUrl(2,
                        String.valueOf(attachmentModel.getId()),
                        BaseApplication.getInstance().getAccessToken());
                Intent newintent = new Intent(activity, BaseWebViewActivity.class);
                newintent.putExtra("url", url);
                startActivity(newintent);

            }
        }
    }
    /**
     * Marks matching rows in attachments as removed (row state 3) so the removal is reported, and
     * drops the row from the gallery. Rows are matched as the same object, or by id when the id is
     * not 0, so new rows that share id 0 are told apart.
     */
    private class AttachmentLongClickListener implements Gallery.OnItemLongClickListener {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
            DialogUtils.showConfirmDialog("", "Are you sure to remove this attachment ?", activity, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    for(int i = 0; i < attachments.size(); i++) {
                        if(displayedAttachments.get(position) == attachments.get(i)
                                || (displayedAttachments.get(position).getId() != 0
                                && displayedAttachments.get(position).getId() == attachments.get(i).getId())) {
                            attachments.get(i).setRowState(actionRemove);
                        }
                    }
                    // The gallery row is removed by position even when no row in attachments
                    // matched it.
                    displayedAttachments.remove(position);
                    attachmentAdapter.setAttachments(displayedAttachments);
                }
            });
            // Returning false reports the long click as not consumed.
            return false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused when the view is created again, after being
        // detached from any parent it still has.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_te_expense_edit_entry, container, false);
        }

        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // The argument list is changed in place: the placeholder is inserted here on every call
        // and removed in onDestroyView, so these two calls must stay paired.
        expenseTypes = (ArrayList<ExpenseResultBean.WbsCodes>) getArguments().getSerializable("expense_types");
        // getInt gives 0 when "mState" is missing.
        pageState = getArguments().getInt("mState");

        ExpenseResultBean.WbsCodes emptybean = new ExpenseResultBean.WbsCodes();
        emptybean.setId(0);
        emptybean.setValue("Please select");
        expenseTypes.add(0, emptybean);

        bindViews();

        attachmentAdapter = new AttachmentAdapter(activity);
        attachmentGallery.setAdapter(attachmentAdapter);

        // Add mode loads no entry, so expenseDetails stays null and the form starts empty with the
        // remove button hidden.
        if (editMode == 0) {
            setupHeader(false);
            isEditing = false;
            expenseDetails = (Expense.ExpenseDetails) getArguments().getSerializable("entry");
            fillFromExpenseDetails();
        } else if (editMode == actionAdd) {
            setupHeader(true);
            isEditing = true;
            removeButton.setVisibility(View.GONE);
        } else if (editMode == actionEdit) {
            setupHeader(true);
            isEditing = true;
            expenseDetails = (Expense.ExpenseDetails) getArguments().getSerializable("entry");
            fillFromExpenseDetails();
        }

        attachTextWatchers();

        return rootView;
    }

    /**
     * Reports the outcome whenever the view is destroyed: actionType is 0 and the result is null
     * when nothing was submitted. Taking out the placeholder returns the shared list to the state
     * it had before onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        Bundle data = new Bundle();
        data.putInt("action_type", actionType);
        data.putSerializable("entry_result", resultDetails);
        setResult(data);

        expenseTypes.remove(0);
    }

    /**
     * Bundle.getBoolean gives false when "editable" is missing, which switches the form to
     * read-only.
     */
    @Override
    public void onFragmentResult(Bundle result){
        boolean editable = result.getBoolean("editable");
        setupHeader(editable);
    }

    /**
     * Walks permissions and grantResults side by side, and opens the file picker at the first
     * granted storage permission. This happens even when the storage request came from the camera
     * or gallery button.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int i = 0;
        for (String permission : permissions) {
            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)
                    && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                openFilePicker();
                break;
            }
            i++;
        }
    }

    /**
     * Clears the upload flag when the fragment comes back to the foreground, even if a copy is
     * still running.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (uploadInProgress) {
            uploadInProgress = false;
        }
    }

    /**
     * In view mode the toolbar action switches to edit mode without saving; in add and edit modes
     * it submits. The keyboard is hidden even when validation fails.
     */
    @Override
    public void onRightTvClick() {
        if (editMode == 0) {
            setEditable(true);
            setActionText("Save");
            setToolbarTitle("Edit Entry");
            if(editMode == 0){
                editMode = actionEdit;
            }
        } else {
            if (editMode == actionAdd) {
                submitEntry(actionAdd);
            } else if (editMode == actionEdit) {
                submitEntry(actionEdit);
            } else if(editMode == 0){
                submitEntry(0);
            }
            Utility.hideKeyboard(rootView);
        }
    }
}
