package com.umeng.fb.model;

/**
 * Stand-in for the Umeng feedback SDK's Reply (a message in a feedback conversation).
 */
public class Reply {
}
