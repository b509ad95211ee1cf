package com.bellevia.talentexchange.common.widgets;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * ClickableSpan drawn without the underline. The link colour of the TextView still applies;
 * subclasses give onClick.
 */
public abstract class NoLineClickableSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
