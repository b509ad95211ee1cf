package com.bellevia.talentexchange.shortcut.launcher;

import java.util.Collections;
import java.util.List;

/**
 * For a launcher no other delegate names: it sends the widely taken BADGE_COUNT_UPDATE broadcast
 * of DefaultBadgeDelegateOne. It names no launcher itself.
 */
public class FallbackBadgeDelegate extends DefaultBadgeDelegateOne {

    @Override
    public List<String> getSupportedLaunchers() {
        return Collections.emptyList();
    }
}
