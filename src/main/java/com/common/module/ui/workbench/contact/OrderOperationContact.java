package com.common.module.ui.workbench.contact;

import com.common.module.bean.order.StaffVo;
import com.common.module.ui.base.BaseView;

import java.util.ArrayList;

/**
 * Contract for the order actions. Each Presenter call reports back through the View method of the
 * same name plus "View".
 */
public class OrderOperationContact {
    public interface Presenter {
        void examineOrder(String orderId, Integer status, String remark);

        void executeOrder(String orderId, Integer status, String remark, String latitude, String longitude);


        void completedOrder(String orderId, String applianceId, String remark, String qrCode, String longitude, String latitude);

        void finishService(String orderId, Integer status, String remark, String signUrl, String storeImgs, String longitude, String latitude);

        /**
         * evaDate is a long, unlike the String coordinates and image fields used elsewhere.
         */
        void dispatchOrder(String orderId, ArrayList<StaffVo> staffVo, long evaDate, String evaRemarks, String storeImgs, String scopeImgs);

        void cancelOrder(String orderId);

        void backOrder(String orderId, String back);


    }

    /**
     * Each callback receives the message string returned for its action.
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
