/*
 * Stand-in for the ActivityRouter library's @Router annotation (com.github.mzule.activityrouter,
 * not served by any Maven registry). Own code, written from the app's calls.
 */
package com.github.mzule.activityrouter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the router paths of an activity, such as {@code "product/:product_id"}. A segment that
 * starts with ':' matches any value and passes it on as a String extra of that name. Kept at run
 * time, because {@link com.github.mzule.activityrouter.router.Routers} reads it by reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Router {
    String[] value();
}
