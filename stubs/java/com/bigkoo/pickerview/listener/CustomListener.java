// Stand-in for Android-PickerView's custom-layout listener (the real library isn't served
// here).
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {

    void customLayout(View v);
}
