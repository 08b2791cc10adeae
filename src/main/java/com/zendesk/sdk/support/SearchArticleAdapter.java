/*
 * Builds list rows for article search results. Each row shows the article name and, when known, a
 * "category • section" breadcrumb. Views are reused across rows, and a result with no article name
 * is bound as a hidden row.
 */
package com.zendesk.sdk.support;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendesk.logger.Logger;
import com.zendesk.sdk.R;
import com.zendesk.sdk.model.helpcenter.SearchArticle;
import com.zendesk.sdk.ui.ListRowView;
import com.zendesk.sdk.util.UiUtils;
import com.zendesk.util.StringUtils;

import java.util.List;
import java.util.Locale;

class SearchArticleAdapter extends ArrayAdapter<SearchArticle> {

    private static final String logTag = SearchArticleAdapter.class.getSimpleName();

    /**
     * R.layout.row_section only reaches the ArrayAdapter constructor; getView builds its own row
     * views and never inflates this layout.
     */
    public SearchArticleAdapter(Context context, List<SearchArticle> searchArticles) {
        super(context, R.layout.row_section, searchArticles);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchArticleRowView returnView;

        // Only a recycled view of the same row type is reused, and every other case gets a new
        // row. Rebinding on each call resets visibility and text, since earlier bindings may have
        // hidden views.
        if(convertView instanceof SearchArticleRowView) {
            returnView = (SearchArticleRowView) convertView;
        }else {
            returnView = new SearchArticleRowView(getContext());
        }

        returnView.bindArticle(this.getItem(position));

        return returnView.getView();
    }

    /**
     * Row view that inflates row_search_article into itself and serves as its own ListRowView.
     */
    private static class SearchArticleRowView extends RelativeLayout implements ListRowView{

        private View rootView;
        private TextView breadcrumbView;
        private TextView titleView;
        private final Context context;

        public SearchArticleRowView(Context context) {
            super(context);
            this.context = context;
            initViews();
        }

        private void initViews() {
            // Passing this as the parent attaches the inflated content to the row, so rootView is
            // the row itself.
            rootView = LayoutInflater.from(context).inflate(R.layout.row_search_article, this);
            breadcrumbView = (TextView) rootView.findViewById(R.id.row_search_article_breadcrumb);
            titleView = (TextView) rootView.findViewById(R.id.row_search_article_title);
        }

        public void bindArticle(SearchArticle searchArticle) {
            // A row is only shown for a non-null result with an article that has a non-empty name.
            boolean isValidSearchArticle =
                    searchArticle != null &&
                            searchArticle.getArticle() != null &&
                            !StringUtils.isEmpty(searchArticle.getArticle().getName());

            if(!isValidSearchArticle) {
                Logger.e(logTag, "Basic data required for displaying a BreadcrumbArticleRow is missing, will not show.");
                UiUtils.setVisibility(rootView, View.GONE);
            } else {
                UiUtils.setVisibility(rootView, View.VISIBLE);
                titleView.setText(searchArticle.getArticle().getName());
                // A missing category or section becomes an empty string, so the name lookup never
                // runs on null.
                String categoryName = searchArticle.getCategory() == null ? "" : searchArticle.getCategory().getName();
                String sectionName = searchArticle.getSection() == null ? "" : searchArticle.getSection().getName();
                boolean hasSectionOrCategory = !StringUtils.isEmpty(categoryName) || !StringUtils.isEmpty(sectionName);

                // The breadcrumb is shown when at least one name is present. For example, category
                // "Billing" with no section shows "Billing • ", and with both missing the
                // breadcrumb is hidden.
                if(hasSectionOrCategory) {
                    UiUtils.setVisibility(breadcrumbView, View.VISIBLE);
                    String textToDisplay = String.format(Locale.US, "%s • %s", categoryName, sectionName);
                    breadcrumbView.setText(textToDisplay);
                } else {
                    UiUtils.setVisibility(breadcrumbView, View.GONE);
                }
            }
        }

        /**
         * The cast assumes the list supplies SearchArticle items; any other type throws
         * ClassCastException.
         */
        @Override
        public void bind(Object row) {
            bindArticle((SearchArticle) row);
        }

        @Override
        public View getView() {
            return this;
        }
    }
}
