// Replacement of the m.query framework: a process-wide event bus between screens (MQManager.setEvent/fireEvent).
package m.query.manager;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class MQEventManager {
    public interface MQEventListener {
        void onEvent(MQEventOption option);
    }

    public static class MQEventOption {
        final String name;
        final Object data;

        MQEventOption(String name, Object data) {
            this.name = name;
            this.data = data;
        }

        public String getName() {
            return name;
        }

        /** The data given to fireEvent, null when fired without data. */
        public Object getData() {
            return data;
        }
    }

    // event name -> (owner, listener); one listener per owner and name
    private static final Map<String, LinkedHashMap<Object, MQEventListener>> EVENTS = new HashMap<>();

    public static synchronized void set(Object owner, String name, MQEventListener listener) {
        LinkedHashMap<Object, MQEventListener> map = EVENTS.get(name);
        if (map == null) EVENTS.put(name, map = new LinkedHashMap<>());
        map.put(owner, listener);
    }

    public static synchronized void remove(Object owner) {
        for (LinkedHashMap<Object, MQEventListener> map : EVENTS.values()) map.remove(owner);
    }

    /** Calls every listener of the event on the main thread. */
    public static void fire(String name, Object data) {
        ArrayList<MQEventListener> listeners;
        synchronized (MQEventManager.class) {
            LinkedHashMap<Object, MQEventListener> map = EVENTS.get(name);
            if (map == null) return;
            listeners = new ArrayList<>(map.values());
        }
        MQEventOption option = new MQEventOption(name, data);
        Runnable r = () -> {
            for (MQEventListener l : listeners) l.onEvent(option);
        };
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else new Handler(Looper.getMainLooper()).post(r);
    }
}
