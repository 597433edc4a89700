/*
 * Checks the article screens against the backend. The detail screen loads a title and an HTML body
 * and records a hit. Collecting puts the id in the user's collections and the collection list
 * shows the article; uncollecting removes it, and collecting while signed out opens login. A
 * category list loads its second page on scroll. Every test but the signed-out one signs a fresh
 * user in through the base class.
 */
package com.mimevan.word.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.mimevan.word.R;
import com.mimevan.word.main.activity.ArticleDetailActivity;
import com.mimevan.word.main.activity.CollectionActivity;
import com.mimevan.word.main.activity.JiqiaoListActivity;
import com.mimevan.word.main.activity.LoginActivity;
import com.mimevan.word.main.adapter.ArtcileListAdapter;
import com.mimevan.word.model.response.ArticleModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Articles: reading, collecting, the collection list and a category's pages. */
public class ArticleTest extends ContentTest {
    /**
     * The article loads asynchronously, so the helper returns only once the title view has text.
     */
    ArticleDetailActivity article(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class).putExtra("KEY_ID", id);
        ArticleDetailActivity activity = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        waitFor(() -> ((TextView) activity.findViewById(R.id.tv_title)).getText().length() > 0);
        return activity;
    }

    @Test
    public void articleShownCollectedListedAndUncollected() {
        signIn(0);
        ArticleDetailActivity activity = article("201");

        assertEquals("Word排版入门", text(activity, R.id.tv_title));
        // The body is read from the WebView's last loadDataWithBaseURL call rather than a URL.
        String html = shadowOf((WebView) activity.findViewById(R.id.wv_article_detail)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<p>用样式统一标题格式。</p>"));
        // The backend's request log must include the hit call for this article.
        assertTrue(backend.requests.stream().anyMatch(r -> r.startsWith("article/hit?id=201")));

        activity.findViewById(R.id.ll_collect).performClick();
        waitFor(() -> text(activity, R.id.tv_collection).equals("已收藏"));
        // stored reads this user's collections only, so index 0 is the article just collected.
        assertEquals("201", stored("collections").get(0).getAsString());

        CollectionActivity collection = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        RecyclerView list = collection.findViewById(R.id.rv_main);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        ArticleModel listed = ((ArtcileListAdapter) list.getAdapter()).getData(0);
        assertEquals("Word排版入门", listed.getTitle());

        activity.findViewById(R.id.ll_collect).performClick();
        waitFor(() -> text(activity, R.id.tv_collection).equals("收藏"));
        assertEquals(0, stored("collections").size());
    }

    @Test
    public void collectingWhileSignedOutOpensLogin() {
        signOut();
        ArticleDetailActivity activity = article("201");

        activity.findViewById(R.id.ll_collect).performClick();

        // The login screen starts at once on the click, so the queue is read without waiting.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void categoryPagedPastItsFirstPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JiqiaoListActivity.class).putExtra("id", "67").putExtra("title", "Excel技巧");
        JiqiaoListActivity activity = Robolectric.buildActivity(JiqiaoListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        // The first page holds 10 entries. Scrolling far past the end triggers the next load,
        // after which 12 are expected, so page 2 adds two.
        waitFor(() -> list.getAdapter() != null && ((ArtcileListAdapter) list.getAdapter()).getDataSize() == 10);

        list.scrollBy(0, 100000);
        waitFor(() -> ((ArtcileListAdapter) list.getAdapter()).getDataSize() == 12);

        assertTrue(backend.requests.stream().anyMatch(r -> r.startsWith("article/list?") && r.contains("page=2")));
        // Index 11 is the last entry, which comes from the second page.
        assertEquals("Excel技巧第1讲", ((ArtcileListAdapter) list.getAdapter()).getData(11).getTitle());
    }
}
