/*
 * Runs the login page: it checks the username and password and passes them to HttpClient.login
 * with this fragment as the callback. HttpClient then reports back through onStartLogin,
 * onLoginSuccess or onLoginFailed. On success it stores the user in the global
 * MainActivity.g_curUser, shows the bottom tab bar, pops the back stack, switches to the colordiff
 * tab, rebuilds the main view and records the login through DBOpenHelper. The register button
 * stacks a RegisterFragment over this page in main_page_container.
 */
package com.example.test02.fragment;

import android.app.ProgressDialog;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.example.test02.MainActivity;
import com.example.test02.R;
import com.example.test02.db.DBOpenHelper;
import com.example.test02.utils.HttpClient;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class LoginFragment extends BaseFragment implements HttpClient.callback_Login {

    /**
     * Created in initView, shown by onStartLogin and dismissed by both result callbacks, so
     * initView must have run before HttpClient reports anything.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void initView(View view) {

        progressDialog = new ProgressDialog(getActivity());
        // 获取输入框和按钮
        final EditText et_password = view.findViewById(R.id.et_password);
        final ImageButton ib_eye = view.findViewById(R.id.imageButton_eye);

        // Toggles the password between masked and plain text. The visibility flag lives in this
        // listener and starts as hidden, so the first tap reveals the password.
        ib_eye.setOnClickListener(new View.OnClickListener() {
            private boolean isPasswordVisible = false;

            @Override
            public void onClick(View v) {
                if (isPasswordVisible) {
                    // 隐藏密码
                    et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    ib_eye.setImageResource(R.drawable.ic_visibility_off); // 设置眼睛关闭时的图标
                } else {
                    // 显示密码
                    et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    ib_eye.setImageResource(R.drawable.ic_visibility); // 设置眼睛开启时的图标
                }
                // 将光标移到文本末尾，避免因输入类型改变导致光标跳转到开头
                et_password.setSelection(et_password.getText().length());
                // The flag is flipped after the input type is applied, so the next tap takes the
                // other branch.
                isPasswordVisible = !isPasswordVisible;
            }
        });

        Button loginButton = view.findViewById(R.id.btn_login); // 获取登录按钮
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both fields are looked up again on each click from the captured root view rather
                // than kept in fields.
                EditText et_username = view.findViewById(R.id.et_username); // 获取用户名输入框
                // Each field must be non-blank after trimming, so "  " counts as empty. The
                // untrimmed text is what gets passed to HttpClient.login, so surrounding spaces
                // still go through.
                EditText et_password = view.findViewById(R.id.et_password); // 获取密码输入框

                // 判断用户名或密码是否为空
                if (et_password.getText().toString().trim().isEmpty() ||
                        et_username.getText().toString().trim().isEmpty()

                ) {
                    // 输入为空，显示提示信息
                    Toast.makeText(v.getContext(), getString(R.string.register_toast), Toast.LENGTH_SHORT).show();
                } else {
                    // 输入不为空，执行登录
                    HttpClient.login(et_username.getText().toString(), et_password.getText().toString(), LoginFragment.this);

                }

            }
        });

        Button registerButton = view.findViewById(R.id.btn_register); // 获取注册按钮
        // The transaction uses add, not replace, so the login view stays underneath. The
        // back-stack entry lets a later popBackStack remove RegisterFragment and show this page
        // again.
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取 FragmentManager 对象
                androidx.fragment.app.FragmentManager fragmentManager = MainActivity.g_mainActivity.getSupportFragmentManager();

                // 开启Fragment事务
                FragmentTransaction transaction = fragmentManager.beginTransaction();

                // 创建并添加要跳转到的fragment
                transaction.add(R.id.main_page_container, new RegisterFragment(),  RegisterFragment.class.toString());
                transaction.addToBackStack(null); // 将事务添加到返回栈
                transaction.commit(); // 提交事务
            }
        });

    }

    @Override
    protected int getSubId() {
        return R.layout.fragment_login;
    }

    @Override
    public void onStartLogin() {

        // The message is set after show(); a dialog that is already showing takes the new text.
        progressDialog.show(); // 显示对话框
        progressDialog.setMessage("登录中...");
    }

    @Override
    public void onLoginSuccess(String userId) {
        progressDialog.dismiss(); // 关闭对话框
        // A detached fragment has no activity, so the result is dropped. The dialog dismiss above
        // still runs first.
        if (getActivity() == null) return; // 已离开登录页
        // All UI and fragment-manager work is posted to the main thread, whatever thread
        // HttpClient calls back on.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The global user is set before the tab bar, the back stack and initView(0) are
                // touched, so those steps already see the new user.
                MainActivity.g_curUser = userId;

                BottomNavigationView bnv = MainActivity.g_mainActivity.findViewById(R.id.tabbar);
                bnv.setVisibility(View.VISIBLE);

                // Pops the most recent back-stack transaction before the tab is switched.
                getFragmentManager().popBackStack();
                MainActivity.g_mainActivity.selectTabbarItem(R.id.colordiff);
                MainActivity.g_mainActivity.initView(0);

                // The login is recorded in the database singleton last, after the UI has been
                // switched.
                DBOpenHelper.getInstance().LoginSuccess(userId);
            }
        });
    }

    @Override
    public void onLoginFailed(String message) {
        progressDialog.dismiss(); // 关闭对话框
        if (getActivity() == null) return; // 已离开登录页
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows the failure message from HttpClient unchanged.
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
