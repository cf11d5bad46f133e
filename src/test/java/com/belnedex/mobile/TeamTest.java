/*
 * Drives the team screens under Robolectric against the in-memory backend reached through
 * backend.state(), checking each step both on screen and in that live data. Screens start inside
 * StartApp.Host via host or from the Intent the previous screen fired, and the tests wait with
 * idleUntil for network-loaded text before touching it. label finds a row by its team name and
 * then a view in that row; group reads one field array of an entry in the backend's groups. Some
 * tests grow the seed data first so lists run past one page, and login switches the account
 * between steps.
 */
package com.belnedex.mobile;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnedex.mobile.activity.show.NewTeamDetailActivity;
import com.belnedex.mobile.activity.show.NewTopicDetailActivity;
import com.belnedex.mobile.activity.show.TeamListActivity;
import com.belnedex.mobile.fragment.my.MyTeamFragment;
import com.belnedex.mobile.fragment.show.NewHdqFragment;
import com.belnedex.mobile.fragment.show.NewTeamTopicFragment;
import com.belnedex.mobile.view.xrecyclerview.XRecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


import static com.belnedex.mobile.InformationListTest.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The team hub, a team's page with a comment and a topic's page, disbanding, joining from all teams. */
@Config(qualifiers = "h1600dp")
public class TeamTest extends AppTest {

    /**
     * Runs show on the activity first, then returns the window's root view, which texts, click and
     * findViewById search.
     */
    private static View started(Activity activity) {
        show(activity);
        return activity.getWindow().getDecorView();
    }

    /** The view of the given id in the row showing the team. */
    private static TextView label(View list, String team, int id) {
        // Uses the first view whose text is the team name and searches its parent, so the wanted
        // id must sit beside the name in that row.
        return ((View) findTexts(list, team).get(0).getParent()).findViewById(id);
    }

    private JSONArray group(int index, String field) throws Exception {
        // Reads the backend's live data, so the result already holds joins and comments the app
        // has sent; index is a position in groups and shifts once a group is removed.
        return backend.state().getJSONArray("groups").getJSONObject(index).getJSONArray(field);
    }

    @Test
    public void hubJoinAsksLoginThenVerificationThenJoins() throws Exception {
        View list = host(new NewHdqFragment()).getWindow().getDecorView().findViewById(R.id.xrv_teams);
        // Team rows arrive from the backend asynchronously, so the test waits for the name before
        // tapping.
        assertTrue(idleUntil(() -> texts(list).contains("读书会")));
        label(list, "读书会", R.id.tv_my_team_join).performClick();
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("您还未登录，请先登录"));
        // A logged-in account that is not a verified member gets a second dialog instead, and the
        // backend's member list keeps its one entry.
        login("user");
        label(list, "读书会", R.id.tv_my_team_join).performClick();
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("您尚未认证会员,请前往认证!"));
        assertEquals(1, group(1, "members").length());

        // Only the member account's tap reaches the backend: the label turns to 已加入 and the
        // account is appended after the one existing member, at index 1.
        login("member");
        label(list, "读书会", R.id.tv_my_team_join).performClick();
        assertTrue(idleUntil(() -> "已加入".contentEquals(label(list, "读书会", R.id.tv_my_team_join).getText())));
        assertEquals("member", group(1, "members").getString(1));
    }

    @Test
    public void hubLoadMoreLostToTheNetworkIsAskedAgainAndJoinOrResumeKeepBothLists() throws Exception {
        JSONArray groups = backend.state().getJSONArray("groups");
        for (int i = 0; i < 13; i++) {
            // Thirteen copies of group 1, ids 10 to 22 and names 小组0 to 小组12, push the list past
            // its first page; copying through toString gives each copy its own members array.
            groups.put(new JSONObject(groups.getJSONObject(1).toString()).put("id", "" + (10 + i)).put("groupName", "小组" + i));
        }
        login("member");
        StartApp.Host.fragment = new NewHdqFragment();
        ActivityController<StartApp.Host> hub = Robolectric.buildActivity(StartApp.Host.class).setup();
        View page = started(hub.get());
        XRecyclerView all = page.findViewById(R.id.xrv_teams);
        RecyclerView mine = page.findViewById(R.id.rv_hot_team);
        // The joined-teams list shows the member's 2 teams while the all-teams list shows its
        // first 15 rows.
        assertTrue(idleUntil(() -> count(all) == 15 && mine.getAdapter().getItemCount() == 2));
        loadMoreAfterALoss(all);
        assertTrue(idleUntil(() -> count(all) == 16));

        // 小组12 is the last copy and appears only after the load more, so this checks a row from a
        // later page still joins; the joined list grows to 3.
        label(all, "小组12", R.id.tv_my_team_join).performClick();
        assertTrue(idleUntil(() -> mine.getAdapter().getItemCount() == 3));
        // After a pause and resume the all-teams list is back to 15 rows while the joined list
        // keeps the new team.
        hub.pause().resume();
        settle();
        assertEquals(15, count(all));
        assertEquals(3, mine.getAdapter().getItemCount());
    }

    @Test
    public void topicsLoadMoreLostToTheNetworkAsksForTheSamePageAgain() throws Exception {
        for (int i = 0; i < 14; i++) {
            // Fourteen copies of group 0's topic 1, ids 10 to 23, make the topics of group 0 (the
            // team with id 1, shown by getInstance("1")) run past one page.
            group(0, "topics").put(new JSONObject(group(0, "topics").getJSONObject(1).toString()).put("id", 10 + i));
        }
        XRecyclerView topics = host(NewTeamTopicFragment.getInstance("1")).findViewById(R.id.xrv_show);
        assertTrue(idleUntil(() -> count(topics) == 15));
        loadMoreAfterALoss(topics);
        assertTrue(idleUntil(() -> count(topics) == 16));
    }

    @Test
    public void teamPageTakesACommentFirstAndOpensTheTopic() throws Exception {
        login("member");
        View hub = host(new NewHdqFragment()).getWindow().getDecorView();
        RecyclerView mine = hub.findViewById(R.id.rv_hot_team);
        assertTrue(idleUntil(() -> mine.getAdapter().getItemCount() == 2));
        clickRow(mine, 0);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The captured Intent is replayed into a newly built activity so the team page can be
        // driven.
        View page = started(Robolectric.buildActivity(NewTeamDetailActivity.class, next).setup().get());
        assertTrue(idleUntil(() -> texts(page).contains("今天的晚霞很美")));
        assertTrue(texts(page).contains("记录工地与生活之美"));

        click(page, "评论");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Sending with an empty box leaves the popup open and the first topic's comments at 2.
        click(popup.getContentView(), "发送");
        settle();
        // comments is the backend's live array, so after the second send it already holds the new
        // comment, which the backend puts at index 0.
        JSONArray comments = group(0, "topics").getJSONObject(0).getJSONArray("showCommentModelArrayList");
        assertTrue(popup.isShowing());
        assertEquals(2, comments.length());
        ((EditText) popup.getContentView().findViewById(R.id.cmmt_content)).setText("真美");
        click(popup.getContentView(), "发送");
        // The new comment is listed first, above the two earlier ones, each written as nick name,
        // a colon, then the content.
        assertTrue(idleUntil(() -> texts(page).contains("会员用户：真美\n张三：拍得真好\n李四：在哪里拍的？")));
        assertEquals("真美", comments.getJSONObject(0).getString("content"));
        click(page, "今天的晚霞很美");
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        View topic = started(Robolectric.buildActivity(NewTopicDetailActivity.class, next).setup().get());
        // The topic page opened from the team page shows the same newest comment first.
        assertEquals("会员用户：真美", texts(topic.findViewById(R.id.ll_comments)).get(0));
    }

    @Test
    public void createdTeamIsDisbandedOnlyAfterTheConfirm() throws Exception {
        login("member");
        View page = host(MyTeamFragment.getInstance(0)).getWindow().getDecorView();
        assertTrue(idleUntil(() -> texts(page).contains("摄影兴趣小组")));
        click(page, "解散");
        View confirm = latestDialog().getWindow().getDecorView();
        assertTrue(texts(confirm).contains("是否解散\"摄影兴趣小组\"小组"));
        // Until 确定 is tapped the backend still holds all 4 groups.
        assertEquals(4, backend.state().getJSONArray("groups").length());
        click(confirm, "确定");
        assertTrue(idleUntil(() -> !texts(page).contains("摄影兴趣小组")));
        // Afterwards the first group has id 2, so the team that was first is the one removed.
        assertEquals("2", backend.state().getJSONArray("groups").getJSONObject(0).getString("id"));
    }

    @Test
    public void allTeamsJoinFromTheStatusLabel() throws Exception {
        login("member");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamListActivity.class)
                .putExtra("searchType", "0").putExtra("title", "全部小组");
        View list = started(Robolectric.buildActivity(TeamListActivity.class, intent).setup().get());
        assertTrue(idleUntil(() -> texts(list).contains("读书会")));
        assertTrue(texts(list).contains("全部小组"));
        // On this list the status label itself is the tap target for joining.
        label(list, "读书会", R.id.tv_team_status).performClick();
        assertTrue(idleUntil(() -> "已加入".contentEquals(label(list, "读书会", R.id.tv_team_status).getText())));
        assertEquals("member", group(1, "members").getString(1));
    }
}
