/*
 * Shows profile documents as rows with a name and an upload date. The list is supplied through
 * setDocuments, which also refreshes the view, and before any list is set the adapter reports no
 * rows. Each row's remove button is hidden on every bind.
 */
package com.bellevia.talentexchange.common.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.bellevia.talentexchange.common.R;
import com.bellevia.talentexchange.common.models.profile.DocumentsBean;
import com.bellevia.talentexchange.common.network.FormatUtils;
import com.bellevia.talentexchange.common.utils.LogUtils;

import java.util.ArrayList;

/**
 * A custom adapter to show the list of profile documents
 * Model = list of {@link DocumentsBean}
 *
 */
public class DocumentsAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<DocumentsBean> documents;
    /**
     * These hold the holder and document of the row bound last; getView overwrites both on every
     * call.
     */
    DocumentViewHolder holder;
    DocumentsBean currentDocument;

    public DocumentsAdapter(Context context) {
        this.context = context;
    }

    public DocumentsBean getDocument(int position) {
        return documents.get(position);
    }

    /**
     * Replaces the list wholesale and tells the view to rebuild; passing null makes the count
     * zero.
     */
    public void setDocuments(ArrayList<DocumentsBean> documents) {
        this.documents = documents;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return documents == null ? 0 : documents.size();
    }

    @Override
    public Object getItem(int position) {
        return getDocument(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Writes every bound document's text form to the error log.
        currentDocument = documents.get(position);
        LogUtils.logError("DocumentAdapter", currentDocument.toString());
        if (convertView == null) {
            holder = new DocumentViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_profile_document, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_doc_name);
            holder.dateText = (TextView) convertView.findViewById(R.id.tv_doc_date);
            holder.removeButton = (Button) convertView.findViewById(R.id.btn_remove);
            convertView.setTag(holder);
        } else {
            holder = (DocumentViewHolder) convertView.getTag();
        }
        holder.nameText.setText(currentDocument.getName());
        // Blank when the update date is missing; otherwise "Uploaded " followed by the formatted
        // date.
        holder.dateText.setText(currentDocument.getUpdateDate() == null ? "" : "Uploaded " + FormatUtils.formatDate(currentDocument.getUpdateDate()));

        // Set on every bind, recycled rows included, so no row here offers removal.
        holder.removeButton.setVisibility(View.GONE);
        return convertView;
    }

    public final class DocumentViewHolder {
        TextView nameText;
        TextView dateText;
        Button removeButton;
    }

}
