package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.helpcenter.Article;
import com.zendesk.sdk.model.helpcenter.ArticlesListResponse;
import com.zendesk.sdk.model.helpcenter.Attachment;
import com.zendesk.sdk.model.helpcenter.AttachmentType;
import com.zendesk.sdk.model.helpcenter.Category;
import com.zendesk.sdk.model.helpcenter.FlatArticle;
import com.zendesk.sdk.model.helpcenter.HelpCenterSearch;
import com.zendesk.sdk.model.helpcenter.ListArticleQuery;
import com.zendesk.sdk.model.helpcenter.SearchArticle;
import com.zendesk.sdk.model.helpcenter.Section;
import com.zendesk.sdk.model.network.GenericResponse;
import com.zendesk.sdk.model.settings.HelpCenterSettings;
import com.zendesk.sdk.model.settings.MobileSettings;
import com.zendesk.sdk.network.BaseProvider;
import com.zendesk.service.ErrorResponseAdapter;
import com.zendesk.service.ZendeskCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the Zendesk SDK's Help Center provider (not served): each call configures the SDK with the first
 * commit's action or callback for it, which then asks the Help Center service.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class ZendeskHelpCenterProvider {
    private final BaseProvider baseProvider;
    final ZendeskHelpCenterService mHelpCenterService;

    ZendeskHelpCenterProvider(BaseProvider baseProvider, ZendeskHelpCenterService helpCenterService) {
        this.baseProvider = baseProvider;
        this.mHelpCenterService = helpCenterService;
    }

    public void getCategories(ZendeskCallback<List<Category>> callback) {
        baseProvider.configureSdk(new GetCategoriesAction(this, callback, callback));
    }

    public void getSections(Long categoryId, ZendeskCallback<List<Section>> callback) {
        baseProvider.configureSdk(new GetSectionsForCategoryAction(this, callback, callback, categoryId));
    }

    public void getArticles(Long sectionId, ZendeskCallback<List<Article>> callback) {
        baseProvider.configureSdk(new GetArticlesForSectionAction(this, (ZendeskCallback) callback, callback, sectionId));
    }

    public void listArticlesFlat(ListArticleQuery query, ZendeskCallback<List<FlatArticle>> callback) {
        baseProvider.configureSdk(new ListArticlesFlatAction(this, (ZendeskCallback) callback, callback, query));
    }

    public void searchArticles(HelpCenterSearch search, ZendeskCallback<List<SearchArticle>> callback) {
        baseProvider.configureSdk(new SearchArticlesAction(this, (ZendeskCallback) callback, callback, search));
    }

    public void getArticle(Long articleId, ZendeskCallback<Article> callback) {
        baseProvider.configureSdk(new GetArticleAction(this, (ZendeskCallback) callback, callback, articleId));
    }

    public void getAttachments(Long articleId, AttachmentType type, ZendeskCallback<List<Attachment>> callback) {
        baseProvider.configureSdk(new GetAttachmentsAction(this, callback, callback, articleId, type));
    }

    public void submitRecordArticleView(Long articleId, Locale locale, ZendeskCallback<GenericResponse> callback) {
        baseProvider.configureSdk(new RecordArticleViewAction(this, callback, callback, articleId, locale));
    }

    /** True, after reporting the error, when the settings have the Help Center off. */
    boolean sanityCheckHelpCenterSettings(ZendeskCallback<?> callback, MobileSettings settings) {
        HelpCenterSettings helpCenter = settings == null || settings.getSdkSettings() == null ? null : settings.getSdkSettings().getHelpCenterSettings();
        boolean off = helpCenter == null || !helpCenter.isEnabled();
        if (off && callback != null) {
            callback.onError(new ErrorResponseAdapter("The Help Center is disabled in the app's settings"));
        }
        return off;
    }

    /** The Help Center's locale from the stored settings, else the device's. */
    Locale getBestLocale() {
        MobileSettings settings = ZendeskConfig.INSTANCE.getSettings();
        String locale = settings == null ? null : settings.getSdkSettings().getHelpCenterSettings().getLocale();
        return locale == null ? Locale.getDefault() : Locale.forLanguageTag(locale);
    }

    /** Each article with its section and category from the side-loads; none for a null response. */
    List<SearchArticle> asSearchArticleList(ArticlesListResponse response) {
        List<SearchArticle> list = new ArrayList<SearchArticle>();
        if (response == null) {
            return list;
        }
        Map<Long, Category> categories = new HashMap<Long, Category>();
        for (Category category : response.getCategories()) {
            categories.put(category.getId(), category);
        }
        Map<Long, Section> sections = new HashMap<Long, Section>();
        for (Section section : response.getSections()) {
            sections.put(section.getId(), section);
        }
        for (Article article : response.getArticles()) {
            Section section = sections.get(article.getSectionId());
            list.add(new SearchArticle(article, section, section == null ? null : categories.get(section.getCategoryId())));
        }
        return list;
    }
}
