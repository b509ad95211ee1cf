/*
 * Shows one expense line item of a report as a form and lets the user create, view, edit or delete
 * it and attach receipts. readArguments picks the item: a clone of the entry in the shared
 * ExpenseMessage.reportBean, or a new bean. populateForm copies it into the widgets, and applyMode
 * enables or disables them. The toolbar's right action runs validateAndSave, which posts a cloned
 * report with the item appended or replaced. Only when that post succeeds does the clone replace
 * ExpenseMessage.reportBean. ExpenseMessage.commonBean must be loaded before populateForm, because
 * spinner positions index its expense types. Receipts come back through onActivityResult and
 * onFragmentResult, and resultMessage is handed to the caller in onDestroyView.
 */
package com.bellevia.talentexchange.fragments.TimeSheetAndExpenses.expense;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.desmond.squarecamera.CameraActivity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.bellevia.android.artlib.view.layout.CustomTextInputLayout;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.adapters.ExpenseAttachmentsAdapter;
import com.bellevia.talentexchange.common.adapters.HeaderSpinnerAdapter;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.config.FilePaths;
import com.bellevia.talentexchange.common.models.te.ExpenseMessage;
import com.bellevia.talentexchange.common.models.te.TEAttachmentResponseBean;
import com.bellevia.talentexchange.common.models.te.TECommonBean;
import com.bellevia.talentexchange.common.models.te.TEDeleteExpenseSendBean;
import com.bellevia.talentexchange.common.models.te.TEExpenseMessage;
import com.bellevia.talentexchange.common.models.te.TEReportBean;
import com.bellevia.talentexchange.common.models.te.TEResponseBean;
import com.bellevia.talentexchange.common.models.te.TESendReportDetailBean;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.FormatUtils;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.network.ResultCallback2;
import com.bellevia.talentexchange.common.utils.CacheUtils.ACacheHelper;
import com.bellevia.talentexchange.common.utils.DateUtils;
import com.bellevia.talentexchange.common.utils.DialogUtils;
import com.bellevia.talentexchange.common.utils.EmailActiveUtil;
import com.bellevia.talentexchange.common.utils.FileUtils;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.PermissionUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.utils.Utility;
import com.bellevia.talentexchange.common.widgets.CustomDatePicker;
import com.bellevia.talentexchange.common.widgets.ExpenseCollectionView;
import com.bellevia.talentexchange.common.widgets.RightImgTextView;
import com.bellevia.talentexchange.common.widgets.SelectPicPopupWindow;
import com.bellevia.talentexchange.common.widgets.TimeSheetPromptView;
import com.bellevia.talentexchange.fragments.ToolbarFragment;
import com.bellevia.talentexchange.fragments.TimeSheetAndExpenses.TimesheetHistoryFragment;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The toolbar's right text acts as this form's Save or Edit button. lineItem is the working copy,
 * so the shared report changes only after a successful save or delete.
 */
public class ExpenseDetailFragment extends ToolbarFragment {

    private static final String TAG = "TEExpenseDetailFragment";

    TextView messageText;
    CustomDatePicker datePicker;
    Spinner expenseTypeSpinner;
    EditText descriptionEdit;
    private CustomTextInputLayout descriptionLayout;
    ViewGroup fieldLayout;

    RightImgTextView receiptView;
    GridView receiptGrid;

    EditText amountEdit;

    ExpenseAttachmentsAdapter receiptAdapter;
    ExpenseCollectionView collectionView;
    TextView otherHintView;
    TextView noteOptionalView;
    EditText noteEdit;
    TextView noteCountView;
    Button deleteButton;
    TimeSheetPromptView promptView;

    /**
     * Read from the "engagementID" argument and passed to every upload and every preview fragment
     * opened here.
     */
    int engagementId;


    /**
     * MODE_CREATE is the editable state, used both for a new item and while editing an existing
     * one. MODE_VIEW is read-only and can be switched back to editing.
     */
    private final int MODE_CREATE = 1;
    private final int MODE_VIEW = 2;
    /**
     * Read-only like MODE_VIEW; updateActionText also clears viewModeAble and blanks the action
     * text, so the form cannot return to editing.
     */
    private final int MODE_LOCKED = 3;

    /**
     * Only drives the remaining-characters counter; a 40-character note shows "960/1000".
     */
    private final int MAX_NOTE_LENGTH = 1000;

    /**
     * "0" stands for an unknown id; it is copied into every attachment bean built here.
     */
    String transactionId = "0";
    /**
     * While it is "0", getLineItemTransactionId fills it in from the report entry at
     * lineItemPosition and keeps that value from then on.
     */
    String lineItemId = "0";
    /**
     * Replaced by the "modeCode" argument in readArguments, then changed by setMode and
     * validateAndSave.
     */
    int mode = MODE_CREATE;

    /**
     * Index of the item in ExpenseMessage.reportBean.getExpenseLineItems(); NO_LINE_ITEM_POSITION
     * marks an item that is not in the report yet. A successful replace-save moves it to the last
     * index.
     */
    int lineItemPosition = ExpenseMessage.NO_LINE_ITEM_POSITION;

    /**
     * Checked by validateAndSave before it switches from view to editing.
     */
    boolean viewModeAble = true;
    boolean editAble = true;
    private View rootView;
    /**
     * Fixed in readArguments from the starting mode. It decides whether a save or an unchanged
     * back press leaves the fragment or only returns it to view mode.
     */
    private boolean isCreateMode = false;
    /**
     * Set just before the Draft post and cleared in both callbacks, so a second tap on Save is
     * ignored while a save is in flight.
     */
    boolean isSaving = false;


    SelectPicPopupWindow picPopup;
    ExpenseValidator validator = new ExpenseValidator();

    /**
     * Handed to the caller in publishResult; its change flag is set after a save or delete, or
     * copied from a child fragment's result.
     */
    TEExpenseMessage resultMessage = new TEExpenseMessage();

    /**
     * Working copy of the item. It is cloned from the report so that form edits never touch the
     * shared report until the server accepts them.
     */
    TEReportBean.ExpenseLineItemsBean lineItem;

    public ExpenseDetailFragment() {
        super();
    }

    /**
     * True while a picked file is being copied or uploaded; onResume uses it to put the loading
     * indicator back.
     */
    private boolean awaitingResult = false;
    /**
     * Plain file uri of FilePaths.tempPicturePath. It is used when the camera returns no Intent.
     */
    private Uri cameraUri;
    /**
     * Path of the file most recently chosen. onFragmentResult builds the new attachment from it
     * when a preview reports an add.
     */
    private String filePath;


    private TextWatcher amountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Separators are stripped only for the check. The delete below still acts on the raw
            // text, including commas.
            String amount = s.toString().trim().replace(",", "").replace(" ", "").replace("$", "");
            // Allows a leading 1-9 followed by up to 7 more digits, or a single digit, each with
            // an optional point and up to two decimals. "12345678.99" and "0.5" pass; "123456789"
            // and "05" fail.
            String format = "^([1-9](\\d{0,7})?(\\.\\d{0,2})?)|(\\d((\\.\\d{0,2})?))$";
            // Drop the last typed character when the amount no longer matches the allowed format.
            if (!amount.matches(format) && amount.length() > 1) {
                // Editing the Editable inside afterTextChanged calls this watcher again. Invalid
                // text therefore loses one trailing character per pass until it matches or is one
                // character long, so "05" becomes "0".
                s.delete(s.length() - 1, s.length());
            }
        }
    };

    /**
     * Opens a preview of the tapped receipt. It passes the form's editability (mode ==
     * MODE_CREATE) and whether the attachment has a localState other than 1. A localState of 1 is
     * set on beans built here after an upload and is cleared when a save builds the request.
     */
    class GalleryItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            final TEReportBean.ExpenseLineItemsBean.ExpenseAttachmentsBean att = receiptAdapter.getAttachments().get(position);

            LogUtils.logDebug(TAG, "GalleryItem onItemClick");
            ToolbarFragment fragment =
                    ExpenseFilePreviewFragment.newInstance(
                            receiptAdapter.getAttachments().get(position).getPath(),
                            engagementId,
                            String.valueOf(receiptAdapter.getAttachments().get(position).getExpenseDocumentId()),
                            false,
                            getLineItemTransactionId(),
                            receiptAdapter.getAttachments().get(position).getFileName(),
                            mode == MODE_CREATE,
                            receiptAdapter.getAttachments().get(position).getLocalState() != 1
                    );
            pageTransitionHide(fragment);

        }
    }

    class ExpenseTypeSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Expense types are not loaded yet, so there is nothing to style or map to hints.
            if (ExpenseMessage.commonBean == null) {
                return;
            }
            // The selected view can be null, so styling is skipped then; the hint and note rules
            // still apply.
            if (view != null) {
                TextView tv = (TextView) view;
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                tv.setTextColor(ContextCompat.getColor(activity, R.color.brownGrey));
            }
            updateDescriptionHint(position);

            collectionView.selectView(position);

            // Position 5, whose hint text calls it Other, hides the "optional" label. isNoteValid
            // treats the note as required exactly when that label is GONE.
            if (position == 5) {
                otherHintView.setText("Expenses considered \u201cOther\u201d require a note of explanation and detail in addition to the description.");
                noteOptionalView.setVisibility(View.GONE);
            } else {
                otherHintView.setText("If your expense requires an explanation in addition to its description, please add a note with more detail.");
                noteOptionalView.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * Asks for confirmation, then posts action type 7 with a single line item that carries only
     * this item's transaction id.
     */
    class DeleteClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            DialogUtils.showConfirmDialog("", getString(R.string.te_expense_delete_dialog_msg), activity, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    String url = ApiConfig.BASE_URL + "api/Engagement/Expense/Delete";
                    TEDeleteExpenseSendBean bean = new TEDeleteExpenseSendBean();
                    bean.setActionType(7);

                    TEDeleteExpenseSendBean.ExpenseBean expense = new TEDeleteExpenseSendBean.ExpenseBean();
                    List<TEDeleteExpenseSendBean.ExpenseBean.ExpenseLineItemsBean> del = new ArrayList<>();
                    TEDeleteExpenseSendBean.ExpenseBean.ExpenseLineItemsBean deleteExpenseLineItem = new TEDeleteExpenseSendBean.ExpenseBean.ExpenseLineItemsBean();
                    deleteExpenseLineItem.setTransactionId(getLineItemTransactionId());
                    del.add(deleteExpenseLineItem);
                    expense.setExpenseLineItems(del);
                    bean.setExpense(expense);

                    String gStr = new Gson().toJson(bean);
                    JSONObject data = null;
                    try {
                        data = new JSONObject(gStr);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    showLoading();

                    // The callbacks check isAdded only around UI work, so the shared report is
                    // still updated if the fragment was detached while the request ran.
                    ApiClient.post(activity, url, data, new ResponseCallback() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (isAdded()) {
                                hideLoading();
                            }
                        }

                        @Override
                        public void onResponse(String response) {
                            if (isAdded()) {
                                hideLoading();
                            }
                            TEResponseBean bean = new Gson().fromJson(response, TEResponseBean.class);
                            if (bean.getResponseStatus() == 1) {
                                // Removal is by index, so lineItemPosition must still point at
                                // this item in the shared report. Totals are recomputed right
                                // after, because start date, end date and total depend on the
                                // remaining items.
                                ExpenseMessage.reportBean.getExpenseLineItems().remove(lineItemPosition);
                                resultMessage.setExpenseChange(true);
                                updateReportTotals(ExpenseMessage.reportBean);
                                popBackStack();
                            } else {
                                if (isAdded()) {
                                    Toast.makeText(activity, bean.getResponseMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    TextWatcher noteCountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Shows the remaining count: a 1000-character note shows "0/1000".
            noteCountView.setText(MAX_NOTE_LENGTH - s.length() + "/" + MAX_NOTE_LENGTH);
        }
    };


    /**
     * On confirm, an existing item that is being edited throws away its edits. It is re-cloned
     * from the report, refilled and put back in view mode. A new item leaves the fragment. The
     * method returns true whatever the user chooses.
     */
    private boolean showLeaveConfirmDialog() {
        //show dialog message
        DialogUtils.showConfirmDialog(getResources().getString(R.string.confirm_navigation),
                getResources().getString(R.string.leave_page),
                activity, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (lineItemPosition != ExpenseMessage.NO_LINE_ITEM_POSITION && !isCreateMode) {
                            try {
                                lineItem = ExpenseMessage.reportBean.getExpenseLineItems()
                                        .get(lineItemPosition).clone();
                            } catch (CloneNotSupportedException e) {
                                e.printStackTrace();
                            }
                            populateForm();
                            setMode(MODE_VIEW);
                        } else {
                            activity.getSupportFragmentManager().popBackStack();
                        }
                    }
                });
        return true;

    }

    /**
     * 检测表单是否有改变
     * 与lineItem对比
     */
    private boolean hasUnsavedChanges() {
        // For a new item, any non-empty basic field or any attachment counts as a change.
        if (lineItemPosition == ExpenseMessage.NO_LINE_ITEM_POSITION) {
            return !validator.isBasicInfoEmpty() || hasAttachmentChanges();
        }

        if (hasAttachmentChanges()) {
            return true;
        }

        // An incomplete form counts as changed. A complete one is written into a clone of lineItem
        // and compared with equals. populateForm synced lineItem from the form, so formatting
        // alone does not count as a change.
        if (isFormComplete(false)) {
            try {
                TEReportBean.ExpenseLineItemsBean lineItemCopy = lineItem.clone();
                readFormIntoLineItem(lineItemCopy);
                return !lineItemCopy.equals(lineItem);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }

        } else {
            return true;
        }

        // Reached only when cloning fails.
        return false;

    }


    /**
     * 检测附件内容是否有改变
     * 与lineItem的附件对比
     */
    private boolean hasAttachmentChanges() {
        // Only additions are detected: each form attachment's document id is looked up in the
        // stored item's list. A delete reported by a preview removes the receipt from both lists
        // in onFragmentResult, so both lists shrink together.
        if (lineItemPosition != ExpenseMessage.NO_LINE_ITEM_POSITION) {
            ArrayList<TEReportBean.ExpenseLineItemsBean.ExpenseAttachmentsBean> expenseAtts =
                    ExpenseMessage.reportBean.getExpenseLineItems()
                            .get(lineItemPosition).getExpenseAttachments();

            ArrayList<TEReportBean.ExpenseLineItemsBean.ExpenseAttachmentsBean> formAtts = receiptAdapter.getAttachments();

            if (formAtts != null && formAtts.size() > 0) {
                for (int i = 0; i < formAtts.size(); i++) {
                    String docId = String.valueOf(formAtts.get(i).getDocumentId());
                    boolean found = false;
                    for (int j = 0; j < expenseAtts.size(); j++) {
                        if (docId.equals(expenseAtts.get(j).getDocumentId())) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        return true;
                    }
                }
            }
        } else {
            // A new item has no stored attachments, so any receipt in the adapter is a change.
            if (receiptAdapter.getAttachments() != null
                    && receiptAdapter.getAttachments().size() > 0) {
                return true;
            }
        }

        return false;
    }

    private void hideKeyboard() {
        // hide keyboard
        // Check if no view has focus:
        View view = activity.getCurrentFocus();
        // With no focused view, the content view still supplies a window token for
        // hideSoftInputFromWindow.
        if (view == null) {
            view = activity.findViewById(android.R.id.content);
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Returns null when there is no external cache directory; otherwise the file is always
     * FilePaths.tempPicturePath.
     */
    private Uri getCameraImageUri() {
        Uri targetUri = null;
        if (getContext().getExternalCacheDir() != null) {
            targetUri = Uri.fromFile(new File(FilePaths.tempPicturePath));
        }
        return targetUri;
    }

    /**
     * Force hide keyboard
     */
    RightImgTextView.OnRightImageClick addReceiptListener = new RightImgTextView.OnRightImageClick() {

        @Override
        public void onRightImageClick() {
            Utility.hideKeyboard(rootView);
            // This listener is attached only while fewer than five receipts are shown; at five the
            // add icon and listener are removed.
            showPicPopup();
        }
    };


    /**
     * Spinner positions 1 to 9 each pick a helper text. Position 0 or any other value leaves the
     * current helper text as it is.
     */
    private void updateDescriptionHint(int position) {
        switch (position) {
            case 1:
                descriptionLayout.setHelperTextAndVisible(activity.getResources().getString(R.string.expenses_detail_description_hint_taxi));
                break;
            case 2:
                descriptionLayout.setHelperTextAndVisible(activity.getResources().getString(R.string.expenses_detail_description_hint_mileage));
                break;
            case 3:
                descriptionLayout.setHelperTextAndVisible(activity.getResources().getString(R.string.expenses_detail_description_hint_lodging));
                break;
            case 4:
                descriptionLayout.setHelperTextAndVisible(activity.getResources().getString(R.string.expenses_detail_description_hint_meals));
                break;
            case 5:
                descriptionLayout.setHelperTextAndVisible(activity.getResources().getString(R.string.expenses_detail_description_hint_other));
                break;
            case 6:
                descriptionLayout.setHelperTextAndVisible(activity.getResources().getString(R.string.expenses_detail_description_hint_per));
                break;
            case 7:
                descriptionLayout.setHelperTextAndVisible(activity.getResources().getString(R.string.expenses_detail_description_hint_airfare));
                break;
            case 8:
                descriptionLayout.setHelperTextAndVisible(activity.getResources().getString(R.string.expenses_detail_description_hint_car));
                break;
            case 9:
                descriptionLayout.setHelperTextAndVisible(activity.getResources().getString(R.string.expenses_detail_description_hint_rail));
                break;
        }
    }

    /**
     * Copies the widgets into the given bean; both the save and the populate paths call it.
     */
    private void syncLineItemFromForm(TEReportBean.ExpenseLineItemsBean lineItem) {
        readFormIntoLineItem(lineItem);
    }


    /**
     * 更新数据计算
     * expenseDate/total
     *
     * @param reportBean
     */
    private void updateReportTotals(TEReportBean reportBean) {
        // Dates and total are derived from the report's line items, so this must run after any
        // add, replace or removal in that list.
        reportBean.setStartDate(ExpenseMessage.calculatorStartDate(reportBean));
        reportBean.setEndDate(ExpenseMessage.calculatorEndDate(reportBean));
        reportBean.setTotalExpenses(ExpenseMessage.calculatorTotalAmount(reportBean));


    }

    /**
     * Sets awaitingResult for the upload. On status 1, and while the fragment is attached, it
     * builds an attachment bean from the server ids. The bean gets rowState and localState 1 and
     * is added to the adapter's list.
     */
    private void uploadAttachment(final String filePath, int engagementId) {
        awaitingResult = true;
        FileUtils.uploadDocument(filePath, engagementId, new ResultCallback2() {
            @Override
            public void onResult(String jsonStr) {
                final TEAttachmentResponseBean bean = new Gson().fromJson(jsonStr,
                        TEAttachmentResponseBean.class);
                if (1 == bean.getResponseStatus()) {
                    if (isAdded()) {
                        TEReportBean.ExpenseLineItemsBean.ExpenseAttachmentsBean att = new TEReportBean.ExpenseLineItemsBean.ExpenseAttachmentsBean();
                        att.setPath(filePath);
                        File file = new File(filePath);
                        att.setFileName(file.getName());
                        att.setFileType(getFileExtension(file.getName()));
                        att.setId(0);
                        if (bean.getDocumentID() != null) {
                            att.setDocumentId(String.valueOf(bean.getDocumentID()));
                        }
                        att.setExpenseDocumentId(bean.getExpenseDocumentId());
                        // The download link is built from the expense document id returned by the
                        // upload.
                        att.setFileLink(ApiConfig.BASE_URL + "api/Engagement/Expense/Download/" + bean.getExpenseDocumentId());
                        att.setRowState(1);
                        att.setLocalState(1);
                        att.setLineItemId(getLineItemTransactionId());
                        att.setTransactionId(transactionId);
                        receiptAdapter.getAttachments().add(att);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                receiptAdapter.notifyDataSetChanged();
                                // Five receipts is the cap; at five the add icon and its listener
                                // are removed, below five they are restored.
                                if (receiptAdapter.getCount() >= 5) {
                                    receiptView.setRightImage(null);
                                    receiptView.setOnRightImageClickListener(null);
                                } else {
                                    receiptView.setOnRightImageClickListener(addReceiptListener);
                                    receiptView.setRightImage(activity.getResources().getDrawable(R.drawable.edit_profile_icon_morer));
                                }
                            }
                        });
                        awaitingResult = false;
                        hideLoading();
                    }
                } else {
                    if (isAdded()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, bean.getResponseMessage(), Toast.LENGTH_SHORT).show();
                                awaitingResult = false;
                                hideLoading();
                            }
                        });
                    }
                }

                Log.i(TAG, jsonStr);
            }
        });
    }


    /**
     * 从表单中读取数据
     *
     * @param lineItem
     */
    private void readFormIntoLineItem(TEReportBean.ExpenseLineItemsBean lineItem) {

        // The picker's date string is stored as is, even when empty.
        lineItem.setExpenseDate(datePicker.getmDataPickerTime());
        // Spinner position n maps to expense type n-1, so position 3 reads type 2. Position 0
        // leaves the item's previous type id and value untouched.
        if ((expenseTypeSpinner.getSelectedItemPosition() - 1 >= 0)
                && ExpenseMessage.commonBean != null && ExpenseMessage.commonBean.getExpenseTypes() != null
                && ExpenseMessage.commonBean.getExpenseTypes().size() > 0) {
            lineItem.setExpenseTypeId(ExpenseMessage.commonBean.getExpenseTypes().get(expenseTypeSpinner.getSelectedItemPosition() - 1).getId());
            lineItem.setExpenseType(ExpenseMessage.commonBean.getExpenseTypes().get(expenseTypeSpinner.getSelectedItemPosition() - 1).getValue());

        }

        lineItem.setDescription(descriptionEdit.getText().toString());
        // "$1,234.50" becomes "1234.50" before it is stored as the amount string.
        String amountStr = amountEdit.getText().toString()
                .replace("$", "")
                .replace(",", "");

        // If setAmount throws NumberFormatException, the failure is only logged, and the note and
        // collection fields are still read.
        try {
            lineItem.setAmount(amountStr);
        } catch (NumberFormatException e) {
            LogUtils.logException(TAG, e);
        }

        lineItem.setAdditionalInformation(noteEdit.getText().toString());
        collectionView.fixData(lineItem);
    }

    public static String getFileExtension(String fileName) {
        // Returns the text from the last dot on, dot included: "receipt.pdf" gives ".pdf".
        if (fileName == null) return null;
        int i = fileName.lastIndexOf(".");
        return fileName.substring(i, fileName.length());
    }


    /**
     * @param showValidationErrors
     * @return true if the form is valid
     */
    private boolean isFormComplete(boolean showValidationErrors) {
        // All three checks short-circuit, and validateAll does too, so with feedback on only the
        // first failing field shows a toast.
        return validator.validateAll(showValidationErrors)
                && collectionView.isDataFull(showValidationErrors)
                && validator.isNoteValid(showValidationErrors);

    }


    /**
     * modeCode 1 appends the item as new and 2 replaces the item at lineItemPosition. The whole
     * report goes to the Draft endpoint.
     */
    private void sendExpenseReport(final int modeCode) {
        String url = ApiConfig.BASE_URL + "api/Engagement/Expense/Draft";
        final TESendReportDetailBean sendBean = this.buildExpenseSendBean(modeCode);

        String gStr = new Gson().toJson(sendBean);
        JSONObject data = null;
        try {
            data = new JSONObject(gStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoading();
        isSaving = true;

        ApiClient.post(activity, url, data, new ResponseCallback() {
            @Override
            public void onErrorResponse(VolleyError error) {
                isSaving = false;
                if (!isAdded()) {
                    return;
                }
                hideLoading();
            }

            @Override
            public void onResponse(String response) {
                isSaving = false;
                if (isAdded()) {
                    hideLoading();
                }
                TEResponseBean bean = new Gson().fromJson(response, TEResponseBean.class);
                if (bean.getResponseStatus() == 1) {//每次save后，新的数据生成替换老数据
                    try {
                        // The sent report, not the server response, becomes the shared report; it
                        // is cloned so later edits to the request objects do not leak into it.
                        ExpenseMessage.reportBean = sendBean.getExpense().clone();
                        // A replace removed the old entry and appended the edited one. With three
                        // items, editing index 0 leaves it at index 2 after the save.
                        if (modeCode == 2) {
                            lineItemPosition = ExpenseMessage.reportBean.getExpenseLineItems().size() - 1;
                        }
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                    resultMessage.setExpenseChange(true);
                    if (!isAdded()) {
                        return;
                    }
                    // A fragment opened to create an item closes after saving; one opened on an
                    // existing item goes back to view mode.
                    if (isCreateMode) {
                        popBackStack();
                    } else {
                        setMode(MODE_VIEW);
                    }
                } else {
                    if (isAdded()) {
                        Toast.makeText(activity, bean.getResponseMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void showAmountOrDateError(String message) {
        // Every call starts hidden. Only "DATE_ERROR" and "AMOUNT_ERROR" show it again; any other
        // string, such as "DATE_AMOUNT_NO_ERROR", leaves it hidden.
        promptView.setVisibility(View.GONE); // Set visible if there is an error message to show.

        if ("DATE_ERROR".equals(message)) {
            // The report's operated-by email is the contact, with the support address from
            // resources when that is empty.
            String emailId = ExpenseMessage.reportBean.getOperatedByEmailId();
            if (StringUtils.isEmptyString(emailId)) {
                emailId = getString(R.string.support_email);
            }

            promptView.setText("Expenses over 120 days are not valid. If you would\nstill like to submit this expense, please contact our\nOperations team.",
                    "Operations team", emailId);

            promptView.setVisibility(View.VISIBLE);
        } else if ("AMOUNT_ERROR".equals(message)) {
            promptView.setText("Expenses over $25.00 require a receipt to be\nprocessed.", "", "");
            promptView.setVisibility(View.VISIBLE);
        }
    }

    TimeSheetPromptView.OnClickCallback promptCallback = new TimeSheetPromptView.OnClickCallback() {
        @Override
        public void onEmailClicked(String email) {
            LogUtils.logDebug(TAG, "onEmailClicked");
            showLoading();
            EmailActiveUtil.checkEmailUser(ExpenseDetailFragment.this.activity, email, BaseApplication.getInstance().getUserId2(),
                    emailCallback);

        }

        @Override
        public void onViewDetailClicked() {
            // Opens the history screen for the whole report's transaction id, with
            // "EXTRA_FROM_TYPE" set to 1.
            LogUtils.logDebug(TAG, "onViewDetailClicked");

            ToolbarFragment fragment = new TimesheetHistoryFragment();
            Bundle arguments = new Bundle();
            arguments.putInt("EXTRA_FROM_TYPE", 1);
            arguments.putString("EXTRA_TRANSACTION_ID", ExpenseMessage.reportBean.getTransactionId());
            fragment.setArguments(arguments);
            pageTransitionHide(fragment);
        }
    };


    /**
     * 生成发送bean
     *
     * @param modeCode
     * @return
     */
    private TESendReportDetailBean buildExpenseSendBean(int modeCode) {
        // Action type 6 marks the draft save. The shared report is cloned so that it changes only
        // when the post succeeds.
        TESendReportDetailBean sendBean = new TESendReportDetailBean();
        sendBean.setActionType(6);
        TEReportBean expense = null;
        if (ExpenseMessage.reportBean != null) {
            try {
                expense = ExpenseMessage.reportBean.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        // With no shared report, or when cloning fails, an empty report is used.
        if (expense == null) {
            expense = new TEReportBean();
        }
        // A new item gets rowState 1, and a missing item list is created so the add below works.
        if (modeCode == 1) {
            if (expense.getExpenseLineItems() == null) {
                expense.setExpenseLineItems(new ArrayList<TEReportBean.ExpenseLineItemsBean>());
            }
            lineItem.setRowState(1);
        } else if (modeCode == 2) {
            lineItem.setRowState(2);
            expense.getExpenseLineItems().remove(lineItemPosition);
        }

        // Runs before lineItem is added, so every other item goes out with rowState 0 and only the
        // edited item keeps its 1 or 2.
        for (int i = 0; i < expense.getExpenseLineItems().size(); i++) {
            expense.getExpenseLineItems().get(i).setRowState(0);
        }

        ArrayList<TEReportBean.ExpenseLineItemsBean.ExpenseAttachmentsBean> attachments = receiptAdapter.getAttachments();
        ArrayList<String> tempIds = new ArrayList<>();
        // These are the adapter's own beans, so clearing localState here also changes what the
        // gallery shows. rowState is 0 when Integer.valueOf accepts the id, otherwise 1.
        for (TEReportBean.ExpenseLineItemsBean.ExpenseAttachmentsBean att : attachments) {
            att.setLocalState(0);
            tempIds.add(att.getExpenseDocumentId());
            try {
                Integer.valueOf(att.getId());
                att.setRowState(0);
            } catch (NumberFormatException e) {
                att.setRowState(1);
            }
        }
        // The request lists expense document ids separately from the attachment beans themselves.
        lineItem.setExpenseAttachmentIDs(tempIds);
        lineItem.setExpenseAttachments(attachments);
        expense.getExpenseLineItems().add(lineItem);
        TEReportBean.WbsCodeBean wbsCodeBean = new TEReportBean.WbsCodeBean();
        TEReportBean.EngagementBean engagement = expense.getEngagement();
        // The WBS code is copied from the engagement, or null when the report has none.
        wbsCodeBean.setWbsCode(engagement != null ? engagement.getWbsCode() : null);
        expense.setWbsCode(wbsCodeBean);

        updateReportTotals(expense);

        sendBean.setExpense(expense);
        return sendBean;
    }


    /**
     * Every mode change goes through applyMode so that the widgets match the new mode.
     */
    private void setMode(int modeCode) {
        this.mode = modeCode;
        applyMode();
    }

    /**
     * Inner validator over this fragment's widgets. Each check can show a toast when it fails, or
     * stay silent so that hasUnsavedChanges can call it.
     */
    class ExpenseValidator {
        /**
         * @return true if and only if date, type, amount, description and note are all empty.
         */
        boolean isBasicInfoEmpty() {
            boolean dateEmpty = datePicker.getmDataPickerTime() != null
                    && !"".equals(datePicker.getmDataPickerTime()) ? false : true;
            boolean typeEmpty = expenseTypeSpinner.getSelectedItemPosition() != 0 ? false : true;
            String amountStr = amountEdit.getText().toString();
            boolean amountEmpty;
            try {
                // Zero, negative, blank or unparsable text all count as an empty amount.
                amountEmpty = Double.parseDouble(amountStr) <= 0;
            } catch (NumberFormatException e) {
                amountEmpty = true;
            }
            boolean descEmpty = descriptionEdit.getText().toString().length() != 0 ? false : true;
            boolean noteEmpty = noteEdit.getText().toString().length() != 0 ? false : true;

            return dateEmpty && typeEmpty && amountEmpty && descEmpty && noteEmpty;
        }

        /**
         * @param showFeedback show toast notification for the given field if it's empty.
         * @return true if date is valid.
         */
        boolean isDateValid(boolean showFeedback) {
            // A null or empty picker value means no date was chosen.
            boolean invalid = datePicker.getmDataPickerTime() != null
                    && !"".equals(datePicker.getmDataPickerTime()) ? false : true;
            if (invalid && showFeedback) {
                Toast.makeText(activity, "Date is required.", Toast.LENGTH_SHORT).show();
            }
            return !invalid;
        }

        /**
         * @param showFeedback show toast notification for the given field if it's empty.
         * @return true if expense type is valid.
         */
        boolean isExpenseTypeValid(boolean showFeedback) {
            if (expenseTypeSpinner.getSelectedItemPosition() == 0 && showFeedback) {
                Toast.makeText(activity, "Expense Type is required.", Toast.LENGTH_SHORT).show();
            }
            // Position 0 means no type was chosen, because positions are offset by one from the
            // type list.
            return expenseTypeSpinner.getSelectedItemPosition() != 0;

        }

        /**
         * @param showFeedback show toast notification for the given field if it's empty.
         * @return true if description is valid.
         */
        boolean isDescriptionValid(boolean showFeedback) {
            boolean valid = descriptionEdit.getText().toString().length() != 0;
            if (!valid && showFeedback) {
                Toast.makeText(activity, "Description is required.", Toast.LENGTH_SHORT).show();
            }
            return valid;
        }

        /**
         * @param showFeedback show toast notification for the given field if it's empty.
         * @return true if amount is valid
         */
        public boolean isAmountValid(boolean showFeedback) {
            // "$1,250.00" parses to 1250.0 and is valid. Blank text becomes "0" and, like "0.00"
            // or text that will not parse, is invalid.
            String myString = amountEdit.getText().toString().replace("$", "").replace(",", "");
            myString = StringUtils.isEmptyString(StringUtils.trimOrEmpty(myString)) ? "0" : myString;
            boolean valid = false;
            try {
                valid = Double.parseDouble(myString) > 0;
            } catch (NumberFormatException e) {
                LogUtils.logError(TAG, "NumberFormatException" + e);
            }
            if (!valid && showFeedback) {
                Toast.makeText(activity, "Amount is required.", Toast.LENGTH_SHORT).show();
            }
            return valid;
        }

        /**
         * @param showFeedback show toast notification for the given field if it's empty.
         * @return true if note is valid.
         */
        boolean isNoteValid(boolean showFeedback) {
            // The note is required when its "optional" label is hidden, i.e. for "Other" expenses.
            if (noteOptionalView.getVisibility() == View.GONE) {
                if (noteEdit.getText().toString().length() == 0 && showFeedback) {
                    Toast.makeText(activity, "Your Note is required.", Toast.LENGTH_SHORT).show();
                }
                return noteEdit.getText().toString().length() > 0;
            } else {
                return true;
            }
        }

        boolean validateAll(boolean showFeedback) {
            // The order date, type, description, amount decides which toast appears first.
            return isDateValid(showFeedback)
                    && isExpenseTypeValid(showFeedback)
                    && isDescriptionValid(showFeedback)
                    && isAmountValid(showFeedback);
        }
    }

    /**
     * Reads the id once and keeps it, because a later replace-save moves the item to another
     * index.
     */
    private String getLineItemTransactionId() {
        if ("0".equals(lineItemId)
                && ExpenseMessage.reportBean != null
                && lineItemPosition != ExpenseMessage.NO_LINE_ITEM_POSITION) {
            lineItemId = ExpenseMessage.reportBean.getExpenseLineItems().get(lineItemPosition).getTransactionId();
        }
        return lineItemId;
    }


    private void validateAndSave() {
        // In view mode the action switches to editing, unless viewModeAble was cleared. In editing
        // it validates and saves. MODE_LOCKED does nothing.
        switch (mode) {
            case MODE_VIEW:
                if (viewModeAble) {
                    mode = MODE_CREATE;
                    updateActionText();
                    applyMode();
                }
                break;
            case MODE_CREATE:
                if (isSaving) {
                    return;
                }
                if (!isFormComplete(true)) {
                    return;
                }

                // The receipt warning is shown once as a dialog, and the save then runs from its
                // OK button. The break stops a second save here. Once the prompt is already
                // visible, the save goes ahead directly.
                if (isReceiptRequired()) {
                    if (promptView.getVisibility() != View.VISIBLE) {
                        DialogUtils.showOkOnlyDialog("", "Expenses over $25.00 require a receipt to be processed.",
                                activity, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        showAmountOrDateError("AMOUNT_ERROR");
                                        saveAndSubmit();
                                    }
                                });
                        break;
                    }
                } else {
                    // No receipt needed: the prompt is hidden before saving.
                    showAmountOrDateError("DATE_AMOUNT_NO_ERROR");
                }
                saveAndSubmit();
                break;
        }
    }

    private void saveAndSubmit() {
        // The form is copied into lineItem first, because buildExpenseSendBean sends lineItem.
        syncLineItemFromForm(lineItem);
        sendExpenseReport(lineItemPosition == ExpenseMessage.NO_LINE_ITEM_POSITION ? 1 : 2);
    }


    /**
     * Builds one entry per expense type, in list order, or an empty list when types are not
     * loaded. populateForm wraps it in a HeaderSpinnerAdapter.
     */
    private ArrayAdapter<String> buildExpenseTypeAdapter() {
        List<String> list_expense_type = new ArrayList<>();

        if (ExpenseMessage.commonBean != null) {
            for (TECommonBean.ExpenseTypesBean type : ExpenseMessage.commonBean.getExpenseTypes()) {
                list_expense_type.add(type.getValue());
            }
        }


        ArrayAdapter<String> addapter = new ArrayAdapter<String>(activity, R.layout.simple_spinner_text_item, list_expense_type);
        addapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return addapter;
    }

    private void showPicPopup() {
        picPopup = new SelectPicPopupWindow(activity, pictureOptionListener, 1);
        // The delete button only supplies a window token; the popup is placed at the bottom centre
        // of the window.
        picPopup.showAtLocation((View) getView().findViewById(R.id.delete_expense),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private View.OnClickListener pictureOptionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Remembered so that onRequestPermissionsResult can resume the same choice after a
            // grant.
            pendingPermissionViewId = v.getId();
            Intent intent;
            int requestCode;

            switch (v.getId()) {
                case R.id.btn_take_photo:
                    // Request code 2 is the camera; onActivityResult reads the photo from
                    // cameraUri or from the result's data.
                    requestCode = 2;

                    // Before M, the system camera writes straight to the temp file. From M on, a
                    // missing camera or storage permission is requested and the tap ends.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

                        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        cameraUri = Uri.fromFile(new File(FilePaths.tempPicturePath));
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);

                    } else {
                        //6.0版本上拍照
                        if (!PermissionUtils.hasCameraPermission(activity)) {
                            PermissionUtils.requestCameraPermission(activity);
                            return;
                        }

                        if (!PermissionUtils.hasWriteStoragePermission(activity)) {
                            PermissionUtils.requestWriteStoragePermission(activity);
                            return;
                        }

                        // Every brand branch starts the library's CameraActivity with no output
                        // uri, so its result is read through resolveResultUri.
                        if (Build.BRAND.equals("Verizon")) {
                            intent = new Intent(activity, CameraActivity.class);
                        } else if (Build.BRAND.equals("samsung")) {
                            intent = new Intent(activity, CameraActivity.class);
                        } else {
                            intent = new Intent(activity, CameraActivity.class);
                        }
                    }
                    break;
                case R.id.btn_pick_photo:
                    // Request code 1 is the gallery; onActivityResult queries the picked uri for
                    // its file path and name.
                    requestCode = 1;
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        intent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    } else {
                        if (!PermissionUtils.hasWriteStoragePermission(activity)) {
                            PermissionUtils.requestWriteStoragePermission(activity);
                            return;
                        }
                        intent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    }
                    break;
                case R.id.btn_pick_file:
                    // The file picker needs storage permission from M on; launchFilePicker checks
                    // it again itself.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!PermissionUtils.hasWriteStoragePermission(activity)) {
                            PermissionUtils.requestWriteStoragePermission(activity);
                            return;
                        }
                    }
                    //上传文件
                    launchFilePicker();

                    return;
                default:
                    return;
            }
            startActivityForResult(intent, requestCode);
        }
    };


    /**
     * Needs storage permission only; callers have already handled the camera permission. Both
     * version branches start the same system camera.
     */
    private void launchCameraWithPermission() {
        if (!PermissionUtils.hasWriteStoragePermission(activity)) {
            PermissionUtils.requestWriteStoragePermission(activity);
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            launchCamera();
        } else {
            launchCamera();

        }

    }

    private void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app gets a content uri from FileProvider, whose authority must match a
        // provider declared for it. The file uri is kept in cameraUri for when the result has no
        // Intent.
        Uri photoURI = FileProvider.getUriForFile(getActivity(),
                "com.bellevia.talentexchange.provider",
                new File(FilePaths.tempPicturePath));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        cameraUri = Uri.fromFile(new File(FilePaths.tempPicturePath));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        startActivityForResult(intent, 2);
    }


    private void launchFilePicker() {
        // Any MIME type that can be opened is allowed; the result comes back under request code 3.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try {
            if (PermissionUtils.hasWriteStoragePermission(activity)) {
                startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"),
                        3);
            } else {
                PermissionUtils.requestWriteStoragePermission(activity);
            }
        } catch (ActivityNotFoundException ex) {
            LogUtils.logException(TAG, ex);
            // Shown when no app can handle the chooser.
            Toast.makeText(activity, "Please Install a FileManager!",
                    Toast.LENGTH_LONG).show();
        }
    }


    public Uri resolveResultUri(Intent data) {
        // A null Intent or one whose action is ACTION_IMAGE_CAPTURE is treated as a camera result
        // and resolved to the temp file uri, which is null without an external cache directory.
        // Any other Intent yields its data uri.
        boolean isCamera = true;
        if (data != null) {
            String action = data.getAction();
            isCamera = action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
        }
        return isCamera ? getCameraImageUri() : data.getData();
    }

    /**
     * Id of the popup button last tapped.
     */
    private int pendingPermissionViewId;

    /**
     * Returns the index of the matching type, searching from index 1. An empty value, an unknown
     * value, a value equal to type 0, or fewer than two types all return 0. populateForm then adds
     * 1 to get the spinner position.
     */
    public int getExpenseTypePosition(String expenseTypeValue) {
        if (StringUtils.isEmptyString(expenseTypeValue)) {
            return 0;
        }

        if (ExpenseMessage.commonBean == null
                || ExpenseMessage.commonBean.getExpenseTypes() == null
                || ExpenseMessage.commonBean.getExpenseTypes().size() < 2) {
            return 0;
        }

        List<TECommonBean.ExpenseTypesBean> expenseTypes = ExpenseMessage.commonBean.getExpenseTypes();

        for (int i = 1; i < expenseTypes.size(); i++) {
            if (expenseTypeValue.equals(expenseTypes.get(i).getValue())) {
                return i;
            }
        }

        return 0;
    }


    public void loadCommonData() {
        // The common data is read first from the in-memory cache. If the JSON is bad, that is
        // logged and commonBean is left as it was.
        String commonJson = ACacheHelper.getMemoryCache(activity, "CACHE_TAG_COMMON_DATA");
        if (commonJson != null) {
            Gson gson = new Gson();
            try {
                ExpenseMessage.commonBean = gson.fromJson(commonJson, TECommonBean.class);
            } catch (JsonSyntaxException e) {
                LogUtils.logDebug(TAG, "common data get from cache error.");
            }
        }

        if (ExpenseMessage.commonBean != null) {
            populateForm();
            applyMode();
        } else {
            showLoading();
            String url = ApiConfig.BASE_URL + "api/Engagement/Common/Data";
            // Otherwise it is fetched. A status-1 response is kept in the shared commonBean for
            // later screens, and the form is filled only while still attached.
            ApiClient.get(activity, url, new ResponseCallback() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (isAdded()) {
                        hideLoading();
                    }
                }

                @Override
                public void onResponse(String response) {
                    if (isAdded()) {
                        hideLoading();
                    }
                    TECommonBean bean = new Gson().fromJson(response, TECommonBean.class);
                    if (bean.getResponseStatus() == 1) {
                        ExpenseMessage.commonBean = bean;
                        if (!isAdded()) {
                            return;
                        }
                        populateForm();
                        applyMode();
                    }
                }
            });
        }
    }


    /**
     * 更新展示状态
     */
    void applyMode() {
        // The action text is refreshed first, because the mode may have just changed.
        updateActionText();
        switch (mode) {
            case MODE_CREATE:
                datePicker.setClickable(true);
                datePicker.setBackgroundResource(R.drawable.picker);
                descriptionEdit.setEnabled(true);
                expenseTypeSpinner.setEnabled(true);
                noteEdit.setEnabled(true);
                // Same five-receipt cap as in uploadAttachment.
                if (receiptAdapter.getCount() >= 5) {
                    receiptView.setOnRightImageClickListener(null);
                    receiptView.setRightImage(null);
                } else {
                    receiptView.setOnRightImageClickListener(addReceiptListener);
                    receiptView.setRightImage(activity.getResources().getDrawable(R.drawable.edit_profile_icon_morer));
                }

                amountEdit.setEnabled(true);
                collectionView.setCommonViewState(mode);
                // Only an item already in the report can be deleted.
                if (lineItemPosition == ExpenseMessage.NO_LINE_ITEM_POSITION) {
                    deleteButton.setVisibility(View.GONE);
                } else {
                    deleteButton.setVisibility(View.VISIBLE);
                }
                break;
            case MODE_VIEW:
            case MODE_LOCKED:
                datePicker.setClickable(false);
                datePicker.setBackgroundResource(R.drawable.edittext_border);
                expenseTypeSpinner.setEnabled(false);
                descriptionEdit.setEnabled(false);
                // The amount is shown with thousands separators while read-only; the "$" is
                // stripped again when it is read back.
                formatAmountField();
                amountEdit.setEnabled(false);
                noteEdit.setEnabled(false);
                collectionView.setCommonViewState(mode);
                deleteButton.setVisibility(View.GONE);
                receiptView.setOnRightImageClickListener(null);
                receiptView.setRightImage(activity.getResources().getDrawable(R.drawable.edit_profile_icon_morer));
                receiptView.setRightImage(null);
                break;
        }

    }

    protected void updateActionText() {
        String actionText = null;
        switch (mode) {
            case MODE_CREATE:
                actionText = "Save";
                break;
            case MODE_VIEW:
                actionText = "Edit";
                break;
            // Locking is one-way: both flags stay false for the rest of the fragment's life.
            case MODE_LOCKED:
                viewModeAble = false;
                editAble = false;
                actionText = "";
                break;
            default:
                // An unknown mode, such as 0 from a missing "modeCode" argument, leaves the
                // current text.
                return;
        }
        super.setActionText(actionText);
    }

    public void publishResult() {
        Bundle bundle = new Bundle();
        // The caller reads the result from the "message" key.
        bundle.putSerializable("message", resultMessage);
        super.setResult(bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The popup is dismissed whatever the request code.
        picPopup.dismiss();
        switch (requestCode) {
            case 3:
                // Request code 3 is the file picker. The picked content is copied on a new thread,
                // and FileUtils reports back through the callback.
                if (resultCode == Activity.RESULT_OK) {
                    if (data == null) {
                        awaitingResult = false;
                        hideLoading();
                        return;
                    }
                    final Intent finalData = data;
                    Thread t = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            FileUtils.copyFromIntent(activity, finalData, new FileUtils.FileCallback() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onSuccess(final String destPath) {
                                    try {
                                        // The branch is chosen on the UI thread, because it
                                        // touches views and opens fragments.
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                File file = new File(destPath);
                                                filePath = destPath;
                                                String name = new File(filePath).getName();
                                                // The extension is the text after the last dot:
                                                // "a.b.jpg" gives "jpg", and a name with no dot
                                                // gives the whole name.
                                                String extension = StringUtils.trimOrEmpty(name.substring(name.lastIndexOf(".") + 1, name.length()));
                                                // Images go to the preview fragment, whose result
                                                // returns through onFragmentResult. PDFs are
                                                // uploaded at once: "scan.PDF" uploads, since the
                                                // comparison ignores case. Other types get an error
                                                // toast.
                                                if (FormatUtils.isImageExtension(extension)) {
                                                    awaitingResult = false;
                                                    hideLoading();
                                                    ExpenseFilePreviewFragment fragment = ExpenseFilePreviewFragment.newInstance(destPath,
                                                            engagementId, null, true, lineItemId, file.getName(), true, false);
                                                    pageTransitionHide(fragment);
                                                } else if (StringUtils.trimOrEmpty(extension).equalsIgnoreCase("pdf")) {
                                                    //Upload
                                                    awaitingResult = true;
                                                    showLoading();
                                                    uploadAttachment(filePath, engagementId);
                                                } else {
                                                    activity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            awaitingResult = false;
                                                            hideLoading();
                                                            Toast.makeText(activity,
                                                                    R.string.error_type, Toast.LENGTH_SHORT).show();
                                                        }
                                                    });
                                                }
                                            }
                                        });
                                    } catch (Exception e) {
                                        // Any exception while scheduling the work clears the
                                        // pending state.
                                        awaitingResult = false;
                                        hideLoading();
                                        LogUtils.logError(TAG, "TE entry " + e);
                                    }
                                }

                                @Override
                                public void onFailure() {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            awaitingResult = false;
                                            hideLoading();
                                        }
                                    });
                                }
                            });


                        }
                    });
                    t.start();

                }

                break;
            case 2:
                // Request code 2 is the camera. A null Intent is what the system camera gives when
                // EXTRA_OUTPUT was set, so the photo is read from cameraUri.
                if (resultCode == Activity.RESULT_OK) {
                    awaitingResult = false;
                    hideLoading();
                    Uri uri = null;
                    if (data == null) {
                        uri = cameraUri;
                    } else {
                        uri = resolveResultUri(data);
                        /*检测sd是否可用*/
                        String state = Environment.getExternalStorageState();
                        // With external storage not mounted, the result is dropped after logging.
                        if (!state.equals(Environment.MEDIA_MOUNTED)) {
                            LogUtils.logDebug(TAG, "SD card is not avaiable/writeable right now.");
                            return;
                        }
                    }

                    // The uri's path is taken as the file path for the preview fragment and for a
                    // later add in onFragmentResult.
                    this.filePath = uri.getPath();
                    File file = new File(filePath);
                    ToolbarFragment fragment = ExpenseFilePreviewFragment.newInstance(filePath, engagementId,
                            null, true, lineItemId, file.getName(),
                            true, false);
                    pageTransitionHide(fragment);
                }
                break;
            case 1:
                switch (resultCode) {
                    // 从相册中获取照片
                    case Activity.RESULT_OK:
                        // Request code 1 is the gallery. The loading indicator is cleared before
                        // the picked image is read.
                        awaitingResult = false;
                        hideLoading();

                        if (data == null) {
                            return;
                        }
                        final Uri uri = data.getData();
                        // The file path and display name are read from columns 1 (DATA) and 3
                        // (DISPLAY_NAME) of the first row returned for the picked uri.
                        Cursor c = this.activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media._ID,
                                        MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DISPLAY_NAME},
                                null, null, null);
                        // An empty cursor means the uri resolved to nothing, so the pick is
                        // dropped.
                        if (!c.moveToFirst()) {
                            c.close();
                            return;
                        }
                        filePath = c.getString(1);
                        String name = c.getString(3);
                        c.close();
                        ToolbarFragment fragment = ExpenseFilePreviewFragment.newInstance(filePath, engagementId,
                                null, true, lineItemId, name,
                                true, false);
                        pageTransitionHide(fragment);
                        break;

                    case Activity.RESULT_CANCELED:
                        // A cancelled gallery pick only clears the pending state.
                        awaitingResult = false;
                        hideLoading();
                        break;
                }
                break;
        }
    }


    /**
     * Handles back navigation while the form is being edited.
     *
     * @return true to suppress the back command.
     */
    @Override
    public boolean onBackPress() {

        // While editing, back is consumed. Unsaved changes ask first. With no changes, a fragment
        // opened to create an item lets back proceed by returning false, and one opened on an
        // existing item returns to view mode.
        if (mode == MODE_CREATE) {
            if (hasUnsavedChanges()) {
                showLeaveConfirmDialog();
            } else {
                if (isCreateMode) {
                    return false;
                } else {
                    setMode(MODE_VIEW);
                }
            }
            return true;
        } else {
            return super.onBackPress();
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views are bound before readArguments, which needs receiptView. Arguments are read before
        // populateForm, which needs lineItem.
        rootView = inflater.inflate(R.layout.fragment_te_expense_detail, container, false);

        messageText = (TextView) rootView.findViewById(R.id.message_text);
        datePicker = (CustomDatePicker) rootView.findViewById(R.id.expense_date);
        datePicker.setTvMonthHintText("MM/DD/YYYY");
        expenseTypeSpinner = (Spinner) rootView.findViewById(R.id.sp_expense_type);
        expenseTypeSpinner.setOnItemSelectedListener((new ExpenseTypeSelectedListener()));
        expenseTypeSpinner.setBackground(activity.getResources().getDrawable(R.drawable.picker));

        descriptionEdit = (EditText) rootView.findViewById(R.id.edit_description);
        descriptionLayout = (CustomTextInputLayout) rootView.findViewById(R.id.inputLayout_description);

        fieldLayout = (ViewGroup) rootView.findViewById(R.id.expense_field_layout);
        receiptView = (RightImgTextView) rootView.findViewById(R.id.add_receipt);

        amountEdit = (EditText) rootView.findViewById(R.id.et_entry_amount);
        // The amount format is enforced while typing, from the first character.
        amountEdit.addTextChangedListener(amountWatcher);
        receiptGrid = (GridView) rootView.findViewById(R.id.receipt_layout);
        receiptAdapter = new ExpenseAttachmentsAdapter(activity);
        receiptGrid.setAdapter(receiptAdapter);
        receiptGrid.setOnItemClickListener(new GalleryItemClickListener());

        // The extra expense fields live in an ExpenseCollectionView added at runtime; its location
        // pickers start LocationSearchViewBinder.
        collectionView = new ExpenseCollectionView(activity);
        fieldLayout.addView(collectionView);
        collectionView.setCountryListener(countryListener);
        collectionView.setStateListener(stateListener);
        otherHintView = (TextView) rootView.findViewById(R.id.tv_other);
        noteOptionalView = (TextView) rootView.findViewById(R.id.note_optional);
        noteEdit = (EditText) rootView.findViewById(R.id.edit_note);
        noteCountView = (TextView) rootView.findViewById(R.id.note_count);

        deleteButton = (Button) rootView.findViewById(R.id.delete_expense);
        deleteButton.setOnClickListener(new DeleteClickListener());
        promptView = (TimeSheetPromptView) rootView.findViewById(R.id.prompt_view);
        promptView.setCallback(promptCallback);
        datePicker.setOnTimeChangeCallBack(new CustomDatePicker.OnTimeChangeCallBack() {
            @Override
            public boolean OnTimeChange(int year, int month, int day) {
                // An expense date older than 120 days shows the date prompt and disables the right
                // action, so it cannot be saved. A newer date re-enables the action and hides the
                // prompt.
                if (isDateTooOld()) {
                    showAmountOrDateError("DATE_ERROR");
                    setRightEnabled(false);
                } else {
                    setRightEnabled(true);
                    showAmountOrDateError("DATE_AMOUNT_NO_ERROR");
                }
                return false;
            }
        });

        readArguments();
        // The form can only be filled once expense types are known, since spinner positions depend
        // on them.
        if (ExpenseMessage.commonBean == null) {
            loadCommonData();
        } else {
            populateForm();
            applyMode();
        }


        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The result is published in onDestroyView so the previous fragment gets it whenever this
        // view is torn down.
        hideKeyboard();
        publishResult();
        super.onDestroyView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Both checks read grantResults[0], the result for the first permission in the request.
        for (String permission : permissions) {
            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // After a storage grant, a pending photo asks for camera permission or starts
                    // the system camera, and a pending file pick reopens the picker. A pending
                    // gallery pick is not restarted.
                    if (pendingPermissionViewId == R.id.btn_take_photo) {
                        if (!PermissionUtils.hasCameraPermission(activity)) {
                            PermissionUtils.requestCameraPermission(activity);

                        } else {
                            launchCameraWithPermission();
                        }
                    } else if (pendingPermissionViewId == R.id.btn_pick_file) {
                        launchFilePicker();
                    }
                }
            }

            if (Manifest.permission.CAMERA.equals(permission)) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // After a camera grant, the photo is taken with the system camera through
                    // launchCamera rather than CameraActivity; both return under request code 2.
                    launchCameraWithPermission();
                }
            }
        }
    }

    @Override
    public void onFragmentResult(Bundle args) {
        super.onFragmentResult(args);
        if (args != null) {
            // Results from the location search carry KEY_TYPE 1 for a country and any other value
            // for a state, as set by countryListener and stateListener.
            if ("fromCountryFragment".equals(args.getString("Country"))) {
                int type = args.getInt(LocationSearchFragment.KEY_TYPE);
                String locationValue = args.getString(LocationSearchFragment.KEY_LOCATION);
                int locationId = args.getInt(LocationSearchFragment.KEY_LOCATION_ID);
                if (type == 1) {
                    collectionView.updateCountry(locationValue, locationId);
                } else {
                    collectionView.updateState(locationValue, locationId);
                }
            }

            /**
             * 接收上一页返回数据
             */
            TEExpenseMessage expenseMsg = (TEExpenseMessage) args.getSerializable("message");
            if (expenseMsg != null) {
                // The child's change flag overwrites this fragment's flag.
                resultMessage.setExpenseChange(expenseMsg.isHasExpenseChange());
                /**
                 * 附件更新
                 * 修改receiptAdapter.getAttachments 的数据集合
                 * 更新附件UI
                 */
                if (expenseMsg.hasAttachmentsMessage()) {
                    String lineItemId = getLineItemTransactionId();
                    // The attachment message is looked up by this item's transaction id.
                    TEExpenseMessage.Attachment att = expenseMsg.obtainAttachment(lineItemId);
                    if (att.getAction() == TEExpenseMessage.ATTACHMENT_ACTION_ADD) {
                        TEReportBean.ExpenseLineItemsBean.ExpenseAttachmentsBean attachmentsBean = new TEReportBean.ExpenseLineItemsBean.ExpenseAttachmentsBean();
                        // filePath is the file this fragment last picked or photographed, which is
                        // the one the preview was opened with.
                        attachmentsBean.setPath(filePath);
                        File file = new File(filePath);
                        attachmentsBean.setFileName(file.getName());
                        attachmentsBean.setFileType(getFileExtension(file.getName()));
                        attachmentsBean.setId(0);
                        attachmentsBean.setExpenseDocumentId(att.getExpenseDocumentId());
                        attachmentsBean.setFileLink(ApiConfig.BASE_URL + "api/Engagement/Expense/Download/" + att.getExpenseDocumentId());
                        attachmentsBean.setRowState(1);
                        attachmentsBean.setLocalState(1);
                        attachmentsBean.setLineItemId(getLineItemTransactionId());
                        attachmentsBean.setTransactionId(transactionId);
                        receiptAdapter.getAttachments().add(attachmentsBean);
                        receiptAdapter.notifyDataSetChanged();
                        if (receiptAdapter.getCount() >= 5) {
                            receiptView.setRightImage(null);
                            receiptView.setOnRightImageClickListener(null);
                        } else {
                            receiptView.setOnRightImageClickListener(addReceiptListener);
                            receiptView.setRightImage(activity.getResources().getDrawable(R.drawable.edit_profile_icon_morer));
                        }
                    } else if (att.getAction() == TEExpenseMessage.ATTACHMENT_ACTION_DELETE) {
                        // A deleted receipt is removed from the stored line item, which a new
                        // item (position -1) does not have yet, as well as from the form, matched
                        // by expense document id.
                        if (lineItemPosition != ExpenseMessage.NO_LINE_ITEM_POSITION && ExpenseMessage.reportBean.getExpenseLineItems().size() > lineItemPosition) {
                            ArrayList<TEReportBean.ExpenseLineItemsBean.ExpenseAttachmentsBean> attached =
                                    ExpenseMessage.reportBean.getExpenseLineItems().get(lineItemPosition).getExpenseAttachments();
                            for (int i = 0; i < attached.size(); i++) {
                                if (att.getExpenseDocumentId().equals(attached.get(i).getExpenseDocumentId())) {
                                    attached.remove(i);
                                    LogUtils.logDebug(TAG, "remove attachment in reportBean:" + att.getExpenseDocumentId());
                                    break;
                                }
                            }
                        }
                        // The receipt is also removed from the form's list, matched by expense
                        // document id. The first match wins, and the add icon returns once fewer
                        // than five remain.
                        ArrayList<TEReportBean.ExpenseLineItemsBean.ExpenseAttachmentsBean> attachmentsBeans = receiptAdapter.getAttachments();
                        for (int i = 0; i < attachmentsBeans.size(); i++) {
                            if (String.valueOf(attachmentsBeans.get(i).getExpenseDocumentId()).equals(att.getExpenseDocumentId())) {
                                //Remove this record
                                LogUtils.logDebug(TAG, "remove attachment in mGrdAdapter:" + att.getExpenseDocumentId());
                                attachmentsBeans.remove(i);
                                if (receiptAdapter.getAttachments().size() < 5) {
                                    receiptView.setOnRightImageClickListener(addReceiptListener);
                                    receiptView.setRightImage(activity.getResources().getDrawable(R.drawable.edit_profile_icon_morer));
                                }
                                receiptAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }

            }
        }
    }


    private void readArguments() {
        // The title is set before the arguments are read, so it appears even without arguments.
        super.setActionText("Expense");
        if (getArguments() != null) {
            transactionId = getArguments().getString("transactionId", "0");
            lineItemId = getArguments().getString("lineItemId", "0");
            engagementId = getArguments().getInt("engagementID");
            mode = getArguments().getInt("modeCode");
            // Fixed here from the starting mode; later mode changes do not alter it.
            isCreateMode = mode == MODE_CREATE;
            lineItemPosition = getArguments().getInt("line_item_position", ExpenseMessage.NO_LINE_ITEM_POSITION);
            viewModeAble = getArguments().getBoolean("viewModeAble", true);
            editAble = getArguments().getBoolean("edit_able", true);
        }
        if (lineItemPosition == ExpenseMessage.NO_LINE_ITEM_POSITION) {
            // A new item starts empty; an existing one is cloned so edits stay off the shared
            // report.
            lineItem = new TEReportBean.ExpenseLineItemsBean();
        } else {
            try {
                lineItem = ExpenseMessage.reportBean.getExpenseLineItems()
                        .get(lineItemPosition).clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        // Makes the add-receipt icon open the picture popup before applyMode or populateForm set
        // its state.
        receiptView.setOnRightImageClickListener(new RightImgTextView.OnRightImageClick() {

            @Override
            public void onRightImageClick() {
                Utility.hideKeyboard(rootView);
                showPicPopup();
            }
        });
    }


    /**
     * 将传过来的数据填入弹出的编辑栏中
     */
    private void populateForm() {
        updateActionText();
        // The adapter is rebuilt on each call, so the spinner reflects the current expense types.
        expenseTypeSpinner.setAdapter(new HeaderSpinnerAdapter(buildExpenseTypeAdapter(),
                R.layout.simple_spinner_text_item, this.getContext()));

        if (!StringUtils.isEmptyString(this.lineItem.getExpenseType())) {
            String value = this.lineItem.getExpenseType();
            int position = getExpenseTypePosition(value);
            // Converts the type index to a spinner position: type index 2 becomes position 3. The
            // description hint and the collection view follow the same position.
            position += 1;
            expenseTypeSpinner.setSelection(position);
            collectionView.selectView(position);
            updateDescriptionHint(position);
            collectionView.setData(this.lineItem);
        }
        if (lineItemPosition != ExpenseMessage.NO_LINE_ITEM_POSITION) {
            ArrayList<TEReportBean.ExpenseLineItemsBean.ExpenseAttachmentsBean> expenseAttachments =
                    ExpenseMessage.reportBean.getExpenseLineItems().get(lineItemPosition).getExpenseAttachments();
            if (expenseAttachments != null) {
                // The adapter gets clones, so adding or removing receipts in the form leaves the
                // stored item's list alone until a save or a delete message.
                ArrayList<TEReportBean.ExpenseLineItemsBean.ExpenseAttachmentsBean> copy = new ArrayList<>();
                for (TEReportBean.ExpenseLineItemsBean.ExpenseAttachmentsBean attachmentsBean : expenseAttachments) {
                    try {
                        copy.add(attachmentsBean.clone());
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }
                if (copy.size() >= 5) {
                    receiptView.setRightImage(null);
                    receiptView.setOnRightImageClickListener(null);
                } else {
                    receiptView.setOnRightImageClickListener(addReceiptListener);
                    receiptView.setRightImage(activity.getResources().getDrawable(R.drawable.edit_profile_icon_morer));
                }
                receiptAdapter.setAttachments(copy);
            } else {
                receiptAdapter.setAttachments(new ArrayList<TEReportBean.ExpenseLineItemsBean.ExpenseAttachmentsBean>());
            }
            // The receipt rule reads receiptAdapter.getCount(), so it runs after the attachments
            // are set.
            if (isReceiptRequired()) {
                if (promptView.getVisibility() != View.VISIBLE) {
                    showAmountOrDateError("AMOUNT_ERROR");
                }
            } else {
                if (!isDateTooOld()) {
                    showAmountOrDateError("DATE_AMOUNT_NO_ERROR");
                }
            }
        }

        //报告时间
        if (!StringUtils.isEmptyString(lineItem.getExpenseDate())) {
            // An empty stored date leaves the picker as it is.
            datePicker.setmDataPickerTime(lineItem.getExpenseDate());
        }
        //值
        if (!StringUtils.isEmptyString(lineItem.getAmount()) && Double.parseDouble(lineItem.getAmount()) != 0) {
            // A zero or empty amount leaves the field as it is; otherwise it shows the currency
            // format without the "$".
            amountEdit.setText(StringUtils.formatCurrency(Double.parseDouble(
                    lineItem.getAmount())).replace("$", ""));
        }

        //描述
        if (!StringUtils.isEmptyString(lineItem.getDescription())) {
            this.descriptionEdit.setText(lineItem.getDescription());
        }

        //注释
        if (!StringUtils.isEmptyString(lineItem.getAdditionalInformation())) {
            noteEdit.setText(lineItem.getAdditionalInformation());
        }

        this.noteEdit.addTextChangedListener(noteCountWatcher);
        // The counter is set directly, because setting the note text above may run before the
        // watcher is attached.
        noteCountView.setText(MAX_NOTE_LENGTH - this.noteEdit.getText().length()
                + "/" + MAX_NOTE_LENGTH);
        if (lineItemPosition != ExpenseMessage.NO_LINE_ITEM_POSITION) {
            // An existing item is re-read from the widgets, so lineItem matches exactly what the
            // form shows; hasUnsavedChanges relies on this.
            syncLineItemFromForm(lineItem);
        }

        // Re-checked after every field is filled, since both rules read the amount, spinner,
        // receipts and date.
        updateValidationState();

    }

    /**
     * Evaluates rules for the date field and the receipt requirement.
     */
    private void updateValidationState() {
        // A date error takes priority over the receipt prompt and disables the right action;
        // otherwise the action is enabled and the receipt prompt shown or hidden.
        if (isDateTooOld()) {
            showAmountOrDateError("DATE_ERROR");
            setRightEnabled(false);
        } else {
            setRightEnabled(true);
            if (isReceiptRequired()) {
                showAmountOrDateError("AMOUNT_ERROR");
            } else {
                showAmountOrDateError("DATE_AMOUNT_NO_ERROR");
            }
        }
    }

    private void formatAmountField() {
        try {
            String valueStr = amountEdit.getText().toString()
                    .replace("$", "")
                    .replace(",", "");
            // Empty or unparsable text throws here; the error is logged and the field is left
            // unchanged.
            Double d = Double.parseDouble(valueStr);
            String formattedAmount = StringUtils.formatCurrency(d).replace("$", "");
            amountEdit.setText(formattedAmount);
        } catch (Exception e) {
            LogUtils.logError(TAG, "addCommaToCost" + e);
        }
    }


    ExpenseCollectionView.StartExpenseCountryFragment countryListener = new ExpenseCollectionView.StartExpenseCountryFragment() {

        @Override
        public void startExpenseCountryFragment() {
            ToolbarFragment fragment = new LocationSearchViewBinder();
            ((LocationSearchViewBinder) fragment).setType(1);
            pageTransitionHide(fragment);
        }
    };

    ExpenseCollectionView.StartExpenseStateFragment stateListener = new ExpenseCollectionView.StartExpenseStateFragment() {

        @Override
        public void startExpenseStateFragment() {
            ToolbarFragment fragment = new LocationSearchViewBinder();
            ((LocationSearchViewBinder) fragment).setType(2);
            pageTransitionHide(fragment);

        }
    };

    @Override
    public void onResume() {
        LogUtils.logDebug(TAG, "onResume");
        super.onResume();
        // Puts the loading indicator back for a copy or upload still running when the fragment
        // resumes. The flag is cleared, so this happens once per wait.
        if (awaitingResult) {
            awaitingResult = false;
            showLoading();
        }
    }

    @Override
    public void onRightTvClick() {
        // The right action validates or switches mode before the base class handles the click.
        validateAndSave();
        super.onRightTvClick();
    }


    @Override
    public void setUserVisibleHint(boolean visible) {
        // The action text is refreshed whenever visibility changes, since another fragment may
        // share the toolbar.
        updateActionText();
        super.setUserVisibleHint(visible);
    }

    private Boolean isReceiptRequired() {
        Boolean isAmountOverRequired = false;
        if (StringUtils.isNotEmpty(amountEdit.getText())) {
            String valueStr = amountEdit.getText().toString()
                    .replace("$", "")
                    .replace(",", "");
            try {
                // With no receipt attached, an amount above 25.00 needs one. "30.00" needs a
                // receipt and "25.00" does not. Spinner position 6 is exempt, and unparsable text
                // never needs one.
                double checkAmount = Double.parseDouble(valueStr);
                double OVERRIDE_AMOUNT = 25.00;
                boolean isReceiptExemptType = false;
                // The two conditions together hold only for position 6.
                if (expenseTypeSpinner.getSelectedItemPosition() > 1
                        && expenseTypeSpinner.getSelectedItemPosition() == 6) {
                    isReceiptExemptType = true;
                }
                isAmountOverRequired = checkAmount > OVERRIDE_AMOUNT
                        && receiptAdapter.getCount() <= 0
                        && !isReceiptExemptType;
            } catch (NumberFormatException e) {
                isAmountOverRequired = false;
            }
        }

        return isAmountOverRequired;
    }

    private Boolean isDateTooOld() {
        boolean isOldDate = false;
        String dateStr = DateUtils.formatDateOrEmpty(datePicker.getmDataPickerTime());
        SimpleDateFormat sdfSrc = new SimpleDateFormat("MM/dd/yyyy");
        sdfSrc.setTimeZone(TimeZone.getTimeZone(TimeZone.getDefault().getID()));
        try {
            // The date is parsed as local midnight and counts as too old once 120 days later is
            // before now. A date 120 days before today is already too old, since that point is
            // today's midnight; 119 days before is not. Empty or unparsable text is never too old.
            Date srcDate = sdfSrc.parse(dateStr);
            // 120 days in milliseconds
            isOldDate = srcDate.getTime() + 10368000000L < System.currentTimeMillis();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isOldDate;
    }

    EmailActiveUtil.EmailCheckCallback emailCallback = new EmailActiveUtil.EmailCheckCallback() {

        @Override
        public void onResult(boolean isActive, String email) {
            // The loading indicator shown by onEmailClicked is hidden before the attachment check,
            // so it clears even after detaching.
            hideLoading();
            if (!isAdded()) {
                return;
            }
            if (isActive) {
                // An active address opens a chooser for sending plain text to it; an inactive one
                // shows the email-disabled dialog instead.
                Intent data = new Intent(Intent.ACTION_SEND);
                data.setType("text/plain");
                data.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                try {
                    startActivity(Intent.createChooser(data, "send mail"));
                } catch (ActivityNotFoundException ex) {
                    LogUtils.logError(TAG, "send mail failed");
                }
            } else {
                DialogUtils.showDismissDialog("", activity.getString(R.string.email_disabled), activity);
            }
        }

        @Override
        public void onFailure() {
            hideLoading();
        }
    };
}
