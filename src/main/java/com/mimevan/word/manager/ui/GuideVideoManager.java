package com.mimevan.word.manager.ui;

import cn.jzvd.Jzvd;

import m.query.main.MQElement;
import m.query.main.MQManager;

/**
 * The editor's beginner guide: a fixed series of steps, each a caption shown under the guide's
 * player, walked forwards and back.
 */
public class GuideVideoManager extends com.mimevan.word.manager.BaseManager {
    static final String[] STEPS = {
            "双击单元格即可输入内容，输入完成点击键盘上的确定",
            "选中单元格后，用底部工具栏设置对齐、加粗、斜体、下划线、字号和颜色",
            "长按或点击行号、列号，打开单元格操作：复制粘贴、合并、插入删除、边框等",
            "点击底部的工作表标签切换工作表，再次点击可重命名、移动或删除",
            "点击右上角的保存按钮保存表格，更多里可以另存为、转图片和分享"
    };
    private final MQElement player;
    private int step;

    GuideVideoManager(MQManager $, MQElement player) {
        super($);
        this.player = player;
    }

    public static GuideVideoManager instance(MQManager $, MQElement player) {
        return new GuideVideoManager($, player);
    }

    /** Starts from the first step. */
    public void start() {
        step = 0;
    }

    public String getCurrentStep() {
        return STEPS[step];
    }

    public boolean hasNextStep() {
        return step < STEPS.length - 1;
    }

    public boolean hasPreviousStep() {
        return step > 0;
    }

    public String nextStep() {
        return STEPS[++step];
    }

    public String previousStep() {
        return STEPS[--step];
    }

    /** Stops the player. */
    public void stop() {
        if (player != null && player.toView() instanceof Jzvd) {
            Jzvd.releaseAllVideos();
        }
    }

    public void destroy() {
        stop();
    }
}
