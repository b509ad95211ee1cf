/*
 * Shows expense attachments in a list or grid, with one cell per attachment holding an icon and
 * the trimmed file name. The list is handed in through setAttachments, which refreshes the view.
 * getView reuses cells through a ViewHolder kept in the view's tag. It picks the icon from the
 * file extension that getFileExtension returns. Image files show a thumbnail instead: it is
 * decoded from inline Base64 data if there is any, or else loaded over the network.
 */
package com.bellevia.talentexchange.common.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.Expense;
import com.bellevia.talentexchange.common.utils.HeadPhotoManager;
import com.bellevia.talentexchange.common.utils.StringUtils;

import java.util.ArrayList;

public class AttachmentAdapter extends BaseAdapter
{
    /**
     * Held by reference, not copied. It is null until setAttachments is called, and getCount then
     * reports zero rows, so getView is not reached.
     */
    private ArrayList<Expense.ExpenseAttachments> attachments;
    private Context context;


    public AttachmentAdapter(Context context)
    {
        this.context = context;
    }


    public Expense.ExpenseAttachments getAttachment(int pos)
    {
        return attachments.get(pos);
    }


    public void setAttachments(ArrayList<Expense.ExpenseAttachments> attachments)
    {
        this.attachments = attachments;
        notifyDataSetChanged();

    }

    @Override
    public int getCount()
    {
        return attachments == null ? 0 : attachments.size();
    }

    @Override
    public Object getItem(int position)
    {
        return getAttachment(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder = null;
        Expense.ExpenseAttachments attachment = attachments.get(position);
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grd_attachment, null);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.img_file_type);
            viewHolder.fileName = (TextView) convertView.findViewById(R.id.tv_file_name);
            convertView.setTag(viewHolder);

        } else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A recycled cell may still have a network image load pending. Clearing it stops an
        // earlier row's picture from landing on this row, and nulling the drawable removes any
        // bitmap left over before the icon is set as background.
        Glide.clear(viewHolder.icon);
        viewHolder.icon.setImageDrawable(null);

        // The extension keeps its dot and is compared ignoring case, so "Report.DOCX" gives
        // ".DOCX" and matches. A null name gives null and a name without a dot gives "". Neither
        // matches any branch, so both fall through to the generic icon.
        if (".doc".equalsIgnoreCase(getFileExtension(attachment.getFileName())) || ".docx".equalsIgnoreCase(getFileExtension(attachment.getFileName())))
        {
            //doc文件
            viewHolder.icon.setBackgroundResource(R.drawable.a_expense_icon_doc);
        } else if (".pdf".equalsIgnoreCase(getFileExtension(attachment.getFileName())))
        {
            //pdf文件
            viewHolder.icon.setBackgroundResource(R.drawable.a_expense_icon_pdf);
        } else if (".txt".equalsIgnoreCase(getFileExtension(attachment.getFileName())))
        {
            //txt文件
            viewHolder.icon.setBackgroundResource(R.drawable.a_expense_icon_txt);
        } else if (".ppt".equalsIgnoreCase(getFileExtension(attachment.getFileName())))
        {
            //ppt文件
            viewHolder.icon.setBackgroundResource(R.drawable.a_expense_icon_ppt);
        } else if (".xlsx".equalsIgnoreCase(getFileExtension(attachment.getFileName())) || ".xls".equalsIgnoreCase(getFileExtension(attachment.getFileName())))
        {
            //xlsx xls文件
            viewHolder.icon.setBackgroundResource(R.drawable.a_expense_icon_xls);
        } else if (".jpeg".equalsIgnoreCase(getFileExtension(attachment.getFileName())) || ".jpg".equalsIgnoreCase(getFileExtension(attachment.getFileName())) || ".png".equalsIgnoreCase(getFileExtension(attachment.getFileName())))
        {
            //jpeg，jpg，png
            if (!TextUtils.isEmpty(attachment.getExpenseDocument()))
            {
                Bitmap bitmap;
                // Inline data wins over the server copy. The decoded thumbnail is set as the
                // image, and the method returns early, so the file name is set here as well as at
                // the shared exit below.
                bitmap = HeadPhotoManager.decodeThumbnail(Base64.decode(attachment.getExpenseDocument(), Base64.DEFAULT));
                viewHolder.icon.setImageBitmap(bitmap);
                viewHolder.fileName.setText(StringUtils.trimOrEmpty(attachment.getFileName()));
                return convertView;
            } else
            {
                // With no inline data, the image is fetched by attachment id and the access token
                // goes in the query string. The light grey background shows behind the image while
                // Glide loads it.
                String path = ApiConfig.EXPENSE_DOCUMENT_URL + attachment.getId() + "?access_token=" + BaseApplication.getInstance().getAccessToken();
                Glide.with(context).load(path).fitCenter().into(viewHolder.icon);
                viewHolder.icon.setBackgroundResource(R.color.lightGrey);
            }

        } else
        {
            //其他文件
            viewHolder.icon.setBackgroundResource(R.drawable.a_expense_icon_others);
        }

        viewHolder.fileName.setText(StringUtils.trimOrEmpty(attachment.getFileName()));
        return convertView;

    }


    /**
     * Returns the text from the last dot to the end. For example, "scan.final.JPG" gives ".JPG",
     * "notes" gives "", and null gives null.
     */
    public static String getFileExtension(String path)
    {
        if (path == null)
        {
            return null;
        }
        int dot = path.lastIndexOf(".");
        if (dot == -1)
        {
            return "";
        }
        return path.substring(dot, path.length());
    }

    public final class ViewHolder
    {
        public TextView fileName;
        public ImageView icon;
    }
}
