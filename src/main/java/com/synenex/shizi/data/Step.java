package com.synenex.shizi.data;

import java.io.Serializable;
import java.util.List;

/**
 * One step of a literacy lesson: type 2 is a character exam (image plus character choices),
 * type 3 an image exam (character plus image choices), any other type teaches the character in
 * text. The right choice contains the text.
 */
public class Step implements Serializable {

    private int type;
    private String text;
    private String image;
    private List<String> choices;

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public String getImage() {
        return image;
    }

    public List<String> getChoices() {
        return choices;
    }
}
