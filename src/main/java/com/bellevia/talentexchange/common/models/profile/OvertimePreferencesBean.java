/*
 * Declares a type with no fields or methods; ProfileBean uses it only as a list element type.
 */
package com.bellevia.talentexchange.common.models.profile;

public class OvertimePreferencesBean {
}
