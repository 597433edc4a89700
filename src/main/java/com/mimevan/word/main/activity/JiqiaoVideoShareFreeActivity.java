package com.mimevan.word.main.activity;

import m.query.main.MQManager;

/**
 * Share to unlock an Office-tip video; the same screen as the lesson's.
 */
public class JiqiaoVideoShareFreeActivity extends LessonShareFreeActivity {
    public static void open(MQManager $, int id) {
        open($, id, JiqiaoVideoShareFreeActivity.class);
    }
}
