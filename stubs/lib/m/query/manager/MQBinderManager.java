// Replacement of the m.query framework: binds @MQBindElement fields through the generated X$MQBinder classes.
package m.query.manager;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;

public class MQBinderManager {
    public interface MQBinder<T> {
        void bind(MQManager $, MQBinderSource source, Object sourceObj, T target);

        void unBind(T target);
    }

    public interface MQBinderSource {
        <E extends MQElement> E findView(MQManager $, Object sourceObj, int id);
    }

    /** Finds the view in an Activity, Dialog, View or MQElement and wraps it in the registered element class. */
    public static final MQBinderSource SOURCE = new MQBinderSource() {
        @Override
        @SuppressWarnings("unchecked")
        public <E extends MQElement> E findView(MQManager $, Object src, int id) {
            View v = null;
            if (src instanceof MQElement) src = ((MQElement) src).toView();
            if (src instanceof View) v = ((View) src).findViewById(id);
            else if (src instanceof Activity) v = ((Activity) src).findViewById(id);
            else if (src instanceof Dialog) v = ((Dialog) src).findViewById(id);
            return v == null ? null : (E) MQManager.createElement(v);
        }
    };

    private static final Map<Class<?>, Object> BINDERS = new HashMap<>();
    private static final Object NONE = new Object();

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void bind(MQManager $, Object target, Object source) {
        MQBinder binder = find(target.getClass());
        if (binder != null) {
            binder.bind($, SOURCE, source, target);
            return;
        }
        for (Class<?> c = target.getClass(); c != null && !isFramework(c); c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                MQBindElement a = f.getAnnotation(MQBindElement.class);
                if (a == null) continue;
                try {
                    f.setAccessible(true);
                    f.set(target, SOURCE.findView($, source, a.value()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void unBind(Object target) {
        MQBinder binder = find(target.getClass());
        if (binder != null) binder.unBind(target);
    }

    private static boolean isFramework(Class<?> c) {
        String n = c.getName();
        return n.startsWith("android.") || n.startsWith("java.") || n.startsWith("m.query.");
    }

    @SuppressWarnings("rawtypes")
    private static synchronized MQBinder find(Class<?> type) {
        Object b = BINDERS.get(type);
        if (b == null) {
            b = NONE;
            for (Class<?> c = type; c != null && !isFramework(c); c = c.getSuperclass()) {
                try {
                    b = Class.forName(c.getName() + "$MQBinder", true, c.getClassLoader()).getDeclaredConstructor().newInstance();
                    break;
                } catch (ClassNotFoundException e) {
                    // no binder for this class, try its superclass
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
            BINDERS.put(type, b);
        }
        return b == NONE ? null : (MQBinder) b;
    }
}
