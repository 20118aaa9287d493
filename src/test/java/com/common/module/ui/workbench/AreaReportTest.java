/*
 * Walks the area report flow: from the main screen it opens the report list, adds a report through
 * the add screen, sees it at the top, then opens a detail with photos and the full-screen photo
 * viewer. clickRow lays a RecyclerView out at a fixed size so its rows get view holders, and next
 * builds whichever activity the application started next, after checking its class. Teardown calls
 * closeMain on a new WorkbenchTest, the class whose open() gives the main screen here.
 */
package com.common.module.ui.workbench;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.module.App;
import com.common.module.R;
import com.common.module.StandInServerTest;
import com.common.module.ui.base.activity.PhotoViewActivity;
import com.common.module.ui.main.MainActivity;
import com.common.module.ui.workbench.activity.AreaReportActivity;
import com.common.module.ui.workbench.activity.AreaReportAddActivity;
import com.common.module.ui.workbench.activity.AreaReportDetailActivity;
import com.common.module.utils.UiSkipUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AreaReportTest extends StandInServerTest {

    @After
    public void closeMain() {
        new WorkbenchTest().closeMain();
    }

    /** Lays the list out and taps the row at position. */
    static void clickRow(RecyclerView list, int position) {
        // Without an exact measure and layout, the list binds no rows and
        // findViewHolderForAdapterPosition returns null. Rows lying beyond the 4000-pixel height
        // stay unbound too.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static <T extends Activity> T next(Class<T> type) {
        // The intent is taken off the queue, so each call reads the next one.
        Intent intent = shadowOf(App.getApp()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void listCreateThenDetailWithPhotosOpeningFullScreen() {
        MainActivity main = WorkbenchTest.open("ops", "ops123");
        UiSkipUtil.gotoAreaReportActivity(main, new Bundle());
        AreaReportActivity list = next(AreaReportActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The list starts with two reports.
        waitFor(() -> rows.getAdapter().getItemCount() == 2);

        list.findViewById(R.id.tv_add_report).performClick();
        // peek leaves the intent queued for next() below. The same intent later carries the add
        // screen's result back to the list.
        Intent addIntent = shadowOf(list).peekNextStartedActivityForResult().intent;
        AreaReportAddActivity add = next(AreaReportAddActivity.class);
        LinearLayout types = add.findViewById(R.id.ll_work_type);
        // The add screen is ready once its four work-type buttons exist and its reminder text
        // contains "1条".
        waitFor(() -> types.getChildCount() == 4 && ((TextView) add.findViewById(R.id.tv_remind)).getText().toString().contains("1条"));
        // The second type, which the new report's detail later shows as 巡检.
        types.getChildAt(1).performClick();
        ((EditText) add.findViewById(R.id.ed_title)).setText("箱变门锁损坏");
        add.findViewById(R.id.tv_submit).performClick();
        waitFor(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // Robolectric does not pass the add screen's result back by itself, so the list receives
        // it here. It must then reload to three rows, with the new report at position 0.
        shadowOf(list).receiveResult(addIntent, Activity.RESULT_OK, null);
        waitFor(() -> rows.getAdapter().getItemCount() == 3);
        clickRow(rows, 0);
        AreaReportDetailActivity created = next(AreaReportDetailActivity.class);
        waitFor(() -> "巡检".contentEquals(((TextView) created.findViewById(R.id.tv_work_type)).getText()));
        assertEquals("箱变门锁损坏", ((TextView) created.findViewById(R.id.tv_report_title)).getText().toString());

        // Position 2 is one of the two original reports; its detail has three photos.
        clickRow(rows, 2);
        AreaReportDetailActivity detail = next(AreaReportDetailActivity.class);
        RecyclerView photos = detail.findViewById(R.id.recycler_view_work_image);
        waitFor(() -> photos.getAdapter().getItemCount() == 3);
        assertEquals("更换受潮接线盒后恢复", ((TextView) detail.findViewById(R.id.tv_deal_result_remark)).getText().toString());
        clickRow(photos, 1);
        PhotoViewActivity viewer = next(PhotoViewActivity.class);
        // Tapping photo index 1 titles the viewer "2/3": the zero-based index plus one, over the
        // photo count.
        assertEquals("2/3", ((TextView) viewer.findViewById(R.id.tv_title)).getText().toString());
    }
}
