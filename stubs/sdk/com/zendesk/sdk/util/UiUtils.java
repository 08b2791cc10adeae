package com.zendesk.sdk.util;

import android.view.View;

/** Stand-in for the Zendesk SDK's UI helpers (not served). */
public final class UiUtils {
    private UiUtils() {
    }

    /** Sets the visibility of a view that may be null. */
    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
