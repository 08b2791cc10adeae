package com.zendesk.sdk.ui;

import android.view.View;

/** Stand-in for the Zendesk SDK's list row interface (not served): a row view bound to one item. */
public interface ListRowView<T> {
    void bind(T item);

    View getView();
}
