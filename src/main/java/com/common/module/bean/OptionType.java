package com.common.module.bean;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * A picker entry with a type code; the picker shows its name.
 */
public class OptionType implements IPickerViewData {
    private final int type;
    private final String name;

    public OptionType(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
