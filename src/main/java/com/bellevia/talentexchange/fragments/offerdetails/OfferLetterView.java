/*
 * Pushes offer-letter text and visibility to a screen by target view id.
 */
package com.bellevia.talentexchange.fragments.offerdetails;

import com.bellevia.talentexchange.base.MvpView;

public interface OfferLetterView extends MvpView {
    void updateOfferView(int resId, String info, int visibility);
}
