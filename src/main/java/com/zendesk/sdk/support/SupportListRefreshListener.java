/*
 * Click listener that asks its list fragment to reload its resources.
 */
package com.zendesk.sdk.support;

import android.view.View;

class SupportListRefreshListener implements View.OnClickListener {

    final SupportListFragment fragment;

    SupportListRefreshListener(SupportListFragment listFragment) {
        this.fragment = listFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.refreshResources();
    }
}
