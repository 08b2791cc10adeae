package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.helpcenter.Article;
import com.zendesk.sdk.model.helpcenter.ArticleResponse;
import com.zendesk.sdk.model.helpcenter.ArticleVote;
import com.zendesk.sdk.model.helpcenter.ArticleVoteResponse;
import com.zendesk.sdk.model.helpcenter.ArticlesListResponse;
import com.zendesk.sdk.model.helpcenter.ArticlesSearchResponse;
import com.zendesk.sdk.model.helpcenter.Attachment;
import com.zendesk.sdk.model.helpcenter.AttachmentResponse;
import com.zendesk.sdk.model.helpcenter.AttachmentType;
import com.zendesk.sdk.model.helpcenter.CategoriesResponse;
import com.zendesk.sdk.model.helpcenter.Category;
import com.zendesk.sdk.model.helpcenter.CategoryResponse;
import com.zendesk.sdk.model.helpcenter.RecordArticleViewRequest;
import com.zendesk.sdk.model.helpcenter.Section;
import com.zendesk.sdk.model.helpcenter.SectionResponse;
import com.zendesk.sdk.model.helpcenter.SectionsResponse;
import com.zendesk.sdk.model.helpcenter.User;
import com.zendesk.sdk.model.network.GenericResponse;
import com.zendesk.service.ErrorResponseAdapter;
import com.zendesk.service.RetrofitZendeskCallbackAdapter;
import com.zendesk.service.ZendeskCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit.client.Header;
import retrofit.client.Response;

/**
 * Stand-in for the Zendesk SDK's Help Center service (not served) and the server behind it: a small in-memory Help
 * Center that a run or a test fills. Answers pass through the bundled extractors (CategoriesExtractor,
 * ArticleExtractor, GenericResponseExtractor...) as the real service's would. One locale: the locale asked for is not
 * used to pick translations.
 */
public class ZendeskHelpCenterService {
    public static final List<Category> CATEGORIES = new ArrayList<Category>();
    public static final List<Section> SECTIONS = new ArrayList<Section>();
    public static final List<Article> ARTICLES = new ArrayList<Article>();
    /** Article authors. */
    public static final List<User> USERS = new ArrayList<User>();
    public static final List<Attachment> ATTACHMENTS = new ArrayList<Attachment>();
    /** Article views reported, in order. */
    public static final List<RecordArticleViewRequest> VIEWS = new ArrayList<RecordArticleViewRequest>();
    /** The vote on each article by id: 1 or -1. */
    public static final Map<Long, Integer> VOTES = new HashMap<Long, Integer>();

    private final String zendeskUrl;

    ZendeskHelpCenterService(String zendeskUrl) {
        this.zendeskUrl = zendeskUrl;
    }

    void getCategories(String header, Locale locale, ZendeskCallback<List<Category>> callback) {
        new RetrofitZendeskCallbackAdapter<>(callback, new CategoriesExtractor(this)).success(new CategoriesResponse(new ArrayList<Category>(CATEGORIES)));
    }

    void getSectionsForCategory(String header, Long categoryId, Locale locale, ZendeskCallback<List<Section>> callback) {
        List<Section> found = new ArrayList<Section>();
        for (Section section : SECTIONS) {
            if (section.getCategoryId().equals(categoryId)) {
                found.add(section);
            }
        }
        new RetrofitZendeskCallbackAdapter<>(callback, new SectionsExtractor(this)).success(new SectionsResponse(found));
    }

    void getArticlesForSection(String header, Long sectionId, Locale locale, String include, ZendeskCallback<List<Article>> callback) {
        new RetrofitZendeskCallbackAdapter<>(callback, new ArticlesListExtractor(this)).success(articles(null, null, sectionId, include));
    }

    /**
     * Labels, sorting and paging are ignored in this stub, so every stored article comes back as
     * one page in insertion order, while the Help Center API filters by label and honours sort_by,
     * sort_order, page and per_page.
     */
    void listArticles(String header, String labels, Locale locale, String include, String sortBy, String sortOrder,
                      Integer page, Integer perPage, ZendeskCallback<ArticlesListResponse> callback) {
        callback.onSuccess(articles(null, null, null, include));
    }

    /**
     * Labels, page and perPage are ignored here, and matching is a plain lowercase substring test
     * on name plus body, unlike the Help Center's ranked full-text search.
     */
    void searchArticles(String header, String query, Locale locale, String include, String labels, Long categoryId,
                        Long sectionId, Integer page, Integer perPage, ZendeskCallback<ArticlesSearchResponse> callback) {
        callback.onSuccess(articles(query, categoryId, sectionId, include));
    }

    void getSuggestedArticles(String header, String query, Locale locale, String labels, Long categoryId, Long sectionId,
                              ZendeskCallback<ArticlesSearchResponse> callback) {
        searchArticles(header, query, locale, "categories,sections,users", labels, categoryId, sectionId, null, null, callback);
    }

    void getArticle(String header, Long articleId, Locale locale, String include, ZendeskCallback<Article> callback) {
        Article article = find(ARTICLES, articleId, callback);
        if (article != null) {
            new RetrofitZendeskCallbackAdapter<>(callback, new ArticleExtractor(this)).success(new ArticleResponse(article, new ArrayList<User>(USERS)));
        }
    }

    void getSectionById(String header, Long sectionId, Locale locale, ZendeskCallback<Section> callback) {
        Section section = find(SECTIONS, sectionId, callback);
        if (section != null) {
            new RetrofitZendeskCallbackAdapter<>(callback, new SectionExtractor(this)).success(new SectionResponse(section));
        }
    }

    void getCategoryById(String header, Long categoryId, Locale locale, ZendeskCallback<Category> callback) {
        Category category = find(CATEGORIES, categoryId, callback);
        if (category != null) {
            new RetrofitZendeskCallbackAdapter<>(callback, new CategoryExtractor(this)).success(new CategoryResponse(category));
        }
    }

    void getAttachments(String header, Long articleId, AttachmentType type, ZendeskCallback<List<Attachment>> callback) {
        List<Attachment> found = new ArrayList<Attachment>();
        for (Attachment attachment : ATTACHMENTS) {
            if (attachment.getArticleId().equals(articleId) && attachment.getType() == type) {
                found.add(attachment);
            }
        }
        new RetrofitZendeskCallbackAdapter<>(callback, new AttachmentsExtractor(this)).success(new AttachmentResponse(found));
    }

    void upvoteArticle(String header, Long articleId, String body, ZendeskCallback<ArticleVoteResponse> callback) {
        vote(articleId, 1, callback);
    }

    void downvoteArticle(String header, Long articleId, String body, ZendeskCallback<ArticleVoteResponse> callback) {
        vote(articleId, -1, callback);
    }

    void deleteVote(String header, Long articleId, ZendeskCallback<GenericResponse> callback) {
        if (VOTES.remove(articleId) == null) {
            callback.onError(new ErrorResponseAdapter("Not Found", 404));
        } else {
            new RetrofitZendeskCallbackAdapter<>(callback, new GenericResponseExtractor(this)).success(response(204, "No Content"));
        }
    }

    void submitRecordArticleView(String header, Long articleId, Locale locale, RecordArticleViewRequest request, ZendeskCallback<Response> callback) {
        if (find(ARTICLES, articleId, callback) != null) {
            VIEWS.add(request);
            callback.onSuccess(response(201, "Created"));
        }
    }

    private void vote(Long articleId, int value, ZendeskCallback<ArticleVoteResponse> callback) {
        if (find(ARTICLES, articleId, callback) != null) {
            VOTES.put(articleId, value);
            callback.onSuccess(new ArticleVoteResponse(new ArticleVote(articleId, value)));
        }
    }

    /** The articles matching the query (in name or body) within the category or section, with the side-loads asked for. */
    private ArticlesSearchResponse articles(String query, Long categoryId, Long sectionId, String include) {
        List<Article> found = new ArrayList<Article>();
        for (Article article : ARTICLES) {
            Section section = find(SECTIONS, article.getSectionId(), null);
            String text = (article.getName() + " " + article.getBody()).toLowerCase(Locale.ROOT);
            if ((query == null || text.contains(query.toLowerCase(Locale.ROOT)))
                    && (sectionId == null || sectionId.equals(article.getSectionId()))
                    && (categoryId == null || (section != null && categoryId.equals(section.getCategoryId())))) {
                found.add(article);
            }
        }
        String sideLoads = include == null ? "" : include;
        return new ArticlesSearchResponse(
                sideLoads.contains("categories") ? new ArrayList<Category>(CATEGORIES) : Collections.<Category>emptyList(),
                sideLoads.contains("sections") ? new ArrayList<Section>(SECTIONS) : Collections.<Section>emptyList(),
                found,
                sideLoads.contains("users") ? new ArrayList<User>(USERS) : Collections.<User>emptyList());
    }

    /** The item with that id, or null after reporting 404 to the callback. */
    private static <T> T find(List<T> items, Long id, ZendeskCallback<?> callback) {
        for (T item : items) {
            Long itemId = item instanceof Article ? ((Article) item).getId()
                    : item instanceof Section ? ((Section) item).getId() : ((Category) item).getId();
            if (itemId.equals(id)) {
                return item;
            }
        }
        if (callback != null) {
            callback.onError(new ErrorResponseAdapter("Not Found", 404));
        }
        return null;
    }

    private Response response(int status, String reason) {
        return new Response(zendeskUrl, status, reason, Collections.<Header>emptyList(), null);
    }
}
