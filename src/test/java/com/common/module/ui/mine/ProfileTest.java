/*
 * Drives the profile screen reached from the mine tab. openProfile signs in through MineTest, taps
 * the person-info entry, builds the PersonInfoActivity that tap starts and waits until its name is
 * filled. Each test then acts on one row and checks that the server's user record, the user held
 * in UserStore and the labels on both the profile and the tab agree. Pickers are reached through
 * private fields by reflection (field, choose), and confirmation dialogs by fragment tag
 * (confirm). The tab view is kept in a field so a test can see changes reach the mine tab as well
 * as the profile.
 */
package com.common.module.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.common.module.App;
import com.common.module.R;
import com.common.module.db.UserStore;
import com.common.module.ui.account.LoginActivity;
import com.common.module.ui.main.MainActivity;
import com.common.module.ui.mine.activity.PersonInfoActivity;
import com.common.module.ui.mine.activity.PersonInfoModifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The profile screen, opened from the mine tab: photo, name, area, sex, role, logout, deactivation.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends MineTest {

    /**
     * Set by openProfile and read later to check that the mine tab shows updated name, photo and
     * role.
     */
    private View tab;

    private PersonInfoActivity openProfile(String account, String password) {
        tab = openMineTab(account, password);
        PersonInfoActivity profile = Robolectric.buildActivity(PersonInfoActivity.class,
                open(tab, R.id.tv_mine_person_info)).setup().get();
        // The name label fills only after the user has loaded, so the tests start from loaded
        // data.
        waitFor(() -> text(profile, R.id.tv_name).length() > 0);
        return profile;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * getDeclaredField searches only the owner's own class, not its superclasses, so a field
     * declared higher up ends in NoSuchFieldException, rethrown as AssertionError.
     */
    private static Object field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Turns the shown picker's wheels to the given rows and taps its finish button.
     */
    private static void choose(PersonInfoActivity profile, String picker, int option1, int option2) {
        OptionsPickerView<?> view = (OptionsPickerView<?>) field(profile, picker);
        // Sets both wheels' positions, then clicks the finish button inside the picker's dialog
        // container, which reports the selection as a user's tap would.
        view.setSelectOptions(option1, option2);
        view.getDialogContainerLayout().findViewById(R.id.tv_finish).performClick();
    }

    private static void confirm(PersonInfoActivity profile, String dialogTag) {
        // Idling runs the pending fragment transaction from the previous click; before that,
        // findFragmentByTag can return null.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) profile.getSupportFragmentManager().findFragmentByTag(dialogTag);
        dialog.getView().findViewById(R.id.dialog_confirm_btn).performClick();
    }

    @Test
    public void profileShowsTheUserAndSavesANewPhotoAndName() throws Exception {
        PersonInfoActivity profile = openProfile("ops", "ops123");
        waitFor(() -> text(profile, R.id.tv_company_name).length() > 0);
        assertEquals("深圳恒能电力设备有限公司", text(profile, R.id.tv_company_name));
        assertEquals("广东省广州市", text(profile, R.id.tv_area_name));
        assertEquals("13912345678", text(profile, R.id.tv_phone));

        // An 8x8 RGB PNG written to a temporary file serves as the chosen picture.
        File photo = File.createTempFile("head", ".png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", photo);
        profile.findViewById(R.id.rl_head_image).performClick();
        // The head row starts an activity for result. Its intent is answered with RESULT_OK and
        // the file's URI, as a gallery would answer.
        Intent picker = shadowOf(profile).getNextStartedActivityForResult().intent;
        shadowOf(profile).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor(() -> "更新头像成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the upload, u2's server record holds an http URL, and UserStore's user must hold
        // the same one.
        String url = server.user("u2").get("photo").getAsString();
        assertEquals(true, url.startsWith("http"));
        assertEquals(url, UserStore.getInstances().getUserValue().getPhoto());
        // The profile and the tab each have to end up with a drawable that was not created from
        // the default head resource.
        for (ImageView head : new ImageView[] {profile.findViewById(R.id.iv_head_image), tab.findViewById(R.id.iv_head_image)}) {
            waitFor(() -> head.getDrawable() != null && shadowOf(head.getDrawable()).getCreatedFromResId() != R.mipmap.ic_default_head);
        }

        profile.findViewById(R.id.rl_name).performClick();
        Intent modifyIntent = shadowOf(profile).getNextStartedActivity();
        // The edit screen is built from the intent the name row started. Saving it must update the
        // server first and then the tab label.
        PersonInfoModifyActivity modify = Robolectric.buildActivity(PersonInfoModifyActivity.class, modifyIntent).setup().get();
        ((EditText) modify.findViewById(R.id.ed_name)).setText("张三丰");
        modify.findViewById(R.id.tv_save).performClick();
        waitFor(() -> "张三丰".equals(server.user("u2").get("name").getAsString()));
        waitFor(() -> "张三丰".equals(((TextView) tab.findViewById(R.id.tv_name)).getText().toString()));
        assertEquals("张三丰", text(profile, R.id.tv_name));
    }

    @Test
    public void pickersStoreThePickedSexAndAreaAndAMissingAreaShowsNoNull() {
        PersonInfoActivity profile = openProfile("newbie", "newbie123");
        // The user's company is gone: the screen falls back to the stored user, who has no area.
        waitFor(() -> "公司不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The label must be the empty string, not the text "null".
        assertEquals("", text(profile, R.id.tv_area_name));

        profile.findViewById(R.id.rl_sex).performClick();
        // First wheel at row 1, second at 0; the test expects this to store 女.
        choose(profile, "sexOptions", 1, 0);
        waitFor(() -> "更新性别成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("女", server.user("u6").get("sex").getAsString());
        assertEquals("女", UserStore.getInstances().getUserValue().getSex());

        // The area picker has no rows until cityList is loaded, so the tap has to wait for it.
        waitFor(() -> !((List<?>) field(profile, "cityList")).isEmpty());
        profile.findViewById(R.id.rl_area).performClick();
        // Province row 1 and city row 1 show as province and city joined by "-". The server and
        // UserStore keep only the city.
        choose(profile, "provinceOptions", 1, 1);
        waitFor(() -> "更新省市成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("浙江省-宁波市", text(profile, R.id.tv_area_name));
        assertEquals("宁波市", server.user("u6").get("city").getAsString());
        assertEquals("宁波市", UserStore.getInstances().getUserValue().getCity());
    }

    @Test
    public void roleIsSwitchedAndLogoutClearsTheUser() {
        PersonInfoActivity profile = openProfile("newbie", "newbie123");
        profile.findViewById(R.id.rl_role_name).performClick();
        // Role row 1 must switch the stored role code at once; no wait is made, so the switch
        // cannot depend on a server reply.
        choose(profile, "pvOptions", 1, 0);
        assertEquals("R_ADMIN", UserStore.getInstances().getUserRoleCode());
        assertEquals("管理员", text(profile, R.id.tv_role_name));
        assertEquals("管理员", ((TextView) tab.findViewById(R.id.tv_role_name)).getText().toString());

        profile.findViewById(R.id.rl_logout).performClick();
        // Cleared before confirming, so the next started activity is the one logout opens.
        shadowOf(App.getApp()).clearNextStartedActivities();
        confirm(profile, "logout_dialog");
        assertEquals(LoginActivity.class.getName(),
                shadowOf(App.getApp()).getNextStartedActivity().getComponent().getClassName());
        assertNull(UserStore.getInstances().getUserValue());
    }

    @Test
    public void roleRowOffersNoPickerWithoutAnAppRole() {
        // Changing the platform of u1's first role to "web" before sign-in leaves the admin user
        // with no role this app offers.
        server.user("u1").getAsJsonArray("roles").get(0).getAsJsonObject().addProperty("platform", "web");
        PersonInfoActivity profile = openProfile("admin", "admin123");
        profile.findViewById(R.id.rl_role_name).performClick();
        // With no picker built, no view with the finish button's id is found in the screen.
        assertNull(profile.findViewById(R.id.tv_finish));
    }

    @Test
    public void deactivatedAccountCannotLogIn() {
        PersonInfoActivity profile = openProfile("leaver", "leaver123");
        profile.findViewById(R.id.tv_invalid_account).performClick();
        shadowOf(App.getApp()).clearNextStartedActivities();
        confirm(profile, "ia_dialog");
        // Deactivation waits for a server reply, so the login screen starts later than the tap.
        waitFor(() -> shadowOf(App.getApp()).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(App.getApp()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", UserStore.getInstances().getAccount());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login(login, "leaver", "leaver123", true);
        waitFor(() -> "账号已停用".equals(ShadowToast.getTextOfLatestToast()));
        // Requests of the screens left open may still send the signed-out user to the login screen.
        for (Intent next; (next = shadowOf(login).getNextStartedActivity()) != null; ) {
            // Every activity the new login screen started is drained, and none of them may be the
            // main screen.
            assertNotEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        }
    }
}
