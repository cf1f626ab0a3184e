/*
 * Binds two scripts through ScriptListAdapter and checks the holder's texts, the short
 * description's visibility and the id its run button reports. One holder is bound to both items in
 * turn, as a RecyclerView would recycle it. The second bind must therefore undo what the first one
 * set.
 */
package com.veltevio.cloudmachine;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veltevio.cloudmachine.proto.ScriptListProto;
import com.veltevio.cloudmachine.proto.ScriptProto;
import com.veltevio.cloudmachine.solution.ScriptListAdapter;
import com.veltevio.cloudmachine.solution.ScriptViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScriptListTest {

    /**
     * Builds a list item whose nested Script carries only the fields the holder shows. The author
     * is a nested message of its own.
     */
    private static ScriptListProto.ScriptItem script(int id, String name, int version, String author, String shortDesc) {
        return ScriptListProto.ScriptItem.newBuilder().setScript(ScriptProto.Script.newBuilder()
                .setId(id).setName(name).setVersion(version)
                .setAuthor(ScriptProto.Author.newBuilder().setName(author))
                .setShortDesc(shortDesc)).build();
    }

    @Test
    public void bindsScriptsAndReportsRunClicks() {
        Application app = RuntimeEnvironment.getApplication();
        ScriptListAdapter adapter = new ScriptListAdapter(app);
        // The second script has an empty short description, which the holder is expected to hide.
        adapter.setItems(List.of(script(11, "自动挂机", 3, "小云", "每日任务"), script(12, "钓鱼", 1, "阿木", "")));
        final List<Integer> clicked = new ArrayList<>();
        adapter.setListener(new ScriptListAdapter.OnScriptClickListener() {
            @Override
            public void onScriptClick(int id) {
                clicked.add(id);
            }
        });
        FrameLayout parent = new FrameLayout(app);
        // View type 0 is passed straight in, because the adapter is called directly with no
        // RecyclerView around it.
        ScriptViewHolder first = (ScriptViewHolder) adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(first, 0);
        assertEquals("自动挂机", text(first.itemView, R.id.holder_script_list_script_name));
        // Version and author are shown with a label ahead of the value, so version 3 reads 版本：3.
        assertEquals("版本：3", text(first.itemView, R.id.holder_script_list_script_version));
        assertEquals("作者：小云", text(first.itemView, R.id.holder_script_list_script_author));
        assertEquals(View.VISIBLE, first.itemView.findViewById(R.id.holder_script_list_script_short_desc).getVisibility());
        assertEquals("每日任务", text(first.itemView, R.id.holder_script_list_script_short_desc));

        // A recycled holder hides the description of an item that has none.
        adapter.onBindViewHolder(first, 1);
        assertEquals(View.GONE, first.itemView.findViewById(R.id.holder_script_list_script_short_desc).getVisibility());
        // The holder was rebound to position 1, and the click reports 12. The listener therefore
        // reads the item bound last, not the one bound when the holder was made.
        first.itemView.findViewById(R.id.holder_script_list_button_run).performClick();
        assertEquals(List.of(12), clicked);
    }

    private static String text(View itemView, int id) {
        return ((TextView) itemView.findViewById(id)).getText().toString();
    }
}
