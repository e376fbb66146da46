/*
 * Runs the course screens under Robolectric against the API server. It covers the road map reached
 * by its route, with weeks, done marks, levels, and hidden and locked lessons, and the node
 * detail, which opens one screen per sub-node type. It checks the video, listen-and-record,
 * audio-choice, image-choice and writing steps for paging, the success sound, the end toast and
 * the node_complete study log each posts, plus the courses page banner. Helpers log a user in,
 * read the logs back, find and tap views by text, and run the looper by clock or until a condition
 * holds.
 */
package com.norvilin.m3456;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mzule.activityrouter.router.Routers;
import com.google.gson.Gson;
import com.norvilin.m3456.api.RetrofitAdapter;
import com.norvilin.m3456.api.UserAPI;
import com.norvilin.m3456.data.ShubaoCourse;
import com.norvilin.m3456.data.ShubaoLesson;
import com.norvilin.m3456.data.StudyLog;
import com.norvilin.m3456.data.User;
import com.norvilin.m3456.uip.activity.AudioAnswerActivity;
import com.norvilin.m3456.uip.activity.CourseActivity;
import com.norvilin.m3456.uip.activity.CourseChoiceActivity;
import com.norvilin.m3456.uip.activity.CourseChoiceWithImageActivity;
import com.norvilin.m3456.uip.activity.CoursePlayerActivity;
import com.norvilin.m3456.uip.activity.CourseStructActivity;
import com.norvilin.m3456.uip.activity.CourseStructDetailActivity;
import com.norvilin.m3456.uip.activity.CourseWriteActivity;
import com.synenex.shizi.service.AudioService;
import com.synenex.shizi.ui.activity.RoadmapActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** J11-J18: the course road map, its node detail, the five step screens and the "courses" page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h600dp")
public class CourseTest {
    private final Host host = new Host();

    @Before
    public void setUp() {
        // every stream of the stand-in's media lasts 10 s and is ready at once
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10_000, 0));
        // Each test starts logged out; tests that need logs log in their own user.
        User.logout();
    }

    @After
    public void tearDown() {
        // Logging out again keeps the current user from leaking into the next test.
        host.close();
        User.logout();
    }

    @Test
    public void roadMapFromTheRouteShowsWeeksDoneMarksAndTheChosenLevel() {
        User user = login("j11");
        // A node_complete log for sub-node 1111 of node 111, lesson 11, course 1 marks the first
        // node done before the map loads, which the status views then show.
        new ApiTest.Answer<Void>().await(users().postStudyLog(user.getId(), 1111, 111, 11, "1", "node_complete"));

        CourseStructActivity map = roadMap();
        List<String> texts = Host.texts(map.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("第1周 认识身体", "人和口", "儿歌时间", "第2周 认识自然", "日和月", "L2")));
        assertEquals(View.VISIBLE, item(map, "人和口").findViewById(R.id.status).getVisibility());
        assertEquals(View.INVISIBLE, item(map, "儿歌时间").findViewById(R.id.status).getVisibility());

        map.findViewById(R.id.level).performClick();
        // The level button opens a list dialog whose ListView is the first child of the dialog's
        // custom frame; item 1 is L2, which replaces the first weeks with week 3.
        ListView levels = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.custom)).getChildAt(0);
        shadowOf(levels).performItemClick(1);
        Host.idle(200);
        texts = Host.texts(map.getWindow().getDecorView());
        assertEquals("L2", ((TextView) map.findViewById(R.id.level)).getText().toString());
        assertTrue(texts.toString(), texts.containsAll(List.of("第3周 认识动物", "鸟和鱼", "花和草")));
        assertFalse(texts.contains("人和口"));
    }

    @Test
    public void lockedLessonOnlyToastsAndHiddenNodesStayOffTheMap() {
        CourseStructActivity map = roadMap();
        // A node the data marks hidden never reaches the map.
        assertFalse(Host.texts(map.getWindow().getDecorView()).contains("旧版内容"));

        tap(map, "L2");
        Host.idle(200);
        // A locked lesson only toasts, so no started activity is queued, while an unlocked one on
        // the same level opens its detail.
        tap(map, "花和草");
        assertEquals("该课程尚未解锁，下周再来看看吧~", Host.toast());
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
        tap(map, "鸟和鱼");
        host.next(CourseStructDetailActivity.class);
    }

    @Test
    public void nodeDetailListsSubNodesAndEachTypeOpensItsScreen() {
        CourseStructDetailActivity detail = detail("人和口");
        String[] rows = {"看动画", "跟我读", "听一听", "看图选字", "写一写"};
        Class<?>[] screens = {CoursePlayerActivity.class, AudioAnswerActivity.class, CourseChoiceActivity.class,
                CourseChoiceWithImageActivity.class, CourseWriteActivity.class};
        assertTrue(Host.texts(detail.findViewById(R.id.right)).containsAll(List.of(rows)));
        // Rows are tapped in order; row i must open the screen for type i + 1 and pass the
        // sub-node, node 111, lesson 11 and course 1 as serializable extras.
        for (int i = 0; i < rows.length; i++) {
            tap(detail, rows[i]);
            Intent intent = shadowOf(Host.app()).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            ShubaoLesson.ShubaoSubNode subNode = (ShubaoLesson.ShubaoSubNode) intent.getSerializableExtra("subnode");
            assertEquals(i + 1, subNode.getType());
            assertEquals(111, ((ShubaoLesson.ShubaoNode) intent.getSerializableExtra("node")).getId());
            assertEquals(11, ((ShubaoLesson) intent.getSerializableExtra("lesson")).getId());
            assertEquals(1, ((ShubaoCourse) intent.getSerializableExtra("course")).getId());
        }
    }

    @Test
    public void detailWithABadExtraAsksForAnUpgradeAndCloses() {
        // The node extra is a String instead of a node object, which the detail screen cannot
        // read, so it asks for an upgrade by toast and finishes.
        Intent intent = new Intent(Host.app(), CourseStructDetailActivity.class).putExtra("node", "111");
        Activity detail = host.start(CourseStructDetailActivity.class, intent);
        assertEquals("数据错误,请升级APP到最新版本", Host.toast());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void singleVideoStepPlaysToTheEndAndPostsTheStudyLog() {
        User user = login("j13");
        CourseStructDetailActivity detail = detail("儿歌时间");
        // A node with one sub-node skips the list: the detail finishes at once and the player
        // opens.
        assertTrue("a single sub-node opens at once", detail.isFinishing());
        CoursePlayerActivity player = host.next(CoursePlayerActivity.class);
        assertEquals("唱儿歌", ((TextView) player.findViewById(R.id.title)).getText().toString());
        // 11 s of looper time passes the 10 s media length set in setUp, so the player finishes
        // and logs sub-node 1121.
        idle(11_000);
        assertTrue(player.isFinishing());
        until(() -> logs(user).equals(List.of(1121)));
    }

    @Test
    public void backLogsTheVideoOnlyAfterMoreThanSeventyPercent() {
        User user = login("j13-70");
        CourseStructDetailActivity detail = detail("人和口");
        tap(detail, "看动画");
        CoursePlayerActivity player = host.next(CoursePlayerActivity.class);
        // 5 s of a 10 s video is 50%, under the 70% bar, so back logs nothing; closing and idling
        // on makes sure no late log arrives.
        idle(5_000);
        player.findViewById(R.id.back).performClick();
        assertTrue(player.isFinishing());
        host.close();
        idle(6_000);
        Host.idle(300);
        assertEquals(List.of(), logs(user));

        tap(detail("人和口"), "看动画");
        player = host.next(CoursePlayerActivity.class);
        // 8 s is 80%, so back now logs sub-node 1111.
        idle(8_000);
        player.findViewById(R.id.back).performClick();
        until(() -> logs(user).equals(List.of(1111)));
    }

    @Test
    public void listenAndRecordMovesOnAfterTheRecordingAndEndsWithTheStudyLog() {
        User user = login("j14");
        tap(detail("人和口"), "跟我读");
        AudioAnswerActivity step = host.next(AudioAnswerActivity.class);
        assertEquals("1/2", text(step, R.id.title));
        assertEquals("读一读：大人", text(step, R.id.content));
        // The first audio needs no answer, so once its 10 s pass the step moves to page 2.
        idle(11_000);
        assertEquals("no answer needed: on to the next", "2/2", text(step, R.id.title));

        // Two taps 1.5 s apart start and stop a recording. Stopping it on the last page plays the
        // success sound, toasts the lesson's end and finishes the screen 1.6 s later.
        step.findViewById(R.id.record).performClick();
        idle(1_500);
        step.findViewById(R.id.record).performClick();
        assertTrue(successPlayed());
        assertEquals("本课学习结束", Host.toast());
        idle(1_600);
        assertTrue(step.isFinishing());
        until(() -> logs(user).equals(List.of(1112)));
    }

    @Test
    public void pinyinCountThatDiffersFromTheTextAsksForAnUpgrade() {
        // One pinyin for a two-character text is a count mismatch.
        Intent intent = answerStep("{id:9,type:2,audios:['a'],audio_texts:['x'],"
                + "is_need_answers:[true],texts:['大人'],pinyins:['dà']}");
        Activity step = host.start(AudioAnswerActivity.class, intent);
        Host.idle(200);
        assertEquals("数据错误，请升级到最新版本APP使用", Host.toast());
        assertTrue(step.isFinishing());
    }

    @Test
    public void audioChoiceMovesOnOnlyOnTheRightAnswer() {
        User user = login("j15");
        tap(detail("人和口"), "听一听");
        CourseChoiceActivity step = host.next(CourseChoiceActivity.class);
        assertEquals("哪个是“人”？", text(step, R.id.content));
        // A wrong choice keeps page 1 and plays no success sound; the right one plays it and 600
        // ms later turns to page 2.
        tap(step, "入");
        Host.idle(600);
        assertEquals("1/2", text(step, R.id.title));
        assertFalse(successPlayed());

        tap(step, "人");
        assertTrue(successPlayed());
        Host.idle(600);
        assertEquals("2/2", text(step, R.id.title));
        tap(step, "口");
        assertEquals("本课学习结束", Host.toast());
        until(() -> logs(user).equals(List.of(1113)));
    }

    @Test
    public void imageChoiceUsesTheGivenCountsAndCorrectIndexes() {
        User user = login("j16");
        tap(detail("人和口"), "看图选字");
        CourseChoiceWithImageActivity step = host.next(CourseChoiceWithImageActivity.class);
        // choiceTexts leaves the page counter, the question and the choices. Page 1 has two
        // choices with the second one right, and page 2 has three, so both counts come from the
        // data.
        assertEquals(List.of("1/2", "图上是什么？", "口", "手"), choiceTexts(step));
        tap(step, "口");
        Host.idle(600);
        assertEquals("1/2", text(step, R.id.title));

        tap(step, "手");
        assertTrue(successPlayed());
        Host.idle(600);
        assertEquals(List.of("2/2", "图上是什么？", "山", "水", "火"), choiceTexts(step));
        tap(step, "山");
        assertEquals("本课学习结束", Host.toast());
        until(() -> logs(user).equals(List.of(1114)));
    }

    @Test
    public void writingStepsEndWithTheStudyLogThatMarksTheRowDone() {
        User user = login("j17");
        CourseStructDetailActivity detail = detail("人和口");
        tap(detail, "写一写");
        CourseWriteActivity step = host.next(CourseWriteActivity.class);
        assertEquals("1/2", text(step, R.id.title));
        step.findViewById(R.id.next).performClick();
        assertEquals("2/2", text(step, R.id.title));
        step.findViewById(R.id.next).performClick();
        assertEquals("本课学习结束", Host.toast());
        until(() -> logs(user).equals(List.of(1115)));
        // The detail screen marks the row done once the log exists; the row is the parent of its
        // text view.
        View row = (View) find(detail.findViewById(R.id.right), "写一写").getParent();
        assertEquals(View.VISIBLE, row.findViewById(R.id.node_status).getVisibility());
    }

    @Test
    public void coursesPageBannerOpensTheLiteracyRoadMap() {
        Routers.open(Host.app(), "doremi://courses");
        CourseActivity page = host.next(CourseActivity.class);
        page.findViewById(R.id.course_shizi).performClick();
        Intent intent = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(RoadmapActivity.class.getName(), intent.getComponent().getClassName());
    }

    // ---- helpers ----

    private static UserAPI users() {
        return RetrofitAdapter.getInstance().create(UserAPI.class);
    }

    private static User login(String code) {
        // Each test passes its own code after the course- prefix, and setCurrent makes the
        // answered user the app's current one.
        User user = new ApiTest.Answer<User>().await(users().loginWechat("app", "android", "course-" + code)).data;
        User.setCurrent(user);
        return user;
    }

    /** The sub-node ids of the user's "node_complete" logs of course 1, as the stand-in lists them. */
    private static List<Integer> logs(User user) {
        // Filters only on course 1 and node_complete; the ids come back in the server's order.
        StudyLog[] logs = new ApiTest.Answer<StudyLog[]>()
                .await(users().studyLogs(user.getId(), null, null, null, "1", "node_complete")).data;
        List<Integer> ids = new ArrayList<>();
        for (StudyLog log : logs) {
            ids.add(log.getShubao_subnode_id());
        }
        return ids;
    }

    private CourseStructActivity roadMap() {
        Routers.open(Host.app(), "doremi://shubao_course/1");
        CourseStructActivity map = host.next(CourseStructActivity.class);
        // Waits until the first node is shown and the activity's private course field is set, so
        // taps find a loaded map.
        until(() -> find(map.getWindow().getDecorView(), "人和口") != null && field(map, "course") != null);
        return map;
    }

    private CourseStructDetailActivity detail(String node) {
        CourseStructActivity map = roadMap();
        tap(map, node);
        CourseStructDetailActivity detail = host.next(CourseStructDetailActivity.class);
        // Either the detail finished by forwarding a single sub-node, or its right column has
        // rows.
        until(() -> detail.isFinishing() || ((ViewGroup) detail.findViewById(R.id.right)).getChildCount() > 0);
        return detail;
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by millis and runs whatever falls due, so media and
        // timers elapse without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until done holds (at most 10 s). */
    private static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        // Real time bounds the wait; each round lets Host.idle run 50 ms of queued work.
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Host.idle(50);
        }
    }

    private static Object field(Object owner, String name) {
        try {
            // getDeclaredField only sees fields declared on the object's own class, not inherited
            // ones; any lookup failure fails the test.
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static boolean successPlayed() {
        // Reads the private SoundPool of AudioService's single instance and asks Robolectric
        // whether the success sound was played from it.
        SoundPool pool = (SoundPool) field(AudioService.getInstance(), "soundPool");
        return shadowOf(pool).wasResourcePlayed(R.raw.audio_success);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static List<String> choiceTexts(Activity a) {
        List<String> texts = Host.texts(a.getWindow().getDecorView());
        // Drops the fixed button labels so only the counter, the question and the choices are
        // compared.
        texts.removeAll(List.of("返回", "听题", "下一题"));
        return texts;
    }

    private static TextView find(View root, String text) {
        // Only shown views match, so text on a hidden level or page is skipped; contentEquals
        // compares the whole text.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View item(Activity a, String text) {
        return (View) find(a.getWindow().getDecorView(), text).getParent();
    }

    /** Taps the view showing text, or its nearest ancestor that takes taps. */
    private static void tap(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        assertTrue("no " + text, v != null);
        // Climbs to the nearest view with a click listener, unlike AudioAlbumsTest.tap, which
        // looks at the clickable flag.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        // Clearing toasts first means a toast read afterwards came from this tap.
        ShadowToast.reset();
        v.performClick();
    }

    @Test
    public void listenAndRecordEndsAfterALastAudioWithoutAnswerAndItsTimerEndsWithTheScreen() {
        Intent intent = answerStep("{id:9,type:2,audios:['a','b'],audio_texts:['x','y'],"
                + "is_need_answers:[false,false],texts:['大','人'],pinyins:['dà','rén']}");
        Activity step = host.start(AudioAnswerActivity.class, intent);
        // 23 s is more than the two 10 s audios together, so the lesson ends without any input.
        idle(23_000);
        assertEquals("本课学习结束", Host.toast());
        assertTrue(step.isFinishing());

        step = host.start(AudioAnswerActivity.class, intent);
        // With emulated invalid-state behaviour, a call the player's state forbids fails as it
        // would on a device instead of passing silently.
        MediaPlayer player = emulatedPlayer(step);
        step.findViewById(R.id.record).performClick();
        step.findViewById(R.id.play_voice).performClick();
        assertEquals("replay while recording", ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        // Leaving while recording: after the screen closes and its played sounds are cleared, 21 s
        // must pass without the success sound.
        step.findViewById(R.id.back).performClick();
        host.close();
        shadowOf((SoundPool) field(AudioService.getInstance(), "soundPool")).clearPlayed();
        idle(21_000);
        assertFalse("the recording's timer ends with the screen", successPlayed());
    }

    @Test
    public void choiceScreensReplayAfterAnAnswerTakeOneRightTapAndRenderNothingAfterBack() {
        // Per screen: the row to open, a wrong choice, then the right choice.
        String[][] taps = {{"听一听", "入", "人"}, {"看图选字", "口", "手"}};
        List<Class<? extends Activity>> screens = List.of(CourseChoiceActivity.class, CourseChoiceWithImageActivity.class);
        for (int i = 0; i < taps.length; i++) {
            tap(detail("人和口"), taps[i][0]);
            Activity step = host.next(screens.get(i));
            MediaPlayer player = emulatedPlayer(step);
            tap(step, taps[i][1]);
            step.findViewById(R.id.play_voice).performClick();
            assertEquals("replay after an answer", ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
            TextView right = find(step.getWindow().getDecorView(), taps[i][2]);
            ShadowToast.reset();
            // Two quick taps on the right choice must turn only one page: 600 ms later the counter
            // reads 2/2 and no end-of-lesson toast has appeared.
            right.performClick();
            right.performClick();
            idle(600);
            assertEquals("2/2", text(step, R.id.title));
            assertNull("a second tap skips no page", Host.toast());

            // Reopens the screen from the same intent, answers right and leaves at once; 600 ms of
            // idling lets any pending page turn fall due after the screen is gone.
            step = host.start(screens.get(i), step.getIntent());
            emulatedPlayer(step);
            tap(step, taps[i][2]);
            step.findViewById(R.id.back).performClick();
            host.close();
            idle(600);
        }
    }

    /** A listen-and-record step for the sub-node given as JSON. */
    private static Intent answerStep(String subNode) {
        // Gson reads this relaxed JSON, with single quotes and bare names, and the sub-node goes
        // in as the extra the screen reads.
        return new Intent(Host.app(), AudioAnswerActivity.class)
                .putExtra("subnode", new Gson().fromJson(subNode, ShubaoLesson.ShubaoSubNode.class));
    }

    /** The screen's player, failing as a device's does where its state forbids a call. */
    private static MediaPlayer emulatedPlayer(Activity step) {
        MediaPlayer player = (MediaPlayer) field(step, "mediaPlayer");
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        return player;
    }
}
