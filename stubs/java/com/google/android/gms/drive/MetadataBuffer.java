/*
 * Stand-in for Google Drive's MetadataBuffer (play-services-drive is not served): the files a
 * query found. get() of a position past the end throws IllegalStateException.
 */
package com.google.android.gms.drive;

import java.util.List;

public class MetadataBuffer {

    private final List<Metadata> entries;

    MetadataBuffer(List<Metadata> entries) {
        this.entries = entries;
    }

    public Metadata get(int position) {
        if (position < 0 || position >= entries.size()) {
            throw new IllegalStateException("No metadata at position " + position);
        }
        return entries.get(position);
    }
}
