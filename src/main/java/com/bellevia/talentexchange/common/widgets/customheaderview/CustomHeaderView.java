/*
 * Splits keyName with the regular expression regEx and shows each piece as a white TextView,
 * stacked one below another inside mRootView, which is added as this view's only child. A piece
 * that contains the emailRegEx text becomes a row instead: the text before it in white, the
 * emailRegEx text in red to its right, and any text after it in red further right. The
 * attribute-set constructor inflates a layout resource as mRootView instead of building the views.
 */
package com.bellevia.talentexchange.common.widgets.customheaderview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellevia.talentexchange.R;

/**
 * Builds TextViews into mRootView, a RelativeLayout shown as this layout's child.
 */
public class CustomHeaderView extends RelativeLayout
{

  private static final String TAG = "CustomHeaderView";

  /**
   * Inner layout that holds every generated TextView; this view holds only it.
   */
  private RelativeLayout mRootView = null;

  /**
   * Pieces of keyName, in order; the index of a piece is also the id of its first TextView.
   */
  private String[] mStringArray = null;

  /**
   * Shared id for the red emailRegEx view, so the tail text can be placed to its right.
   */
  private static final int KEYNAME_TEXT_ID = 100;

  private String mKeyName;

  private String mEmail;

  private Context mContext = null;

  public CustomHeaderView(Context context, String keyName, String regEx, String emailRegEx, String email)
  {
    super(context);
    RelativeLayout.LayoutParams rootViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT);
    mRootView = new RelativeLayout(context);
    mRootView.setLayoutParams(rootViewLayoutParams);
    // String.split drops trailing empty strings: "Name|Email|" split by "\\|" gives ["Name",
    // "Email"].
    mStringArray = keyName.split(regEx);
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT);
    if (mRootView != null)
    {
      for (int i = 0; i < mStringArray.length; i++)
      {
        String aString = mStringArray[i];
        // contains() tests emailRegEx as literal text, while the split below reads it as a regular
        // expression; a null emailRegEx sends every piece down this plain path.
        if (emailRegEx == null || aString.contains(emailRegEx) == false)
        {
          Log.i(TAG, "**************************");
          TextView textView = new TextView(context);
          textView.setText(aString);
          textView.setTextColor(Color.WHITE);
          // The id equals the piece index so the next piece can name it in its BELOW rule.
          textView.setId(i);
          if (i > 0)
          {
            // layoutParams is replaced before each addRule, so every view keeps its own rules.
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.BELOW, i - 1);
            mRootView.addView(textView, layoutParams);
          }
          else
          {
            // The first piece takes default params and sits at the top left.
            mRootView.addView(textView);
          }
        }
        else
        {

          // The text before emailRegEx is shown in white. emailRegEx itself is shown in red, to
          // the right of id i.
          String[] mStrArray = aString.split(emailRegEx);

          TextView textView = new TextView(context);
          textView.setText(mStrArray[0]);
          textView.setTextColor(Color.WHITE);
          // This view also gets id i, so a following plain piece is placed below it.
          textView.setId(i);
          mRootView.addView(textView);

          TextView textView1 = new TextView(context);
          textView1.setText(emailRegEx);
          textView1.setTextColor(Color.RED);
          textView1.setId(KEYNAME_TEXT_ID);
          layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
              RelativeLayout.LayoutParams.WRAP_CONTENT);
          layoutParams.addRule(RelativeLayout.RIGHT_OF, i);
          mRootView.addView(textView1, layoutParams);

          // Only when text follows the marker: "Email:abc" with emailRegEx ":" splits to ["Email",
          // "abc"], giving white "Email", red ":", red "abc".
          if (mStrArray.length > 1)
          {
            TextView textView2 = new TextView(context);
            textView2.setText(mStrArray[1]);
            textView2.setTextColor(Color.RED);
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, KEYNAME_TEXT_ID);
            mRootView.addView(textView2, layoutParams);
          }

        }
      }
    }
    addView(mRootView);
  }

  public CustomHeaderView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    // Inflated with no parent, then added as this layout's child.
    mRootView = (RelativeLayout) View.inflate(context, R.layout.widgets_custom_header_view, null);
    addView(mRootView);
  }

  public CustomHeaderView(Context context, AttributeSet attrs, int defStyle)
  {
    // Builds no inner layout; mRootView stays null.
    super(context, attrs, defStyle);
  }

  public void addTheStringsToView(String keyName, String regEx, String emailRegEx, String email)
  {

  }
}
