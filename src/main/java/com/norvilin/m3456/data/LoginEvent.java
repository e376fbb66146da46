package com.norvilin.m3456.data;

/**
 * EventBus event posted after a user has logged in.
 */
public class LoginEvent {
}
