package com.bellevia.talentexchange.common.listeners;

import android.os.Bundle;

/**
 * Receives a result Bundle passed back from a fragment.
 */
public interface ResultListener {
    void onFragmentResult(Bundle result);
}
