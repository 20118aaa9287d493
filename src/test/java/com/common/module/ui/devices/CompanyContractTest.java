package com.common.module.ui.devices;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.module.App;
import com.common.module.R;
import com.common.module.StandInServerTest;
import com.common.module.ui.devices.activity.ContractDetailActivity;
import com.common.module.ui.devices.activity.DeviceDetailOtherActivity;
import com.common.module.utils.UiSkipUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CompanyContractTest extends StandInServerTest {

    static RecyclerView laidOut(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list;
    }

    static Intent next() {
        Intent intent = shadowOf(App.getApp()).getNextStartedActivity();
        shadowOf(App.getApp()).clearNextStartedActivities();
        return intent;
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void contractPageListsItsDevicesAndEachOpensThePageOfItsProductType() {
        openMain(signIn("ops", "ops123"));
        Bundle bundle = new Bundle();
        bundle.putString("DATA", "HT-2023-001");
        UiSkipUtil.gotoContractDetailPage(App.getApp(), bundle);
        ContractDetailActivity contract = open(ContractDetailActivity.class, next());
        waitFor(() -> laidOut(contract).getAdapter().getItemCount() == 2 && !text(contract, R.id.tv_contract_name).isEmpty());
        assertEquals("恒能一期光伏项目", text(contract, R.id.tv_contract_name));

        laidOut(contract).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = next();
        assertEquals("com.common.module.ui.devices.activity.DevicesDetailActivity", detail.getComponent().getClassName());
        assertEquals("d1", detail.getBundleExtra("bundle").getString("DATA"));

        laidOut(contract).findViewHolderForAdapterPosition(1).itemView.performClick();
        DeviceDetailOtherActivity other = open(DeviceDetailOtherActivity.class, next());
        waitFor(() -> "ZV-50K".equals(text(other, R.id.tv_deviceModel)));
        assertEquals("设备类型：内循环", text(other, R.id.tv_productTypeName));
        assertEquals("合同名称：恒能一期光伏项目", text(other, R.id.tv_contractName));
    }
}
