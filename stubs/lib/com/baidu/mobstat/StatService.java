// Stand-in for Baidu Mobile Stat's StatService (the served SDK fails bytecode verification on the
// JVM and reports to Baidu's servers): records each event in memory and in the log.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StatService {
    /** Recorded events, "kind:id:label" with kind event, start or end. */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<>());

    static void record(String kind, String id, String label) {
        EVENTS.add(kind + ":" + id + ":" + label);
        Log.i("StatService", kind + " " + id + " " + label);
    }

    public static void onEvent(Context context, String id, String label) {
        record("event", id, label);
    }

    public static void onEventStart(Context context, String id, String label) {
        record("start", id, label);
    }

    public static void onEventEnd(Context context, String id, String label) {
        record("end", id, label);
    }
}
