/*
 * Compound row view that inflates right_image_tv into itself and shows a content label, a
 * right-side image and an edit text, all reached through views cached in the constructor. It holds
 * two OnRightImageClick callbacks: a tap on the whole row goes to mOnItemClick, and a tap on the
 * image or the edit text goes to mOnRightImageClick. The inner listeners read those fields at
 * click time, so a callback set after construction still fires. setRightImgTextViewEnabled(false)
 * clears both callbacks and detaches the row and image listeners. Enabling again reattaches
 * listeners only for callbacks that are non-null at that moment, so callbacks must be set before
 * re-enabling.
 */
package com.bellevia.talentexchange.common.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.utils.StringUtils;

public class RightImgTextView extends RelativeLayout {

    private Context mContext;
    private RelativeLayout mLayout;
    private TextView mTvContent;
    private ImageView mImgRight;
    private TextView mTvRigthEdit;
    private String mStrContent;
    private Drawable mDefalutDrawble;

    /**
     * Both callbacks are read at click time by ItemClickAction and RightImageClickAction; a null
     * field means that click is ignored.
     */
    OnRightImageClick mOnItemClick;
    OnRightImageClick mOnRightImageClick;

    public RightImgTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RightImgTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true, inflate returns this view itself, so the lookups below search
        // the freshly inflated children.
        View root = inflater.inflate(R.layout.right_image_tv, this, true);
        mLayout = (RelativeLayout) root.findViewById(R.id.riv_layout);
        mTvContent = (TextView) root.findViewById(R.id.tv_content);
        mTvRigthEdit = (TextView) root.findViewById(R.id.tv_right_edit);

        mImgRight = (ImageView) root.findViewById(R.id.img_right);

        // The listeners are attached without conditions; each does nothing until its callback
        // field is set, because each checks for null first.
        mLayout.setOnClickListener(new ItemClickAction());
        mImgRight.setOnClickListener(new RightImageClickAction());
        mTvRigthEdit.setOnClickListener(new RightImageClickAction());

        // Reads the imgRight and content attributes from XML. The content string goes through
        // StringUtils.trimOrEmpty before display, and a missing imgRight drawable gives null,
        // which leaves the image empty.
        TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.RightImgTextView);
        Drawable d = typeArray.getDrawable(R.styleable.RightImgTextView_imgRight);
        mStrContent = typeArray.getString(R.styleable.RightImgTextView_content);
        mTvContent.setText(StringUtils.trimOrEmpty(mStrContent));
        mImgRight.setImageDrawable(d);
        // recycle must follow every read, because the TypedArray cannot be used after it.
        typeArray.recycle();
        mDefalutDrawble = mLayout.getBackground();
    }

    public void setBackGroundColor(int color) {
        mLayout.setBackgroundColor(color);
    }

    public void setBackground(int backgroundColor, int alpha) {
        mLayout.setBackgroundColor(backgroundColor);
        // setAlpha takes 0–255 and applies to the ColorDrawable just installed. For example, 128
        // gives about half opacity. The second argument is used only as this alpha.
        mLayout.getBackground().setAlpha(alpha);
    }

    public void setContentText(String content) {
        this.mStrContent = content;
        mTvContent.setText(content);
    }

    /**
     * Resets the row to the white colour resource, and alpha 255 makes it fully opaque again after
     * a lower alpha from setBackground.
     */
    public void setDefaultBackground() {
        mLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        mLayout.getBackground().setAlpha(255);
    }

    /**
     * Clearing the image's clickable flag keeps the image from consuming taps, so a tap on it
     * reaches the row and fires mOnItemClick.
     */
    public void setOnItemClickListener(OnRightImageClick onItemRightClick) {
        mOnItemClick = onItemRightClick;
        mImgRight.setClickable(false);
    }

    public void setOnRightImageClickListener(OnRightImageClick onRightImageClick) {
        mOnRightImageClick = onRightImageClick;
    }

    /**
     * Hiding removes both the image and the edit text, but showing brings back only the image.
     */
    public void setRightIconVisible(boolean visible) {
        if (visible) {
            mImgRight.setVisibility(View.VISIBLE);
        } else {
            mImgRight.setVisibility(View.GONE);
            mTvRigthEdit.setVisibility(View.GONE);
        }
    }

    public void setRightImage(Drawable right) {
        mImgRight.setImageDrawable(right);
    }

    /**
     * Enabled restores the normal text colour and icon and reattaches listeners only for non-null
     * callbacks. Disabled drops both callbacks and detaches the image and row listeners. The edit
     * text keeps its listener, but with mOnRightImageClick null it does nothing.
     */
    public void setRightImgTextViewEnabled(boolean enabled) {
        if (enabled) {
            mTvContent.setTextColor(mContext.getResources().getColor(R.color.brownGrey));
            mImgRight.setImageResource(R.drawable.edit_profile_icon_more2);
            if (mOnRightImageClick != null) {
                mImgRight.setOnClickListener(new RightImageClickAction());
            }
            if (mOnItemClick != null) {
                mLayout.setOnClickListener(new ItemClickAction());
            }
        } else {
            mTvContent.setTextColor(mContext.getResources().getColor(R.color.righttext_enabled_gray));
            mOnItemClick = null;
            mOnRightImageClick = null;
            mImgRight.setImageResource(R.drawable.edit_profile_icon_more2_disable);
            mImgRight.setOnClickListener(null);
            mLayout.setOnClickListener(null);
        }
    }

    /**
     * True hides the image and false shows it; the edit text is not touched.
     */
    public void setRightTextVisible(boolean b) {
        if (b) {
            mImgRight.setVisibility(View.GONE);
        } else {
            mImgRight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The int goes straight to TextView.setTextColor, which takes a colour value rather than a
     * resource id.
     */
    public void setTextColor(int resId) {
        mTvContent.setTextColor(resId);
    }

    public void setTextColor(ColorStateList colorStateList) {
        mTvContent.setTextColor(colorStateList);
    }

    /**
     * Turning bold off also resets the typeface to the default normal one. Bold is faked through
     * the paint, so it shows even with a font that has no bold face.
     */
    public void setTvContentBold(boolean bold) {
        if (!bold) {
            mTvContent.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        mTvContent.getPaint().setFakeBoldText(bold);
    }

    public void setTvContentCaps(boolean is) {
        mTvContent.setAllCaps(is);
    }

    /**
     * The image is always hidden here; the edit text is visible only when b is false.
     */
    public void showRightText(boolean b) {
        mImgRight.setVisibility(View.GONE);
        mTvRigthEdit.setVisibility(b ? View.GONE : View.VISIBLE);
    }
    /**
     * Row tap handler. It clears the image's clickable flag before it invokes mOnItemClick.
     */
    private class ItemClickAction implements OnClickListener {
        public ItemClickAction() {
        }

        public void onClick(View v) {
            if (mOnItemClick != null) {
                mImgRight.setClickable(false);
                mOnItemClick.onRightImageClick();
            }
        }
    }

    /**
     * One handler class serves both the image and the edit text, so both report through
     * mOnRightImageClick.
     */
    private class RightImageClickAction implements OnClickListener {
        public RightImageClickAction() {
        }

        public void onClick(View v) {
            if (mOnRightImageClick != null) {
                mOnRightImageClick.onRightImageClick();
            }
        }
    }

    /**
     * One callback type serves both the row tap and the right-side tap.
     */
    public interface OnRightImageClick {
        void onRightImageClick();
    }
}
