package com.zendesk.sdk.support;

import android.content.Intent;
import android.view.View;

import com.zendesk.sdk.feedback.ui.ContactZendeskActivity;

/**
 * This click listener opens an activity for the user to contact the
 * Zendesk instance directly if they do not find any articles.
 */
class ContactZendeskClickListener implements View.OnClickListener {

    final ArticlesSearchResultsFragment fragment;

    ContactZendeskClickListener(ArticlesSearchResultsFragment articlesSearchResultsFragment) {
        this.fragment = articlesSearchResultsFragment;
    }

    @Override
    public void onClick(View v) {
        // The fragment must be attached, since getActivity() gives the Context for the intent.
        Intent showContactZendeskI = new Intent(fragment.getActivity(), ContactZendeskActivity.class);
        // Starting from the fragment rather than the activity lets results route back to this
        // fragment.
        fragment.startActivity(showContactZendeskI);
    }
}
