// Stand-in for Android-PickerView's OptionsPickerView (the real library isn't served here).
// It has no wheel widget: it inflates the caller's layout into a container laid over the
// activity's content, remembers the chosen indexes and hands them to the select listener.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> {

    private final Context context;
    private final OnOptionsSelectListener selectListener;
    private final FrameLayout container;
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private int selected1;
    private int selected2;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        this.context = builder.context;
        this.selectListener = builder.selectListener;
        this.container = new FrameLayout(context);
        container.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.setBackgroundColor(builder.bgColor);
        // With layoutRes 0 the container stays empty in this stub, unlike the library, which then
        // inflates its own default options layout.
        if (builder.layoutRes != 0) {
            View content = LayoutInflater.from(context)
                    .inflate(builder.layoutRes, container, false);
            container.addView(content);
            if (builder.customListener != null) {
                builder.customListener.customLayout(content);
            }
        }
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2) {
        this.options1Items = options1;
        this.options2Items = options2;
        this.selected1 = 0;
        this.selected2 = 0;
    }

    public void setSelectOptions(int option1) {
        this.selected1 = option1;
    }

    public void setSelectOptions(int option1, int option2) {
        this.selected1 = option1;
        this.selected2 = option2;
    }

    public String getOptionLabel(int index) {
        if (options1Items == null || index < 0 || index >= options1Items.size()) {
            return null;
        }
        T item = options1Items.get(index);
        if (item instanceof IPickerViewData) {
            return ((IPickerViewData) item).getPickerViewText();
        }
        return String.valueOf(item);
    }

    public void returnData() {
        if (selectListener != null && options1Items != null && !options1Items.isEmpty()) {
            // This stub passes null as the clicked view and 0 as the third option, and calls
            // nothing when no items are set, unlike the library, which reports the wheels' current
            // items and the clicked view.
            selectListener.onOptionsSelect(selected1, selected2, 0, null);
        }
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        Activity activity = findActivity(context);
        if (activity == null) {
            return;
        }
        ViewGroup root = activity.findViewById(android.R.id.content);
        if (root != null) {
            root.addView(container);
        }
    }

    public void dismiss() {
        ViewGroup parent = (ViewGroup) container.getParent();
        if (parent != null) {
            parent.removeView(container);
        }
    }

    public boolean isShowing() {
        return container.getParent() != null;
    }

    public ViewGroup getDialogContainerLayout() {
        return container;
    }

    public Dialog getDialog() {
        return null;
    }

    private static Activity findActivity(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }
}
