/*
 * The presenter loads favourite faults or alarms picked by a type number; the view gets the parsed
 * list of favourite items from that request.
 */
package com.common.module.ui.mine.contact;

import com.common.module.bean.faultalarm.FaultCollectItem;
import com.common.module.ui.base.BaseView;

import java.util.List;

/**
 * 收藏的故障/告警
 */
public class FaultCollectContact {

    public interface Presenter {
        /**
         * type 1 faults, 2 alarms.
         */
        void faultCollectList(int type);
    }

    public interface View extends BaseView {
        void faultCollectListView(List<FaultCollectItem> items);
    }
}
