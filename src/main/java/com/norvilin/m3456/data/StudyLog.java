package com.norvilin.m3456.data;

import java.io.Serializable;

/**
 * A study record of one sub-node (action "node_complete"); also posted as an EventBus event when
 * a sub-node is finished.
 */
public class StudyLog implements Serializable {

    private Integer shubao_course_id;
    private Integer shubao_lesson_id;
    private Integer shubao_node_id;
    private Integer shubao_subnode_id;
    private String action;

    public StudyLog() {
    }

    public StudyLog(int courseId, int lessonId, int nodeId, int subnodeId, String action) {
        this.shubao_course_id = courseId;
        this.shubao_lesson_id = lessonId;
        this.shubao_node_id = nodeId;
        this.shubao_subnode_id = subnodeId;
        this.action = action;
    }

    public Integer getShubao_node_id() {
        return shubao_node_id;
    }

    public Integer getShubao_subnode_id() {
        return shubao_subnode_id;
    }

    public String getAction() {
        return action;
    }
}
