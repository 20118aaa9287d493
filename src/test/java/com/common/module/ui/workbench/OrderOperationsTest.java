/*
 * Drives orders through their operations from the search list. Each operation button starts a
 * dialog activity, which openDialog builds from the started intent. stepTo then waits until the
 * first row shows the expected status and returns that row as currently bound. One test takes w1
 * through dispatch, execute, complete with an uploaded photo, back, complete again and examine. It
 * then checks the detail, and the operation log opened through a bundle given to the main screen.
 * Other tests check the managers dispatch offers by area, that a cancelled dialog leaves its order
 * out of a later operation, and how photo upload waits on camera permission and on the upload.
 */
package com.common.module.ui.workbench;

import static com.common.module.ui.workbench.OrderListTest.row;
import static com.common.module.ui.workbench.OrderListTest.search;
import static com.common.module.ui.workbench.OrderListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.common.module.App;
import com.common.module.R;
import com.common.module.StandInServerTest;
import com.common.module.bean.order.RegionalManagers;
import com.common.module.ui.devices.activity.SearchOrderActivity;
import com.common.module.ui.dialog.activity.OrderCompaleteDialogActivity;
import com.common.module.ui.workbench.activity.OrderDetailActivity;
import com.common.module.ui.workbench.activity.OrderLogActivity;
import com.common.module.widget.refresh.XRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrderOperationsTest extends StandInServerTest {

    /** Taps the row button id and opens the dialog screen it starts. */
    private static Activity openDialog(View row, int id) {
        // Cleared first, so the intent read below is the one this tap started.
        shadowOf(App.getApp()).clearNextStartedActivities();
        row.findViewById(id).performClick();
        waitFor(() -> shadowOf(App.getApp()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(App.getApp()).getNextStartedActivity();
        try {
            // The class named in the intent is loaded, checked to be an Activity, and then built
            // and set up with that intent.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static File photo() {
        try {
            File photo = File.createTempFile("order", ".jpg");
            // A temporary .jpg holding three bytes serves as the chosen photo.
            Files.write(photo.toPath(), new byte[] {1, 2, 3});
            return photo;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static View stepTo(RecyclerView list, String status) {
        // After an operation the list reloads, so the row is fetched again after the wait instead
        // of reusing the old view.
        waitFor(() -> status.equals(text(row(list, 0), R.id.tv_order_status)));
        return row(list, 0);
    }

    @Test
    public void anOrderGoesThroughEveryStepAndBackOne() throws Exception {
        XRecyclerView list = search("admin", "admin123", "GD20240601001");
        waitFor(() -> "派单".equals(text(row(list, 0), R.id.tv_operate)));   // the operations arrive after the rows
        View row = row(list, 0);
        // Confirming dispatch moves the order to 待执行.
        openDialog(row, R.id.tv_operate).findViewById(R.id.dialog_confirm_btn).performClick();
        row = stepTo(list, "待执行");

        Activity execute = openDialog(row, R.id.tv_operate);
        // Confirming before the customer field has loaded would submit the dialog unfilled, so
        // this waits for it.
        waitFor(() -> text(execute.getWindow().getDecorView(), R.id.ed_customer).length() > 0);
        execute.findViewById(R.id.dialog_confirm_btn).performClick();
        row = stepTo(list, "执行中");

        Activity complete = openDialog(row, R.id.tv_operate);
        // With camera and storage already granted, the photo tile goes straight to the source
        // dialog.
        shadowOf(App.getApp()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView pics = complete.findViewById(R.id.rv_pic);
        row(pics, 0).findViewById(R.id.pic_iv).performClick();
        ListView sources = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 1 of the source list must start an ACTION_GET_CONTENT picker, whose result carries
        // the photo file.
        sources.performItemClick(sources.getAdapter().getView(1, null, sources), 1, 1);
        Intent picker = shadowOf(complete).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(complete).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        // The private upload list fills only once the photo is uploaded; confirming earlier would
        // complete the order without it.
        Field uploaded = OrderCompaleteDialogActivity.class.getDeclaredField("OssResultPicList");
        uploaded.setAccessible(true);
        waitFor(() -> {
            try {
                return !((List<?>) uploaded.get(complete)).isEmpty();
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        complete.findViewById(R.id.dialog_confirm_btn).performClick();
        row = stepTo(list, "已完工");
        String url = server.findBy("orders", "workId", "w1").getAsJsonArray("photoUrls").get(0).getAsString();
        // The stored photo URL points under the server's base URL plus "files/".
        assertTrue(url.startsWith(server.baseUrl() + "files/"));

        assertEquals("回退", text(row, R.id.tv_order_complete));
        row.findViewById(R.id.tv_order_complete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The list's context is the hosting activity, whose fragment manager holds
        // back_order_dialog.
        FragmentActivity screen = (FragmentActivity) list.getContext();
        DialogFragment confirm = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("back_order_dialog");
        confirm.getView().findViewById(R.id.dialog_confirm_btn).performClick();
        row = stepTo(list, "执行中");

        // After going back, the same button reads 完成服务 and completes the order again.
        assertEquals("完成服务", text(row, R.id.tv_order_complete));
        openDialog(row, R.id.tv_order_complete).findViewById(R.id.dialog_confirm_btn).performClick();
        row = stepTo(list, "已完工");

        openDialog(row, R.id.tv_operate).findViewById(R.id.dialog_confirm_btn).performClick();
        // Examination moves the order to 已审核, after which the row offers no operation.
        row = stepTo(list, "已审核");
        assertEquals(View.GONE, row.findViewById(R.id.tv_operate).getVisibility());

        OrderDetailActivity detail = OrderDetailTest.open("w1");
        assertEquals(Color.WHITE, ((TextView) detail.findViewById(R.id.tv_examine)).getCurrentTextColor());
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.recycler_view_image)).getAdapter().getItemCount());

        // A bundle with DATA "optlogs" and DATA2 "w1", given to the main screen, makes it start
        // the operation log for w1. The log is built from that intent.
        Bundle push = new Bundle();
        push.putString("DATA", "optlogs");
        push.putString("DATA2", "w1");
        Intent open = shadowOf(openMain(new Intent().putExtra("bundle", push))).getNextStartedActivity();
        OrderLogActivity log = Robolectric.buildActivity(OrderLogActivity.class, open).setup().get();
        RecyclerView steps = log.findViewById(R.id.recyclerView);
        // The log has seven steps: step 3 is the completion, with one image, and step 6 the
        // approval.
        waitFor(() -> steps.getAdapter().getItemCount() == 7);
        assertEquals("完成工单", text(row(steps, 3), R.id.tv_operate));
        assertEquals(1, ((LinearLayout) row(steps, 3).findViewById(R.id.ll_images)).getChildCount());
        assertEquals("审核通过", text(row(steps, 6), R.id.tv_operate));
    }

    /** The manager named in the dispatch dialog that the row's 派单 opens. */
    private static String dispatchManager(View row) {
        // Taps 派单 and reads the RegionalManagers list sent under "DATA" in the started intent's
        // bundle. Exactly one manager is expected.
        shadowOf(App.getApp()).clearNextStartedActivities();
        row.findViewById(R.id.tv_operate).performClick();
        waitFor(() -> shadowOf(App.getApp()).peekNextStartedActivity() != null);
        List<RegionalManagers> managers = shadowOf(App.getApp()).getNextStartedActivity()
                .getBundleExtra("bundle").getParcelableArrayList("DATA");
        assertEquals(1, managers.size());
        return managers.get(0).getName();
    }

    @Test
    public void dispatchOffersTheManagersOfTheOrdersOwnArea() {
        // Changing w7's area before searching lets the two rows offer different managers.
        server.findBy("orders", "workId", "w7").addProperty("area", 330100);
        XRecyclerView list = search("admin", "admin123", "GD2024051");
        waitFor(() -> "派单".equals(text(row(list, 1), R.id.tv_operate)));
        assertEquals("张运维", dispatchManager(row(list, 0)));
        assertEquals("王无号", dispatchManager(row(list, 1)));
    }

    @Test
    public void aDialogClosedWithoutAnAnswerLeavesItsOrderOutOfTheNextOperation() {
        signIn("admin", "admin123");
        Bundle bundle = new Bundle();
        bundle.putString("DATA", "GD20240603002");
        ActivityController<SearchOrderActivity> first = Robolectric.buildActivity(SearchOrderActivity.class,
                new Intent().putExtra("bundle", bundle)).setup();
        XRecyclerView cancelled = first.get().findViewById(R.id.recycler_view);
        waitFor(() -> "执行".equals(text(row(cancelled, 0), R.id.tv_operate)));
        Activity dialog = openDialog(row(cancelled, 0), R.id.tv_operate);
        // Pausing the list while the dialog is cancelled, then resuming it, matches a dialog
        // activity covering the list.
        first.pause();
        dialog.findViewById(R.id.dialog_cancel_btn).performClick();
        first.resume();

        XRecyclerView list = search("admin", "admin123", "GD20240520009");
        waitFor(() -> "执行".equals(text(row(list, 0), R.id.tv_operate)));
        Activity execute = openDialog(row(list, 0), R.id.tv_operate);
        waitFor(() -> text(execute.getWindow().getDecorView(), R.id.ed_customer).length() > 0);
        // Only the order confirmed here may change: w2's status must become 2.
        execute.findViewById(R.id.dialog_confirm_btn).performClick();
        stepTo(list, "执行中");
        assertEquals(2, server.findBy("orders", "workId", "w2").get("status").getAsInt());
    }

    @Test
    public void photosWaitForTheCameraPermissionAndConfirmWaitsForTheirUpload() {
        XRecyclerView list = search("admin", "admin123", "GD20240522010");
        waitFor(() -> "完成工单".equals(text(row(list, 0), R.id.tv_operate)));
        FragmentActivity complete = (FragmentActivity) openDialog(row(list, 0), R.id.tv_operate);
        View tile = row(complete.findViewById(R.id.rv_pic), 0).findViewById(R.id.pic_iv);
        Dialog before = ShadowDialog.getLatestDialog();
        tile.performClick();
        // The tile asks for permissions before it opens anything, with the camera first.
        String[] asked = shadowOf(complete).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CAMERA, asked[0]);
        int denied = PackageManager.PERMISSION_DENIED;
        // With every permission denied under request code 300, no new dialog appears.
        complete.onRequestPermissionsResult(300, asked, new int[] {denied, denied, denied});
        assertSame(before, ShadowDialog.getLatestDialog());
        tile.performClick();
        // With only the camera granted, the source dialog opens.
        complete.onRequestPermissionsResult(300, asked, new int[] {PackageManager.PERMISSION_GRANTED, denied, denied});
        ListView sources = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        sources.performItemClick(sources.getAdapter().getView(1, null, sources), 1, 1);

        Intent picker = shadowOf(complete).getNextStartedActivityForResult().intent;
        shadowOf(complete).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        // Running pending transactions makes the loading dialog added after the pick findable. It
        // must exist during the upload and be gone before confirming.
        complete.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(complete.getSupportFragmentManager().findFragmentByTag("loading_dialog"));
        waitFor(() -> complete.getSupportFragmentManager().findFragmentByTag("loading_dialog") == null);
        complete.findViewById(R.id.dialog_confirm_btn).performClick();
        stepTo(list, "已完工");
        assertEquals(1, server.findBy("orders", "workId", "w10").getAsJsonArray("photoUrls").size());
    }
}
