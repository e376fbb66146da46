package com.norvilin.m3456.event;

/**
 * Posted when the last visible screen of the app stops.
 */
public class AppGoBackgroundEvent {
}
