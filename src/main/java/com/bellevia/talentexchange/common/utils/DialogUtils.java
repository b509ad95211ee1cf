/*
 * Builds AlertDialogs with preset titles, messages and buttons, and shows each one through
 * showStyledDialog, which displays the dialog and then colors its message and title dark and the
 * chosen buttons orange. Button clicks run the caller's listeners or a local dismiss.
 * showSwitchUserDialog and showSignOutDialog also reset cached sign-in flags and move to another
 * screen.
 */
package com.bellevia.talentexchange.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.widget.Button;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.utils.CacheUtils.ACacheHelper;

public class DialogUtils {

    /**
     * Picks which dialog buttons showStyledDialog colors orange; BOTH colors the negative and the
     * positive button.
     */
    public enum ButtonMode {
        BOTH, POSITIVE, NEGATIVE
    }

    /**
     * Asks before switching users. Yes clears the API session, opens nextClz and finishes the
     * current activity, then clears badges, all caches and notifications. SIGNIN_FLAG is written
     * after clearAllCache, so the full clear runs before the flag is set.
     */
    public static void showSwitchUserDialog(final Activity activity, final Class nextClz) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(activity.getResources().getString(R.string.sure_to_switch_user));
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                ApiClient.clearSession(BaseApplication.getContext());
                Intent intent = new Intent(activity, nextClz);
                activity.startActivity(intent);
                activity.finish();
                BadgeDelegator.getInstance().clearBadges();
                ACacheHelper.clearAllCache(BaseApplication.getContext(), true);
                ACacheHelper.setMemoryCache(BaseApplication.getContext(), "SIGNIN_FLAG", "SIGNIN_FLAG_LOGIN", true);
                ACacheHelper.clearCache(BaseApplication.getContext(), "ELIGIBILITY_FLAG");
                // Cancels every notification this app has posted.
                NotificationManager notificationManager = (NotificationManager) BaseApplication.getContext()
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancelAll();
            }

        });
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }

        });
        DialogUtils.showStyledDialog(activity, builder, ButtonMode.BOTH);
    }

    /**
     * Only an OK button is set. Clicking it starts whatever activity handles the LOGIN_ACTION
     * intent and sets the same sign-in and eligibility cache flags as showSwitchUserDialog.
     */
    public static void showSignOutDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Provider Later and Sign Out.");
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent("com.talentexchange.LOGIN_ACTION");
                // NEW_TASK lets a non-Activity context start the activity, and CLEAR_TASK removes
                // the activities already in that task, so back does not return to them.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
                ACacheHelper.setMemoryCache(context, "SIGNIN_FLAG", "SIGNIN_FLAG_LOGIN", true);
                ACacheHelper.clearCache(context, "ELIGIBILITY_FLAG");
            }

        });
        DialogUtils.showStyledDialog(context, builder, ButtonMode.BOTH);
    }

    /**
     * builder must already hold its buttons and text. The dialog has to be shown before it is
     * styled, because findViewById and getButton only find views once the dialog's content has
     * been built.
     */
    public static void showStyledDialog(Context context, AlertDialog.Builder builder, ButtonMode mode) {
        AlertDialog dialog = builder.create();
        if (dialog.isShowing()) {
            return;
        }

        dialog.show();

        TextView messageText = (TextView) dialog.findViewById(android.R.id.message);
        // The title view has no public id constant, so it is looked up by name in the android
        // package.
        int textViewId = dialog.getContext().getResources().getIdentifier("android:id/alertTitle", null, null);
        TextView tvTitle = (TextView) dialog.findViewById(textViewId);
        messageText.setTextColor(context.getResources().getColor(R.color.dark));
        tvTitle.setTextColor(context.getResources().getColor(R.color.dark));

        Button btn = null;
        switch (mode) {
            case BOTH:
                btn = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                btn.setTextColor(ContextCompat.getColor(context, R.color.orange));
                // falls through to color the positive button as well
            case POSITIVE:
                btn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                break;

            case NEGATIVE:
                btn = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                break;

            default:
                return;
        }

        // Each of the three modes leaves btn set by this point; the default case returns before
        // this line.
        btn.setTextColor(ContextCompat.getColor(context, R.color.orange));
    }

    /**
     * One OK button that only dismisses.
     */
    public static void showMessageDialog(String title, String message, final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

            }
        });
        showStyledDialog(context, builder, ButtonMode.BOTH);
    }

    /**
     * Yes runs listener, and No only dismisses.
     */
    public static void showConfirmDialog(String title, String message, final Context context,
                                         DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setPositiveButton(R.string.yes, listener);
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

            }
        });
        showStyledDialog(context, builder, ButtonMode.BOTH);
    }


    /**
     * The positive send-email button runs listener and the negative OK button runs listenerOK, so
     * the caller decides what each does beyond closing the dialog.
     */
    public static void showEmailDialog(String title, String message, final Context context,
                                       DialogInterface.OnClickListener listener, DialogInterface.OnClickListener listenerOK) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setPositiveButton(R.string.sendemail, listener);
        builder.setNegativeButton(R.string.ok, listenerOK);
        showStyledDialog(context, builder, ButtonMode.BOTH);
    }


    /**
     * OK sits in the negative slot, so NEGATIVE mode is what colors it.
     */
    public static void showDismissDialog(String title, String message, final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        showStyledDialog(context, builder, ButtonMode.NEGATIVE);
    }

    /**
     * Confirm runs listener, and Cancel only dismisses.
     */
    public static void showConfirmCancelDialog(String title, String message, final Context context,
                                               DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setPositiveButton(R.string.confirm, listener);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

            }
        });
        showStyledDialog(context, builder, ButtonMode.BOTH);
    }

    /**
     * Both answers go to the caller: Yes to listener and No to listenerNo.
     */
    public static void showYesNoDialog(String title, String message, final Context context,
                                       DialogInterface.OnClickListener listener, DialogInterface.OnClickListener listenerNo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setPositiveButton(R.string.yes, listener);
        builder.setNegativeButton(R.string.no, listenerNo);
        showStyledDialog(context, builder, ButtonMode.BOTH);
    }

    /**
     * Not cancelable, so back and touches outside are ignored, and only OK, which runs listener,
     * closes it.
     */
    public static void showPersistentDialog(String title, String message, final Context context,
                                            DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.ok, listener);
        showStyledDialog(context, builder, ButtonMode.POSITIVE);
    }

    /**
     * Same result as showPersistentDialog: one OK button and not cancelable, because the order of
     * the builder calls does not matter.
     */
    public static void showOkOnlyDialog(String title, String message, final Context context,
                                        DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setPositiveButton(R.string.ok, listener);
        builder.setCancelable(false);
        showStyledDialog(context, builder, ButtonMode.POSITIVE);
    }
}
