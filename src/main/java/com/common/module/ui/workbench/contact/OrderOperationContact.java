/*
 * Declares the order actions on a work id (examine, execute, complete, finish service, dispatch,
 * cancel and back), each with a matching view callback that receives a message string. Each
 * Presenter method has exactly one View method named after it with View appended.
 */
package com.common.module.ui.workbench.contact;

import com.common.module.bean.order.StaffVo;
import com.common.module.ui.base.BaseView;

import java.util.ArrayList;

public class OrderOperationContact {
    public interface Presenter {
        void examineOrder(String workId, Integer pass, String desc);

        void executeOrder(String workId, Integer executeType, String remark, String customer, String customerPhone);


        void completedOrder(String workId, String desc, String addr, String lang, String lat, String imgs);

        void finishService(String workId, Integer problem, String desc, String addr, String lang, String lat, String imgs);

        /**
         * expCompleteTime is a long, unlike the String coordinates and image fields used elsewhere.
         */
        void dispatchOrder(String workId, ArrayList<StaffVo> staffVos, long expCompleteTime, String desc, String customer, String customerPhone);

        void cancelOrder(String workId);

        void backOrder(String workId, String desc);


    }

    /**
     * Every action reports back only a message string, not an updated Order.
     */
    public interface View extends BaseView {
        void examineOrderView(String msg);

        void executeOrderView(String msg);

        void completedOrderView(String msg);

        void finishServiceView(String msg);

        void dispatchOrderView(String msg);

        void cancelOrderView(String msg);

        void backOrderView(String msg);
    }
}
