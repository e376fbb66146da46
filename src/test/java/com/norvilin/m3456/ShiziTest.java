/*
 * Robolectric tests walk the literacy game from the level list and road map into teaching and exam
 * screens. They check the shown texts, voices, effect sounds, scores, saved progress and the count
 * the server holds. LessonUtils keeps the lessons, tracks, current lesson and score in static
 * fields that the screens read and write, so setUp clears them and some tests set them directly to
 * drive a case. Every created media player is recorded in players, in creation order, which lets
 * assertPlaying inspect the newest one. tearDown closes the Host and clears RetrofitAdapter's
 * static retrofit so a replaced instance does not carry into the next test.
 */
package com.norvilin.m3456;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.SoundPool;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mzule.activityrouter.router.Routers;
import com.google.gson.Gson;
import com.norvilin.m3456.api.RetrofitAdapter;
import com.norvilin.m3456.util.DeviceUtils;
import com.orhanobut.hawk.Hawk;
import com.synenex.shizi.data.LessonBody;
import com.synenex.shizi.data.LessonTrack;
import com.synenex.shizi.data.Step;
import com.synenex.shizi.service.AudioService;
import com.synenex.shizi.ui.activity.ExamSelectCharActivity;
import com.synenex.shizi.ui.activity.ExamSelectImageActivity;
import com.synenex.shizi.ui.activity.RoadmapActivity;
import com.synenex.shizi.ui.activity.ShiziLevelActivity;
import com.synenex.shizi.ui.activity.TeachActivity;
import com.synenex.shizi.ui.view.ExamResultDialog;
import com.synenex.shizi.utils.LessonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;


/** J19-J24: the literacy game (levels, road map, teaching, the two exams, saved progress) and its rules. */
@RunWith(RobolectricTestRunner.class)
public class ShiziTest {
    private final Host host = new Host();
    /**
     * Shadows are appended when each MediaPlayer is created, so the last entry is the newest
     * voice.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        // LessonUtils' state is static and outlives a test in the sandbox
        LessonUtils.LESSON_BODY = null;
        LessonUtils.LESSON_TRACKS = null;
        LessonUtils.lesson = null;
        LessonUtils.onDataReadyListener = null;
        // every stream is playable: 200 ms long, prepared at once
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        // The create listener gives tests access to players made inside the screens and
        // AudioService.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @After
    public void tearDown() throws Exception {
        host.close();
        // Setting the static field to null undoes the closed-port instance the cache test
        // installs.
        field(RetrofitAdapter.class, "retrofit").set(null, null);
    }

    @Test
    public void levelRowsOpenTheirRoadMapAndPreviewTheirLessons() {
        Routers.open(Host.app(), "doremi://shizi_level");
        ShiziLevelActivity levels = host.next(ShiziLevelActivity.class);
        RecyclerView list = levels.findViewById(R.id.list);
        // More than one item means rows beyond the header exist. LESSON_BODY must also be loaded,
        // because the preview below depends on it.
        await(() -> list.getAdapter().getItemCount() > 1 && LessonUtils.LESSON_BODY != null);
        Host.idle(100);
        assertEquals(Arrays.asList("快乐识字", "L1", "预览", "启蒙", "第1-125课", "学会100个汉字", "L2"),
                Host.texts(list).subList(0, 7));

        LessonBody loaded = LessonUtils.LESSON_BODY;
        // With LESSON_BODY removed, the preview button shows no dialog. Restoring the same loaded
        // body lets the second tap open it.
        LessonUtils.LESSON_BODY = null;
        list.getChildAt(1).findViewById(R.id.btn_preview).performClick();
        assertNull("no preview before the lessons are loaded", ShadowDialog.getLatestDialog());
        LessonUtils.LESSON_BODY = loaded;
        list.getChildAt(1).findViewById(R.id.btn_preview).performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        Host.idle(100);
        assertEquals(Arrays.asList("启蒙", "关闭", "第1组", "人", "口", "手", "山", "第2组"),
                Host.texts(preview.getWindow().getDecorView()).subList(0, 8));
        // The preview's action opens the road map for this level's lessons: offset 0 and length
        // 125.
        preview.findViewById(R.id.btn_action).performClick();
        Intent fromPreview = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(RoadmapActivity.class.getName(), fromPreview.getComponent().getClassName());
        assertEquals(0, fromPreview.getIntExtra("offset", -1));
        assertEquals(125, fromPreview.getIntExtra("length", -1));

        list.getChildAt(2).performClick();
        RecyclerView bubbles = host.next(RoadmapActivity.class).findViewById(R.id.main_list);
        await(() -> bubbles.getAdapter().getItemCount() > 1);
        Host.idle(100);
        // The road map holds a header row plus this level's 125 lessons.
        assertEquals(1 + 125, bubbles.getAdapter().getItemCount());
        bubbles.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Tapping adapter position 1 selects lesson 125, so the map adds its offset to the
        // position minus the header: 125 + (1 − 1) = 125.
        assertEquals(125, LessonUtils.currentLessonIndex);
    }

    @Test
    public void roadMapShowsTheServersLessonsAndATapStartsTheLesson() {
        RoadmapActivity map = map();
        RecyclerView list = map.findViewById(R.id.main_list);
        // The full map holds a header plus 1500 lessons. With nothing finished, the progress reads
        // 0 of 1200 characters and the first bubble is locked.
        assertEquals(1 + 1500, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("快乐识字", "人", "口", "手", "山", "0字/1200字"),
                Host.texts(map.findViewById(R.id.fl_container)));
        ImageView bg = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.bubble_bg);
        assertEquals(R.drawable.ic_bubble_purple_lock, shadowOf(bg.getBackground()).getCreatedFromResId());

        // Position 1 is lesson index 0, whose teaching screen shows "人".
        tap(map, 1);
        assertEquals("人", ((TextView) host.next(TeachActivity.class).findViewById(R.id.character)).getText());
        assertEquals(0, LessonUtils.currentLessonIndex);
    }

    @Test
    public void teachShowsTheCharactersImagesAndPlaysItsVoicePageByPage() {
        tap(map(), 1);
        TeachActivity teach = host.next(TeachActivity.class);
        Host.idle(100);
        // The controller's text contains the URL of the third image. The gallery has four pages,
        // and opening it plays the first page's voice.
        assertTrue(String.valueOf(teach.getImages().get(2).getController())
                .contains("http://res.example/images/人3.jpg"));
        assertEquals(4, teach.getGallery().getAdapter().getCount());
        assertPlaying("http://res.example/audio/char/人1.mp3");

        // Each next tap turns one page and plays that page's voice: page 1 plays 人2, page 2 plays
        // 人3, page 3 plays 人句子. Play then repeats the current page's voice without leaving.
        String[] voices = {"人2", "人3", "人句子"};
        for (int page = 1; page <= 3; page++) {
            teach.findViewById(R.id.btn_next).performClick();
            Host.idle(100);
            assertEquals(page, teach.getGallery().getCurrentItem());
            assertPlaying("http://res.example/audio/char/" + voices[page - 1] + ".mp3");
        }
        teach.findViewById(R.id.btn_play).performClick();
        Host.idle(100);
        assertPlaying("http://res.example/audio/char/人句子.mp3");
        assertFalse(teach.isFinishing());
    }

    @Test
    public void charExamScoresRightAndWrongTapsThenMovesOn() throws Exception {
        // Position 5 is lesson index 4, an exam, and its prompt voice plays on open.
        tap(map(), 5);
        ExamSelectCharActivity exam = host.next(ExamSelectCharActivity.class);
        Host.idle(100);
        assertPlaying("http://res.lesson-cdn.example/audio/char/好人.mp3");
        // AudioService's private SoundPool holds the success and fail effects. clearPlayed makes
        // the checks below see only the sounds from these taps.
        ShadowSoundPool sounds = shadowOf((SoundPool) field(AudioService.class, "soundPool").get(AudioService.getInstance()));
        sounds.clearPlayed();

        // A wrong tap costs 5 and a right tap earns 10, so the score goes 0 → −5 → 5.
        choice(exam, false).performClick();
        assertEquals("-5", Host.toast());
        assertEquals(-5, LessonUtils.score);
        assertEquals("-5", ((TextView) exam.findViewById(R.id.score)).getText().toString());
        assertTrue(sounds.wasResourcePlayed(R.raw.audio_fail));

        right(exam);
        assertEquals("+10", Host.toast());
        assertEquals(5, LessonUtils.score);
        assertTrue(sounds.wasResourcePlayed(R.raw.audio_success));
        // After a right answer, the character's own voice plays before the exam moves to the image
        // step.
        assertEquals(DataSource.toDataSource("http://res.lesson-cdn.example/audio/char/人.mp3"),
                players.get(players.size() - 1).getDataSource());
        host.next(ExamSelectImageActivity.class);
        assertFalse("no result before the end", ShadowDialog.getLatestDialog() instanceof ExamResultDialog);
    }

    @Test
    public void imageExamScoresAndTheLastStepShowsTheResultDialog() {
        // Score trace across the four exam steps: char right +10, image wrong −5 then right +10,
        // char right +10, image right +10, giving 10 − 5 + 10 + 10 + 10 = 35.
        RoadmapActivity map = map();
        tap(map, 5);
        right(host.next(ExamSelectCharActivity.class));
        ExamSelectImageActivity exam = host.next(ExamSelectImageActivity.class);
        assertEquals("口", ((TextView) exam.findViewById(R.id.character)).getText());
        choice(exam, false).performClick();
        assertEquals("-5", Host.toast());
        right(exam);
        assertEquals("+10", Host.toast());
        right(host.next(ExamSelectCharActivity.class));
        exam = host.next(ExamSelectImageActivity.class);
        right(exam);

        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result instanceof ExamResultDialog);
        assertEquals("35", ((TextView) result.findViewById(R.id.score_text)).getText().toString());
        // Next on the result closes the exam, marks lesson 4 finished and puts a track titled "测验"
        // first.
        result.findViewById(R.id.btn_next).performClick();
        Host.idle(100);
        assertTrue(exam.isFinishing());
        assertTrue(LessonUtils.LESSON_BODY.getData().get(4).isFinish());
        assertEquals("测验", LessonUtils.LESSON_TRACKS.get(0).getTitle());
    }

    @Test
    public void finishingALessonSavesItAndReportsTheCount() {
        RoadmapActivity map = map();
        tap(map, 1);
        TeachActivity teach = host.next(TeachActivity.class);
        // Three taps turn the three pages and the fourth goes past the last one. That ends
        // teaching, finishes the activity and starts no new screen.
        for (int tap = 0; tap < 4; tap++) {
            teach.findViewById(R.id.btn_next).performClick();
            Host.idle(100);
        }
        assertTrue(teach.isFinishing());
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
        // The map counts one learned character and swaps the first bubble to its unlocked
        // drawable.
        assertEquals("1字/1200字", ((TextView) map.findViewById(R.id.text_progress)).getText().toString());
        ImageView bg = ((RecyclerView) map.findViewById(R.id.main_list)).findViewHolderForAdapterPosition(1)
                .itemView.findViewById(R.id.bubble_bg);
        assertEquals(R.drawable.ic_bubble_purple, shadowOf(bg.getBackground()).getCreatedFromResId());

        String device = DeviceUtils.getDeviceId(Host.app());
        // The report to the server is asynchronous, so the test waits until the device's count
        // there reaches 1.
        await(() -> Integer.valueOf(1).equals(reported(device)));
        assertEquals(Integer.valueOf(1), reported(device));
        // Hawk keeps both the track list and the lesson body, with lesson 0 marked finished.
        List<LessonTrack> tracks = Hawk.get("data_lesson_track");
        assertEquals(1, tracks.size());
        assertEquals("人", tracks.get(0).getTitle());
        assertEquals(0, tracks.get(0).getIndex());
        assertTrue(Hawk.<LessonBody>get("data_lesson_body").getData().get(0).isFinish());
    }

    @Test
    public void scoreEndExamAndTheScreenOfEachStepType() {
        // The body is built by hand: lesson 0 is type 1 with four steps of types 1, 2, 3 and 0,
        // and lesson 1 is type 0 with one step.
        LessonUtils.LESSON_BODY = new Gson().fromJson("{data:[{title:'甲',type:1,steps:[{type:1},{type:2},{type:3},{type:0}]},"
                + "{title:'乙',type:0,steps:[{type:1}]}]}", LessonBody.class);
        LessonUtils.score = 99;
        // initLesson resets the score from 99 to 0. Three rights and two wrongs then give 3 × 10 −
        // 2 × 5 = 20.
        LessonUtils.initLesson(0);
        assertEquals(0, LessonUtils.score);
        LessonUtils.pushRight();
        LessonUtils.pushRight();
        LessonUtils.pushRight();
        LessonUtils.pushWrong();
        LessonUtils.pushWrong();
        assertEquals(20, LessonUtils.score);
        assertTrue(LessonUtils.isExam());

        // Each LessonUtils.next opens the screen for the current step type: types 1 and 0 open
        // TeachActivity, type 2 the char exam and type 3 the image exam. isEnd turns true only on
        // the fourth call.
        Class<?>[] screens = {TeachActivity.class, ExamSelectCharActivity.class, ExamSelectImageActivity.class, TeachActivity.class};
        for (int i = 0; i < screens.length; i++) {
            LessonUtils.next(Host.app());
            assertEquals(screens[i].getName(), shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());
            assertEquals(i == 3, LessonUtils.isEnd());
        }

        // A type 0 lesson is not an exam, yet a wrong tap still costs 5. isEnd stays false before
        // the first next.
        LessonUtils.initLesson(1);
        assertFalse(LessonUtils.isExam());
        LessonUtils.pushWrong();
        assertEquals(-5, LessonUtils.score);
        assertFalse("not at the end before the first step", LessonUtils.isEnd());
    }

    @Test
    public void lessonsComeFromTheCacheFirstAndWithoutEitherTheMapStaysEmpty() throws Exception {
        // Binding port 0 and closing the socket at once yields a local port with nothing
        // listening, so every request fails to connect.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Only the base URL changes; the rest of the app's Retrofit setup is kept.
        field(RetrofitAdapter.class, "retrofit").set(null, RetrofitAdapter.getInstance().newBuilder()
                .baseUrl("http://127.0.0.1:" + closedPort + "/api/v1/").build());
        StringBuilder lessons = new StringBuilder();
        List<LessonTrack> tracks = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            // 10 finished lessons, 8 of them teaching (type 0)
            lessons.append(i > 0 ? "," : "").append("{title:'甲',type:").append(i % 5 == 4 ? 1 : 0)
                    .append(",isFinish:").append(i < 10).append(",steps:[]}");
            if (i < 10) {
                tracks.add(new LessonTrack());
            }
        }
        Hawk.put("data_lesson_body", new Gson().fromJson("{data:[" + lessons + "]}", LessonBody.class));
        Hawk.put("data_lesson_track", tracks);

        RoadmapActivity map = map();
        // No toast means no failed request, so the map came from Hawk alone.
        assertNull("no request", Host.toast());
        assertEquals("8字/1200字", ((TextView) map.findViewById(R.id.text_progress)).getText().toString());
        RecyclerView list = map.findViewById(R.id.main_list);
        assertEquals(1 + 30, list.getAdapter().getItemCount());
        // The list has scrolled far enough that position 10, past the finished lessons, is on
        // screen.
        assertTrue(((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition() >= 10);
        assertEquals(10, LessonUtils.LESSON_TRACKS.size());

        // With the cache and the statics cleared, the map has to fetch, fails on the closed port,
        // and stays with just its header and an empty progress.
        Hawk.deleteAll();
        setUp();
        map = map();
        assertEquals("网路连接错误", Host.toast());
        assertNull(LessonUtils.LESSON_BODY);
        assertEquals(1, ((RecyclerView) map.findViewById(R.id.main_list)).getAdapter().getItemCount());
        assertEquals("", ((TextView) map.findViewById(R.id.text_progress)).getText().toString());
    }

    /**
     * The wait ends on loaded rows or on a toast, so the helper also returns when loading fails.
     */
    private RoadmapActivity map() {
        Routers.open(Host.app(), "doremi://shizi");
        RoadmapActivity map = host.next(RoadmapActivity.class);
        RecyclerView list = map.findViewById(R.id.main_list);
        await(() -> list.getAdapter().getItemCount() > 1 || Host.toast() != null);
        Host.idle(100);
        return map;
    }

    /** Taps the bubble at an adapter position of the road map. */
    private static void tap(Activity map, int position) {
        RecyclerView list = map.findViewById(R.id.main_list);
        list.scrollToPosition(position);
        Host.idle(100);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The right or the wrong choice of an exam screen. */
    private static View choice(Activity exam, boolean right) {
        // The choice is index 0 when the first choice contains the step's text and a right answer
        // is wanted, otherwise index 1. For example, asking for the wrong answer with text in
        // choice 0 gives 1. This relies on each step having exactly two choices.
        Step step = LessonUtils.getCurrentStep();
        List<? extends View> views = exam instanceof ExamSelectCharActivity
                ? ((ExamSelectCharActivity) exam).getCharacters() : ((ExamSelectImageActivity) exam).getImages();
        return views.get(step.getChoices().get(0).contains(step.getText()) == right ? 0 : 1);
    }

    /** Answers right and waits for the character's voice to end and the lesson to go on. */
    private static void right(Activity exam) {
        choice(exam, true).performClick();
        await(() -> shadowOf(Host.app()).peekNextStartedActivity() != null
                || ShadowDialog.getLatestDialog() instanceof ExamResultDialog);
    }

    /**
     * Polls for up to 10 s of wall-clock time, idling 100 ms per round. On timeout it returns
     * quietly and leaves the failure to the next assertion.
     */
    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Host.idle(100);
        }
    }

    /**
     * The URL becomes the assertion message. PLAYBACK_COMPLETED is also accepted because a 200 ms
     * voice may already have ended.
     */
    private void assertPlaying(String url) {
        ShadowMediaPlayer last = players.get(players.size() - 1);
        assertEquals(url, DataSource.toDataSource(url), last.getDataSource());
        assertTrue(EnumSet.of(State.STARTED, State.PLAYBACK_COMPLETED).contains(last.getState()));
    }

    private static Field field(Class<?> cls, String name) throws NoSuchFieldException {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** The count the stand-in server holds for a device. */
    private static Integer reported(String device) {
        try {
            // The checked exception is wrapped in AssertionError so the helper can be used inside
            // an await lambda.
            return ProductTest.<Map<String, Integer>>serverState("studyProgress").get(device);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void examStepsCountTapsOnlyUntilTheRightOne() {
        // each voice lasts 3 s, and the child taps again while the character is read out
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        tap(map(), 5);
        ExamSelectCharActivity chars = host.next(ExamSelectCharActivity.class);
        // The first right tap scores 10. After 2100 ms the 3000 ms voice is still playing, so the
        // second right tap in right() adds nothing.
        choice(chars, true).performClick();
        Host.idle(2100);
        right(chars);
        assertEquals(10, LessonUtils.score);
        ExamSelectImageActivity images = host.next(ExamSelectImageActivity.class);
        // On the image step, a wrong tap made while the right answer's voice plays costs nothing
        // either, so the score reaches exactly 20.
        choice(images, true).performClick();
        choice(images, false).performClick();
        right(images);
        assertEquals(20, LessonUtils.score);
    }

    @Test
    public void leavingAnExamEndsItsPendingVoiceAndResult() {
        tap(map(), 5);
        right(host.next(ExamSelectCharActivity.class));
        choice(host.next(ExamSelectImageActivity.class), true).performClick();
        // Closing the screens while the right answer's voice is pending must stop it. After 6 s
        // there is no new player and no next screen.
        host.close();
        int played = players.size();
        Host.idle(6000);
        assertEquals(played, players.size());
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
    }

    @Test
    public void aNewVoiceReleasesThePlayerBeforeIt() {
        // After the first voice has started, pushing a second voice puts the previous player into
        // END, meaning it was released.
        AudioService.getInstance().push("http://res.example/audio/char/人1.mp3");
        Host.idle(100);
        AudioService.getInstance().push("http://res.example/audio/char/人2.mp3");
        assertEquals(State.END, players.get(players.size() - 2).getState());
    }
}
