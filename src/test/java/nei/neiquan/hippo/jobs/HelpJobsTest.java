/*
 * Robolectric tests drive the neighbour-help screens of MainActivity's tab 1 and the activities
 * they open. They check what each screen shows and the rows the actions leave in the backend State
 * tables. Each test signs in with App.signIn, reaches screens through home and App.next, and waits
 * with Backend.idleUntil for asynchronous loads before asserting. The static helpers near the end
 * find the visible fragment, click text, fill fields, answer RemindDialogs and pickers, add a
 * photo and count table rows. They are package-visible so HelpOrderJobsTest imports them. Direct
 * edits to State are made while holding its monitor.
 */
package nei.neiquan.hippo.jobs;

import static nei.neiquan.hippo.App.click;
import static nei.neiquan.hippo.App.find;
import static nei.neiquan.hippo.App.first;
import static nei.neiquan.hippo.App.home;
import static nei.neiquan.hippo.App.pickPhoto;
import static nei.neiquan.hippo.App.png;
import static nei.neiquan.hippo.App.row;
import static nei.neiquan.hippo.App.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.umeng.socialize.ShareAction;

import java.io.IOException;

import okhttp3.OkHttpClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.finalteam.galleryfinal.GalleryActivity;
import nei.neiquan.hippo.App;
import nei.neiquan.hippo.JobTest;
import nei.neiquan.hippo.Backend;
import nei.neiquan.hippo.R;
import nei.neiquan.hippo.activity.AllHelpApplyActivity;
import nei.neiquan.hippo.activity.AllHelpCommentActivity;
import nei.neiquan.hippo.activity.MainActivity;
import nei.neiquan.hippo.activity.MyNeighborHelpActivity;
import nei.neiquan.hippo.activity.MyPublishActivity;
import nei.neiquan.hippo.activity.NeighborDetailActivity;
import nei.neiquan.hippo.activity.NeighborHelpApplyActivity;
import nei.neiquan.hippo.activity.PublishHelpActivity;
import nei.neiquan.hippo.activity.PublishServiceActivity;
import nei.neiquan.hippo.backend.J;
import nei.neiquan.hippo.backend.State;
import nei.neiquan.hippo.constant.NetUrlV2;
import nei.neiquan.hippo.customview.EditTextCount;
import nei.neiquan.hippo.customview.LoadMoreRecyclerView;

/** Neighbour help on tab 1, an item's detail, publishing and what I published. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpJobsTest extends JobTest {

    @Test
    public void browseByCategoryAndScope() {
        // Sign-in comes before home(1) so the list loads as this account sees it.
        App.signIn("13800000004");
        MainActivity main = home(1);
        // The list loads asynchronously, and searching only current(main) keeps items on hidden
        // pager pages from matching.
        Backend.idleUntil(() -> find(current(main), "上门家庭保洁") != null);
        assertNotNull(find(current(main), "家电维修"));
        // a category tab lists only its own items
        clickText(main.getWindow().getDecorView(), "维修安装");
        Backend.idleUntil(() -> find(current(main), "家电维修") != null);
        // Waiting for an item of the chosen category first makes sure the list has reloaded before
        // checking that the other category's item is gone.
        assertNull(find(current(main), "上门家庭保洁"));
        // the scope drop-down: 赵六's own community has no offers
        click(main.findViewById(R.id.tv_loc));
        // The scope choices open in a Dialog, taken from ShadowDialog as the latest one shown.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "滨江一号");
        assertEquals("滨江一号", ((TextView) main.findViewById(R.id.tv_loc)).getText().toString());
        // "暂无数据" is the list's empty-state text, which appears once the reload for the chosen
        // community returns no rows.
        Backend.idleUntil(() -> find(current(main), "暂无数据") != null);
        assertNull(find(current(main), "家电维修"));
    }

    /** A next page that the network failed is asked for again on the next scroll to the end. */
    @Test
    public void aFailedNextPageIsAskedForAgain() {
        App.signIn("13800000001");
        State state = Backend.state();
        // The State monitor is held while adding rows, so a request served meanwhile never sees a
        // half-filled table.
        synchronized (state) {
            for (int id = 4; id <= 12; id++) {
                // Every added row starts from row 3's fields and differs only in id and title,
                // giving ids 4 to 12, nine rows in all.
                JsonObject offer = J.copy(state.find("helps", "id", 3));
                offer.addProperty("id", id);
                offer.addProperty("title", "服务" + id);
                state.table("helps").add(offer);
            }
        }
        MainActivity main = home(1);
        // Waiting for one of the added titles proves the first page was fetched after the insert.
        Backend.idleUntil(() -> find(current(main), "服务12") != null);
        RecyclerView list = ((LoadMoreRecyclerView) current(main).findViewById(R.id.recyclerView)).getView();
        // The original client is kept so the finally block can put it back; without that, every
        // later request in this test would fail too.
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        // OkGo's client is replaced through reflection by one whose interceptor throws IOException
        // on every call, so the next-page request fails.
        ReflectionHelpers.setField(OkGo.getInstance(), "okHttpClient", client.newBuilder()
                .addInterceptor(chain -> { throw new IOException("offline"); }).build());
        try {
            // The scroll to the end must start a request, and its failure must show the
            // request_error toast.
            assertTrue(OrderJobsTest.loadsMore(list));
            waitToast(main.getString(R.string.request_error));
        } finally {
            ReflectionHelpers.setField(OkGo.getInstance(), "okHttpClient", client);
        }
        // Scrolling up 300 pixels first makes the next scroll to the end a fresh arrival at the
        // bottom, which must ask for the same page again.
        list.scrollBy(0, -300);
        assertTrue(OrderJobsTest.loadsMore(list));
        // The retried page arrives through the restored client, and the adapter then reports 11
        // items.
        Backend.idleUntil(() -> list.getAdapter().getItemCount() == 11);
    }

    @Test
    public void detailShowsCommentsApplicantsAndShares() {
        App.signIn("13800000001");
        MainActivity main = home(1);
        Backend.idleUntil(() -> find(current(main), "上门家庭保洁") != null);
        clickText(current(main), "上门家庭保洁");
        NeighborDetailActivity detail = App.next(main, NeighborDetailActivity.class);
        View root = detail.getWindow().getDecorView();
        // Both counts appear only after their sections have loaded, so the texts below are checked
        // on a fully filled screen.
        Backend.idleUntil(() -> find(root, "评价（3）") != null && find(root, "已预约（4）") != null);
        for (String shown : new String[]{"￥50/次", "李四", "性价比高", "准时到达，很专业", "张三", "王五", "赵六", "立即预约"}) {
            // The expected text is also the failure message, so a failing run names the missing
            // text.
            assertNotNull(shown, find(root, shown));
        }
        // all comments, with the publisher's reply
        click(detail.findViewById(R.id.all_comment));
        // App.next returns the activity that the detail screen started.
        AllHelpCommentActivity comments = App.next(detail, AllHelpCommentActivity.class);
        Backend.idleUntil(() -> find(comments.getWindow().getDecorView(), "打扫得很干净") != null);
        assertNotNull(find(comments.getWindow().getDecorView(), "谢谢支持！"));
        // all applicants
        click(detail.findViewById(R.id.all_apply));
        AllHelpApplyActivity applicants = App.next(detail, AllHelpApplyActivity.class);
        Backend.idleUntil(() -> find(applicants.getWindow().getDecorView(), "赵六") != null);
        assertNotNull(find(applicants.getWindow().getDecorView(), "全部预约"));
        // share: the link names the item and the sharer
        click(detail.findViewById(R.id.title_right));
        // The share dialog is the latest Dialog, and share_wx picks the WeChat target.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.share_wx));
        // The shared link is HELP_DETAIL_URL with the item id 1, the signed-in user's name and
        // share=share as query parameters.
        assertEquals(NetUrlV2.HELP_DETAIL_URL + "?id=1&userName=13800000001&share=share",
                ShareAction.getLastShare().getMedia().toUrl());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void publishHelpRequestWithPhoto() throws Exception {
        App.signIn("13800000001");
        MainActivity main = home(1);
        // The help requests sit on the "去帮忙" page of tab_help, and the list must show there before
        // publishing.
        clickText(main.findViewById(R.id.tab_help), "去帮忙");
        Backend.idleUntil(() -> find(current(main), "帮忙取个快递") != null);
        click(main.findViewById(R.id.tv_publish));
        PublishHelpActivity form = App.next(main, PublishHelpActivity.class);
        type(form.getWindow().getDecorView(), R.id.helpTitle, "求借梯子");
        ((EditTextCount) form.findViewById(R.id.editTextCount)).setText("换灯泡用，半小时就还");
        type(form.getWindow().getDecorView(), R.id.helpPrice, "0");
        // Each row opens a picker dialog, and pick then chooses an option index and confirms it.
        click(form.findViewById(R.id.ll_helpType));
        pick(2);
        click(form.findViewById(R.id.ll_endDate));
        pick(1);
        click(form.findViewById(R.id.ll_helpRange));
        pick(0);
        click(form.findViewById(R.id.ll_helpUrgencyLevel));
        pick(1);
        // a photo from the system picker, uploaded to the image store
        addPhoto(form);
        click(form.findViewById(R.id.publishBtn));
        // confirm waits for the success RemindDialog and clicks its second button, after which the
        // form must be finishing.
        confirm("您的求助信息发布成功");
        assertTrue(form.isFinishing());
        // the list shows it after the publishRefresh broadcast
        Backend.idleUntil(() -> find(current(main), "求借梯子") != null);
        // The new request is stored as row id 4, and the stored category, urgency and limit come
        // from the picker indices chosen above.
        JsonObject help = row("helps", "id", 4);
        assertEquals("求借梯子", help.get("title").getAsString());
        assertEquals(6, help.get("categoryId").getAsInt());
        assertEquals(2, help.get("urgencyLevel").getAsInt());
        assertEquals(1, help.get("serviceLimit").getAsInt());
        // The deadline chosen with the end-date picker must lie in the future.
        assertTrue(help.get("deadline").getAsLong() > System.currentTimeMillis());
        String picture = help.get("pictureList").getAsString();
        // The picture URL starts with the backend URL followed by "oss/hemabuluo/".
        assertTrue(picture, picture.startsWith(Backend.url() + "oss/hemabuluo/"));
        synchronized (Backend.state()) {
            // Skipping the backend URL plus 4 characters drops "oss/", so for a base U and a
            // picture U + "oss/hemabuluo/a.png" the key is "hemabuluo/a.png", under which
            // State.files must hold the upload.
            assertNotNull(Backend.state().files.get(picture.substring(Backend.url().length() + 4)));
        }
    }

    @Test
    public void publishServiceOffer() {
        App.signIn("13800000002");
        MainActivity main = home(1);
        Backend.idleUntil(() -> find(current(main), "上门家庭保洁") != null);
        click(main.findViewById(R.id.tv_publish));
        PublishServiceActivity form = App.next(main, PublishServiceActivity.class);
        View root = form.getWindow().getDecorView();
        // the form opens face-to-face, with the visit and range rows
        assertEquals(form.getResources().getColor(R.color.new_title_bar_bg),
                ((TextView) form.findViewById(R.id.tv_serviceFace)).getCurrentTextColor());
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_serviceIsFace).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_serviceRange).getVisibility());
        type(root, R.id.serviceTitle, "代收快递");
        ((EditTextCount) form.findViewById(R.id.editTextCount)).setText("白天在家，可代收");
        type(root, R.id.servicePrice, "2");
        click(form.findViewById(R.id.ll_serviceType));
        pick(2);
        click(form.findViewById(R.id.ll_serviceUnit));
        pick(1);
        // Choosing option 1 in the face-to-face picker keeps the range row, which is then set
        // next.
        click(form.findViewById(R.id.ll_serviceIsFace));
        pick(1);
        click(form.findViewById(R.id.ll_serviceRange));
        pick(1);
        type(root, R.id.serviceAddress, "河马花园3幢一楼");
        click(form.findViewById(R.id.publishBtn));
        confirm("您的服务信息发布成功");
        Backend.idleUntil(() -> find(current(main), "代收快递") != null);
        // The offer is stored in the same helps table as requests, with activityType 0 and the
        // unit, category, limit and address taken from the form.
        JsonObject service = row("helps", "id", 4);
        assertEquals(0, service.get("activityType").getAsInt());
        assertEquals(3, service.get("categoryId").getAsInt());
        assertEquals("个", service.get("unit").getAsString());
        assertEquals(11, service.get("serviceType").getAsInt());
        assertEquals(2, service.get("serviceLimit").getAsInt());
        assertEquals("河马花园3幢一楼", service.get("serviceAddress").getAsString());
    }

    @Test
    public void editMyHelpRequest() {
        App.signIn("13800000002");
        NeighborDetailActivity detail = openDetail(1, "帮忙取个快递");
        // The publisher's own request shows "编辑" on bottom_two only after the detail has loaded.
        Backend.idleUntil(() -> "编辑".equals(((TextView) detail.findViewById(R.id.bottom_two)).getText().toString()));
        click(detail.findViewById(R.id.bottom_two));
        PublishHelpActivity form = App.next(detail, PublishHelpActivity.class);
        EditText title = form.findViewById(R.id.helpTitle);
        assertEquals("帮忙取个快递", title.getText().toString());
        // The form opens filled from the stored request, including the type label.
        assertEquals("跑腿代办", ((TextView) form.findViewById(R.id.tv_helpType)).getText().toString());
        title.setText("帮忙取两个快递");
        click(form.findViewById(R.id.publishBtn));
        // Editing shows its RemindDialog without being confirmed, so the test only waits for its
        // text.
        Backend.idleUntil(() -> find(popup(), "您的求助信息编辑成功") != null);
        JsonObject help = row("helps", "id", 2);
        assertEquals("帮忙取两个快递", help.get("title").getAsString());
        assertEquals(5, help.get("categoryId").getAsInt());
        assertEquals(1, help.get("serviceLimit").getAsInt());
        // The table still holds three rows, so the edit changed row 2 in place instead of adding a
        // row.
        assertEquals(3, count("helps"));
    }

    @Test
    public void pauseMyService() {
        App.signIn("13800000002");
        NeighborDetailActivity detail = openDetail(0, "上门家庭保洁");
        // bottom_one turns into "暂停服务" once the detail knows the viewer published this offer.
        Backend.idleUntil(() -> "暂停服务".equals(((TextView) detail.findViewById(R.id.bottom_one)).getText().toString()));
        click(detail.findViewById(R.id.bottom_one));
        confirm("暂停服务成功");
        // Pausing sets the offer's status to 0 and closes the detail screen.
        assertEquals(0, row("helps", "id", 1).get("status").getAsInt());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void myPublishedItemsAndGivingUpAHelpRequest() {
        App.signIn("13800000002");
        // home(5) opens the mine tab, whose entry leads to the neighbour-help hub.
        MainActivity main = home(5);
        Backend.idleUntil(() -> find(current(main), "我的邻里帮") != null);
        clickText(current(main), "我的邻里帮");
        MyNeighborHelpActivity hub = App.next(main, MyNeighborHelpActivity.class);
        click(hub.findViewById(R.id.tv_publish_by_me));
        MyPublishActivity mine = App.next(hub, MyPublishActivity.class);
        Backend.idleUntil(() -> find(current(mine), "上门家庭保洁") != null);
        // Offers listed under the user's own items carry the pause action.
        assertNotNull(find(current(mine), "暂停服务"));
        clickText(mine.getWindow().getDecorView(), "我的求助");
        Backend.idleUntil(() -> find(current(mine), "帮忙取个快递") != null);
        clickText(current(mine), "放弃求助");
        // Giving up a request asks with the same question text as pausing or resuming a service.
        confirm("是否暂停或恢复服务？");
        Backend.idleUntil(() -> find(current(mine), "已关闭") != null);
        // After closing, the row shows "已关闭" and no longer offers "放弃求助".
        assertNull(find(current(mine), "放弃求助"));
        assertEquals(0, row("helps", "id", 2).get("status").getAsInt());
        // the helper's waiting order ends with it
        assertEquals(5, row("helpOrders", "id", 5).get("status").getAsInt());
    }

    /** Publishing needs the house info; then the help form reports the first missing or wrong field. */
    @Test
    public void publishFormValidation() {
        // This account has no house info, so publishing stops at the verification RemindDialog.
        App.signIn("13800000003");
        MainActivity noHouse = home(1);
        click(noHouse.findViewById(R.id.tv_publish));
        confirm("您还未完成小区住户认证");
        // Confirming that dialog starts the next activity with intent_from_type 6.
        assertEquals(6, shadowOf(noHouse).getNextStartedActivity().getIntExtra("intent_from_type", -1));

        App.signIn("13800000001");
        // The form is built directly, which skips the house-info check already covered above.
        PublishHelpActivity form = Robolectric.buildActivity(PublishHelpActivity.class).setup().get();
        View root = form.getWindow().getDecorView();
        // The toasts are the checks in the order the form runs them: title, content, price, type,
        // end date, phone, range.
        String[] toasts = {"求助标题不可为空喔", "求助内容不可为空喔", "赏金可以为空喔，如果没有赏金请填0", "求助类型不可为空喔",
                "求助有效期不可为空喔", "请输入正确的手机号", "求助范围不可为空喔"};
        // fixes[i] corrects the field that toasts[i] complains about, so each click fails one
        // check further on.
        Runnable[] fixes = {() -> type(root, R.id.helpTitle, "求借梯子"),
                () -> ((EditTextCount) form.findViewById(R.id.editTextCount)).setText("换灯泡用"),
                () -> type(root, R.id.helpPrice, "5"),
                () -> {
                    click(form.findViewById(R.id.ll_helpType));
                    pick(0);
                },
                () -> {
                    click(form.findViewById(R.id.ll_endDate));
                    pick(0);
                },
                () -> type(root, R.id.tv_helpPhone, "13800000001")};
        // A seven-digit phone fails the phone check when that check is reached, until fixes[5]
        // types a full number.
        type(root, R.id.tv_helpPhone, "1380000");
        for (int i = 0; i < toasts.length; i++) {
            click(form.findViewById(R.id.publishBtn));
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            // There are seven toasts and six fixes, so the range is never set and the last click
            // stops at the range toast.
            if (i < fixes.length) {
                fixes[i].run();
            }
        }
        // No failed click added a row.
        assertEquals(3, count("helps"));
    }

    /** Applying needs the house info, and a help request limited to its community takes nobody from elsewhere (6). */
    @Test
    public void applyChecks() {
        // This account has no house info, so helping stops at the verification RemindDialog, just
        // as publishing does.
        App.signIn("13800000003");
        NeighborDetailActivity noHouse = openDetail(1, "帮忙取个快递");
        Backend.idleUntil(() -> "立即帮助".equals(((TextView) noHouse.findViewById(R.id.bottom_two)).getText().toString()));
        click(noHouse.findViewById(R.id.bottom_two));
        confirm("您还未完成小区住户认证");
        assertEquals(6, shadowOf(noHouse).getNextStartedActivity().getIntExtra("intent_from_type", -1));

        // This account belongs to a different community than the request, which is limited to its
        // own community.
        App.signIn("13800000004");
        NeighborDetailActivity otherCommunity = openDetail(1, "帮忙取个快递");
        Backend.idleUntil(() -> "立即帮助".equals(((TextView) otherCommunity.findViewById(R.id.bottom_two)).getText().toString()));
        click(otherCommunity.findViewById(R.id.bottom_two));
        NeighborHelpApplyActivity apply = App.next(otherCommunity, NeighborHelpApplyActivity.class);
        click(apply.findViewById(R.id.applyBtn));
        // The refusal comes back from the apply request as a toast, and the order count stays 5.
        waitToast("只接受本小区邻居的申请");
        assertEquals(5, count("helpOrders"));
    }

    /** The detail screen of the first item titled so on page 0 (services) or 1 (help requests) of tab 1. */
    static NeighborDetailActivity openDetail(int page, String title) {
        MainActivity main = home(1);
        if (page == 1) {
            clickText(main.findViewById(R.id.tab_help), "去帮忙");
        }
        Backend.idleUntil(() -> find(current(main), title) != null);
        clickText(current(main), title);
        return App.next(main, NeighborDetailActivity.class);
    }

    // ------------------------------------------------------------------ helpers shared with HelpOrderJobsTest

    /** The view of the innermost fragment the user sees (shown tab, current pager page). */
    static View current(FragmentActivity activity) {
        // Searching only this view keeps texts on hidden tabs or pager pages from being found or
        // clicked.
        return current(activity.getSupportFragmentManager());
    }

    /**
     * The first fragment that is both visible and marked user-visible is entered, then its child
     * fragments are searched the same way. The innermost such view is returned, or null if no
     * fragment qualifies.
     */
    private static View current(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f.isVisible() && f.getUserVisibleHint()) {
                View inner = current(f.getChildFragmentManager());
                return inner != null ? inner : f.getView();
            }
        }
        return null;
    }

    /** Clicks the shown text, or the nearest clickable view around it (a list row). */
    static void clickText(View root, String text) {
        // The assertion fails with the missing text instead of a NullPointerException further on.
        View v = find(root, text);
        assertNotNull("not shown: " + text, v);
        // The climb stops at the first clickable ancestor, such as a list row. If none exists, the
        // topmost view reached is clicked anyway.
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        click(v);
    }

    /**
     * The view under id must be an EditText, or the cast throws ClassCastException.
     */
    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** The content of the RemindDialog (a PopupWindow) shown last while it shows, else null. */
    static View popup() {
        PopupWindow popup = App.popup();
        // Null is returned when no popup exists or the last one has been dismissed, so stale
        // dialogs are not matched.
        return popup != null && popup.isShowing() ? popup.getContentView() : null;
    }

    /** Clicks the second button of the RemindDialog that shows the text. */
    static void confirm(String text) {
        // Waiting for the text makes sure the expected dialog is the one showing before tv_second
        // is clicked.
        Backend.idleUntil(() -> find(popup(), text) != null);
        click(popup().findViewById(R.id.tv_second));
    }

    /** Picks the option at index in the picker dialog once it shows (some wait for the stand-in) and confirms it. */
    static void pick(int index) {
        // The wait covers the picker being created, shown and filled with a NumberPicker, since
        // some pickers open only after a request returns.
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        NumberPicker picker = first(dialog.getWindow().getDecorView(), NumberPicker.class);
        // NumberPicker.setValue takes a value, so the index equals the option position when the
        // picker's minimum is 0.
        picker.setValue(index);
        clickText(dialog.getWindow().getDecorView(), "确定");
    }

    /**
     * Adds a photo on a form's picture grid: its add tile opens GalleryFinal, whose GalleryActivity fires
     * the system picker; that is answered with a picture the test wrote, as the system would. Then the
     * upload to the image store.
     */
    static void addPhoto(Activity form) throws Exception {
        // Child 0 of the picture grid holds the add tile.
        click(((RecyclerView) form.findViewById(R.id.post_recyclerView)).getChildAt(0).findViewById(R.id.item_postimg_icon));
        // The 40 by 30 PNG becomes the picture the system picker hands back.
        pickPhoto(png(40, 30, 0xff3366cc));
        // The toast appears only after the upload finishes, so callers may publish once this
        // returns.
        waitToast("图片上传成功，请发布");
    }

    static int count(String table) {
        State state = Backend.state();
        // The monitor keeps the backend from changing the table while its size is read.
        synchronized (state) {
            return state.table(table).size();
        }
    }
}
