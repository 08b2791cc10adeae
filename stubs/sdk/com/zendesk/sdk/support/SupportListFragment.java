package com.zendesk.sdk.support;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendesk.sdk.model.helpcenter.Article;
import com.zendesk.sdk.model.helpcenter.Category;
import com.zendesk.sdk.model.helpcenter.FlatArticle;
import com.zendesk.sdk.model.helpcenter.ListArticleQuery;
import com.zendesk.sdk.model.helpcenter.Section;
import com.zendesk.sdk.model.request.Request;
import com.zendesk.sdk.network.impl.ZendeskConfig;
import com.zendesk.sdk.network.impl.ZendeskHelpCenterProvider;
import com.zendesk.sdk.requests.ViewRequestActivity;
import com.zendesk.sdk.ui.LoadingState;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Zendesk SDK's support list (not served): categories, a category's sections, a section's articles,
 * all articles, or the user's requests; a tap opens the item. An error offers a retry through the bundled
 * SupportListRefreshListener.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class SupportListFragment extends Fragment {
    public ListView list;
    private TextView error;
    private ProgressBar progress;

    /** A Help Center list, or the user's requests when the configuration is null. */
    static SupportListFragment of(SupportActivity.StartConfiguration configuration, Long id) {
        Bundle arguments = new Bundle();
        arguments.putString("start", configuration == null ? null : configuration.name());
        arguments.putSerializable("id", id);
        SupportListFragment fragment = new SupportListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        progress = new ProgressBar(context);
        error = new TextView(context);
        error.setOnClickListener(new SupportListRefreshListener(this));
        list = new ListView(context);
        list.setOnItemClickListener((parent, view, position, id) -> open(list.getItemAtPosition(position)));
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(progress);
        layout.addView(error);
        layout.addView(list);
        refreshResources();
        return layout;
    }

    void refreshResources() {
        setLoadingState(LoadingState.LOADING);
        ZendeskCallback callback = new ZendeskCallback<List<?>>() {
            @Override
            public void onSuccess(List<?> items) {
                list.setAdapter(new ArrayAdapter<Object>(list.getContext(), android.R.layout.simple_list_item_1, new ArrayList<Object>(items)));
                setLoadingState(LoadingState.DISPLAYING);
            }

            @Override
            public void onError(ErrorResponse response) {
                // The "(tap to retry)" suffix is fixed English in this stub, while the Zendesk SDK
                // takes such texts from localized string resources.
                error.setText(response.getReason() + " (tap to retry)");
                setLoadingState(LoadingState.ERRORED);
            }
        };
        String start = getArguments().getString("start");
        Long id = (Long) getArguments().getSerializable("id");
        ZendeskHelpCenterProvider helpCenter = ZendeskConfig.INSTANCE.helpCenterProvider();
        if (start == null) {
            ZendeskConfig.INSTANCE.requestProvider().getRequests(callback);
            return;
        }
        switch (SupportActivitySwitchMap.START_CONFIGURATION[
                SupportActivity.StartConfiguration.valueOf(start).ordinal()]) {
            case 1:
                helpCenter.getSections(id, callback);
                break;
            case 2:
                helpCenter.getArticles(id, callback);
                break;
            case 4:
                helpCenter.listArticlesFlat(new ListArticleQuery(null, null), callback);
                break;
            default:
                helpCenter.getCategories(callback);
        }
    }

    private void setLoadingState(LoadingState state) {
        int shown = LoadingStateSwitchMap.LOADING_STATE[state.ordinal()];
        progress.setVisibility(shown == 1 ? View.VISIBLE : View.GONE);
        list.setVisibility(shown == 2 ? View.VISIBLE : View.GONE);
        error.setVisibility(shown == 3 ? View.VISIBLE : View.GONE);
    }

    private void open(Object item) {
        Context context = getActivity();
        if (item instanceof Category) {
            startActivity(SupportActivity.intent(context, SupportActivity.Screen.HELP_CENTER_SCREEN, SupportActivity.StartConfiguration.SECTIONS, ((Category) item).getId()));
        } else if (item instanceof Section) {
            startActivity(SupportActivity.intent(context, SupportActivity.Screen.HELP_CENTER_SCREEN, SupportActivity.StartConfiguration.ARTICLES, ((Section) item).getId()));
        } else if (item instanceof Article || item instanceof FlatArticle) {
            Article article = item instanceof Article ? (Article) item : ((FlatArticle) item).getArticle();
            startActivity(ViewArticleActivity.intent(context, article.getId()));
        } else if (item instanceof Request) {
            startActivity(ViewRequestActivity.intent(context, ((Request) item).getId()));
        }
    }
}
