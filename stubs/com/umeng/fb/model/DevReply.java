package com.umeng.fb.model;

/**
 * Stand-in for the Umeng feedback SDK's DevReply (a developer's reply in a feedback conversation).
 */
public class DevReply extends Reply {
}
