/*
 * Tests the article list of the 发现 tab through paging, refresh and a failed page, the article page
 * in InfoDetailActivity and its share, and the messages for a missing article and for a stopped
 * backend. Articles are appended to TestBackend's live data to make a second page. Every test puts
 * that data back, either by removing the additions or by restarting TestBackend, because other
 * tests read the same list. web(), also used by other test classes, finds the WebView that the
 * detail and shop pages add at run time.
 */
package com.bradavan.dtjingshuiqikuwa.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.activity.InfoDetailActivity;
import com.bradavan.dtjingshuiqikuwa.activity.MainActivity;
import com.bradavan.dtjingshuiqikuwa.result.InfoListResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import backend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static com.bradavan.dtjingshuiqikuwa.activity.ServiceJobsTest.row;
import static com.bradavan.dtjingshuiqikuwa.common.Constants.BASE_URL;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The info articles of the 发现 tab, an article's page and sharing it. */
@RunWith(RobolectricTestRunner.class)
public class InfoJobsTest {

    /** The WebView that AgentWeb put into the view (null before the page is asked for). */
    public static WebView web(View v) {
        // Depth-first search: the view itself first, then each child in order. The first WebView
        // found is returned, and null if the tree holds none.
        if (v instanceof WebView) return (WebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = web(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    private static InfoDetailActivity detail(Intent open) {
        return Robolectric.buildActivity(InfoDetailActivity.class, open).setup().get();
    }

    private static Intent article(String id) {
        // domain is the prefix the page joins with picture names; the share test shows it
        // producing uploads/info2.png.
        return new Intent(RuntimeEnvironment.getApplication(), InfoDetailActivity.class)
                .putExtra("id", id).putExtra("domain", BASE_URL + "uploads/");
    }

    @Test
    public void readArticlesRefreshLoadMoreAndOpenOne() throws Exception {
        TestBackend.start();
        JsonArray articles = TestBackend.data().getAsJsonArray("articles");
        int seeded = articles.size();
        for (int i = 0; i < 20; i++) {  // the staff publish 20 more: two pages
            JsonObject a = articles.get(0).getAsJsonObject().deepCopy();
            // Adds copies of the first article with ids "900" to "9019". Deep copies keep each
            // changed id on its own copy.
            a.addProperty("id", "90" + i);
            articles.add(a);
        }
        // The finally block removes everything past index seeded, so the 20 additions never leak
        // into other tests, even when an assert fails.
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(1).performClick();
            RecyclerView list = main.findViewById(R.id.info_recycler);
            BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
            // The first page holds 20 articles.
            TestBackend.await(() -> adapter.getData().size() == 20);
            list.scrollToPosition(adapter.getItemCount() - 1);  // the footer shows: page 2 loads
            // After page 2 every article is shown: the seeded ones plus the 20 added.
            TestBackend.await(() -> adapter.getData().size() == seeded + 20);
            list.scrollToPosition(0);  // pulled down at the top: the gesture ends in the refresh listener
            // mListener is private in SwipeRefreshLayout, so it is read by reflection from the
            // list's parent, which must be that layout for the cast to work.
            Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
            pull.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) pull.get(list.getParent())).onRefresh();
            // A refresh drops the second page, leaving only the first 20.
            TestBackend.await(() -> adapter.getData().size() == 20);

            shadowOf(main).clearNextStartedActivities();
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            Intent open = ShopJobsTest.next(main, InfoDetailActivity.class);
            // The first row opens the article with id 1, and its intent carries the domain for
            // that article's pictures.
            assertEquals("1", open.getStringExtra("id"));
            assertEquals(BASE_URL + "uploads/", open.getStringExtra("domain"));
            View page = detail(open).findViewById(R.id.ll_parent);
            TestBackend.await(() -> web(page) != null);
            assertEquals(BASE_URL + "info/1.html", shadowOf(web(page)).getLastLoadedUrl());
        } finally {
            while (articles.size() > seeded) articles.remove(seeded);
        }
    }

    @Test
    public void aFailedLoadMoreOffersARetryOfTheSamePage() throws Exception {
        TestBackend.start();
        Runnable publish = () -> {  // 20 more articles: two pages
            JsonArray articles = TestBackend.data().getAsJsonArray("articles");
            // Appends the first article 20 times. Each run of publish adds 20 more to whatever
            // data TestBackend holds at that moment.
            for (int i = 0; i < 20; i++) articles.add(articles.get(0));
        };
        publish.run();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(1).performClick();
        RecyclerView list = main.findViewById(R.id.info_recycler);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        TestBackend.await(() -> adapter.getData().size() == 20);
        TestBackend.stop();
        try {
            // With TestBackend stopped, the page 2 request fails and the footer at position 20
            // offers a retry.
            TestBackend.await(() -> "加载失败，点击重试".equals(((TextView) row(list, 20)).getText().toString()));
            InfoListResult refused = new InfoListResult();  // page 2 answered with an error code
            // errcode 1 marks the answer as refused. It is handed straight to the fragment's
            // success callback, as if the backend had answered.
            refused.errcode = 1;
            ((InfoFragment) main.getSupportFragmentManager().getFragments().get(1)).getInfoListSucc(refused);
        } finally {
            TestBackend.start();  // fresh data
        }
        // Restarting brought back TestBackend's seeded data, so the count is read again before 20
        // more are added.
        int seeded = TestBackend.data().getAsJsonArray("articles").size();
        publish.run();
        row(list, 20).performClick();
        // Page 1 already shows 20 rows, so the total reaches seeded + 20 when the retry fetches
        // page 2, the page that failed.
        TestBackend.await(() -> adapter.getData().size() == seeded + 20);
        TestBackend.stop();
        TestBackend.start();  // the seeded articles again for the other tests
    }

    @Test
    public void shareAnArticle() throws Exception {
        TestBackend.start();
        InfoDetailActivity detail = detail(article("2"));
        // Waiting for the WebView ensures the article's answer has arrived before the share button
        // is tapped.
        TestBackend.await(() -> web(detail.findViewById(R.id.ll_parent)) != null);
        detail.findViewById(R.id.img_right).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("净水器", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text joins the title, BASE_URL + "info/" + id + ".html" and the domain plus the
        // picture name, one per line.
        assertEquals("滤芯多久换一次？\n" + BASE_URL + "info/2.html\n" + BASE_URL + "uploads/info2.png",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void unknownArticleAndNoNetworkShowMessages() throws Exception {
        TestBackend.start();
        InfoDetailActivity missing = detail(article("999"));
        TestBackend.await(() -> "资讯不存在".equals(ShadowToast.getTextOfLatestToast()));
        // An unknown id gets a toast, and no WebView is added to the page.
        assertNull(web(missing.findViewById(R.id.ll_parent)));
        TestBackend.stop();
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            TestBackend.await(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
            // Without the backend, MainActivity's article list stays empty after the network
            // toast.
            assertEquals(0, ((BaseQuickAdapter<?, ?>) ((RecyclerView) main.findViewById(R.id.info_recycler)).getAdapter()).getData().size());
            // Cleared so that the following wait can pass only on the detail page's own toast.
            ShadowToast.reset();
            detail(article("1"));
            TestBackend.await(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            TestBackend.start();
        }
    }
}
