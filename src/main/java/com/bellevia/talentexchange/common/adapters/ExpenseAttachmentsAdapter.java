/*
 * Shows expense attachments in a grid of file-type icons and names, picking each icon from the
 * file name's extension. Image types are loaded with Glide, either from a local path or from a
 * download URL built from the API base URL, the document id and the current access token. Other
 * known types get a fixed drawable. The list is set through setAttachments and is read by every
 * row, count and lookup.
 */
package com.bellevia.talentexchange.common.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.R;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.te.TEReportBean;
import com.bellevia.talentexchange.common.utils.StringUtils;

import java.util.ArrayList;

public class ExpenseAttachmentsAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<TEReportBean.ExpenseLineItemsBean.ExpenseAttachmentsBean> attachments;

    public ExpenseAttachmentsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the text from the last dot onward, dot included, so "Receipt.PDF" gives ".PDF" and
     * "a.tar.gz" gives ".gz"; a name without a dot gives "" and null gives null.
     */
    public static String getExtension(String file) {
        if (file == null) {
            return null;
        } else {
            int dotIndex = file.lastIndexOf(".");
            if (dotIndex < 0) {
                return "";
            }
            return file.substring(dotIndex, file.length());
        }
    }

    public TEReportBean.ExpenseLineItemsBean.ExpenseAttachmentsBean getAttachment(int position) {
        return attachments.get(position);
    }

    /**
     * Returns the list the adapter shows, not a copy, so changes to it appear after the next
     * notifyDataSetChanged.
     */
    public ArrayList<TEReportBean.ExpenseLineItemsBean.ExpenseAttachmentsBean> getAttachments() {
        return attachments;
    }

    public void setAttachments(ArrayList<TEReportBean.ExpenseLineItemsBean.ExpenseAttachmentsBean> attachments) {
        this.attachments = attachments;
        notifyDataSetChanged();
    }

    /**
     * A null list is swapped for an empty one here, so after the first count getAttachments
     * returns an empty list rather than null.
     */
    @Override
    public int getCount() {

        if (attachments == null) {
            attachments = new ArrayList<>();
            return 0;
        } else
            return attachments.size();
    }

    @Override
    public Object getItem(int position) {
        return getAttachment(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        final TEReportBean.ExpenseLineItemsBean.ExpenseAttachmentsBean attachment = attachments.get(position);

        final AttachmentViewHolder holder;
        if (view == null) {
            holder = new AttachmentViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_grd_expense, null);

            holder.iconView = (ImageView) view.findViewById(R.id.img_file_type);
            holder.nameView = (TextView) view.findViewById(R.id.tv_file_name);
            view.setTag(holder);
        } else {
            holder = (AttachmentViewHolder) view.getTag();

        }

        // Cancels any image request still bound to a recycled icon view, so a late image from an
        // earlier row cannot overwrite the icon chosen below.
        Glide.clear(holder.iconView);
        // Extension checks ignore case, so ".DOCX" and ".docx" both get the document icon.
        if (".doc".equalsIgnoreCase(getExtension(attachment.getFileName())) || ".docx".equalsIgnoreCase(getExtension(attachment.getFileName()))) {
            holder.iconView.setImageResource(R.drawable.a_expense_icon_doc);
        } else if (".pdf".equalsIgnoreCase(getExtension(attachment.getFileName()))) {
            holder.iconView.setImageResource(R.drawable.a_expense_icon_pdf);
        } else if (".txt".equalsIgnoreCase(getExtension(attachment.getFileName()))) {
            holder.iconView.setImageResource(R.drawable.a_expense_icon_txt);
        } else if (".ppt".equalsIgnoreCase(getExtension(attachment.getFileName()))) {
            holder.iconView.setImageResource(R.drawable.a_expense_icon_ppt);
        } else if (".xlsx".equalsIgnoreCase(getExtension(attachment.getFileName())) || ".xls".equalsIgnoreCase(getExtension(attachment.getFileName()))) {
            holder.iconView.setImageResource(R.drawable.a_expense_icon_xls);
        } else if (".jpeg".equalsIgnoreCase(getExtension(attachment.getFileName())) || ".jpg".equalsIgnoreCase(getExtension(attachment.getFileName())) || ".gif".equalsIgnoreCase(getExtension(attachment.getFileName())) || ".png".equalsIgnoreCase(getExtension(attachment.getFileName()))) {
            // The token travels as a query parameter because Glide fetches the URL itself; the
            // placeholder stays until the image arrives.
            String url = ApiConfig.BASE_URL + "api/Engagement/Expense/Download/" + attachment.getDocumentId() + "?access_token=" + BaseApplication.getInstance().getAccessToken();
            // a local path takes precedence over the download url
            (attachment.getPath() != null
                    ? Glide.with(this.context).load(attachment.getPath())
                    : Glide.with(this.context).load(url))
                    .placeholder(R.drawable.ic_te_attachment_loading_image).fitCenter().into(holder.iconView);
        } else {
            // Any other extension, including none, gets the generic icon.
            holder.iconView.setImageResource(R.drawable.a_expense_icon_others);
        }
        // A null name shows as empty text.
        holder.nameView.setText(StringUtils.trimOrEmpty(attachment.getFileName()));

        return view;
    }

    public final class AttachmentViewHolder {

        public ImageView iconView;
        public TextView nameView;
    }

}
