/*
 * Checks the external storage state reported by Environment. Whenever the requested access is
 * unavailable, it shows a long toast with the storage_not_available string, using the application
 * context, before returning false.
 */
package com.bellevia.talentexchange.common.utils.CacheUtils;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;

public class StorageUtils
{

     /**
     * 
     * @return whether external storage is readable.
     */
    public static boolean isExternalStorageReadable()
    {
        final Context context = BaseApplication.getContext();
        final String state = Environment.getExternalStorageState();
        // Read access accepts both a normal mount and a read-only mount.
        if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
        {
            return true;
        }
        Toast.makeText(context, context.getResources().getString(R.string.storage_not_available), Toast.LENGTH_LONG).show();
        return false;
    }

    /**
     * 
     * @return whether external storage is writable.
     */
    public static boolean isExternalStorageWritable()
    {
        final Context context = BaseApplication.getContext();
        final String state = Environment.getExternalStorageState();
        // Writing needs a full MEDIA_MOUNTED state, so a read-only mount shows the toast and
        // returns false.
        if (Environment.MEDIA_MOUNTED.equals(state))
        {
            return true;
        }
        Toast.makeText(context, context.getResources().getString(R.string.storage_not_available), Toast.LENGTH_LONG).show();
        return false;
    }
}
