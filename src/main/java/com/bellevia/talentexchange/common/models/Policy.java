package com.bellevia.talentexchange.common.models;

/**
 * One section of the privacy policy or the terms and conditions: a heading and its text.
 */
public class Policy {

    private String title;
    private String content;

    public Policy(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }
}
