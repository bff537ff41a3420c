/*
 * Robolectric tests of the account flow. Starting from Settings, the user logs out, registers and
 * logs in, and the tests check which fragment is on top, whether the tab bar shows, and the user
 * text shown in Settings. The helpers fill the register and login screens through their EditText
 * fields and buttons, and each step whose reply comes back asynchronously is followed by a wait
 * with until. One test rebuilds the activity to check that the login is kept; another leaves each
 * screen before the server replies.
 */
package com.example.test02;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.example.test02.fragment.HomeFragment;
import com.example.test02.fragment.LoginFragment;
import com.example.test02.fragment.RegisterFragment;
import com.example.test02.fragment.SettingFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// Job 15: log out, register and log in with the account server stand-in; the user is remembered at the next start
public class AccountJobTest extends JobTest {
    @Test
    public void logOutRegisterLogInAndRememberedAtNextStart() throws Exception {
        tab(R.id.setting);
        click(R.id.imageButton_logout_setting);
        assertTrue(top() instanceof LoginFragment);
        // The login screen hides the tab bar.
        assertEquals(View.GONE, activity.findViewById(R.id.tabbar).getVisibility());

        register("lin", "13800000001", "secret");
        // A successful registration returns to the login screen instead of logging the user in.
        assertTrue(top() instanceof LoginFragment);
        logIn("lin", "secret");
        until(() -> top() instanceof HomeFragment);
        assertTrue(activity.findViewById(R.id.tabbar).isShown());
        tab(R.id.setting);
        // The username field in Settings shows the registered phone number.
        assertEquals("13800000001", text(R.id.setting_textView_username));

        // logging in again keeps the user's naming numbers
        tab(R.id.colordiff);
        // A standard is measured, the user logs out and back in, and it is measured again; the
        // expected name ending in 002 shows that the naming counter survives the re-login.
        connect();
        measure(R.id.imgbtn_test_standard, 0.5f, 30, 25, 15);
        tab(R.id.setting);
        click(R.id.imageButton_logout_setting);
        logIn("lin", "secret");
        until(() -> top() instanceof HomeFragment);
        measure(R.id.imgbtn_test_standard, 0.5f, 30, 25, 15);
        assertEquals("标样002", text(R.id.tv_edit_standard));

        // The old activity is fully torn down and a new one built, as at a cold start, and
        // Settings still shows the same user.
        controller.pause().stop().destroy();   // the next start
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        tab(R.id.setting);
        assertEquals("13800000001", text(R.id.setting_textView_username));
    }

    @Test
    public void wrongPasswordOrEmptyFieldStaysOnLogin() throws Exception {
        tab(R.id.setting);
        click(R.id.imageButton_logout_setting);
        register("lin", "13800000001", "secret");
        logIn("lin", "wrong");
        // The server's refusal arrives asynchronously and is the first toast of this test.
        until(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // An empty password is refused at once, with no wait, and the refusal shows the
        // register_toast text.
        logIn("lin", "");
        assertEquals(activity.getString(R.string.register_toast), ShadowToast.getTextOfLatestToast());
        assertTrue(top() instanceof LoginFragment);
    }

    @Test
    public void leavingBeforeTheServerAnswers() throws Exception {
        tab(R.id.setting);
        click(R.id.imageButton_logout_setting);
        click(R.id.btn_register);
        fill("lin", "13800000001", "secret");
        // The same registration runs twice and the test goes back right after each click; the
        // first is accepted and the second refused because the name is taken.
        leaveBeforeTheAnswer(R.id.btn_register);   // registered
        click(R.id.btn_register);
        fill("lin", "13800000001", "secret");
        leaveBeforeTheAnswer(R.id.btn_register);   // refused: the name is taken
        type(R.id.et_username, "lin");
        type(R.id.et_password, "secret");
        leaveBeforeTheAnswer(R.id.btn_login);
        // Going back from login during the request ends on Settings, even though the answer
        // arrives later.
        assertTrue(top() instanceof SettingFragment);
    }

    // the user goes back while the request is on its way
    private void leaveBeforeTheAnswer(int button) throws Exception {
        // The click starts the request and shows the dialog, the back press follows before any
        // answer, and the wait ends only once that dialog is no longer showing.
        shown(button).performClick();
        activity.onBackPressed();
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private void fill(String name, String phone, String password) {
        type(R.id.et_username, name);
        type(R.id.et_phone, phone);
        type(R.id.et_password, password);
    }

    private void register(String name, String phone, String password) throws Exception {
        click(R.id.btn_register);
        fill(name, phone, password);
        click(R.id.btn_register);
        until(() -> !(top() instanceof RegisterFragment));
    }

    private void logIn(String name, String password) {
        type(R.id.et_username, name);
        type(R.id.et_password, password);
        click(R.id.btn_login);
    }

    private void type(int id, String text) {
        ((EditText) shown(id)).setText(text);
    }
}
