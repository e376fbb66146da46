package com.norvilin.m3456.data;

import java.io.Serializable;

/**
 * An entry of the home feed's category row: an icon and a name that open its router.
 */
public class AppCategory implements Serializable {

    private String name;
    private String icon_url;
    private String router;

    public String getName() {
        return name;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getRouter() {
        return router;
    }
}
