/*
 * Binds one area report to a list row. The constructor looks up the child views once. bindData
 * then fills in the title, contract number, work type and modified time, and picks the status
 * image. The holder is reused across rows, so each field that bindData touches is written again on
 * every call.
 */
package com.common.module.ui.workbench.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.module.R;
import com.common.module.bean.order.AreaReportItem;
import com.common.module.constants.Constants;
import com.common.module.ui.base.BaseAdapter;
import com.common.module.utils.DateUtils;

/**
 * 区域报告列表
 */
public class AreaReportListHolder extends BaseAdapter.WrapperHolder<AreaReportItem> {

    private LayoutInflater mLayoutInflater;
    private Context mContext;

    private ImageView iv_order_status_logo,iv_order_status_text;
    private TextView tv_report_title,tv_contract_no,tv_work_type,tv_report_time;


    public AreaReportListHolder(View view, Context context) {
        super(view);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        initView(view);
    }
    


    private void initView(View rootView) {
        iv_order_status_logo = rootView.findViewById(R.id.iv_order_status_logo);
        iv_order_status_text = rootView.findViewById(R.id.iv_order_status_text);

        tv_report_title = rootView.findViewById(R.id.tv_report_title);
        tv_contract_no = rootView.findViewById(R.id.tv_contract_no);
        tv_work_type = rootView.findViewById(R.id.tv_work_type);
        tv_report_time = rootView.findViewById(R.id.tv_report_time);
    }

    @Override
    public void bindData(AreaReportItem item) {

        // The logo is set to the same fault image for every report, whatever the report holds.
        iv_order_status_logo.setImageResource(R.mipmap.workbench_adapter_fault_type);//fault
        tv_report_title.setText(item.getTitle());
        tv_contract_no.setText(item.getContractId());
        tv_work_type.setText(item.getWorkTypeDesc());
        // The modified time is formatted by DateUtils with a pattern that runs from year to
        // minute; the exact text depends on that helper.
        tv_report_time.setText(DateUtils.formatDateByYYMMDDHHmm(item.getModifiedAt()));
        //待处理0，已完工1，已关单9
        int status = item.getStatus();
        // Only the three report constants change the status image. Any other status value leaves
        // whatever image the view already held, which on a reused row can be the image from an
        // earlier report.
        switch (status) {
            case Constants.AREA_REPORT_DEAL://待处理
                iv_order_status_text.setImageResource(R.mipmap.order_wait_for_deal);
                break;
            case Constants.AREA_REPORT_DEALED://已完工
                iv_order_status_text.setImageResource(R.mipmap.order_is_deal_over);
                break;
            case Constants.AREA_REPORT_CLOSE://已关单
                iv_order_status_text.setImageResource(R.mipmap.order_is_close);
                break;
        }
    }

}
