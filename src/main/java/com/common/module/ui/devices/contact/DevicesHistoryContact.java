package com.common.module.ui.devices.contact;

import com.common.module.bean.devices.MeasureStatusItem;
import com.common.module.ui.base.BaseView;

import java.util.List;

/**
 * The kinds of history data and one kind's points of a device in a time window.
 */
public class DevicesHistoryContact {
    public interface View extends BaseView {
        void hisDataTypesView(List<MeasureStatusItem> types);

        void hisDataView(MeasureStatusItem data);
    }

    public interface Presenter {
        void hisDataTypes();

        void hisData(String deviceId, String fid, long startTime, long endTime);
    }
}
