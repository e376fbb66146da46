package com.norvilin.m3456.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.norvilin.m3456.data.ShubaoCourse;
import com.norvilin.m3456.data.ShubaoLesson;
import com.norvilin.m3456.uip.activity.AudioAnswerActivity;
import com.norvilin.m3456.uip.activity.CourseChoiceActivity;
import com.norvilin.m3456.uip.activity.CourseChoiceWithImageActivity;
import com.norvilin.m3456.uip.activity.CoursePlayerActivity;
import com.norvilin.m3456.uip.activity.CourseWriteActivity;

/**
 * Opens the step screen of a course sub-node.
 * <p>
 * Reading taken for the sub-node type (the tree names only types 1-3, by their icons in
 * CourseSubNodeItemView; the rest follows the fields each screen reads):
 * <ul>
 * <li>1 (video icon): CoursePlayerActivity, the only screen that plays video_url;</li>
 * <li>2 (audio icon): AudioAnswerActivity, which plays each audio and records the child's answer;</li>
 * <li>3 (checked icon): CourseChoiceActivity, the audio choice quiz;</li>
 * <li>4: CourseChoiceWithImageActivity, the choice quiz over covers;</li>
 * <li>5: CourseWriteActivity, the writing pad over covers and audios.</li>
 * </ul>
 * Any other type has no screen in this version.
 */
public class CourseUtil {

    private static final int TYPE_VIDEO = 1;
    private static final int TYPE_AUDIO = 2;
    private static final int TYPE_CHOICE = 3;
    private static final int TYPE_CHOICE_WITH_IMAGE = 4;
    private static final int TYPE_WRITE = 5;

    public static void handlerSubNodeClick(Context context, ShubaoCourse course, ShubaoLesson lesson,
                                           ShubaoLesson.ShubaoNode node, ShubaoLesson.ShubaoSubNode subNode) {
        Class<?> screen;
        switch (subNode.getType()) {
            case TYPE_VIDEO:
                screen = CoursePlayerActivity.class;
                break;
            case TYPE_AUDIO:
                screen = AudioAnswerActivity.class;
                break;
            case TYPE_CHOICE:
                screen = CourseChoiceActivity.class;
                break;
            case TYPE_CHOICE_WITH_IMAGE:
                screen = CourseChoiceWithImageActivity.class;
                break;
            case TYPE_WRITE:
                screen = CourseWriteActivity.class;
                break;
            default:
                ToastUtils.showShort("不支持的内容类型，请升级App");
                return;
        }
        Intent intent = new Intent(context, screen);
        intent.putExtra("subnode", subNode);
        intent.putExtra("node", node);
        intent.putExtra("lesson", lesson);
        intent.putExtra("course", course);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
