/*
 * Drives list screens under Robolectric and checks which screen a tapped row starts and what
 * extras it carries. The open helper taps a row and returns the next intent recorded on that
 * activity's shadow, so each assertion reads the start caused by that tap. Tests change the shared
 * backend state, by adding a collect entry or extra activities, before building the screens that
 * list it. One test makes the activity list long enough to page, then checks that a lost load-more
 * is asked for again.
 */
package com.belnedex.mobile;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.belnedex.mobile.activity.MatrixActivity;
import com.belnedex.mobile.fragment.ActFragment;
import com.belnedex.mobile.fragment.my.CollectFragment;
import com.belnedex.mobile.module_new.look.LookActivity;
import com.belnedex.mobile.module_new.my.VipListActivity;
import com.belnedex.mobile.view.xrecyclerview.XRecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import static com.belnedex.mobile.InformationListTest.count;
import static com.belnedex.mobile.InformationListTest.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyListsTest extends AppTest {

    /** Taps the row and answers the page the app opens. */
    private static Intent open(Activity from, RecyclerView list, int row) {
        clickRow(list, row);
        // getNextStartedActivity takes the recorded intent off the queue, so a later call returns
        // only starts made after this one.
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void matricesOpenTheMatrixPageWithItsList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(click(main.getWindow().getDecorView(), "矩阵"));
        RecyclerView matrices = main.findViewById(R.id.rv_matrix);
        // The tap waits for all three rows, since clicking before the adapter fills would find no
        // row 0.
        assertTrue(idleUntil(() -> matrices.getAdapter().getItemCount() == 3));
        Intent first = open(main, matrices, 0);
        assertEquals("1", first.getStringExtra("matrixId"));
        // The captured intent is replayed into a fresh MatrixActivity, so the page is checked with
        // exactly the extras the tap produced.
        MatrixActivity page = Robolectric.buildActivity(MatrixActivity.class, first).setup().get();
        XRecyclerView xrv = page.findViewById(R.id.xrv_list);
        assertTrue(idleUntil(() -> count(xrv) == 2));
        assertTrue(texts(page).contains("中铁一局"));
        assertTrue(texts(layout(xrv, 4000)).contains("中铁一局：劳模表彰大会"));

        // This screen has the same simple name but lives in another package, and its rows start
        // the first package's MatrixActivity with an id and a title.
        Activity mine = Robolectric.buildActivity(com.belnedex.mobile.module_new.my.MatrixActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.rv_matrix);
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == 3));
        Intent second = open(mine, list, 1);
        assertEquals(MatrixActivity.class.getName(), second.getComponent().getClassName());
        // Row 1 is the second matrix, so its id extra is "2".
        assertEquals("2", second.getStringExtra("matrixId"));
        assertEquals("中铁二局", second.getStringExtra("title"));
    }

    @Test
    public void vipLookCollectionsAndMyActivitiesList() throws Exception {
        login("member");
        // A collect entry under the key "0:603-1" naming member is stored before the collection
        // screen loads, so that screen shows exactly one item.
        backend.state().getJSONObject("collects").put("0:603-1", new JSONArray().put("member"));

        XRecyclerView vip = Robolectric.buildActivity(VipListActivity.class).setup().get().findViewById(R.id.xrv_list);
        assertTrue(idleUntil(() -> count(vip) == 2));
        assertTrue(texts(layout(vip, 4000)).contains("中铁一局：职工书屋开放"));
        XRecyclerView look = Robolectric.buildActivity(LookActivity.class).setup().get().findViewById(R.id.xrv_show);
        assertTrue(idleUntil(() -> count(look) == 4));
        assertTrue(texts(layout(look, 4000)).contains("本周三照常活动"));

        Activity collections = host(new CollectFragment());
        XRecyclerView collected = collections.findViewById(R.id.xrv_list);
        assertTrue(idleUntil(() -> count(collected) == 1));
        // The single collected item is tapped at row index 1, and its intent carries the page
        // address built from 603-1.
        assertEquals("http://127.0.0.1:18080/page/603-1.html", open(collections, collected, 1).getStringExtra("url"));

        Activity acts = host(ActFragment.getInstance(1, ""));
        XRecyclerView mineActs = acts.findViewById(R.id.xrv_act);
        assertTrue(idleUntil(() -> count(mineActs) == 2));
        assertEquals("http://127.0.0.1:18080/page/act2.html", open(acts, mineActs, 2).getStringExtra("url"));
    }

    @Test
    public void activitiesLoadMoreLostToTheNetworkAsksForTheSamePageAgain() throws Exception {
        JSONArray all = backend.state().getJSONArray("acts");
        for (int i = 0; i < 12; i++) {
            // Each copy of the first activity is renamed with its index, so the twelve added rows
            // stay distinct and the list needs more than one page.
            all.put(new JSONObject(all.getJSONObject(0).toString()).put("trainName", "职工运动会 " + i));
        }
        XRecyclerView acts = host(ActFragment.getInstance(0, "")).findViewById(R.id.xrv_act);
        assertTrue(idleUntil(() -> count(acts) == 15));
        // The count must go from 15 to 16 after the lost load-more, which holds only if the retry
        // asks for the page that was lost.
        loadMoreAfterALoss(acts);
        assertTrue(idleUntil(() -> count(acts) == 16));
    }
}
