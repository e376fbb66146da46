package com.synenex.shizi.data;

import java.io.Serializable;
import java.util.List;

/**
 * The literacy lesson catalogue: {"data":[Lesson,...]}. A Java class, because Kotlin callers use
 * both {@code body.data} and {@code body.getData()}.
 */
public class LessonBody implements Serializable {

    private List<Lesson> data;

    public List<Lesson> getData() {
        return data;
    }

    public void setData(List<Lesson> data) {
        this.data = data;
    }
}
