/*
 * Stand-in for the old Weibo SDK's IWeiboHandler (com.sina.weibo.sdk.api.share, not served by
 * any Maven registry). Own code, written from the app's calls: the app only implements it and
 * calls none of its members, so it is an empty interface.
 */
package com.sina.weibo.sdk.api.share;

/** Marks an activity that takes Weibo share answers. */
public interface IWeiboHandler {
}
