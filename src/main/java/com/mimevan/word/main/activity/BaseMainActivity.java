/*
 * Holds the shared behaviour of its subclass activities: it decides whether a caller's action may
 * run by checking remote config, login state, VIP status and a free quota in turn; it requests
 * storage and camera permissions; it sets up loading overlays and image loads; and it drives app
 * store rating prompts. The rating flow spans calls: goAppStoreRating records a timestamp in
 * appRatingCalendar before opening the store, and onResume later measures the elapsed time against
 * APP_STORE_RATING_WAIT_TIME to claim a reward or report failure, then notifies
 * onAppStoreRatingListener. Back-key handling depends on two flags, and finish picks its animation
 * from them.
 */
package com.mimevan.word.main.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;

import com.mimevan.word.R;
import com.mimevan.word.main.view.CustomLoadingView;
import com.mimevan.word.manager.ManagerLocator;
import com.mimevan.word.model.response.AppConfigModel;
import com.mimevan.word.model.response.ExcelFreeResultModel;
import com.mimevan.word.model.response.UserModel;

import g8.ManagerCallback;

import i8.UserAuthManager;

import java.util.Calendar;
import java.util.List;
import java.util.Random;

import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.manager.MQProgressManager;
import m.query.model.MQImageRequestOption;
import m.query.module.alert.MQAlert;

public abstract class BaseMainActivity extends BaseActivity {
    /**
     * When true, the back key calls confirmFinish and is consumed. It takes precedence over
     * isPressBackReviewFinishApp in onKeyDown.
     */
    boolean isPressBackTwiceFinishApp = false;
    /**
     * When true and the twice flag is false, the back key shows a non-cancellable exit dialog that
     * asks for a store rating.
     */
    boolean isPressBackReviewFinishApp = false;
    /**
     * Number of confirmGoAppStoreRating calls since the last reset. Only the dialog's negative
     * button sets it back to 0.
     */
    int count = 0;
    /**
     * Time the store page was opened. Null means no rating check is pending, so onResume does
     * nothing.
     */
    Calendar appRatingCalendar;
    /**
     * Seconds. onResume divides the millisecond difference by 1000 and compares. For example,
     * 12000 ms gives 12, so the reward is claimed, while 9500 ms gives 9.5 and shows the failure
     * alert.
     */
    static final int APP_STORE_RATING_WAIT_TIME = 10;
    /**
     * Called by onResume. onSuccess fires after a claimed reward and is followed by clearing this
     * field, while onFail leaves it set for later checks.
     */
    OnAppStoreRatingListener onAppStoreRatingListener;

    public interface OnAppStoreRatingListener {
        void onFail();
        void onSuccess();
    }

    /**
     * With the timestamp gone, the next onResume skips the rating check entirely.
     */
    void clearAppStoreRating() {
        appRatingCalendar = null;
    }

    public void setOnAppStoreRatingListener(OnAppStoreRatingListener onAppStoreRatingListener) {
        this.onAppStoreRatingListener = onAppStoreRatingListener;
    }

    /**
     * Builds a fresh option on every call: a custom loading view, a transparent background,
     * cancellable, and dark status bar text.
     */
    public void openLoading() {
        MQProgressManager.MQLoadingOption option = new MQProgressManager.MQLoadingOption();
        option.setCustomView(new CustomLoadingView($.getContext()));
        option.setBackgroundColor(Color.TRANSPARENT);
        option.setCancelable(true);
        option.setStatusBarTextColorDark(true);
        $.openLoading(option);
    }

    public void closeLoading() {
        $.closeLoading();
    }

    /**
     * Defaults to not finishing the activity on any refusal or failure.
     */
    public void checkExcelFreeUse(final Runnable runnable) {
        checkExcelFreeUse(runnable, false);
    }

    /**
     * Supplies the default prompt that offers VIP when the free uses are spent.
     */
    public void checkExcelFreeUse(final Runnable runnable, boolean isFinish) {
        checkExcelFreeUse(runnable, isFinish,"您的免费使用次数已过，开通VIP后永久免费，是否去开通？");
    }

    /**
     * Checks run in order: config loads, then an open count of 0 runs the action, a logged-out
     * user gets a login prompt, and a VIP or Nvip user runs it directly. Otherwise the free quota
     * is fetched, and the action runs if it is free or a VIP prompt appears if not. When isFinish
     * is true, each path that declines or fails finishes the activity, but the paths that run the
     * action never do. A null runnable returns before any config load, so no dialog or toast
     * appears.
     */
    public void checkExcelFreeUse(final Runnable runnable, final boolean isFinish, final String msg) {
        if (runnable == null) {
            return;
        }

        ManagerLocator manager = ManagerLocator.forContext($);
        e8.AppConfigManager appManager = manager.appConfig();
        final UserAuthManager userAuthManager = manager.userAuth();

        appManager.loadConfig(new ManagerCallback() {
            @Override
            public void onResult(f8.ManagerResult result) {
                if (result.succeeded()) {
                    AppConfigModel appConfigModel = result.dataAs(AppConfigModel.class);

                    //完全免费
                    if (appConfigModel.getOpenExcelCount() == 0) {
                        runnable.run();
                        return;
                    }

                    if (!userAuthManager.isUserLoggedIn()) { //未登录
                        $.confirm("登录后即可免费编辑Excel文件，是否去登录？", new MQAlert.MQOnClickListener() {
                            @Override
                            public void onClick() {
                                // The login screen opens first, then this activity may close. Both
                                // buttons of this dialog honour isFinish.
                                LoginActivity.open($.getActivity(BaseActivity.class));
                                if(isFinish) {
                                    finish();
                                }
                            }
                        }, new MQAlert.MQOnClickListener() {
                            @Override
                            public void onClick() {
                                if (isFinish) {
                                    finish();
                                }
                            }
                        });
                        return;
                    }

                    UserModel userModel = userAuthManager.loggedInUser();

                    if (userModel.isNvip() || userModel.isVip()) {
                        runnable.run();
                        return;
                    }

                    // The loading overlay opened here is closed as the first step of the callback,
                    // whatever the outcome.
                    $.openLoading();
                    j8.CloudWorkBookManager.newInstance($).loadFreeQuota(false, new ManagerCallback() {
                        @Override
                        public void onResult(f8.ManagerResult result) {
                            $.closeLoading();
                            if (result.succeeded()) {
                                ExcelFreeResultModel freeResultModel = result.dataAs(ExcelFreeResultModel.class);
                                if (freeResultModel.isFree()) {
                                    runnable.run();
                                } else {
                                    // msg is the caller's text, so each overload can word this VIP
                                    // offer differently.
                                    $.confirm(msg, new MQAlert.MQOnClickListener() {
                                        @Override
                                        public void onClick() {
                                            VipActivity.open($);

                                            if (isFinish) {
                                                finish();
                                            }
                                        }
                                    }, new MQAlert.MQOnClickListener() {
                                        @Override
                                        public void onClick() {
                                            if (isFinish) {
                                                finish();
                                            }
                                        }

                                    });
                                }
                            } else {
                                // A quota request failure shows a toast instead of a dialog, so
                                // the user gets no choice before a possible finish.
                                $.toast("数据加载失败，请稍后再试！");
                                if (isFinish) {
                                    finish();
                                }
                            }
                        }
                    });

                } else {
                    // Config load failure stops the check before login state is even looked at.
                    $.toast("App初始化失败！");
                    if (isFinish) {
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Requests the whole array if any permission is denied, stopping the check at the first
     * denial. If none are denied, the callback gets a locally built result with code 1 instead,
     * without a request.
     */
    public void gainStoragePermissions(final ManagerCallback permissionCallback) {
        final String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

        boolean needRequest = false;

        for(int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            if (android.support.v4.content.ContextCompat.checkSelfPermission($.getContext(), permission) == PackageManager.PERMISSION_DENIED) {
                needRequest = true;
                break;
            }
        }

        if (needRequest) {
            ManagerLocator.forContext($).appConfig().requestPermissions(permissions, new ManagerCallback() {
                @Override
                public void onResult(f8.ManagerResult result) {
                    permissionCallback.onResult(result);
                }
            });
        } else {
            f8.ManagerResult result = new f8.ManagerResult();
            result.setCode(1);
            result.setMessage("用户已经同意获取存储权限");
            permissionCallback.onResult(result);
        }

    }

    /**
     * Works the same as gainStoragePermissions but checks storage and camera. The locally built
     * result still carries the storage-only message when both are already granted.
     */
    public void gainStorageAndTakePhotoPermissions(final ManagerCallback permissionCallback) {
        final String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

        boolean needRequest = false;

        for(int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            if (android.support.v4.content.ContextCompat.checkSelfPermission($.getContext(), permission) == PackageManager.PERMISSION_DENIED) {
                needRequest = true;
                break;
            }
        }

        if (needRequest) {
            ManagerLocator.forContext($).appConfig().requestPermissions(permissions, new ManagerCallback() {
                @Override
                public void onResult(f8.ManagerResult result) {
                    permissionCallback.onResult(result);
                }
            });
        } else {
            f8.ManagerResult result = new f8.ManagerResult();
            result.setCode(1);
            result.setMessage("用户已经同意获取存储权限");
            permissionCallback.onResult(result);
        }
    }

    /**
     * Finds this process by matching its pid against the running processes. Returns null for a
     * null context or when no entry matches.
     */
    protected String getProcessName(Context context) {
        if (context == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo info : ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .getRunningAppProcesses()) {
            if (info.pid == android.os.Process.myPid()) {
                return info.processName;
            }
        }
        return null;
    }

    /**
     * Avatar requests are circular, use the default avatar as both placeholder and error image,
     * are sized to 64 dp converted by $.px, and fade in over 500 ms.
     */
    public void loadAvatar(MQElement ele, String url) {
        MQImageRequestOption option = new MQImageRequestOption(url);
        option.setCircle(true);
        option.setError(R.mipmap.avatar_default);
        option.setPlaceHolder(R.mipmap.avatar_default);
        option.setOverride($.px(64));
        option.setFadeInDuration(500);
        ele.loadImage(option);
    }

    /**
     * List images use a 200 override size, while loadGridImage uses 80. Both fade in and have no
     * placeholder.
     */
    public void loadListImage(MQElement ele, String url) {
        MQImageRequestOption option = new MQImageRequestOption(url);
        option.setFadeIn(true);
        option.setOverride($.px(200));
        ele.loadImage(option);
    }

    public void loadGridImage(MQElement ele, String url) {
        MQImageRequestOption option = new MQImageRequestOption(url);
        option.setFadeIn(true);
        option.setOverride($.px(80));
        ele.loadImage(option);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The option below goes to a manager created on this activity before super.onCreate runs.
        MQManager $ = new MQManager(this);

        MQProgressManager.MQLoadingOption option = new MQProgressManager.MQLoadingOption();
        option.setCustomView(new CustomLoadingView(this));
        option.setBackgroundColor(Color.TRANSPARENT);
        option.setStatusBarTextColorDark(true);
        option.setCancelable(true);
        $.loadingOption(option);

        super.onCreate(savedInstanceState);
    }

    /**
     * "Later" clears any pending timestamp so onResume stays silent. "Go now" runs
     * goAppStoreRating, which may set one.
     */
    public void popAppStoreRating() {
        $.confirm("温馨提示：", "觉得我们的APP怎么样？给我们一个棒棒的评分吧！首次评分成功后将会送出大量学习币哦！", "现在就去APP商店评分", "以后再说吧", new MQAlert.MQOnClickListener() {
            @Override
            public void onClick() {
                goAppStoreRating();
            }
        }, new MQAlert.MQOnClickListener() {
            @Override
            public void onClick() {
                clearAppStoreRating();
            }
        });
    }

    
    @Override
    public void finish() {
        // The fade animation is used whenever either back-key exit mode is on. Other finishes keep
        // the default type.
        if(isPressBackTwiceFinishApp || isPressBackReviewFinishApp) {
            setAnimateType(ANIMATE_FADE);
        }
        super.finish();
    }

    public void confirmGoAppStoreRating() {
        count += 1;
        // nextInt(10) is 0..9, so roll is 1..10. The dialog is
        // only reached when count is a multiple of 3 and roll is 10. For example, count 3 and roll 10
        // shows it, while count 3 and roll 7 returns. That is about one chance in ten on every third
        // call.
        int roll = new Random().nextInt(10) + 1;
        if (count % 3 != 0 || roll <= 9) {
            return;
        }

        ManagerLocator manager = ManagerLocator.forContext($);

        // Checked only after the random gate passes, so a rated user still advances count.
        if (manager.props().isAppStoreRated()) { //已经跳转去商店评分
           return;
        }

        AlertDialog.Builder builder  = new AlertDialog.Builder(this);
        builder.setTitle("应用评价：").setMessage("软件好用吗？去应用商店给一个评分吧！");

        // The dialog cannot be cancelled, so one of the two buttons, and its setAppStoreRated(...) call, always
        // runs.
        builder.setCancelable(false);

        // Marks the app as rated right after opening the store, whether or not a reward is later
        // claimed.
        builder.setPositiveButton("去评价", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                goAppStoreRating();
                ManagerLocator.forContext($).props().setAppStoreRated(true);
            }
        });

        builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Resetting count means at least three more calls before the dialog can show
                // again.
                count = 0;
                ManagerLocator.forContext($).props().setAppStoreRated(false);
            }
        });
        builder.show();
    }


    /**
     * Scans every installed package and compares its name with one fixed package name. It returns
     * false if the list is null or no name matches.
     */
    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();//获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
        if(pinfo != null){
            for(int i = 0; i < pinfo.size(); i++){
                String pn = pinfo.get(i).packageName;
                if(pn.equals("com.tencent.mm")){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True only if some installed activity can handle ACTION_VIEW for this custom-scheme URI.
     */
    public static boolean checkAliPayInstalled(Context context) {

        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

   @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back key down is handled here. Other keys and actions keep the default behaviour.
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.onKeyDown(keyCode, event);
        }

       if(isPressBackTwiceFinishApp) {
           confirmFinish();
           return true;
       }

        // Returning true below stops the default back handling, so the activity closes only
        // through the dialog's buttons.
        if(isPressBackReviewFinishApp) {
            AlertDialog.Builder builder  = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setTitle("确认退出：").setMessage("临走之前，麻烦去应用商店给我们一个评分好不好？");
            // The rated flag is set before the store opens, then this activity finishes with the
            // fade animation.
            builder.setNeutralButton("去评分", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ManagerLocator.forContext($).props().setAppStoreRated(true);
                    goAppStoreRating();
                    finish();
                }
            });
            builder.setPositiveButton("去意已决", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            // A null listener just dismisses the dialog and leaves the activity open.
            builder.setNegativeButton("再逛逛", null);
            builder.show();
            return true;
        }

       return super.onKeyDown(keyCode, event);
    }


    /**
     * 跳转到该应用在应用商店/应用详情
     */
    public void goAppStoreRating() {
        // Also records the time the store opens, which onResume later uses to judge the rating.
        ManagerLocator manager = ManagerLocator.forContext($);
        UserAuthManager userAuthManager = manager.userAuth();
        if(userAuthManager.isUserLoggedIn()) {
            // A timestamp is stored only when userAuthManager.isUserLoggedIn() is true. Otherwise it is
            // cleared, and the next onResume shows no reward or failure alert.
            appRatingCalendar = $.util().date().now();
        } else {
            clearAppStoreRating();
        }

        // Builds the store URI from this app's package name. FLAG_ACTIVITY_NEW_TASK opens the
        // store page in its own task.
        Uri uri = Uri.parse("market://details?id=" + $.packageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityAnimate(intent);
    }

    /**
     * 跳转到权限设置界面
     */
    public void gotoAppDetailIntent () {
        // Opens the system app-details settings page for this package, where permissions can be
        // enabled by hand.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    public void confirmEnableStoragePermission() {
        // Without a runnable, either button only dismisses the dialog, and "Settings" also opens
        // the app details page.
        confirmEnableStoragePermission(null);
    }

    public void confirmEnableStoragePermission(final Runnable runnable) {
        confirmEnablePermission("需要开启存储权限才可以使用，您可在设置 > 应用 > 权限中手动开启。", runnable);
    }

    public void confirmEnableStorageAndCameraPermission() {
        confirmEnablePermission("需要开启存储和相机权限才可以使用，您可在设置 > 应用 > 权限中手动开启。", null);
    }

    /**
     * The runnable runs whichever button is pressed. "Settings" opens the app details page before
     * it runs.
     */
    public void confirmEnablePermission(String msg, final Runnable runnable) {
        $.confirm("", msg, "设置", "取消", new MQAlert.MQOnClickListener() {
            @Override
            public void onClick() {
                gotoAppDetailIntent();
                if (runnable != null) {
                    runnable.run();
                }
            }
        }, new MQAlert.MQOnClickListener() {
            @Override
            public void onClick() {
                if (runnable != null) {
                    runnable.run();
                }
            }
        });
    }

    public boolean isPressBackTwiceFinishApp() {
        return isPressBackTwiceFinishApp;
    }

    public void setPressBackTwiceFinishApp(boolean pressBackTwiceFinishApp) {
        isPressBackTwiceFinishApp = pressBackTwiceFinishApp;
    }

    /**
     * Turning review mode on when the app is already marked as rated switches to back-twice mode
     * instead, so the rating exit dialog never repeats. Turning it off changes only this flag.
     */
    public void setPressBackReviewFinishApp(boolean pressBackReviewFinishApp) {
        isPressBackReviewFinishApp = pressBackReviewFinishApp;
        if (isPressBackReviewFinishApp) {

            ManagerLocator manager = ManagerLocator.forContext($);

            if (manager.props().isAppStoreRated()) { //已经跳转去商店评分
                isPressBackTwiceFinishApp = true;
                isPressBackReviewFinishApp = false;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The timestamp is cleared before any alert, so each store visit is judged once even if
        // onResume runs again.
        if (appRatingCalendar != null) {
            Calendar now = $.util().date().now();
            // Holding the millisecond difference as a double keeps fractional seconds in diff /
            // 1000, so 9999 ms counts as 9.999, not 10.
            double diff = now.getTimeInMillis() - appRatingCalendar.getTimeInMillis();
            clearAppStoreRating();

            if (diff / 1000 >= APP_STORE_RATING_WAIT_TIME) { //在商店页面停留足够久才奖励学习币
                ManagerLocator.forContext($).tasks().claimRatingReward(new ManagerCallback() {
                    @Override
                    public void onResult(f8.ManagerResult result) {
                        if (result.succeeded()) {
                            // Only a successful claim marks the app as rated here and fires
                            // onSuccess.
                            ManagerLocator.forContext($).props().setAppStoreRated(true);

                            $.alert("恭喜您评分成功，谢谢您的宝贵建议，首评学习币已奉上，请您查收！");
                            if (onAppStoreRatingListener != null) {
                                onAppStoreRatingListener.onSuccess();
                            }
                            onAppStoreRatingListener = null;
                        } else {
                            // A failed claim leaves the rated flag and the listener unchanged and
                            // calls no listener method.
                            $.alert("评分成功，谢谢您的宝贵建议！");
                        }
                    }
                });
            } else {
                $.alert("评论失败，请您认真填写评分内容！");
                if (onAppStoreRatingListener != null) {
                    onAppStoreRatingListener.onFail();
                }
            }
        }
    }
}
