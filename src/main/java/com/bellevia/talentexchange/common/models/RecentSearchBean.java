/*
 * Pairs one recent search text with the time it was made, as a plain bean with package-private
 * fields and accessors.
 */
package com.bellevia.talentexchange.common.models;

import java.util.Date;

/**
 * recent search bean
 */
public class RecentSearchBean {
    String history;
    Date time;


    public String getHistory() {
        return history;
    }

    public Date getTime() {
        return time;
    }

    public void setHistory(String history) {
        this.history = history;
    }

    public void setTime(Date time) {
        this.time = time;
    }
}
