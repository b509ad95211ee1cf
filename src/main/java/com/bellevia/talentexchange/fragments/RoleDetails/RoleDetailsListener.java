/*
 * Declares two no-argument callbacks, onConfirm and onDismiss, that implementers supply.
 */
package com.bellevia.talentexchange.fragments.RoleDetails;

public interface RoleDetailsListener {

   void onConfirm();

   void onDismiss();

}
