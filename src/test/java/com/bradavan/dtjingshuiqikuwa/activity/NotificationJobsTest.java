/*
 * Tests the notification list, its detail screen and deletion; notifications are created by
 * applying for dismantle service orders through ApiManager, one notification per order. Helpers
 * list, open, row, text, main, start and loadMoreFails come statically from ServiceJobsTest, while
 * apply, adapter and delete here serve this class's tests. Two MainActivity entry points,
 * img_notify and ll_message, must each start NotificationActivity.
 */
package com.bradavan.dtjingshuiqikuwa.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.adapter.NotificationAdapter;
import com.bradavan.dtjingshuiqikuwa.http.api.ApiManager;
import com.bradavan.dtjingshuiqikuwa.result.NotificationResult;
import com.bradavan.dtjingshuiqikuwa.util.DateUtils;

import backend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.bradavan.dtjingshuiqikuwa.activity.ServiceJobsTest.*;
import static org.junit.Assert.*;

/** Notifications (设备 tab's bell, or 我的 → 消息), a page more, the detail, and deleting one. */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobsTest {

    /** n service orders the user applies for; each one leaves a notification. */
    static void apply(int n) {
        for (int i = 0; i < n; i++) {
            // errcode 0 is asserted per order so a failed apply stops the test at once instead of
            // leaving fewer notifications than the counts below expect.
            assertEquals(0, ApiManager.getInstance().applyDismantle("德泰", "RO反渗透", "DT-RO400", "1", "搬家 " + i)
                    .blockingFirst().errcode);
        }
    }

    static NotificationAdapter adapter(NotificationActivity list, int count) {
        // Hands back the list's adapter once the ServiceJobsTest list helper has been given the
        // expected row count.
        return (NotificationAdapter) list(list, R.id.notify_recycler, count).getAdapter();
    }

    /** Taps the row's delete and confirms it in the ConfirmDialog. */
    static void delete(NotificationActivity list, int position) {
        row(list.findViewById(R.id.notify_recycler), position).findViewById(R.id.tv_delete).performClick();
        TestBackend.await(() -> true);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The delete must open a confirm dialog with this title.
        assertEquals("是否删除消息", text(confirm.getWindow().getDecorView(), R.id.tv_tip_title));
        // Cleared before confirming so a later wait for a toast sees only the result of this
        // delete.
        ShadowToast.reset();
        confirm.findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void readNotificationsAndDeleteOne() throws Exception {
        TestBackend.loggedIn();
        apply(21);
        MainActivity main = main(2);
        open(main, main.findViewById(R.id.img_notify), NotificationActivity.class);
        main = main(3);
        NotificationActivity list = open(main, main.findViewById(R.id.ll_message), NotificationActivity.class).get();
        // The first page holds 20; scrolling to its last row loads the 21st.
        NotificationAdapter adapter = adapter(list, 20);
        RecyclerView recycler = list.findViewById(R.id.notify_recycler);
        recycler.scrollToPosition(adapter.getItemCount() - 1);
        TestBackend.await(() -> adapter.getData().size() == 21);
        NotificationResult.NotificationData first = adapter.getData().get(0);
        assertEquals("服务单已提交", first.title);

        NotificationDetailActivity detail = open(list, row(recycler, 0).findViewById(R.id.ll_notification),
                NotificationDetailActivity.class).get();
        // The tapped row passes its id to the detail screen as the notificationId extra.
        assertEquals(first.id, detail.getIntent().getStringExtra("notificationId"));
        TestBackend.await(() -> text(detail, R.id.tv_detail_title).equals("服务单已提交"));
        // The detail shows the notification's timestamp through DateUtils.stampToDate.
        assertEquals(DateUtils.stampToDate(first.ctime), text(detail, R.id.tv_time));
        assertEquals(first.content, text(detail, R.id.tv_content));

        delete(list, 0);
        // 21 minus the deleted one gives 20 rows, and the former first row is gone.
        TestBackend.await(() -> adapter.getData().size() == 20);
        assertNotEquals(first.id, adapter.getData().get(0).id);
        // The backend's own page 1 also holds 20 after the delete.
        assertEquals(20, ApiManager.getInstance().getNotificationList("1").blockingFirst().data.size());
    }

    @Test
    public void moreNotificationsAfterAFailedPage() throws Exception {
        TestBackend.loggedIn();
        apply(20);
        NotificationActivity list = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        loadMoreFails(list, list(list, R.id.notify_recycler, 20), new NotificationResult(), list::getNotificationListSucc);
    }

    @Test
    public void aNotificationGoneElsewhereIsReported() throws Exception {
        TestBackend.loggedIn();
        apply(2);
        NotificationActivity list = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        NotificationAdapter adapter = adapter(list, 2);
        String id = adapter.getData().get(0).id;
        // Deleted on the backend only, so the screen still lists it.
        assertEquals(0, ApiManager.getInstance().delNotification(id).blockingFirst().errcode);

        delete(list, 0);
        // Deleting it from the screen gets the backend's refusal, and both rows stay.
        TestBackend.await(() -> "消息不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, adapter.getData().size());

        ShadowToast.reset();
        NotificationDetailActivity detail = start(NotificationDetailActivity.class, "notificationId", id).get();
        TestBackend.await(() -> "消息不存在".equals(ShadowToast.getTextOfLatestToast()));
        // Opening the detail of the deleted id shows the refusal and leaves the title empty.
        assertEquals("", text(detail, R.id.tv_detail_title));
    }
}
