package com.mimevan.word.manager.app;

import com.baidu.mobstat.StatService;

import constants.AppConfig;
import manager.BaseManager;
import max.main.MaxContext;

public class StatManager extends BaseManager {
    public StatManager(MaxContext context) {
        super(context);
    }

    public static StatManager create(MaxContext context){
        return new StatManager(context);
    }


    public void recordVisit(){
        AppPropManager appPropManager = AppPropManager.create(max);

        String openDate = appPropManager.getOpenAppDate();

        String now = max.util().date().format(max.util().date().now(), "yyyy-MM-dd");

        if (max.util().str().isNotEmpty(openDate)) {
            if(openDate.equals(now)){
                // 如果启动日期已存在，且与当前时间一致，则不记录访问事件
                return;
            }

            // 首页访问事件
            logEvent("2", "进入首页");
            // 老用户访问首屏事件
            logEvent("4", "老用户进入首页");
        } else {
            // 首页访问事件
            logEvent("2", "进入首页");
            // 新用户访问首屏事件
            logEvent("3", "新用户进入首页");
        }


        appPropManager.setOpenAppDate(now);
    }
    
    public void startStatistics() {

        // get channel
        String channel = AppManager.create(max).getChannelName();

        StatService.setOn(max.getContext(), 1);

        if (AppConfig.debug) {
            if(channel != null) {
                StatService.setAppChannel(max.getContext(), channel, true);
            }
        }
        
        StatService.start(max.getContext());

        StatService.onEvent(max.getContext(), "1", "用户启动APP");
    }

    public void logEvent(String eventId, String title){

        if (AppConfig.debug) {

            StatService.onEvent(max.getContext(), eventId, title);
        }
    }

    public void logEventStart(String eventId, String title){
        if (AppConfig.debug) {
            StatService.onEventStart(max.getContext(), eventId, title);
        }
    }

    public void logEventEnd(String eventId, String title){
        if (AppConfig.debug) {
            StatService.onEventEnd(max.getContext(), eventId, title);
        }
    }
}
