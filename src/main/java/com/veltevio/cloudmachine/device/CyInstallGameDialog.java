/*
 * Shows a full-screen input dialog that collects an update URL, an MD5 and a package name, and
 * hands them to the caller as an install_app command. The Builder holds the context, the callbacks
 * and the outside-touch setting. Builder.show constructs the dialog, which inflates the layout,
 * binds the views and wires the buttons, in that order. Both buttons dismiss the dialog before
 * they report through InstallCallback, so callbacks run only after the dialog is gone.
 */
package com.veltevio.cloudmachine.device;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltevio.cloudmachine.R;
import com.veltevio.cloudmachine.widget.InputField;
import com.veltevio.cloudmachine.util.ScreenUtil;
import com.veltevio.cloudmachine.util.ToastUtil;
import com.veltevio.cloudmachine.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CyInstallGameDialog extends Dialog {

    private Builder builder;
    private TextView cancelButton;
    private TextView confirmButton;
    private LinearLayout contentLayout;
    private View rootView;
    private TextView titleView;
    private InputField md5Input;
    private InputField urlInput;
    private InputField pkgInput;

    /**
     * Minimum width and height start at the screen size so the dialog fills the window;
     * initContent later replaces them with the content layout's measured size. bindViews must run
     * after setContentView, because findViewById searches the inflated root.
     */
    private CyInstallGameDialog(Builder builder) {
        super(builder.context, R.style.CommonDialog);
        this.rootView = LayoutInflater.from(builder.context).inflate(R.layout.widget_dialog_cy_install_edit, null);
        this.rootView.setMinimumWidth(ScreenUtil.getScreenWidth());
        this.rootView.setMinimumHeight(ScreenUtil.getScreenHeight());
        setContentView(this.rootView);
        this.builder = builder;
        bindViews();
        initContent();
    }

    private void bindViews() {
        this.contentLayout = findViewById(R.id.common_layout_content);
        this.cancelButton = findViewById(R.id.common_dialog_btn_neg);
        this.confirmButton = findViewById(R.id.common_dialog_btn_pos);
        pkgInput = findViewById(R.id.common_input_pkg);
        md5Input = findViewById(R.id.common_input_md5);
        urlInput = findViewById(R.id.common_input_url);
        this.titleView = findViewById(R.id.common_dialog_title);
    }

    private void initContent() {
        // Posted so it runs after the first layout pass; called directly here, getWidth and
        // getHeight would still return 0.
        this.contentLayout.post(new Runnable() {
            public void run() {
                CyInstallGameDialog.this.rootView.setMinimumWidth(CyInstallGameDialog.this.contentLayout.getWidth());
                CyInstallGameDialog.this.rootView.setMinimumHeight(CyInstallGameDialog.this.contentLayout.getHeight());
            }
        });
        this.titleView.setText("CY更新游戏");
        urlInput.setHint("请输入更新链接");
        md5Input.setHint("请输入更新Md5");
        pkgInput.setHint("请输入更新包名");
        cancelButton.setText("放弃");
        confirmButton.setText("OJBK");
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                CyInstallGameDialog.this.dismiss();
                // Cancel always hands the listener a null command, whatever the fields hold.
                if (CyInstallGameDialog.this.builder.cancelListener != null) {
                    CyInstallGameDialog.this.builder.cancelListener.onResult(view, null);
                }
            }
        });
        this.confirmButton.setTextColor(getContext().getResources().getColor(R.color.common_green));
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                CyInstallGameDialog.this.dismiss();
                if (CyInstallGameDialog.this.builder.confirmListener != null) {
                    String url = urlInput.getText();
                    String md5 = md5Input.getText();
                    String pkg = pkgInput.getText();

                    // All three fields are required. If any is empty, the user sees a toast and
                    // the listener is still called, with a null command, so the caller learns that
                    // the attempt ended.
                    if (TextUtils.isEmpty(url) || TextUtils.isEmpty(md5) || TextUtils.isEmpty(pkg)) {
                        ToastUtil.show("有一项为空，不给你执行了");
                        CyInstallGameDialog.this.builder.confirmListener.onResult(view, null);
                    } else {
                        try {
                            // Builds an object with cmd set to install_app plus the pkg, md5 and
                            // url fields. If any put throws JSONException, the stack trace is
                            // printed and the listener is not called at all.
                            JSONObject data = new JSONObject();
                            data.put("cmd", "install_app");
                            data.put("pkg", pkg);
                            data.put("md5", md5);
                            data.put("url", url);
                            LogUtil.d("CyInstallGameDialog", data.toString());

                            CyInstallGameDialog.this.builder.confirmListener.onResult(view, data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        });
    }

    /**
     * The empty override swallows the back key, so the dialog closes only through its buttons or,
     * when the builder allowed it, a touch outside.
     */
    public void onBackPressed() {
    }

    public interface InstallCallback {
        /**
         * command is null on cancel or when any field is empty.
         */
        void onResult(View view, JSONObject command);
    }

    /**
     * Collects settings before the dialog exists. cancelable defaults to false, so touches outside
     * are ignored unless setCancelable(true) is called.
     */
    public static class Builder {
        private InstallCallback cancelListener;
        private InstallCallback confirmListener;
        private boolean cancelable = false;
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setConfirmListener(InstallCallback listener) {
            this.confirmListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }


        /**
         * Builds the dialog, applies the outside-touch setting and shows it in one step, then
         * returns the live dialog so the caller can dismiss it.
         */
        public CyInstallGameDialog show() {
            CyInstallGameDialog dialog = new CyInstallGameDialog(this);
            dialog.setCanceledOnTouchOutside(this.cancelable);
            dialog.show();
            return dialog;
        }
    }
}
