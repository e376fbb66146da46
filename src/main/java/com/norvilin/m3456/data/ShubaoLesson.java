/*
 * Models a course week as a three-level tree: a lesson holds nodes, and each node holds sub-nodes,
 * each with its own id and name. All fields have only getters, and every list or array getter
 * returns the stored object itself, so a caller that changes it changes the lesson. Any list or
 * array field stays null when it was never filled.
 */
package com.norvilin.m3456.data;

import java.io.Serializable;
import java.util.List;

/**
 * One week of a course: its level ("L1", ...), status (3 = locked) and nodes. A node (status 99 =
 * hidden) holds the sub-nodes, the exercises a child works through.
 */
public class ShubaoLesson implements Serializable {

    private int id;
    private String name;
    private String level;
    private int status;
    private List<ShubaoNode> nodes;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLevel() {
        return level;
    }

    public int getStatus() {
        return status;
    }

    public List<ShubaoNode> getNodes() {
        return nodes;
    }

    /**
     * A unit of a lesson; its sub-nodes come with it only when fetched on its own.
     */
    public static class ShubaoNode implements Serializable {

        private int id;
        private String name;
        private String cover_url;
        private int status;
        private List<ShubaoSubNode> nodes;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCover_url() {
            return cover_url;
        }

        public int getStatus() {
            return status;
        }

        public List<ShubaoSubNode> getNodes() {
            return nodes;
        }
    }

    /**
     * One exercise: type 1 video, 2 audio, 3 checked exercise. The arrays run in parallel, one
     * entry per question or per choice.
     */
    public static class ShubaoSubNode implements Serializable {

        private int id;
        private String name;
        private int type;
        private String video_url;
        /**
         * audios, audio_texts, covers, texts, pinyins and is_need_answers line up by index, so
         * entry 2 of each describes the same question; arrays built for one sub-node must keep the
         * same length and order.
         */
        private String[] audios;
        private String[] audio_texts;
        private String[] covers;
        private String[] texts;
        private String[] pinyins;
        private boolean[] is_need_answers;
        /**
         * choice_count is a single int, while choice_counts is indexed like the other arrays, so
         * choice_counts[1] belongs to the second question.
         */
        private int choice_count;
        private int[] choice_counts;
        /**
         * answer_audios, answer_texts and correct_indexs follow the same question order as the
         * arrays above.
         */
        private String[] answer_audios;
        private String[] answer_texts;
        private int[] correct_indexs;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public String getVideo_url() {
            return video_url;
        }

        public String[] getAudios() {
            return audios;
        }

        public String[] getAudio_texts() {
            return audio_texts;
        }

        public String[] getCovers() {
            return covers;
        }

        public String[] getTexts() {
            return texts;
        }

        public String[] getPinyins() {
            return pinyins;
        }

        public boolean[] getIs_need_answers() {
            return is_need_answers;
        }

        public int getChoice_count() {
            return choice_count;
        }

        public int[] getChoice_counts() {
            return choice_counts;
        }

        public String[] getAnswer_audios() {
            return answer_audios;
        }

        public String[] getAnswer_texts() {
            return answer_texts;
        }

        public int[] getCorrect_indexs() {
            return correct_indexs;
        }
    }
}
