// Stand-in for Android-PickerView's IPickerViewData (the real library isn't served here);
// items implementing it give their own label.
package com.contrarywind.interfaces;

public interface IPickerViewData {

    String getPickerViewText();
}
