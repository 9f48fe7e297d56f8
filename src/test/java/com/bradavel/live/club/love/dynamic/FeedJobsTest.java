package com.bradavel.live.club.love.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradavel.keep.bean.dynamic.Dynamic;
import com.bradavel.keep.bean.dynamic.DynamicEmpty;
import com.bradavel.live.R;
import com.bradavel.live.Screens;
import com.bradavel.live.Session;
import com.bradavel.live.club.love.TestLoveClubApplication;
import com.bradavel.live.club.love.dynamic.activity.DynamicDetailActivity;
import com.bradavel.live.club.love.dynamic.activity.DynamicListActivity;
import com.bradavel.live.club.love.dynamic.adapter.DynamicListAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.FeedState;
import server.State;

/** The feed's jobs, each from a signed-in start, through the screens the user reaches. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final State state = TestLoveClubApplication.server.state;
    private final FeedState feed = state.feed;

    @Test
    public void feedListLoadsRefreshesPagesLikesAndOpensDetail() throws Exception {
        State.User me = Session.signedIn("Ann", 2);
        State.User bob = state.register("Bob", 1);
        State.User cara = state.register("Cara", 1);
        feed.follow(me.uid, bob.uid);
        feed.post(cara.uid, "text", "from someone new", null, null);
        for (int i = 1; i <= 12; i++) {
            feed.post(bob.uid, "text", "Bob's post " + i, null, null);
        }

        Activity list = Robolectric.buildActivity(DynamicListActivity.class).setup().get();
        RecyclerView recycler = list.findViewById(R.id.list_view);
        DynamicListAdapter adapter = (DynamicListAdapter) recycler.getAdapter();
        waitFor(() -> adapter.getData().size() == 10);
        assertEquals("Bob's post 12", ((Dynamic) adapter.getData().get(0)).getContent());
        Screens.show(list);

        // load more: Bob's last two, the end mark, then the others' list
        SmartRefreshLayout refresh = list.findViewById(R.id.smart_refresh_layout);
        waitFor(() -> refresh.autoLoadMore());
        waitFor(() -> adapter.getData().size() == 14);
        assertTrue(adapter.getData().get(12) instanceof DynamicEmpty);
        assertEquals("from someone new", ((Dynamic) adapter.getData().get(13)).getContent());

        // refresh: back to the first page, with Bob's new post on top
        feed.post(bob.uid, "text", "Bob's newest", null, null);
        waitFor(() -> refresh.autoRefresh());
        waitFor(() -> adapter.getData().size() == 10 && "Bob's newest".equals(((Dynamic) adapter.getData().get(0)).getContent()));

        // like the top post
        waitFor(() -> recycler.findViewHolderForAdapterPosition(0) != null);
        View row = recycler.findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.dynamic_list_item_love).performClick();
        waitFor(() -> ((Dynamic) adapter.getData().get(0)).getZanflg() == 1);
        assertTrue(feed.posts.get(0).likers.contains(me.uid));
        waitFor(() -> "1".equals(text(recycler.findViewHolderForAdapterPosition(0).itemView, R.id.dynamic_list_item_love_num)));

        // open the post
        recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(DynamicDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Bob's newest", ((Dynamic) detail.getSerializableExtra("dynamic")).getContent());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String lastToast() {
        return ShadowToast.getLatestToast() == null ? null : Screens.texts(ShadowToast.getLatestToast().getView()).toString();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }
}
