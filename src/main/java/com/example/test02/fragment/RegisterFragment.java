/*
 * Runs the registration page that LoginFragment stacks over the login view. It has the same
 * show/hide password toggle, requires username, password and phone to be non-empty, and passes
 * them to HttpClient.registerUser with this fragment as the callback. On success it pops the back
 * stack, on failure it shows a toast, and the back button also pops the back stack.
 */
package com.example.test02.fragment;

import android.app.ProgressDialog;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.example.test02.R;
import com.example.test02.utils.HttpClient;

public class RegisterFragment extends BaseFragment implements HttpClient.callback_RegisterUser {

    /**
     * Shown by onStartRegister and dismissed by both result callbacks.
     */
    private ProgressDialog progressDialog;
    @Override
    protected void initView(View view) {

        progressDialog = new ProgressDialog(getActivity());

        final EditText et_password = view.findViewById(R.id.et_password);
        final ImageButton ib_eye = view.findViewById(R.id.imageButton_eye);
        // Same toggle as on the login page; the flag starts as hidden, so the first tap shows the
        // password.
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
                isPasswordVisible = !isPasswordVisible;
            }
        });



        Button registerButton = view.findViewById(R.id.btn_register); // 获取注册按钮
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EditText et_username = view.findViewById(R.id.et_username); // 获取用户名输入框
                EditText et_password = view.findViewById(R.id.et_password); // 获取密码输入框
                // Unlike the login page, nothing is trimmed here, so "  " passes the check. Note
                // the argument order below: the phone number goes before the password.
                EditText et_phone = view.findViewById(R.id.et_phone); // 获取手机号输入框

                // 判断输入是否为空
                if ( et_username.getText().toString().isEmpty() ||
                        et_password.getText().toString().isEmpty() ||
                        et_phone.getText().toString().isEmpty()
                ) {
                    // 输入为空，显示提示信息
                    Toast.makeText(v.getContext(), getString(R.string.register_toast), Toast.LENGTH_SHORT).show();
                } else {
                    // 输入不为空，执行注册
                    HttpClient.registerUser(
                            et_username.getText().toString(),
                            et_phone.getText().toString(),
                            et_password.getText().toString(),RegisterFragment.this);

                }

            }
        });


        // Pops the most recent back-stack transaction.
        ImageButton backButton = view.findViewById(R.id.btn_back); // 获取返回按钮
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 返回上一页
                getFragmentManager().popBackStack();
            }
        });
    }

    @Override
    protected int getSubId() {
        return R.layout.fragment_register;
    }

    @Override
    public void onStartRegister() {

        // The message is set after show(); a dialog that is already showing takes the new text.
        progressDialog.show(); // 显示对话框
        progressDialog.setMessage("正在注册...");
    }

    @Override
    public void onRegisterSuccess() {
        progressDialog.dismiss(); // 关闭对话框
        // Skipped when the fragment is detached or its state has already been saved, because
        // popBackStack after onSaveInstanceState throws IllegalStateException.
        if (getActivity() == null || isStateSaved()) return; // 已离开注册页
        // Unlike onRegisterFailed, this pop runs directly on the calling thread, without
        // runOnUiThread.
        getFragmentManager().popBackStack();
    }

    @Override
    public void onRegisterFailed(String message) {
        progressDialog.dismiss(); // 关闭对话框
        // A detached fragment has no activity, so the message is dropped after the dialog is
        // dismissed.
        if (getActivity() == null) return; // 已离开注册页
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows the failure message from HttpClient unchanged.
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
