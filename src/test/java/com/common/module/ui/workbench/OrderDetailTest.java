/*
 * Opens OrderDetailActivity as the order list does: a bundle under "bundle" holding the work id
 * under "DATA". It then checks what the detail shows for different users and orders. open waits
 * until the order id label is filled, so assertions run on loaded data. dialogButton finds a view
 * inside a DialogFragment by its tag after idling the looper. One test follows the call and
 * contract buttons; the other checks the evaluation dialog's length limit, and that the reload
 * after evaluating draws the device rows once.
 */
package com.common.module.ui.workbench;

import static com.common.module.ui.workbench.OrderListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.common.module.App;
import com.common.module.R;
import com.common.module.StandInServerTest;
import com.common.module.ui.devices.activity.ContractDetailActivity;
import com.common.module.ui.workbench.activity.OrderDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest extends StandInServerTest {

    /** The detail of workId as the list opens it, once loaded. */
    static OrderDetailActivity open(String workId) {
        Bundle bundle = new Bundle();
        bundle.putString("DATA", workId);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("bundle", bundle)).setup().get();
        waitFor(() -> text(detail.getWindow().getDecorView(), R.id.tv_order_id).length() > 0);
        return detail;
    }

    /**
     * Idling commits the dialog fragment shown by the last click; without it, the tag lookup
     * returns null.
     */
    private static View dialogButton(OrderDetailActivity detail, String tag, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag(tag)).getView().findViewById(id);
    }

    @Test
    public void showsTheOrderCallsTheCustomerAndOpensTheContract() {
        signIn("admin", "admin123");
        OrderDetailActivity detail = open("w1");
        View page = detail.getWindow().getDecorView();
        // For w1, the wait-assignment label is white, and the staff and expected-completion rows
        // are hidden.
        assertEquals(Color.WHITE, ((TextView) detail.findViewById(R.id.tv_wait_assignment)).getCurrentTextColor());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_staff).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_expectedCompleteTime).getVisibility());
        assertEquals("深圳恒能电力设备有限公司", text(page, R.id.tv_customer_name));
        assertEquals("HT-2023-001", text(page, R.id.tv_contact_no));
        waitFor(() -> text(page, R.id.tv_customer_address).equals("南山区科技园北区12号1号厂房"));
        assertEquals(2, ((LinearLayout) detail.findViewById(R.id.ll_devices)).getChildCount());
        LinearLayout faults = detail.findViewById(R.id.ll_fault_alarm);
        // Fault rows fill in after the page. There are three children, and child 1 carries the
        // description checked below.
        waitFor(() -> faults.getChildCount() == 3);
        assertEquals("直流侧绝缘阻抗过低", text(faults.getChildAt(1), R.id.tv_fault_alarm_des));

        shadowOf(App.getApp()).clearNextStartedActivities();
        // The number opens call_dialog; confirming it must request CALL_PHONE before any dial
        // happens.
        detail.findViewById(R.id.tv_customer_mobile).performClick();
        dialogButton(detail, "call_dialog", R.id.dialog_confirm_btn).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(App.getApp()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Robolectric does not answer permission requests, so the grant is recorded and the result
        // is delivered by hand. Only request code 4097 leads to the dial intent checked next.
        detail.onRequestPermissionsResult(4097, new String[] {Manifest.permission.CALL_PHONE}, new int[] {PackageManager.PERMISSION_GRANTED});
        Intent dial = shadowOf(App.getApp()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13912345678", dial.getDataString());

        detail.findViewById(R.id.tv_contract_btn).performClick();
        Intent contract = shadowOf(App.getApp()).getNextStartedActivity();
        assertEquals(ContractDetailActivity.class.getName(), contract.getComponent().getClassName());
        // The contract screen gets the contract number under "DATA" in its "bundle" extra.
        assertEquals("HT-2023-001", contract.getBundleExtra("bundle").getString("DATA"));

        // Order w6 shows its visit section once loaded, with the visit remark.
        View visit = open("w6").findViewById(R.id.ls_visit);
        waitFor(() -> visit.getVisibility() == View.VISIBLE);
        assertEquals("客户对清洗效果满意", text(visit, R.id.tv_remark));
    }

    @Test
    public void evaluationRefusesARemarkOver250ThenMarksTheOrderAndTheReloadDrawsItsRowsOnce() {
        signIn("customer", "cust123");
        OrderDetailActivity detail = open("w6");
        // For the customer account, the comment button on w6 is disabled.
        assertFalse(detail.findViewById(R.id.tv_operate_comment).isEnabled());

        // Signing in as admin before opening w5 makes the new detail load with admin rights, so
        // its comment button is enabled.
        signIn("admin", "admin123");
        detail = open("w5");
        TextView comment = detail.findViewById(R.id.tv_operate_comment);
        assertTrue(comment.isEnabled());
        comment.performClick();
        View remark = dialogButton(detail, "call_dialog", R.id.ed_remark);
        ((EditText) remark).setText(new String(new char[251]).replace('\0', '好'));
        dialogButton(detail, "call_dialog", R.id.tv_confirm).performClick();
        // The refusal is only a toast, so the dialog stays open and the same remark field is
        // reused.
        assertEquals("评价最长不超过250字", ShadowToast.getTextOfLatestToast());

        ((EditText) remark).setText("很及时");
        // The fourth star must store satisfaction 4 on w5 in the server.
        dialogButton(detail, "call_dialog", R.id.iv_4_star).performClick();
        dialogButton(detail, "call_dialog", R.id.tv_confirm).performClick();
        waitFor(() -> "已评价".contentEquals(comment.getText()));
        assertFalse(comment.isEnabled());
        assertEquals(4, server.findBy("orders", "workId", "w5").get("satisfaction").getAsInt());
        // After the reload, there are still two device rows, not four.
        assertEquals(2, ((LinearLayout) detail.findViewById(R.id.ll_devices)).getChildCount());
    }
}
