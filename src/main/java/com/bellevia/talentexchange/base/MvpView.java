/*
 * Marker interface with no methods that bounds BasePresenter's view type.
 */
package com.bellevia.talentexchange.base;

public interface MvpView {
}
