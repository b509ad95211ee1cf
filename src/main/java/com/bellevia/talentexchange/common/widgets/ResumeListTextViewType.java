package com.bellevia.talentexchange.common.widgets;

/**
 * The two kinds of resume list entries: skills and languages.
 */
public enum ResumeListTextViewType {
    SKILL,
    LANGUAGE
}
