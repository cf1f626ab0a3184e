package com.veltevio.cloudmachine;

import static com.veltevio.cloudmachine.TestSupport.await;
import static com.veltevio.cloudmachine.TestSupport.windowViews;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veltevio.cloudmachine.decoration.GridSpacingDecoration;
import com.veltevio.cloudmachine.device.CloudDeviceManager;
import com.veltevio.cloudmachine.event.AuthFailedEvent;
import com.veltevio.cloudmachine.presenter.ScriptLoader;
import com.veltevio.cloudmachine.recycler.BaseViewHolder;
import com.veltevio.cloudmachine.recycler.LoadCallback;
import com.veltevio.cloudmachine.solution.SolutionAdapter;
import com.veltevio.cloudmachine.stub.StandInServer;
import com.veltevio.cloudmachine.widget.TimedMessageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SolutionTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // A new server per test, so recorded commands start empty and the result code starts at 0.
        // stopServer closes it after each test.
        server = new StandInServer("stubs/data/solutions.json", "stubs/data/devices.json");
        CloudDeviceManager.DeviceInfo device = new CloudDeviceManager.DeviceInfo();
        // Only the id is set, and fix commands are addressed to this device.
        device.deviceId = 7;
        CloudDeviceManager.getInstance().setDeviceInfo(device);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    private SolutionAdapter loadedAdapter() throws Exception {
        final SolutionAdapter adapter = new SolutionAdapter();
        // Loads a page of two from position 0, then from position 2. The list holds three items
        // after the second call, so that page brings just one. Each load finishes asynchronously,
        // which is why an await follows each call.
        ScriptLoader loader = new ScriptLoader(1, 2, "");
        loader.onResult(0, 2, adapter);
        await(() -> adapter.getAdapter().getItemCount() == 2);
        loader.onResult(2, 2, adapter);
        await(() -> adapter.getAdapter().getItemCount() == 3);
        return adapter;
    }

    private static BaseViewHolder bindHolder(SolutionAdapter adapter, ViewGroup parent, int position) {
        RecyclerView.Adapter<BaseViewHolder> recyclerAdapter = adapter.getAdapter();
        // Uses the item's own view type, so each position gets the holder kind the adapter would
        // choose for it.
        BaseViewHolder holder = recyclerAdapter.createViewHolder(parent, recyclerAdapter.getItemViewType(position));
        recyclerAdapter.bindViewHolder(holder, position);
        return holder;
    }

    private static String text(View itemView, int id) {
        return ((TextView) itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void loaderLoadsPagesIntoTheList() throws Exception {
        SolutionAdapter adapter = loadedAdapter();
        FrameLayout parent = new FrameLayout(app);
        String[] titles = {"云机黑屏", "脚本无法启动", "网络断开"};
        for (int i = 0; i < titles.length; i++) {
            View itemView = bindHolder(adapter, parent, i).itemView;
            // The three titles in data order show the second page was appended after the first.
            assertEquals(titles[i], text(itemView, R.id.tv_title));
        }
        assertEquals("清除脚本缓存后重试", text(bindHolder(adapter, parent, 1).itemView, R.id.tv_desc));
    }

    public static class AuthListener {
        final List<AuthFailedEvent> events = new ArrayList<>();

        @Subscribe
        public void onAuthFailed(AuthFailedEvent event) {
            events.add(event);
        }
    }

    @Test
    public void resultCodesOtherThanZeroFail() throws Exception {
        final List<String> outcomes = new ArrayList<>();
        LoadCallback callback = new LoadCallback() {
            @Override
            public void onLoaded(List items) {
                outcomes.add("loaded");
            }

            @Override
            public void onFailed() {
                outcomes.add("failed");
            }
        };
        AuthListener listener = new AuthListener();
        EventBus.getDefault().register(listener);
        // Result code 1001 is expected to post one AuthFailedEvent. Code 5 is expected to end in a
        // single onFailed without a further auth event.
        server.setResultCode(1001);
        new ScriptLoader(1, 2, "").onResult(0, 2, callback);
        await(() -> listener.events.size() == 1);
        server.setResultCode(5);
        new ScriptLoader(1, 2, "").onResult(0, 2, callback);
        // await returns as soon as one outcome is in. The asserts then expect that outcome to be a
        // failure and the auth event count to still be one.
        await(() -> outcomes.size() == 1);
        EventBus.getDefault().unregister(listener);
        assertEquals(List.of("failed"), outcomes);
        assertEquals(1, listener.events.size());
    }

    private static void confirmFix(BaseViewHolder holder) {
        // Tapping fix puts up a dialog as the first window view. The third child of its layout
        // holds the buttons, and the second button goes ahead with the fix.
        holder.itemView.findViewById(R.id.tv_fix).performClick();
        ViewGroup dialog = (ViewGroup) ((ViewGroup) windowViews().get(0)).getChildAt(0);
        ((ViewGroup) dialog.getChildAt(2)).getChildAt(1).performClick();
    }

    @Test
    public void fixSendsEachShellAtStackedDelays() throws Exception {
        // Position 0 is the first solution, whose two shell commands are checked below.
        confirmFix(bindHolder(loadedAdapter(), new FrameLayout(app), 0));
        View message = null;
        for (View view : windowViews()) {
            // The last TimedMessageView in the window is taken as the progress message.
            if (view instanceof TimedMessageView) {
                message = view;
            }
        }
        assertEquals("修复中...", ((TextView) ((ViewGroup) message).getChildAt(0)).getText().toString());

        // idleFor runs main-looper tasks due within the next 3000 ms of the shadow clock. The
        // command due then goes out over HTTP off the main thread, so await polls the server for
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // The second command is due at 6000 ms, so only the first has gone out.
        await(() -> server.received("7").size() == 1);
        // This brings the clock to 6000 ms, when the second command is due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        await(() -> server.received("7").size() == 2);
        String[] shells = {"am force-stop com.xxcloud", "am start -n com.xxcloud/.MainActivity"};
        for (int i = 0; i < 2; i++) {
            // Each recorded entry is the JSON the app sent, with cmd sh_exe and the shell line
            // under sh, in schedule order.
            JSONObject cmd = new JSONObject(server.received("7").get(i));
            assertEquals("sh_exe", cmd.getString("cmd"));
            assertEquals(shells[i], cmd.getString("sh"));
        }
        // The message lasts one second past the last command.
        assertTrue(windowViews().contains(message));
        // The clock is now at 7000 ms, one second past the last command, and the message is
        // expected to be gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(windowViews().contains(message));
    }

    @Test
    public void fixWithoutNetworkOnlyToasts() throws Exception {
        BaseViewHolder holder = bindHolder(loadedAdapter(), new FrameLayout(app), 0);
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection.
        shadowOf(manager).setActiveNetworkInfo(null);
        confirmFix(holder);
        // Ten seconds runs past the whole command schedule, so anything the fix would post has had
        // its turn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(app.getString(R.string.load_no_net), ShadowToast.getTextOfLatestToast());
        // Neither the dialog nor a progress message is left in the window.
        assertTrue(windowViews().isEmpty());
        // Gives a stray request time to reach the server before checking that none came.
        Thread.sleep(200);
        assertTrue(server.received("7").isEmpty());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void gridSpacingCentresThreeColumns() throws Exception {
        // The xxhdpi qualifier means a density of 3, so the 360dp width matches the 1080 px the
        // RecyclerView is measured at below.
        RecyclerView recyclerView = new RecyclerView(app);
        GridLayoutManager layoutManager = new GridLayoutManager(app, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingDecoration());
        recyclerView.setAdapter(loadedAdapter().getAdapter());
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // measure and layout make the layout manager place the first three items, so
        // findViewByPosition can return them.
        recyclerView.layout(0, 0, 1080, 1920);
        // These are the left and right offsets in px for each column. The outer columns get 45 on
        // their outer edge and 0 inside, and the middle one gets 22 on each side. Both inner gaps
        // are therefore 22 px, and each 360 px column keeps 315 or 316 px for its item.
        int[][] expected = {{45, 0}, {22, 22}, {0, 45}};
        for (int i = 0; i < 3; i++) {
            Rect offsets = new Rect();
            layoutManager.calculateItemDecorationsForChild(layoutManager.findViewByPosition(i), offsets);
            assertEquals(expected[i][0], offsets.left);
            assertEquals(expected[i][1], offsets.right);
        }
    }
}
