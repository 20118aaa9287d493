/*
 * Walks the two-step phone change on BindNewPhoneActivity, opened from the mine tab, using codes
 * read back from the server. requestSmsCode waits for a fresh picture code, fills in the phone and
 * picture code, and waits for the sent toast. It then returns the SMS code the server issued for
 * that phone. The test checks that the first confirm switches the form to the new-phone hint, that
 * a wrong code leaves the stored phone unchanged, and that the right code updates the server, the
 * local user store and the success view.
 */
package com.common.module.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.module.R;
import com.common.module.db.UserStore;
import com.common.module.ui.mine.activity.BindNewPhoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Changing the bound phone: the old phone's SMS code first, then the new one's.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePhoneTest extends MineTest {

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Waits for a picture code other than the one shown before, then asks for the SMS code.
     */
    private static String requestSmsCode(Activity activity, String phone, Drawable before) {
        ImageView picture = activity.findViewById(R.id.iv_pic_opt);
        // Compared by reference to before, so the wait passes only once a new drawable has
        // replaced the old one. On the first call before is null, so any drawable counts.
        waitFor(() -> picture.getDrawable() != null && picture.getDrawable() != before);
        type(activity, R.id.ed_phone, phone);
        type(activity, R.id.ed_pic_opt, server.lastPictureCode());
        // Reset so the wait below cannot match a sent toast left from an earlier request.
        ShadowToast.reset();
        activity.findViewById(R.id.tv_get_mobile_opt).performClick();
        waitFor(() -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        return server.lastSmsCode(phone);
    }

    @Test
    public void phoneIsChangedInTwoStepsAndAWrongCodeIsRefused() {
        View tab = openMineTab("customer", "cust123");
        BindNewPhoneActivity bind = Robolectric.buildActivity(BindNewPhoneActivity.class,
                open(tab, R.id.tv_mine_change_phone)).setup().get();

        ImageView picture = bind.findViewById(R.id.iv_pic_opt);
        String oldCode = requestSmsCode(bind, "13700001111", null);
        // Kept so the second request waits for a picture code that replaces this one.
        Drawable first = picture.getDrawable();
        type(bind, R.id.ed_mobile_opt, oldCode);
        bind.findViewById(R.id.tv_bind_phone_confirm).performClick();
        assertEquals(bind.getString(R.string.mine_reset_password_new_phone),
                ((EditText) bind.findViewById(R.id.ed_phone)).getHint().toString());

        String newCode = requestSmsCode(bind, "13700009999", first);
        // Picks whichever of the two six-digit strings differs from the real code, so the
        // submitted code is always wrong.
        type(bind, R.id.ed_mobile_opt, newCode.equals("000000") ? "111111" : "000000");
        bind.findViewById(R.id.tv_bind_phone_confirm).performClick();
        waitFor(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13700001111", server.user("u3").get("phone").getAsString());

        type(bind, R.id.ed_mobile_opt, newCode);
        bind.findViewById(R.id.tv_bind_phone_confirm).performClick();
        View success = bind.findViewById(R.id.ll_operate_success);
        waitFor(() -> success.getVisibility() == View.VISIBLE);
        assertEquals("13700009999", ((TextView) bind.findViewById(R.id.tv_operate_success_phone)).getText().toString());
        assertEquals("13700009999", server.user("u3").get("phone").getAsString());
        assertEquals("13700009999", UserStore.getInstances().getUserValue().getPhone());
        assertTrue(bind.findViewById(R.id.ll_bind_phone).getVisibility() == View.GONE);
    }
}
