/*
 * Declares an empty event type with no fields or methods.
 */
package com.bellevia.talentexchange.common.models;

public class NotificationBadgeEvent {
}
