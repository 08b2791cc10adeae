package com.zendesk.sdk.support;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zendesk.sdk.model.helpcenter.HelpCenterSearch;
import com.zendesk.sdk.model.helpcenter.SearchArticle;
import com.zendesk.sdk.network.impl.ZendeskConfig;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import java.util.List;

/**
 * Stand-in for the Zendesk SDK's search results (not served): the articles found, in the bundled
 * SearchArticleAdapter, and a contact link through its ContactZendeskClickListener.
 */
public class ArticlesSearchResultsFragment extends Fragment {
    public ListView list;
    public TextView contact;

    static ArticlesSearchResultsFragment of(String query) {
        Bundle arguments = new Bundle();
        arguments.putString("query", query);
        ArticlesSearchResultsFragment fragment = new ArticlesSearchResultsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contact = new TextView(getActivity());
        // This link text is fixed English in this stub, while the Zendesk SDK takes its texts from
        // localized string resources.
        contact.setText("Not what you need? Contact us");
        contact.setOnClickListener(new ContactZendeskClickListener(this));
        list = new ListView(getActivity());
        list.setOnItemClickListener((parent, view, position, id) -> startActivity(
                ViewArticleActivity.intent(getActivity(), ((SearchArticle) list.getItemAtPosition(position)).getArticle().getId())));
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(contact);
        layout.addView(list);
        String query = getArguments().getString("query");
        ZendeskConfig.INSTANCE.helpCenterProvider().searchArticles(new HelpCenterSearch(query, null, null), new ZendeskCallback<List<SearchArticle>>() {
            @Override
            public void onSuccess(List<SearchArticle> found) {
                list.setAdapter(new SearchArticleAdapter(list.getContext(), found));
            }

            @Override
            public void onError(ErrorResponse error) {
                contact.setText(error.getReason());
            }
        });
        return layout;
    }
}
