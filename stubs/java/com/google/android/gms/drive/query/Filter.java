/*
 * Stand-in for Google Drive's query Filter (play-services-drive is not served): a condition on a
 * file's metadata, made by Filters.
 */
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.Metadata;

public interface Filter {

    boolean matches(Metadata metadata);
}
