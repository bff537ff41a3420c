package com.example.test02;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.example.test02.fragment.HomeFragment;
import com.example.test02.fragment.LoginFragment;
import com.example.test02.fragment.RegisterFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

// Job 15: log out, register and log in with the account server stand-in; the user is remembered at the next start
public class AccountJobTest extends JobTest {
    @Test
    public void logOutRegisterLogInAndRememberedAtNextStart() throws Exception {
        tab(R.id.setting);
        click(R.id.imageButton_logout_setting);
        assertTrue(top() instanceof LoginFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.tabbar).getVisibility());

        register("lin", "13800000001", "secret");
        assertTrue(top() instanceof LoginFragment);
        logIn("lin", "secret");
        until(() -> top() instanceof HomeFragment);
        assertTrue(activity.findViewById(R.id.tabbar).isShown());
        tab(R.id.setting);
        assertEquals("13800000001", text(R.id.setting_textView_username));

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
        until(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        logIn("lin", "");
        assertEquals(activity.getString(R.string.register_toast), ShadowToast.getTextOfLatestToast());
        assertTrue(top() instanceof LoginFragment);
    }

    private void register(String name, String phone, String password) throws Exception {
        click(R.id.btn_register);
        type(R.id.et_username, name);
        type(R.id.et_phone, phone);
        type(R.id.et_password, password);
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
