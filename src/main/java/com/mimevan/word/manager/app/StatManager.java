package com.mimevan.word.manager.app;

import com.baidu.mobstat.StatService;

import m.query.main.MQManager;

/**
 * Statistics events (Baidu Mobile Stat).
 */
public class StatManager extends com.mimevan.word.manager.a_2 {
    public StatManager(MQManager $) {
        super($);
    }


    public void s0(){
        AppPropManager appPropManager = new AppPropManager($);
        appPropManager.recordOpenTime();

        String openDate = appPropManager.getOpenAppDate();

        String now = $.util().date().toString($.util().date().now().getTime(), "yyyy-MM-dd");

        if ($.util().str().isNotBlank(openDate)) {
            if(openDate.equals(now)){
                // 如果启动日期已存在，且与当前时间一致，则不记录访问事件
                return;
            }

            // 首页访问事件
            m0("2", "进入首页");
            // 老用户访问首屏事件
            m0("4", "老用户进入首页");
        } else {
            // 首页访问事件
            m0("2", "进入首页");
            // 新用户访问首屏事件
            m0("3", "新用户进入首页");
        }


        appPropManager.setOpenAppDate(now);
    }

    public void m0(String eventId, String title){
        StatService.onEvent($.getContext(), eventId, title);
    }

    public void n(String eventId, String title){
        StatService.onEventStart($.getContext(), eventId, title);
    }

    public void B0(String eventId, String title){
        StatService.onEventEnd($.getContext(), eventId, title);
    }
}
