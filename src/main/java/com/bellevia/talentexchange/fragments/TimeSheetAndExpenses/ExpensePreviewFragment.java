/*
 * Shows one attachment or profile document full screen and, for documents, lets the user delete
 * it. onCreateView reads the fragment arguments and picks one image source: an explicit URL first,
 * else the attachment's inline Base64 content, else a server download by attachment id. The
 * toolbar action opens a confirmation dialog, posts a removal request and closes the screen on
 * success. When the view is destroyed, onDestroyView returns a result bundle whose extra entries
 * depend on the documentRemoved flag set by a successful removal.
 */
package com.bellevia.talentexchange.fragments.TimeSheetAndExpenses;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.DocumentResultBean;
import com.bellevia.talentexchange.common.models.Expense;
import com.bellevia.talentexchange.common.models.profile.DocumentsBean;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.InputValidator;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.DialogUtils;
import com.bellevia.talentexchange.common.utils.HeadPhotoManager;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.widgets.TouchImageView;
import com.bellevia.talentexchange.fragments.ToolbarFragment;

public class ExpensePreviewFragment extends ToolbarFragment {
    View previewView;
    private DocumentsBean document;
    /**
     * Read from the "isHide" argument and handed back unchanged as "editable" in the result
     * bundle.
     */
    private boolean hideEditable;
    /**
     * Becomes true only after the server confirms removal; onDestroyView uses it to add the
     * deletion entries to the result.
     */
    private boolean documentRemoved;

    public ExpensePreviewFragment() {

    }

    @SuppressLint("ValidFragment")
    public ExpensePreviewFragment( AppCompatActivity activity) {
        setToolbarTitle("Attachment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        previewView = inflater.inflate(R.layout.layout_expense_preview, container, false);
        TouchImageView imagePreview = (TouchImageView) previewView.findViewById(R.id.img_preview);
        TextView tvPreview = (TextView) previewView.findViewById(R.id.tv_preview);
        ScrollView scrollViewText = (ScrollView) previewView.findViewById(R.id.scrollViewText);
        // getArguments() must be non-null, as every argument is read from it with no check.
        Expense.ExpenseAttachments attachBean=(Expense.ExpenseAttachments)getArguments().getSerializable("attachBean");
        hideEditable=getArguments().getBoolean("isHide");
        String url=getArguments().getString("url");
        // If "isFromTE" is absent it defaults to false, so the fragment runs in document mode: it
        // reads the DocumentsBean and shows the Delete action.
        if(getArguments().getBoolean("isFromTE",false)){
            setToolbarTitle("Attachment");
        } else {
            document = (DocumentsBean) getArguments().getSerializable("DocumentsBean");
            setToolbarTitle("Document");
            setActionText("Delete");
        }
        // A non-empty URL takes priority, so the attachment bean is then ignored even if present.
        if (StringUtils.isNotEmpty(url)) {
            showLoading();
            Glide.with(activity).load(url).listener(new RequestListener<String, GlideDrawable>() {
                // Both callbacks only hide the loading indicator and return false, so Glide still
                // does its own handling of the result or the failure.
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    hideLoading();
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                 boolean
                                         isFromMemoryCache, boolean isFirstResource) {
                    hideLoading();
                    return false;
                }
            }).into(imagePreview);
            imagePreview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            if (attachBean != null) {
                // Handles both null and empty inline content.
                if (TextUtils.isEmpty(attachBean.getExpenseDocument())) {
                    // No inline content: load the attachment from the server
                    showLoading();
                    // For an attachment with id 42 this gives EXPENSE_DOCUMENT_URL +
                    // "42?access_token=" followed by the current token.
                    String documentUrl = ApiConfig.EXPENSE_DOCUMENT_URL + attachBean.getId() + "?access_token=" + BaseApplication.getInstance().getAccessToken();
                    Glide.with(activity).load(documentUrl).fitCenter().listener(new RequestListener< String,      GlideDrawable
                    >() {
                        @Override
                        public boolean onException(Exception e, String model,
                                         Target<GlideDrawable> target,
                                         boolean isFirstResource) {
                            hideLoading();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            hideLoading();
                            return false;
                        }
                    }).into(imagePreview);
                }
                else {
                    imagePreview.setBackgroundResource(R.color.transparent);
                    // Decodes the Base64 text to bytes, then to a bitmap; Android's Base64.decode
                    // throws IllegalArgumentException on malformed input.
                    Bitmap bitmap = HeadPhotoManager.decodeBitmap(activity, Base64.decode(attachBean.getExpenseDocument(), Base64.DEFAULT));
                    imagePreview.setImageBitmap(bitmap);
                    imagePreview.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
            }
        }
        return previewView;
    }

    protected void closePreview() {
        try {
            // popBackStack throws IllegalStateException if called after the activity has saved its
            // state; the catch then leaves the preview on screen.
            activity.getSupportFragmentManager().popBackStack();
        } catch (IllegalStateException e) {
        }
    }

    @Override
    public void onRightTvClick() {
        confirmRemoveDocument();
    }
    private void confirmRemoveDocument() {
        DialogUtils.showConfirmDialog(null, activity.getString(R.string.resume_remove_document), this.activity,
                      new DialogInterface.OnClickListener() {
                          public void onClick(DialogInterface dialog, int which) {
                              dialog.dismiss();
                              if (DialogInterface.BUTTON_POSITIVE == which) {
                                  // The request is sent only after a positive answer, a passing
                                  // network check and a non-null document; document is null in
                                  // attachment mode, so there the confirmation does nothing.
                                  if (InputValidator.checkNetwork(activity)&& document != null) {
                                      DocumentsBean docBean = createRemovalRequest(document);
                                      removeDocument(docBean);
                                  }
                              }
                          }
                      });

    }
    /**
     * Copies only the profile id from the shown document; the document id and project id are set
     * to 0 and the name to "".
     */
    private DocumentsBean createRemovalRequest(DocumentsBean document) {
        DocumentsBean documentsBean = new DocumentsBean();
        documentsBean.setDocumentId(0);
        documentsBean.setName("");
        documentsBean.setProfileId(document.getProfileId());
        documentsBean.setProjectId(0);
        return documentsBean;
    }

    private void removeDocument(final DocumentsBean documentsBean) {
        ApiClient.post(activity, ApiConfig.BASE_URL
                + "api/contractor/Document/Remove", documentsBean, new ResponseCallback() {
            @Override
            public void onResponse(String content) {
                // The response body is parsed as a DocumentResultBean, and its success flag
                // decides which toast is shown.
                DocumentResultBean doc
                        = new Gson().fromJson(content, DocumentResultBean.class);
                if (doc.isResponseSuccess()) {
                    // Set before closePreview so that onDestroyView, which runs once the pop takes
                    // effect, already sees the removal and adds the deletion entries.
                    documentRemoved=true;

                    closePreview();
                    Toast.makeText(activity, activity.getString(R.string
                                                                        .remove_document_success), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity, activity.getString(R.string
                                                                        .remove_document_fail), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(activity, activity.getString(R.string.remove_document_fail), Toast.LENGTH_LONG).show();

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Bundle bundle = new Bundle();
        bundle.putBoolean("editable", hideEditable);
        if (documentRemoved) {
            bundle.putInt("EXTRA_FROM_FLAG", 17);
            bundle.putBoolean("isDelete", documentRemoved);
            bundle.putSerializable("DocumentsBean", document);
        }
        setResult(bundle);
    }

}
