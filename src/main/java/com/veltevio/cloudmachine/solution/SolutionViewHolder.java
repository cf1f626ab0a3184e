/*
 * Shows a solution's title and description, and a tap on fix opens a confirmation dialog as float
 * view 100001. On confirm, if an item is held and the network is available, it schedules each of
 * the solution's shell commands to be sent to the current cloud device. Commands go out on the
 * main thread after growing delays. It then shows tag 120001 and a timed message that lasts until
 * a second after the last command.
 */
package com.veltevio.cloudmachine.solution;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.veltevio.cloudmachine.device.CloudDeviceManager;
import com.veltevio.cloudmachine.device.CommandSender;
import com.veltevio.cloudmachine.floatview.FloatViewManager;
import com.veltevio.cloudmachine.floatview.FloatViewParams;
import com.veltevio.cloudmachine.log.LogUtil;
import com.veltevio.cloudmachine.proto.SolutionProto;
import com.veltevio.cloudmachine.recycler.BaseViewHolder;
import com.veltevio.cloudmachine.util.AppContext;
import com.veltevio.cloudmachine.util.NetworkUtil;
import com.veltevio.cloudmachine.util.ToastUtil;
import com.veltevio.cloudmachine.widget.TimedMessageView;
import com.veltevio.common.cloudmachine.lib.R;

import org.json.JSONObject;

public class SolutionViewHolder extends BaseViewHolder<SolutionItem> {

    private TextView titleView;
    private TextView descView;
    private TextView fixView;

    /**
     * Tied to the main looper, so the delayed sends run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public SolutionViewHolder(View itemView) {
        super(itemView);
        this.titleView = itemView.findViewById(R.id.tv_title);
        this.descView = itemView.findViewById(R.id.tv_desc);
        this.fixView = itemView.findViewById(R.id.tv_fix);
        // Set once, here. The confirm handler reads item at click time, so it acts on whichever
        // solution is bound then.
        fixView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FloatViewParams.DialogParams dialogParams = new FloatViewParams.DialogParams();
                dialogParams.title = "提示";
                dialogParams.message = "确认修复?";
                dialogParams.confirmText = "确定";
                dialogParams.cancelText = "取消";
                dialogParams.onConfirmClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Returns without acting when no item is held.
                        if (item == null) {
                            return;
                        }
                        if (!NetworkUtil.isAvailable(AppContext.getContext())) {
                            ToastUtil.show(R.string.load_no_net);
                            return;
                        }
                        runFixScript();
                    }
                };
                FloatViewManager.getInstance().open(100001, dialogParams);
            }
        });
    }

    @Override
    public void bind(SolutionItem entity) {
        super.bind(entity);
        titleView.setText(entity.getSolution().getTitle());
        descView.setText(entity.getSolution().getDescription());
    }

    private void runFixScript() {
        // Delays add up from a 1000 ms base. For commands with delays of 2 and 3 seconds, the
        // first is sent at 3000 ms and the second at 6000 ms, and the message lasts 7000 ms.
        long sum = 1000;
        for (final SolutionProto.Command command : item.getSolution().getCommandList()) {
            LogUtil.d("ProblemSolutionHolder", "common : " + command.getShell() + ", " + command.getDelaySeconds());
            // 1000L keeps the product in long arithmetic.
            sum += 1000L * command.getDelaySeconds();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject cmd = new JSONObject();
                        cmd.put("cmd", "sh_exe");
                        cmd.put("sh", command.getShell());
                        cmd.put("timestamp", System.currentTimeMillis());
                        CommandSender.getInstance().
                                send(CloudDeviceManager.getInstance().getDeviceInfo().deviceId + "", cmd, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, sum);
        }

        FloatViewManager.getInstance().show(120001);
        TimedMessageView.Params msg = new TimedMessageView.Params();
        // Set to one second past the last scheduled send.
        msg.durationMillis = sum + 1000;
        msg.message = "修复中...";
        FloatViewManager.getInstance().open(1007, msg);
    }
}
