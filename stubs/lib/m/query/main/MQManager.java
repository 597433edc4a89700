// Replacement of the m.query framework: the "$" of every screen, bound to its activity, fragment or context.
package m.query.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Size;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.WeakHashMap;

import m.query.activity.MQActivity;
import m.query.main.optimize.MQRecyclerViewAdapter;
import m.query.manager.MQBinderManager;
import m.query.manager.MQEventManager;
import m.query.manager.MQProgressManager;
import m.query.manager.MQRefreshManager;

public class MQManager {
    public static final int VISIBLE = View.VISIBLE;
    public static final int GONE = View.GONE;

    private static Class<? extends MQElement> elementClass = MQElement.class;
    private static MQProgressManager.MQLoadingOption defaultLoading;
    private static final Map<Activity, MQProgressManager.MQLoadingOption> LOADING_OPTIONS = new WeakHashMap<>();
    private static final Map<Activity, Dialog> LOADING = new WeakHashMap<>();

    private final Context context;
    private final Fragment fragment;

    public MQManager(Context context) {
        this.context = context;
        this.fragment = null;
    }

    public MQManager(Fragment fragment) {
        this.context = null;
        this.fragment = fragment;
    }

    public static MQManager instence(Activity activity) {
        return new MQManager(activity);
    }

    public MQUtility util() {
        return MQUtility.instance();
    }

    public Context getContext() {
        return fragment != null ? fragment.getContext() : context;
    }

    public Activity getActivity() {
        if (fragment != null) return fragment.getActivity();
        Context c = context;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (Activity) c : null;
    }

    public <T extends Activity> T getActivity(Class<T> type) {
        return type.cast(getActivity());
    }

    private Context uiContext() {
        Activity a = getActivity();
        return a != null ? a : getContext();
    }

    // --- elements and binding ---

    public void binderElementClass(Class<? extends MQElement> type) {
        elementClass = type;
    }

    /** Wraps a view in the element class registered with binderElementClass. */
    public static MQElement createElement(View view) {
        try {
            return elementClass.getConstructor(View.class).newInstance(view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public MQElement element(View view) {
        return createElement(view);
    }

    public void binder(Object target) {
        binder(target, target);
    }

    public void binder(Object target, Object source) {
        MQBinderManager.bind(this, target, source);
    }

    public void unBinder(Object target) {
        MQBinderManager.unBind(target);
    }

    public MQElement layoutInflateResId(int layout) {
        return createElement(LayoutInflater.from(uiContext()).inflate(layout, null, false));
    }

    public MQElement layoutInflateResId(int layout, ViewGroup parent) {
        View v = LayoutInflater.from(uiContext()).inflate(layout, parent, false);
        parent.addView(v);
        return createElement(v);
    }

    public MQElement layoutInflateResId(int layout, MQElement parent, boolean attach) {
        ViewGroup p = (ViewGroup) parent.toView();
        View v = LayoutInflater.from(uiContext()).inflate(layout, p, false);
        if (attach) p.addView(v);
        return createElement(v);
    }

    // --- messages ---

    public void toast(String msg) {
        Toast.makeText(getContext().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public void alert(String msg) {
        alert(msg, null);
    }

    public void alert(String msg, Runnable ok) {
        new AlertDialog.Builder(uiContext()).setMessage(msg).setCancelable(false)
                .setPositiveButton("确定", (d, w) -> { if (ok != null) ok.run(); }).show();
    }

    public void confirm(String msg, Runnable ok, Runnable cancel) {
        confirm("", msg, "确定", "取消", ok, cancel);
    }

    /** An empty title shows none; a null callback only closes the dialog. */
    public void confirm(String title, String msg, String okText, String cancelText, Runnable ok, Runnable cancel) {
        AlertDialog.Builder b = new AlertDialog.Builder(uiContext()).setMessage(msg).setCancelable(false)
                .setPositiveButton(okText, (d, w) -> { if (ok != null) ok.run(); })
                .setNegativeButton(cancelText, (d, w) -> { if (cancel != null) cancel.run(); });
        if (title != null && !title.isEmpty()) b.setTitle(title);
        b.show();
    }

    // --- loading overlay: one per activity, shared by every manager of that activity ---

    /** Sets the look of the overlay for this manager's activity and the default for the others. */
    public void loadingOption(MQProgressManager.MQLoadingOption option) {
        defaultLoading = option;
        Activity a = getActivity();
        if (a != null) LOADING_OPTIONS.put(a, option);
    }

    public void openLoading() {
        MQProgressManager.MQLoadingOption o = LOADING_OPTIONS.get(getActivity());
        openLoading(o != null ? o : defaultLoading);
    }

    public void openLoading(MQProgressManager.MQLoadingOption option) {
        Activity a = getActivity();
        if (a == null || a.isFinishing()) return;
        Dialog d = LOADING.get(a);
        if (d != null && d.isShowing()) return;
        MQProgressManager.MQLoadingOption o = option != null ? option : new MQProgressManager.MQLoadingOption();
        View v = o.customView != null ? o.customView : new ProgressBar(a);
        if (v.getParent() != null) ((ViewGroup) v.getParent()).removeView(v);
        FrameLayout box = new FrameLayout(a);
        box.setBackgroundColor(o.backgroundColor);
        box.addView(v, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        d = new Dialog(a, android.R.style.Theme_Translucent_NoTitleBar);
        d.setContentView(box);
        d.setCancelable(o.cancelable);
        if (o.statusBarTextColorDark && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            d.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        LOADING.put(a, d);
        d.show();
    }

    public void closeLoading() {
        Dialog d = LOADING.remove(getActivity());
        if (d != null && d.isShowing()) d.dismiss();
    }

    // --- props in SharedPreferences ---

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences("mq_prop", Context.MODE_PRIVATE);
    }

    public void prop(String key, Object value) {
        SharedPreferences.Editor e = prefs().edit();
        if (value == null) e.remove(key);
        else if (value instanceof Boolean) e.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) e.putInt(key, (Integer) value);
        else if (value instanceof Long) e.putLong(key, (Long) value);
        else if (value instanceof Float) e.putFloat(key, (Float) value);
        else e.putString(key, value.toString());
        e.apply();
    }

    /** The stored value, or null when the key is absent or holds another type. */
    public <T> T prop(String key, Class<T> type) {
        Object v = prefs().getAll().get(key);
        if (v == null) return null;
        if (type.isInstance(v)) return type.cast(v);
        if (type == String.class) return type.cast(String.valueOf(v));
        return null;
    }

    public boolean propExist(String key) {
        return prefs().contains(key);
    }

    // --- events between screens ---

    public void setEvent(String name, MQEventManager.MQEventListener listener) {
        MQEventManager.set(this, name, listener);
    }

    public void fireEvent(String name) {
        fireEvent(name, null);
    }

    public void fireEvent(String name, Object data) {
        MQEventManager.fire(name, data);
    }

    /** Drops this manager's event listeners (called when its screen is destroyed). */
    public void destroy() {
        MQEventManager.remove(this);
    }

    // --- sizes and resources ---

    public int px(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics()));
    }

    public int statusHeight() {
        int id = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : getContext().getResources().getDimensionPixelSize(id);
    }

    public Size displaySize() {
        DisplayMetrics m = getContext().getResources().getDisplayMetrics();
        return new Size(m.widthPixels, m.heightPixels);
    }

    public String stringResId(int id) {
        return getContext().getString(id);
    }

    public int colorResId(int id) {
        return getContext().getResources().getColor(id, getContext().getTheme());
    }

    public int dimenResId(int id) {
        return getContext().getResources().getDimensionPixelSize(id);
    }

    // --- device ---

    public void clipboardText(String text) {
        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    /** The asset's text (UTF-8), null when it cannot be read. */
    public String assetsFile(String name) {
        try (InputStream in = getContext().getAssets().open(name)) {
            return new String(util().bytes().parse(in), StandardCharsets.UTF_8);
        } catch (IOException | NullPointerException e) {
            return null;
        }
    }

    public String dirCache() {
        File dir = getContext().getExternalCacheDir();
        return (dir != null ? dir : getContext().getCacheDir()).getAbsolutePath();
    }

    public String dirSDCard() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public String albumDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera";
    }

    public String packageName() {
        return getContext().getPackageName();
    }

    public String appVersion() {
        try {
            return getContext().getPackageManager().getPackageInfo(packageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public void inputShow(MQElement e) {
        View v = e.toView();
        v.requestFocus();
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
    }

    public void inputHide(MQElement e) {
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(e.toView().getWindowToken(), 0);
    }

    // --- screens ---

    /** Replaces the fragment in the container: the child fragments of this manager's fragment, else the activity's. */
    public void replaceFragment(int containerId, Fragment f) {
        FragmentManager fm = fragment != null ? fragment.getChildFragmentManager() : ((FragmentActivity) getActivity()).getSupportFragmentManager();
        fm.beginTransaction().replace(containerId, f).commitAllowingStateLoss();
    }

    public void startActivity(Intent intent) {
        startActivity(intent, 0);
    }

    public void startActivity(Intent intent, int animateType) {
        Activity a = getActivity();
        if (a instanceof MQActivity) {
            ((MQActivity) a).setAnimateType(animateType);
            ((MQActivity) a).startActivityAnimate(intent);
        } else if (a != null) {
            a.startActivity(intent);
        } else {
            getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public void startActivity(Class<?> activity, int animateType) {
        startActivity(new Intent(getContext(), activity), animateType);
    }

    public void activityAnimateType(int animateType) {
        Activity a = getActivity();
        if (a instanceof MQActivity) ((MQActivity) a).setAnimateType(animateType);
    }

    public void finishActivity(int animateType) {
        activityAnimateType(animateType);
        Activity a = getActivity();
        if (a != null) a.finish();
    }

    // --- lists ---

    public <A extends MQRecyclerViewAdapter> MQRefreshManager<A> createRefreshManager(Class<A> adapter, MQElement recycler, int pageSize, MQRefreshManager.MQRefreshListener listener) {
        return createRefreshManager(adapter, recycler, pageSize, listener, null);
    }

    public <A extends MQRecyclerViewAdapter> MQRefreshManager<A> createRefreshManager(Class<A> adapter, MQElement recycler, MQRefreshManager.MQRefreshListener listener, View footer) {
        return createRefreshManager(adapter, recycler, MQRefreshManager.DEFAULT_PAGE_SIZE, listener, footer);
    }

    /** Builds the adapter through its (MQManager) constructor, sets it on the list and wires the enclosing MQRefreshLayout. */
    public <A extends MQRecyclerViewAdapter> MQRefreshManager<A> createRefreshManager(Class<A> adapter, MQElement recycler, int pageSize, MQRefreshManager.MQRefreshListener listener, View footer) {
        return new MQRefreshManager<>(this, adapter, recycler.toView(RecyclerView.class), pageSize, listener, footer);
    }
}
