/*
 * Shows one script row: the name, the version and author through string-resource formats, an
 * optional short description, and a run button that reports the script's id to a listener.
 */
package com.veltevio.cloudmachine.solution;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veltevio.cloudmachine.proto.ScriptListProto;
import com.veltevio.cloudmachine.proto.ScriptProto;
import com.veltevio.common.cloudmachine.lib.R;

import java.util.Locale;

public class ScriptViewHolder extends RecyclerView.ViewHolder {

    private TextView nameView;
    private TextView versionView;
    private TextView authorView;
    private TextView shortDescView;
    private TextView runButton;

    private ScriptListAdapter.OnScriptClickListener listener;

    public void setListener(ScriptListAdapter.OnScriptClickListener listener) {
        this.listener = listener;
    }

    public ScriptViewHolder(View itemView) {
        super(itemView);
        this.nameView = itemView.findViewById(R.id.holder_script_list_script_name);
        this.versionView = itemView.findViewById(R.id.holder_script_list_script_version);
        this.authorView = itemView.findViewById(R.id.holder_script_list_script_author);
        this.shortDescView = itemView.findViewById(R.id.holder_script_list_script_short_desc);
        this.runButton = itemView.findViewById(R.id.holder_script_list_button_run);
    }

    public void bind(ScriptListProto.ScriptItem scriptPackage) {
        final ScriptProto.Script script = scriptPackage.getScript();
        nameView.setText(script.getName());
        // Formats with Locale.ENGLISH, so the numbers in the prefix pattern keep the same digit
        // forms whatever the device locale.
        versionView.setText(String.format(Locale.ENGLISH, itemView.getContext().getString(R.string.script_list_version_prefix), script.getVersion()));
        authorView.setText(String.format(Locale.ENGLISH, itemView.getContext().getString(R.string.script_list_author_prefix), script.getAuthor().getName()));
        // An empty or null description hides the view with GONE, which also removes its space.
        // VISIBLE is set again explicitly because a recycled row may have been hidden.
        if (TextUtils.isEmpty(script.getShortDesc())) {
            shortDescView.setVisibility(View.GONE);
        } else {
            shortDescView.setVisibility(View.VISIBLE);
            shortDescView.setText(script.getShortDesc());
        }
        // A new click handler is made on each bind and captures this script. It reads listener at
        // click time, so a listener set after bind still applies, and with no listener the click
        // is ignored.
        runButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onScriptClick(script.getId());
                }
            }
        });
    }
}
