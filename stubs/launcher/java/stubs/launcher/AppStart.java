/*
 * Runs the app inside Robolectric and plays the launcher's steps against it: it launches the
 * manifest's launcher activity, then handles taps, the back key, links, typing and WeChat answers.
 * After the start and after each step, settle runs the main looper in 100 ms passes, starting each
 * activity and service the app asks for and tearing down the ones that finish or stop. The lists
 * started and stopped, together with the services map, act as the task stack and the service
 * registry. show then prints every window of the top activity and renders them to a PNG.
 */
package stubs.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mzule.activityrouter.router.Routers;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The host's part of a start (see {@link AppLauncher}): Robolectric runs the Application, then the
 * launcher activity that the manifest names; every activity and service the app starts is started
 * in turn, as Android would, and the main looper runs until the screen is quiet.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> stopped = new ArrayList<>();
    /** The app's running services by class name. */
    private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    private int startId;
    private int shot;
    /** The request the app handed to the WeChat app, until a wechat: step answers it. */
    private Intent wechatRequest;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("content server (stand-in): " + System.getProperty("api.base.url"));
        // No media CDN here: every audio or video stream the app loads plays 3 s of nothing.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // This device has a WeChat app, played by the steps wechat:ok and wechat:cancel.
        ComponentName wechat = new ComponentName(ConstantsAPI.WECHAT_PACKAGE, ConstantsAPI.WECHAT_PACKAGE + ".RequestActivity");
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.addActivityIfNotPresent(wechat);
        IntentFilter request = new IntentFilter(ConstantsAPI.ACTION_REQUEST);
        request.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(wechat, request);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        main.setClassName(app, launcher.activityInfo.name);
        launch(main);
        settle();
        show("start");
        String steps = System.getProperty("launcher.steps", "");
        for (String step : steps.isEmpty() ? new String[0] : steps.split("\n")) {
            if ("back".equals(step)) {
                // the back key goes to a dialog over the screen first
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    dialog.onBackPressed();
                } else {
                    top().onBackPressed();
                }
            } else if (step.startsWith("doremi://")) {
                // a link from outside, as the system hands it to the app's router
                Routers.open(top(), step);
            } else if ("wechat:ok".equals(step) || "wechat:cancel".equals(step)) {
                answerWeChat("wechat:ok".equals(step));
            } else if (step.indexOf('=') > 0) {
                type(step.substring(0, step.indexOf('=')), step.substring(step.indexOf('=') + 1));
            } else if (!"wait".equals(step) && !tap(step)) {
                System.out.println("(nothing to tap named \"" + step + "\")");
            }
            settle();
            show(step);
        }
    }

    private void launch(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> below = foreground();
        if (below != null) {
            below.pause();
        }
        // A new instance is built for every intent, whatever its flags or the activity's launch
        // mode; Android instead may reuse or clear existing instances for singleTop, singleTask or
        // FLAG_ACTIVITY_CLEAR_TOP.
        started.add(Robolectric.buildActivity(cls, intent).setup());
        if (below != null) {
            below.stop();
            stopped.add(below);
        }
    }

    /** The started activity on top that is neither finishing nor destroyed. */
    private ActivityController<? extends Activity> foreground() {
        for (int i = started.size() - 1; i >= 0; i--) {
            Activity a = started.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) {
                return started.get(i);
            }
        }
        return null;
    }

    /**
     * As Android does for startService / stopService / stopSelf: creates the service once, hands it
     * each start with a new start id, and destroys it when it is stopped.
     */
    private void runServices() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent() == null ? null : intent.getComponent().getClassName();
            if (name == null || !intent.getComponent().getPackageName().equals(app.getPackageName())) {
                // A service of another package is only reported and never started, unlike Android,
                // which would resolve and start it.
                System.out.println("(the app asked the system for " + intent + ")");
                continue;
            }
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                @SuppressWarnings("unchecked")
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(name);
                service = Robolectric.buildService(cls, intent).create();
                services.put(name, service);
            }
            service.withIntent(intent).startCommand(0, ++startId);
        }
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            ServiceController<? extends Service> service =
                    intent.getComponent() == null ? null : services.remove(intent.getComponent().getClassName());
            if (service != null) {
                service.destroy();
            }
        }
        for (Map.Entry<String, ServiceController<? extends Service>> e : new ArrayList<>(services.entrySet())) {
            if (shadowOf(e.getValue().get()).isStoppedBySelf()) {
                services.remove(e.getKey());
                e.getValue().destroy();
            }
        }
    }

    /** Runs the main looper for two seconds of app time, starting each activity the app starts. */
    private void settle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Each pass moves the looper clock by 100 ms but sleeps only 20 ms of real time, so
            // delayed messages run ahead of real-time work such as network threads, unlike a
            // device where both follow the same clock.
            Thread.sleep(20);
            runServices();
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                    launch(next);
                } else if (ConstantsAPI.WECHAT_PACKAGE.equals(next.getPackage())) {
                    wechatRequest = next;
                    System.out.println("(WeChat: a " + kind(next) + " request waits for wechat:ok or wechat:cancel)");
                } else {
                    // Unlike Android, which starts a matching activity of another app or throws
                    // ActivityNotFoundException, such a request is only printed.
                    System.out.println("(the app asked the system for " + next + ")");
                }
            }
            for (ActivityController<? extends Activity> c : new ArrayList<>(started)) {
                // A finishing activity is only destroyed here; no result reaches the activity
                // below, unlike Android, which delivers onActivityResult after
                // startActivityForResult.
                if (c.get().isFinishing() && !c.get().isDestroyed()) {
                    if (stopped.remove(c)) {
                        c.destroy();
                    } else {
                        c.pause().stop().destroy();
                    }
                    // the screen below comes back to the front
                    ActivityController<? extends Activity> back = foreground();
                    if (back != null && stopped.remove(back)) {
                        back.restart().resume();
                    }
                }
            }
        }
    }

    private static String kind(Intent request) {
        return request.getIntExtra(BaseReq.KEY_TYPE, 0) == ConstantsAPI.COMMAND_SENDAUTH ? "login" : "share";
    }

    /**
     * As the WeChat app answers the waiting request when the user agrees (a login answer carries a
     * new authorization code) or cancels: an Intent to the asking app's wxapi.WXEntryActivity.
     */
    private void answerWeChat(boolean ok) {
        if (wechatRequest == null) {
            System.out.println("(no WeChat request is waiting)");
            return;
        }
        Intent request = wechatRequest;
        wechatRequest = null;
        BaseResp resp;
        if (request.getIntExtra(BaseReq.KEY_TYPE, 0) == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.code = ok ? UUID.randomUUID().toString().replace("-", "") : null;
            resp = auth;
        } else {
            resp = new SendMessageToWX.Resp();
        }
        resp.errCode = ok ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String caller = request.getStringExtra(ConstantsAPI.KEY_CALLER_PACKAGE);
        RuntimeEnvironment.getApplication().startActivity(new Intent().setClassName(caller, caller + ".wxapi.WXEntryActivity")
                .putExtras(extras).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        System.out.println("(WeChat answered the " + kind(request) + " request: " + (ok ? "ok" : "cancel") + ")");
    }

    /** Types text into the top screen's field whose id name or hint is name, replacing what it holds. */
    private void type(String name, String text) throws Exception {
        List<View> roots = screen();
        for (int i = roots.size() - 1; i >= 0; i--) {
            EditText field = field(roots.get(i), name);
            if (field != null) {
                field.setText(text);
                System.out.println("(typed \"" + text + "\" into " + name + ")");
                return;
            }
        }
        System.out.println("(no field \"" + name + "\" on the screen)");
    }

    private static EditText field(View v, String name) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof EditText && (idName(v).equals(name)
                || ((EditText) v).getHint() != null && name.contentEquals(((EditText) v).getHint()))) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                EditText found = field(g.getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private Activity top() {
        for (int i = started.size() - 1; i >= 0; i--) {
            if (!started.get(i).get().isFinishing()) {
                return started.get(i).get();
            }
        }
        return started.get(started.size() - 1).get();
    }

    private boolean tap(String what) throws Exception {
        View v = findOnScreen(what);
        if (v == null) {
            v = scrollTo(what);
        }
        if (v == null) {
            return false;
        }
        View row = v;
        while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        if (row.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else {
            v.performClick();
        }
        return true;
    }

    /** The view named so on the top screen, topmost window first. */
    private View findOnScreen(String what) throws Exception {
        List<View> roots = screen();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = find(roots.get(i), what);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /**
     * As a person scrolls: each scrollable list of the top screen (topmost window first) is moved
     * half a page at a time toward its end, then toward its start, until the view shows.
     */
    private View scrollTo(String what) throws Exception {
        List<View> roots = screen();
        for (int i = roots.size() - 1; i >= 0; i--) {
            List<View> lists = new ArrayList<>();
            scrollables(roots.get(i), lists);
            for (View list : lists) {
                for (int direction : new int[] {1, -1}) {
                    for (int page = 0; page < 100 && scroll(list, direction); page++) {
                        shadowOf(Looper.getMainLooper()).idle();
                        View v = find(roots.get(i), what);
                        if (v != null) {
                            System.out.println("(scrolled to \"" + what + "\")");
                            return v;
                        }
                    }
                }
            }
        }
        return null;
    }

    private static void scrollables(View v, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof RecyclerView || v instanceof AbsListView || v instanceof ScrollView
                || v instanceof HorizontalScrollView || v instanceof NestedScrollView) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                scrollables(g.getChildAt(i), out);
            }
        }
    }

    /** Moves a list half its size in a direction (1 down or right, -1 back); false at its end. */
    private static boolean scroll(View list, int direction) {
        if (list.canScrollVertically(direction)) {
            if (list instanceof AbsListView) {
                ((AbsListView) list).scrollListBy(direction * list.getHeight() / 2);
            } else {
                list.scrollBy(0, direction * list.getHeight() / 2);
            }
            return true;
        }
        if (list.canScrollHorizontally(direction)) {
            list.scrollBy(direction * list.getWidth() / 2, 0);
            return true;
        }
        return false;
    }

    private View find(View v, String what) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View found = find(g.getChildAt(i), what);
                if (found != null) {
                    return found;
                }
            }
        }
        boolean named = v.getId() != View.NO_ID && v.getId() > 0 && idName(v).equals(what);
        boolean text = v instanceof TextView && what.contentEquals(((TextView) v).getText());
        if (named || text) {
            // as a touch there: the first clickable view under it, or else one of its parents (a list's row)
            View c = v;
            while (c != null && !c.isClickable() && !(c.getParent() instanceof AdapterView)) {
                View under = clickableUnder(c);
                if (under != null) {
                    return under;
                }
                c = c.getParent() instanceof View ? (View) c.getParent() : null;
            }
            return c != null ? c : v;
        }
        return null;
    }

    /** A clickable sibling drawn below v whose bounds hold v's centre (a word over an image button). */
    private static View clickableUnder(View v) {
        if (!(v.getParent() instanceof ViewGroup)) {
            return null;
        }
        ViewGroup parent = (ViewGroup) v.getParent();
        int x = (v.getLeft() + v.getRight()) / 2;
        int y = (v.getTop() + v.getBottom()) / 2;
        for (int i = parent.indexOfChild(v) - 1; i >= 0; i--) {
            View s = parent.getChildAt(i);
            if (s.getVisibility() == View.VISIBLE && s.isClickable()
                    && x >= s.getLeft() && x < s.getRight() && y >= s.getTop() && y < s.getBottom()) {
                return s;
            }
        }
        return null;
    }

    private static String idName(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    private void show(String after) throws Exception {
        Activity top = top();
        System.out.println("== screen after \"" + after + "\": " + top.getClass().getName());
        List<View> roots = screen();
        for (View root : roots) {
            List<String> texts = new ArrayList<>();
            texts(root, texts);
            System.out.println("  window " + root.getClass().getSimpleName() + ": " + String.join(" | ", texts));
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("  latest toast: " + ShadowToast.getTextOfLatestToast());
        }
        View decor = top.getWindow().getDecorView();
        int w = Math.max(decor.getWidth(), 1);
        int h = Math.max(decor.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View root : roots) {
            canvas.save();
            canvas.translate((w - root.getWidth()) / 2f * (root == decor ? 0 : 1), (h - root.getHeight()) / 2f * (root == decor ? 0 : 1));
            root.draw(canvas);
            canvas.restore();
        }
        File png = new File("target/screen-" + (shot++) + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  picture: " + png.getPath());
    }

    private static void texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString().replace('\n', ' '));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                texts(g.getChildAt(i), out);
            }
        }
    }

    /** The top screen's windows, bottom first: its activity's window, then its dialogs and pop-ups. */
    private List<View> screen() throws Exception {
        Activity top = top();
        List<View> all = rootViews();
        all.removeIf(v -> {
            Activity owner = owner(v);
            return owner != null && owner != top;
        });
        // as on a device, an activity's dialogs are above it even when added before its window
        all.sort(Comparator.comparingInt(v -> v == top.getWindow().peekDecorView() ? 0 : 1));
        return all;
    }

    /** The activity a window belongs to: its own window's, or the one a dialog or pop-up runs in. */
    private Activity owner(View root) {
        for (ActivityController<? extends Activity> c : started) {
            if (c.get().getWindow().peekDecorView() == root) {
                return c.get();
            }
        }
        Context context = root.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** Every window's root view in the order they were added. */
    @SuppressWarnings("unchecked")
    private static List<View> rootViews() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> all = new ArrayList<>((List<View>) views.get(instance));
        all.removeIf(v -> v.getVisibility() != View.VISIBLE);
        return all;
    }
}
