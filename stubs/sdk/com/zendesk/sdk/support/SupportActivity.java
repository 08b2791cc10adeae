package com.zendesk.sdk.support;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendesk.sdk.feedback.ui.ContactZendeskActivity;
import com.zendesk.sdk.model.settings.MobileSettings;
import com.zendesk.sdk.network.impl.ZendeskConfig;
import com.zendesk.service.ZendeskCallback;

/**
 * Stand-in for the Zendesk SDK's support screen (not served): it loads the settings through the bundled
 * SupportSettingsCallback, then shows its first list (Help Center categories, sections, articles or all articles; or
 * the user's requests), with a search box and a contact button.
 */
public class SupportActivity extends FragmentActivity {
    static final String LOG_TAG = "SupportActivity";

    public enum Screen {
        HELP_CENTER_SCREEN, REQUESTS_SCREEN
    }

    public enum StartConfiguration {
        CATEGORIES, SECTIONS, ARTICLES, ARTICLES_LIST
    }

    View mProgressView;
    boolean mIsPreLoadingSettings;
    boolean mNetworkAvailable;
    /** Shows errors and retry offers. */
    public TextView message;
    private int container;

    /** The screen; for the Help Center, what it starts with and the id of the category or section it is in. */
    public static Intent intent(Context context, Screen screen, StartConfiguration start, Long id) {
        return new Intent(context, SupportActivity.class).putExtra("screen", screen.name())
                .putExtra("start", start == null ? null : start.name()).putExtra("id", id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditText search = new EditText(this);
        // This hint and the button label below are fixed English in this stub, while the Zendesk
        // SDK takes its screen texts from localized string resources.
        search.setHint("Search");
        search.setSingleLine();
        search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        search.setOnEditorActionListener((view, action, event) -> {
            search(view.getText().toString());
            return true;
        });
        Button contact = new Button(this);
        contact.setText("Contact us");
        contact.setOnClickListener(view -> startActivity(new Intent(this, ContactZendeskActivity.class)));
        message = new TextView(this);
        mProgressView = new ProgressBar(this);
        FrameLayout frame = new FrameLayout(this);
        frame.setId(container = View.generateViewId());
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (View view : new View[] {search, contact, message, mProgressView, frame}) {
            layout.addView(view);
        }
        setContentView(layout);
        NetworkInfo network = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        mNetworkAvailable = network != null && network.isConnected();
        loadSettings(new SupportSettingsCallback(this));
    }

    private void loadSettings(ZendeskCallback<MobileSettings> callback) {
        mIsPreLoadingSettings = true;
        mProgressView.setVisibility(View.VISIBLE);
        ZendeskConfig.INSTANCE.baseProvider().getSdkSettings(callback);
    }

    void showFirstScreen() {
        String screen = getIntent().getStringExtra("screen");
        String start = getIntent().getStringExtra("start");
        int which = SupportActivitySwitchMap.SCREEN[
                Screen.valueOf(screen == null ? Screen.HELP_CENTER_SCREEN.name() : screen).ordinal()];
        StartConfiguration configuration = which == 2 ? null : StartConfiguration.valueOf(start == null ? "CATEGORIES" : start);
        show(SupportListFragment.of(configuration, (Long) getIntent().getSerializableExtra("id")), "initialfragment");
    }

    void onRetryAvailable(String reason, ZendeskCallback<MobileSettings> retry) {
        message.setText(reason);
        message.setOnClickListener(view -> {
            message.setText("");
            loadSettings(retry);
        });
    }

    void onNetworkUnavailable() {
        message.setText("No network connection");
    }

    /** Shows the Help Center articles that match the query. */
    public ArticlesSearchResultsFragment search(String query) {
        ArticlesSearchResultsFragment results = ArticlesSearchResultsFragment.of(query);
        show(results, "search");
        return results;
    }

    /** The list shown now. */
    public ListView list() {
        Fragment shown = getSupportFragmentManager().findFragmentById(container);
        return shown instanceof SupportListFragment ? ((SupportListFragment) shown).list : ((ArticlesSearchResultsFragment) shown).list;
    }

    private void show(Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction().replace(container, fragment, tag).commit();
        getSupportFragmentManager().executePendingTransactions();
    }
}
