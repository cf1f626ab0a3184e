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

/**
 * Full-screen dialog that collects an update URL, MD5 and package name. Confirm passes an
 * "install_app" JSON command to the confirm callback.
 */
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

    private CyInstallGameDialog(Builder paramBuilder) {
        super(paramBuilder.context, R.style.CommonDialog);
        this.rootView = LayoutInflater.from(paramBuilder.context).inflate(R.layout.widget_dialog_cy_install_edit, null);
        // The minimum size starts at the full screen. The runnable posted in initContent then
        // resets it to the content layout's measured size.
        this.rootView.setMinimumWidth(ScreenUtil.getScreenWidth());
        this.rootView.setMinimumHeight(ScreenUtil.getScreenHeight());
        setContentView(this.rootView);
        this.builder = paramBuilder;
        bindViews();
        initContent();
    }

    private void bindViews() {
        this.contentLayout = ((LinearLayout) findViewById(R.id.common_layout_content));
        this.cancelButton = ((TextView) findViewById(R.id.common_dialog_btn_neg));
        this.confirmButton = ((TextView) findViewById(R.id.common_dialog_btn_pos));
        pkgInput = ((InputField) findViewById(R.id.common_input_pkg));
        md5Input = ((InputField) findViewById(R.id.common_input_md5));
        urlInput = ((InputField) findViewById(R.id.common_input_url));
        this.titleView = ((TextView) findViewById(R.id.common_dialog_title));
    }

    private void initContent() {
        // This is posted so it runs after layout. Before the first layout pass, getWidth and
        // getHeight return 0.
        this.contentLayout.post(new Runnable() {
            public void run() {
                int i = CyInstallGameDialog.this.contentLayout.getWidth();
                int j = CyInstallGameDialog.this.contentLayout.getHeight();
                CyInstallGameDialog.this.rootView.setMinimumWidth(i);
                CyInstallGameDialog.this.rootView.setMinimumHeight(j);
            }
        });
        this.titleView.setText("CY更新游戏");
        urlInput.setHint("请输入更新链接");
        md5Input.setHint("请输入更新Md5");
        pkgInput.setHint("请输入更新包名");
        cancelButton.setText("放弃");
        confirmButton.setText("OJBK");
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramAnonymousView) {
                CyInstallGameDialog.this.dismiss();
                if (CyInstallGameDialog.this.builder.cancelListener != null) {
                    CyInstallGameDialog.this.builder.cancelListener.onResult(paramAnonymousView, null);
                }
            }
        });
        this.confirmButton.setTextColor(getContext().getResources().getColor(R.color.common_green));
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramAnonymousView) {
                // The dialog is dismissed before the fields are checked, so it closes on every
                // confirm. With no confirm listener set, confirm only closes it.
                CyInstallGameDialog.this.dismiss();
                if (CyInstallGameDialog.this.builder.confirmListener != null) {
                    String url = urlInput.getText();
                    String md5 = md5Input.getText();
                    String pkg = pkgInput.getText();

                    if (TextUtils.isEmpty(url) || TextUtils.isEmpty(md5) || TextUtils.isEmpty(pkg)) {
                        ToastUtil.show("有一项为空，不给你执行了");
                        // A null command means nothing should run. Callbacks must handle null here
                        // as well as on cancel.
                        CyInstallGameDialog.this.builder.confirmListener.onResult(paramAnonymousView, null);
                    } else {
                        try {
                            JSONObject data = new JSONObject();
                            data.put("cmd", "install_app");
                            data.put("pkg", pkg);
                            data.put("md5", md5);
                            data.put("url", url);
                            LogUtil.d("CyInstallGameDialog", data.toString());

                            CyInstallGameDialog.this.builder.confirmListener.onResult(paramAnonymousView, data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        });
    }

    /**
     * The back key is ignored. Only the buttons close the dialog, or a touch outside when
     * cancelable is true.
     */
    public void onBackPressed() {
    }

    public interface InstallCallback {
        /**
         * changeString is null on cancel or when any field is empty.
         */
        void onResult(View paramView, JSONObject changeString);
    }

    public static class Builder {
        private InstallCallback cancelListener;
        private InstallCallback confirmListener;
        /**
         * Defaults to false. Here it only controls dismissal on a touch outside the dialog.
         */
        private boolean cancelable = false;
        private Context context;

        public Builder(Context paramContext) {
            this.context = paramContext;
        }

        public Builder setConfirmListener(InstallCallback paramOnClickListener) {
            this.confirmListener = paramOnClickListener;
            return this;
        }

        public Builder setCancelable(boolean paramBoolean) {
            this.cancelable = paramBoolean;
            return this;
        }


        /**
         * Creates and shows the dialog in one step, so listeners must be set before calling this.
         */
        public CyInstallGameDialog show() {
            CyInstallGameDialog localCommonDialog = new CyInstallGameDialog(this);
            localCommonDialog.setCanceledOnTouchOutside(this.cancelable);
            localCommonDialog.show();
            return localCommonDialog;
        }
    }
}
