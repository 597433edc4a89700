/*
 * Records Baidu Mobile Stat events through StatService using the manager's context. recordVisit
 * records at most one home visit per day by comparing today with the last date stored in
 * AppPropManager, and picks the new-user or returning-user event by whether any date was stored.
 */
package com.mimevan.word.manager.app;

import com.baidu.mobstat.StatService;

import m.query.main.MQManager;

/**
 * Statistics events (Baidu Mobile Stat).
 */
public class StatManager extends com.mimevan.word.manager.BaseManager {
    public StatManager(MQManager $) {
        super($);
    }


    public void recordVisit(){
        AppPropManager appPropManager = new AppPropManager($);
        appPropManager.recordOpenTime();

        String openDate = appPropManager.getOpenAppDate();

        // Today as yyyy-MM-dd, so two launches on the same day compare equal whatever their times.
        String now = $.util().date().toString($.util().date().now().getTime(), "yyyy-MM-dd");

        if ($.util().str().isNotBlank(openDate)) {
            if(openDate.equals(now)){
                // 如果启动日期已存在，且与当前时间一致，则不记录访问事件
                return;
            }

            // 首页访问事件
            recordEvent("2", "进入首页");
            // 老用户访问首屏事件
            recordEvent("4", "老用户进入首页");
        } else {
            // 首页访问事件
            recordEvent("2", "进入首页");
            // 新用户访问首屏事件
            recordEvent("3", "新用户进入首页");
        }


        // Written only after the events fire; the same-day early return skips it and leaves the
        // stored date as it was.
        appPropManager.setOpenAppDate(now);
    }

    public void recordEvent(String eventId, String title){
        StatService.onEvent($.getContext(), eventId, title);
    }

    public void recordEventStart(String eventId, String title){
        StatService.onEventStart($.getContext(), eventId, title);
    }

    public void recordEventEnd(String eventId, String title){
        StatService.onEventEnd($.getContext(), eventId, title);
    }
}
