/*
 * Renders one entry of an order's operation log. The operation, operator, remark and time are
 * shown as labelled text, and a row of images is built from the entry's comma-separated image
 * string. Views are looked up once in the constructor. On each bind the image container is emptied
 * before new children are added.
 */
package com.common.module.ui.workbench.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.module.R;
import com.common.module.bean.order.OrderLog;
import com.common.module.ui.base.BaseAdapter;
import com.common.module.utils.DateUtils;
import com.common.module.utils.GlideUtils;

/**
 * 订单操作日志
 */
public class OrderLogListHolder extends BaseAdapter.WrapperHolder<OrderLog>{

    private LayoutInflater mLayoutInflater;
    private Context mContext;

    private TextView tv_operate,tv_time,tv_operatorName,tv_remark;
    public LinearLayout ll_images;

    public OrderLogListHolder(View view, Context context) {
        super(view);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        initView(view);
    }

    private void initView(View rootView) {
        tv_operate = rootView.findViewById(R.id.tv_operate);
        tv_time = rootView.findViewById(R.id.tv_time);
        tv_operatorName = rootView.findViewById(R.id.tv_operatorName);
        tv_remark = rootView.findViewById(R.id.tv_remark);
        ll_images = rootView.findViewById(R.id.ll_images);
    }

    public void bindData(OrderLog item, int position) {
        super.bindData(item);
        tv_operate.setText(item.getOperate());//操作
        // A null or empty operator name or remark falls back to 无, so the line is never just a
        // bare label.
        tv_operatorName.setText("操作人："+(!TextUtils.isEmpty(item.getOperatorName()) ? item.getOperatorName() : "无"));
        tv_remark.setText("备注内容："+(!TextUtils.isEmpty(item.getRemark()) ? item.getRemark() : "无"));
        tv_time.setText("操作时间："+ DateUtils.formatDateByYYMMDDHHmmss(item.getTime()));

        //图片
        ll_images.removeAllViews();
        // The container has just been cleared so that images from a previously bound entry do not
        // stay on a recycled row. Images are then added only when the attribute map exists and its
        // image string is non-empty, so an entry without images shows none.
        if (item.getAttrsMap() != null && !TextUtils.isEmpty(item.getAttrsMap().getImgs())) {
           // Splitting "a.jpg,b.jpg" gives two entries and so two image children. String.split
           // drops trailing empty pieces, so "a.jpg," still gives only one.
           String[] imgs = item.getAttrsMap().getImgs().split(",");
            if (imgs != null) {
                for (int i = 0; i < imgs.length; i++) {
                    // Inflating with a null parent means the layout attributes on the item's own
                    // root are not applied. The child gets default parameters from ll_images when
                    // it is added.
                    View inflate = LayoutInflater.from(mContext).inflate(R.layout.order_log_image_item, null);
                    ImageView iv_image = inflate.findViewById(R.id.iv_image);
                    GlideUtils.load(iv_image,imgs[i]);
                    ll_images.addView(inflate);
                }
            }
        }



    }


}
