/*
 * Shows one lesson, whose id comes from the launching intent. The screen has a detail tab and an
 * outline tab, plays the lesson's videos, and handles unlocking with coins, collecting, sharing
 * and the course-file download. onInit sets up the managers and flags a reload, so onResume calls
 * loadData. loadData fetches the lesson, wires the click handlers and, on first delivery, sets up
 * the player, the ad box and the fragments. Playback goes through play(session, item), which takes
 * 1-based indices and picks the ad path. The three-argument play records the position in
 * currentSession/currentItem as 0-based values and saves the play history.
 */
package com.mimevan.word.main.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.jzvd.Jzvd;

import com.flyco.tablayout.CommonTabLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.widget.HeaderViewPager;
import com.mimevan.word.R;
import com.mimevan.word.main.MainApplication;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.main.fragment.LessonDetailFragment;
import com.mimevan.word.main.fragment.LessonOutlineFragment;
import com.mimevan.word.main.widget.MQVideoPlayer;
import com.mimevan.word.manager.ManagerLocator;
import com.mimevan.word.model.realm.LessonPlayHistoryModel;
import com.mimevan.word.model.response.AppConfigModel;
import com.mimevan.word.model.response.LessonItemModel;
import com.mimevan.word.model.response.LessonModel;
import com.mimevan.word.model.response.LessonSessionModel;
import com.mimevan.word.model.response.UserModel;

import i8.AdManager;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.module.alert.MQAlert;
import m.query.widget.tab.MQTabBarLayout;

public class LessonPlayerActivity extends BaseMainActivity
{
    /**
     * Intent extra name that open writes and getId reads back.
     */
    private static final String KEY_LESSON_ID = "KEY_LESSON_ID";

    public static void open(BaseActivity activity, String lessonId) {
        Intent intent = new Intent(activity, LessonPlayerActivity.class);
        intent.putExtra(KEY_LESSON_ID, lessonId);
        activity.startActivityAnimate(intent);
    }

    public int getCurrentItem()
    {
        return currentItem;
    }

    /**
     * Looks up the id of the item at currentSession/currentItem. It returns null when the model,
     * its sessions or that session's items are missing or empty. Any exception, such as an index
     * past the end of a list, also ends in null.
     */
    public String getCurrentItemId()
    {
        try
        {
            if (lessonModel != null)
            {
                if (lessonModel.getSessions() != null
                        && lessonModel.getSessions().size() > 0)
                {
                    if (lessonModel.getSessions() != null
                            && lessonModel.getSessions().get(currentSession)
                            .getItems() != null
                            && lessonModel.getSessions().get(currentSession)
                            .getItems().size() > 0)
                    {
                        return lessonModel.getSessions().get(currentSession)
                                .getItems().get(currentItem).getId();
                    }
                }
            }
        } catch (Exception ex)
        {

        }
        return null;
    }

    public int getCurrentSession()
    {
        return currentSession;
    }

    /**
     * Returns the id of the session at currentSession, or null when there is no model or no
     * session. An out-of-range index is also caught and gives null.
     */
    public String getCurrentSessionId()
    {
        try
        {
            if (lessonModel != null)
            {
                if (lessonModel.getSessions() != null
                        && lessonModel.getSessions().size() > 0)
                {
                    return lessonModel.getSessions().get(currentSession).getId();
                }
            }
        }
        catch (Exception ex)
        {

        }
        return null;
    }

    String getId()
    {
        return getIntent().getStringExtra(KEY_LESSON_ID);
    }

    /**
     * Builds a listener that copies the lesson's file URL to the clipboard and then offers to send
     * it to QQ. The URL is read from lessonModel when the click happens, so the listener follows a
     * reloaded model. The second dialog button does nothing.
     */
    MQElement.MQOnClickListener getLessonFileClick()
    {
        return new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {

                String url = lessonModel.getExtend().getFile();

                $.clipboardText(url);

                $.confirm("提示：", "配套课件下载地址已经复制，您现在要发送到QQ吗？", "发送到QQ", "一会儿再说", new MQAlert.MQOnClickListener() {
                    @Override
                    public void onClick() {
                        // A false result from sendTextToQQ is treated as QQ not being installed.
                        if (!a8.FileUtil.sendTextToQQ($.getContext(), url)) {
                            $.toast("发送失败，请确认是否安装QQ应用。");
                        }
                    }
                }, new MQAlert.MQOnClickListener() {
                    @Override
                    public void onClick() {

                    }
                });
            }
        };
    }

    /**
     * Called both from the tab listener's onSetItems and from the first successful load. Whichever
     * call comes second finds both fragments and the model set, so the two may arrive in either
     * order. Saved history is 1-based, so a session or item of 0 means nothing to resume.
     * getCurrTime() is cast to int before the multiply, turning seconds into milliseconds: 75
     * becomes 75000. The three-argument play is used here, so the ad choice is skipped.
     */
    void initFragments()
    {
        if (lessonDetailFragment != null
                && lessonOutlineFragment != null
                && lessonModel != null) {
            lessonDetailFragment.setLesson(lessonModel);
            lessonOutlineFragment.setLesson(lessonModel);

            LessonPlayHistoryModel playHistoryModel = lessonModel.getPlayHistoryModel();
            if (playHistoryModel != null
            && playHistoryModel.getSession() > 0
            && playHistoryModel.getItem() > 0) {
                play(playHistoryModel.getSession(), playHistoryModel.getItem(), (int)playHistoryModel.getCurrTime() * 1000);
            }
        }
    }

    /**
     * Shows the lesson image as the thumbnail and loads the first item of the first session
     * without starting it. It then resets the position to 0,0 and adds the playing and
     * previous/next listeners. When video caching is on, the URL is swapped for the application
     * proxy's URL.
     */
    void initVideoPlayer()
    {
        if (isFinishing()) return;

        MQElement elVideoThumb = $.element(videoPlayer.thumbImageView);
        elVideoThumb.adjustViewBounds(true);
        elVideoThumb.scaleType(ImageView.ScaleType.CENTER_CROP);
        elVideoThumb.loadImageFadeIn(lessonModel.getImage());

        if (lessonModel.getSessions() != null
                && lessonModel.getSessions().size() > 0
                && lessonModel.getSessions().get(0).getItems() != null
                && lessonModel.getSessions().get(0).getItems().size() > 0)
        {
            String videoUrl = lessonModel.getSessions().get(0).getItems().get(0).getVideoUrl();

            if (ManagerLocator.forContext($).props().isVideoCacheEnabled())
            {
                videoUrl = MainApplication.getProxy($.getContext()).getProxyUrl(videoUrl);

            }

            videoPlayer.setUp(videoUrl, lessonModel.getTitle(), Jzvd.SCREEN_NORMAL);

            currentSession = 0;
            currentItem = 0;
            updateSwitchPlayer();
        }

        videoPlayer.setOnStatePlayingListener(new MQVideoPlayer.OnStatePlayingListener() {
            @Override
            public void onStatePlaying() {
                // When playback starts while tab 0 (details) is selected, the view switches to tab
                // 1 (outline).
                if (tabBarMain.toTabBarLayout().getCurrentPosition() == 0) {
                    tabBarMain.toTabBarLayout().setCurrentItem(1);
                }


                ManagerLocator.forContext($).stats().recordEvent("1011", "课程页面播放课程");
            }
        });

        videoPlayer.setOnSwitchPlayListener(new MQVideoPlayer.OnSwitchPlayListener() {
            @Override
            public void onPlayNext() {
                int session = currentSession;
                int item;
                if (currentItem + 1 >= lessonModel.getSessions().get(currentSession).getItems().size()) {
                    item = 0;
                    session = currentSession + 1;
                }
                else {
                    item = currentItem + 1;
                }

                play(session + 1, item+ 1);
            }

            @Override
            public void onPlayPrevious() {

                int session = currentSession;
                int item;
                if (currentItem <= 0) {
                    if (currentSession <= 0) return;

                    session = currentSession - 1;
                    item = lessonModel.getSessions().get(session).getItems().size() - 1;
                }
                else {
                    item = currentItem - 1;
                }
                play(session + 1, item + 1);
            }
        });

    }

    public boolean isPlaying()
    {
        return videoPlayer.state == Jzvd.STATE_PLAYING;
    }

    int prePosition = 0;
    /**
     * Only the first loadData call on this instance sets isLoadAll to true.
     */
    boolean isInit = false;
    /**
     * Each call registers the tab listener again and requests the lesson detail. The loading flag
     * decides whether the overlay is opened and closed around the request.
     */
    void loadData(final boolean loading)
    {
        tabBarMain.toView(MQTabBarLayout.class).setTabBarLayoutListener(new MQTabBarLayout.MQTabBarLayoutListener() {
            @Override
            public void onSetItems(List<MQTabBarLayout.MQTabBarItem> items) {
                // The code expects tab 0 to hold a LessonDetailFragment and tab 1 a
                // LessonOutlineFragment; another order breaks these casts.
                lessonDetailFragment = (LessonDetailFragment)(items.get(0).getFragment());
                lessonOutlineFragment = (LessonOutlineFragment)(items.get(1).getFragment());

                scrollableLayout.toView(HeaderViewPager.class).setCurrentScrollableContainer(lessonDetailFragment);

                initFragments();
            }

            @Override
            public void onSetItemsFinish(CommonTabLayout tabBarLayout) {

            }

            @Override
            public boolean onSelectItem(int index, MQTabBarLayout.MQTabBarItem item) {
                return true;
            }

            @Override
            public void onSelectedItem(int index, MQTabBarLayout.MQTabBarItem item) {
                // Every tab fragment must implement HeaderScrollHelper.ScrollableContainer, or this cast throws.
                scrollableLayout.toView(HeaderViewPager.class).setCurrentScrollableContainer((com.lzy.widget.HeaderScrollHelper.ScrollableContainer) item.getFragment());
            }
        });

        if (loading)
            $.openLoading();

        boolean isLoadAll = false;
        if(!isInit) {
            isInit = true;
            isLoadAll = true;
        }

        ManagerLocator.forContext($).lessons().loadLessonDetail(getId(), isLoadAll, new g8.ManagerCallback() {
            @Override
            public void onResult(f8.ManagerResult result) {
                if (loading)
                    $.closeLoading();

                if (result.succeeded()) {

                    // The model is replaced on every successful load. The share and collect
                    // handlers are registered again and read lessonModel when clicked.
                    lessonModel = result.dataAs(LessonModel.class);
                    ll_share.click(e -> {
                        // A lesson that is both share-free and needs buying goes to the share-free
                        // screen, but only when requireLogin() passes. Any other lesson goes through the
                        // ordinary share call.
                        if (lessonModel.isShareFree() && lessonModel.isNeedBuy()) {
                            if (ManagerLocator.forContext($).userAuth().requireLogin()) {
                                LessonShareFreeActivity.open($, lessonModel.getIdInt());
                                setResumeReload(true);
                            }
                        }
                        else {
                            ManagerLocator.forContext($).sharing().shareArticle(lessonModel, new g8.ManagerCallback() {
                                @Override
                                public void onResult(f8.ManagerResult result) {

                                }
                            });
                        }
                    });

                    // Toggles the collected state. The model's flag changes only when the server
                    // call succeeds, but the star icon refresh, overlay close and toast run after
                    // any result.
                    ll_collect.click(new MQElement.MQOnClickListener() {
                        @Override
                        public void onClick(MQElement element) {
                            if (!lessonModel.isCollected())
                            {
                                ManagerLocator.forContext($).stats().recordEvent("104", "点击视频页面收藏");

                                $.openLoading();
                                collectionManager.addToCollection(lessonModel, new g8.ManagerCallback() {
                                    @Override
                                    public void onResult(f8.ManagerResult result) {
                                        if (result.succeeded())
                                        {
                                            lessonModel.setCollected(true);
                                        }

                                        updateCollect();

                                        $.closeLoading();
                                        $.toast(result.messageOrData());
                                    }
                                });
                            }
                            else
                            {
                                ManagerLocator.forContext($).stats().recordEvent("109", "点击视频页面移除收藏");

                                $.openLoading();
                                collectionManager.removeFromCollection(lessonModel.getId(), new g8.ManagerCallback() {
                                    @Override
                                    public void onResult(f8.ManagerResult result) {
                                        if (result.succeeded())
                                        {
                                            lessonModel.setCollected(false);
                                        }

                                        updateCollect();

                                        $.closeLoading();
                                        $.toast(result.messageOrData());
                                    }
                                });

                            }
                        }
                    });

                    updateCollect();



                    // When r.isFirstDelivery() is set, the player, ads and fragments are set up. Otherwise only
                    // the outline fragment gets the new model.
                    if (result.isFirstDelivery()) {
                        initVideoPlayer();

                        // When the ad manager has not shown an ad yet, openAd decides. Otherwise a
                        // lesson that needs no buying hides the ad box, except in review mode.
                        if (!gdManager.isAdShown())
                        {
                            openAd();
                        }
                        else if (!lessonModel.isNeedBuy())
                        {
                            AppConfigModel appConfig = ManagerLocator.forContext($).appConfig().getCachedConfig();
                            // 审核
                            if (appConfig == null || !appConfig.isReview())
                                rlGDContainerBox.visible(View.GONE);
                        }
                        initFragments();
                    }
                    else {
                        updateOutline();
                    }

                    // 购课
                    updateNeedBuy();
                }
                else {
                    // A failed load shows the message and closes the screen.
                    $.toast(result.messageOrData());
                    LessonPlayerActivity.this.finish();
                }
            }
        });

    }

    @Override
    public void onBackPressed() {

        // A true result means the player took the back press, so the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }

        super.onBackPressed();
    };

    void updateOutline()
    {
        if (lessonOutlineFragment != null) {
            if (lessonModel != null)
                lessonOutlineFragment.setLesson(lessonModel);
        }
    }

    /**
     * Set in onInit and through setResumeReload, for example after opening the share-free screen.
     * onResume reloads once when it is set and then clears it.
     */
    boolean isResumeReload = false;

    LessonDetailFragment lessonDetailFragment;
    LessonOutlineFragment lessonOutlineFragment;
    /**
     * Does nothing without a model. The share-free badge is hidden first and shown again only for
     * a lesson that needs buying and is share-free. For a locked lesson, the unlock button, VIP
     * link and file link are set. For an unlocked lesson, the "unlocked" button shows, or the
     * download button instead when the lesson has a file.
     */
    void updateNeedBuy() {

        if (lessonModel != null) {
            iv_share_free.visible(View.GONE);
            if (lessonModel.isNeedBuy()) {
                if (lessonModel.isShareFree()) {
                    iv_share_free.visible(View.VISIBLE);
                    iv_share_free.click(new MQElement.MQOnClickListener() {
                        @Override
                        public void onClick(MQElement element) {
                            iv_share_free.visible(View.GONE);
                        }
                    });
                }
                btn_unlock.text(lessonModel.getConsumeCoin() + " 学习币解锁课程");
                llVip.click(new MQElement.MQOnClickListener() {
                    @Override
                    public void onClick(MQElement element) {
                        ManagerLocator.forContext($).stats().recordEvent("102", "点击视频页面VIP充值");

                        VipActivity.open($);
                    }
                });
                btn_unlock.click(new MQElement.MQOnClickListener() {
                    @Override
                    public void onClick(MQElement element) {
                        ManagerLocator.forContext($).stats().recordEvent("103", "点击视频页面解锁");

                        // Checked again at click time, since a reload may have unlocked the lesson
                        // after this handler was set.
                        if (lessonModel.isNeedBuy()) {
                            $.confirm("确定要消耗" + lessonModel.getConsumeCoin() + "学习币解锁课程吗？", new MQAlert.MQOnClickListener() {
                                @Override
                                public void onClick() {

                                    // Nothing is sent unless requireLogin() passes. The loading overlay
                                    // is opened only in that case and is closed after any result.
                                    if (ManagerLocator.forContext($).userAuth().requireLogin()) {
                                        $.openLoading();
                                        ManagerLocator.forContext($).wallet().spendCoins(lessonModel.getId(), new g8.ManagerCallback() {
                                            @Override
                                            public void onResult(f8.ManagerResult result) {
                                                // On success the lesson is reloaded without the
                                                // overlay, which refreshes the model and the
                                                // buy/unlock buttons. A warned result opens a dialog
                                                // that cannot be cancelled, offering VIP, later, or
                                                // a coin top-up. closeLoading runs after every
                                                // result.
                                                if (result.succeeded()) {

                                                    ManagerLocator.forContext($).stats().recordEvent("108", "成功消耗资源币解锁课程");

                                                    // 重新加载
                                                    loadData(false);

                                                    $.toast(result.messageOrData());
                                                }
                                                else if (result.warned())
                                                {

                                                    AlertDialog.Builder builder = new AlertDialog.Builder($.getContext());
                                                    builder.setCancelable(false);
                                                    builder.setTitle("友情提示：").setMessage(result.messageOrData());

                                                    builder.setNeutralButton("去开通VIP", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            VipActivity.open($);
                                                        }
                                                    });

                                                    builder.setPositiveButton("以后再说", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {

                                                        }
                                                    });
                                                    builder.setNegativeButton("去充值学习币", new AlertDialog.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            CoinRechargeActivity.open(LessonPlayerActivity.this);
                                                        }
                                                    });

                                                    builder.show();
                                                }
                                                $.closeLoading();
                                            }
                                        });
                                    }
                                }
                            }, new MQAlert.MQOnClickListener() {
                                @Override
                                public void onClick() {

                                }
                            });
                        }
                    }
                });

                showDownloadFile();

                btn_unlock.visible(View.VISIBLE);
                btn_hasunlock.visible(View.GONE);
                btn_download.visible(View.GONE);
                iv_download_lesson_file.visible(View.GONE);
                // A non-blank file shows the small download icon beside the unlock button.
                if ($.util().str().isNotBlank(lessonModel.getExtend().getFile()))
                {
                    iv_download_lesson_file.visible(View.VISIBLE);
                    iv_download_lesson_file.click(getLessonFileClick());
                }

            } else {
                btn_hasunlock.visible(View.VISIBLE);
                btn_unlock.visible(View.GONE);
                btn_download.visible(View.GONE);
                iv_download_lesson_file.visible(View.GONE);
                if ($.util().str().isNotBlank(lessonModel.getExtend().getFile()))
                {
                    btn_hasunlock.visible(View.GONE);
                    btn_unlock.visible(View.GONE);
                    btn_download.visible(View.VISIBLE);
                    btn_download.click(getLessonFileClick());
                }
            }
        }
    }

    /**
     * Shows the file row only when the lesson's file URL is non-blank. A click copies the URL and
     * offers to send it to QQ, as getLessonFileClick does. Only the needs-buy branch of
     * updateNeedBuy calls this.
     */
    void showDownloadFile()
    {
        String file = lessonModel.getExtend().getFile();
        if ($.util().str().isBlank(file))
            llDownloadFile.visible(View.GONE);
        else {
            llDownloadFile.visible(View.VISIBLE);

            llDownloadFile.click(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement element) {
                    $.clipboardText(file);
                    $.confirm("提示：", "下载地址已经复制，您现在要发送到QQ吗？", "发送到QQ", "一会儿再说", new MQAlert.MQOnClickListener() {
                        @Override
                        public void onClick() {
                            if (!a8.FileUtil.sendTextToQQ($.getContext(), file)) {
                                $.toast("发送失败，请确认是否安装QQ应用。");
                            }
                        }
                    }, new MQAlert.MQOnClickListener() {
                        @Override
                        public void onClick() {

                        }
                    });
                }
            });
        }
    }

    /**
     * Chooses the full or empty star from the model's collected flag.
     */
    void updateCollect()
    {
        if (lessonModel.isCollected() ) {
            iv_lesson_detail_collect.image(R.mipmap.icon_star_collect_full);
        }
        else {
            iv_lesson_detail_collect.image(R.mipmap.icon_star_collect);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        Jzvd.goOnPlayOnPause();
    }

    MQVideoPlayer videoPlayer;
    i8.CollectionManager collectionManager;
    AdManager gdManager;

    /**
     * Setting isResumeReload here makes the next onResume run loadData with the overlay. The top
     * padding equal to the status bar height keeps content below the status bar that ImmersionBar
     * colours. The share row is hidden when there is no cached config or the app is in review
     * mode.
     */
    @Override
    protected void onInit()
    {
        collectionManager = ManagerLocator.forContext($).collections();

        ImmersionBar.with(this)
                .barColor(R.color.colorBlackCun)
                .statusBarDarkFont(false)
                .init();
        scrollableLayout.toView().setPadding(0, $.statusHeight(), 0, 0);

        videoPlayer = playerMain.toView(MQVideoPlayer.class);

        ManagerLocator.forContext($).stats().recordEventStart("100", "进入视频页面");


        this.gdManager = ManagerLocator.forContext($).ads();

        isResumeReload = true;

        ll_service.click(e -> ManagerLocator.forContext($).customerService().openServiceScreen());

        AppConfigModel appConfig = ManagerLocator.forContext($).appConfig().getCachedConfig();
        // 审核
        ll_share.visible(appConfig == null || appConfig.isReview() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        Jzvd.goOnPlayOnResume();

        if (isResumeReload) {
            loadData(true);

            isResumeReload = false;
        }
    }

    @Override
    protected int onLayout()
    {
        return R.layout.activity_lesson_player;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // recordEventEnd closes the "100" event that onInit started.
        Jzvd.releaseAllVideos();

        ManagerLocator.forContext($).stats().recordEventEnd("100", "进入视频页面");
    }


    @MQBindElement(R.id.rl_lesson_footer)
    ProElement rlLessonFooter;

    @MQBindElement(R.id.scrollableLayout)
    ProElement scrollableLayout;

    @MQBindElement(R.id.tab_bar_main)
    ProElement tabBarMain;

    @MQBindElement(R.id.btn_unlock)
    ProElement btn_unlock;

    @MQBindElement(R.id.ll_vip)
    ProElement llVip;

    @MQBindElement(R.id.btn_hasunlock)
    ProElement btn_hasunlock;

    @MQBindElement(R.id.btn_download)
    ProElement btn_download;

    @MQBindElement(R.id.ll_service)
    ProElement ll_service;

    @MQBindElement(R.id.ll_collect)
    ProElement ll_collect;

    @MQBindElement(R.id.iv_lesson_detail_collect)
    ProElement iv_lesson_detail_collect;

    @MQBindElement(R.id.ll_share)
    ProElement ll_share;

    @MQBindElement(R.id.ll_download_file)
    ProElement llDownloadFile;

    @MQBindElement(R.id.player_main)
    ProElement playerMain;

    @MQBindElement(R.id.rl_gd_container_box)
    ProElement rlGDContainerBox;
    @MQBindElement(R.id.iv_download_lesson_file)
    ProElement iv_download_lesson_file;

    @MQBindElement(R.id.iv_share_free)
    ProElement iv_share_free;

    LessonModel lessonModel;
    /**
     * currentSession and currentItem are 0-based indexes into the sessions and their items, while
     * both play methods take 1-based values.
     */
    int currentSession = 0;
    int currentItem = 0;

    public void openAd() {

        // Hides the ad container first. gdManager.showAd() is then called only for a lesson that needs
        // buying, or in review mode.
        rlGDContainerBox.visible(View.GONE);

        AppConfigModel appConfig = ManagerLocator.forContext($).appConfig().getCachedConfig();
        // 审核）强行播放广告
        if (lessonModel.isNeedBuy() || (appConfig != null && appConfig.isReview())) {
            gdManager.showAd();
        }
    }

    /**
     * Takes 1-based indices. Where the lesson needs buying and ads are on (VIP users skip the ad),
     * or the app is in review mode with ads on, the ad path runs before playback.
     */
    public void play(int session, int item) {
        AppConfigModel appConfig = ManagerLocator.forContext($).appConfig().getCachedConfig();

        if (lessonModel.isNeedBuy()
        && (appConfig != null && appConfig.isShowAd())) {
            UserModel user = ManagerLocator.forContext($).userAuth().loggedInUser();
            if (user != null && user.isVip())
                play(session, item, 0);
            else
                playAfterAd(session, item);
        }
        else if (appConfig != null && appConfig.isReview() && appConfig.isShowAd()) {
            // 审核）播放广告
            playAfterAd(session, item);
        }
        else {

            play(session, item, 0);
        }
    }

    /**
     * play starts right after openAd returns. Nothing here waits for the ad.
     */
    void playAfterAd(int session, int item)
    {
        openAd();
        play(session, item, 0);
    }

    /**
     * Clears the playing flag on every item, then checks the 1-based indexes against the list
     * sizes. Example: session 2 needs at least 2 sessions and reads index 1. A locked item opens a
     * confirm dialog whose OK button fires the unlock button's click handler. It returns before
     * the position changes, so the current item stays.
     */
    public void play(int session, int item, int seekPosition) {
        if (isFinishing()) return;

        for (LessonSessionModel sessionModel : lessonModel.getSessions()) {
            for (LessonItemModel itemModel : sessionModel.getItems()) {
                itemModel.setPlaying(false);
            }
        }

        if (lessonModel.getSessions() != null
                && lessonModel.getSessions().size() >= session) {
            if (lessonModel.getSessions().get(session - 1).getItems() != null
                    && lessonModel.getSessions().get(session - 1).getItems().size() >= item)
            {
                LessonItemModel lessonItemModel = lessonModel.getSessions().get(session - 1).getItems().get(item - 1);

                if (lessonItemModel.isNeedLocked()) {
                    $.confirm("本节课需要解锁后才可以继续观看，是否要解锁？",
                            new MQAlert.MQOnClickListener() {
                                @Override
                                public void onClick() {
                                    btn_unlock.click();
                                }
                            },
                            new MQAlert.MQOnClickListener() {
                                @Override
                                public void onClick() {

                                }
                            });
                    return;
                }




                currentSession = session - 1;
                currentItem = item - 1;
                updateSwitchPlayer();

                lessonItemModel.setPlaying(true);


                // Redraws the outline list so the new playing flag shows.
                if (lessonOutlineFragment != null)
                {
                    RecyclerView.Adapter adapter = lessonOutlineFragment.getSessionAdapter();
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                }

                // When isVideoCacheEnabled() is set, the URL goes through the application proxy, just as in
                // initVideoPlayer.
                String videoUrl = lessonItemModel.getVideoUrl();
                if (ManagerLocator.forContext($).props().isVideoCacheEnabled())
                {
                    videoUrl = MainApplication.getProxy($.getContext()).getProxyUrl(videoUrl);
                }

                videoPlayer.setUp(videoUrl, lessonItemModel.getName(), Jzvd.SCREEN_NORMAL);
                // The seek offset is set before startVideo; 0 starts from the beginning.
                videoPlayer.seekToInAdvance = seekPosition;
                videoPlayer.startVideo();

                // Every item played records a hit for the lesson id, not the item id.
                ManagerLocator.forContext($).articles().recordHit(getId());

                // History is saved with the same 1-based values that initFragments reads back into
                // play.
                LessonPlayHistoryModel playHistoryModel = lessonModel.getPlayHistoryModel();
                if (playHistoryModel != null) {
                    playHistoryModel.saveSession(session);
                    playHistoryModel.saveItem(item);
                    playHistoryModel.saveImage(lessonModel.getImage());
                    playHistoryModel.saveTitle(lessonModel.getTitle());
                    playHistoryModel.saveItemTitle(lessonItemModel.getName());
                    playHistoryModel.savePlayTime($.util().date().time());
                }

                // Scrolls the header pager back to the top so the player is in view.
                scrollableLayout.toView(HeaderViewPager.class).scrollTo(0, 0);
            }
        }

    }

    public void setResumeReload(boolean resume)
    {
        this.isResumeReload = resume;
    }

    /**
     * Previous is turned off only at position 0,0. Next is turned off at the last item of the last
     * session. Example: with 2 sessions, the second holding 3 items, position (1,2) has no next.
     */
    void updateSwitchPlayer()
    {
        $.util().log().debug(LessonPlayerActivity.class, "updateSwitchPlayer");
        if (lessonModel != null)
        {
            if (currentSession == 0 && currentItem == 0)
            {
                videoPlayer.setHasPrevious(false);
                $.util().log().debug(LessonPlayerActivity.class, "setHasPrevious false");
            }
            else
            {
                videoPlayer.setHasPrevious(true);
                $.util().log().debug(LessonPlayerActivity.class, "setHasPrevious true");
            }

            if (currentSession == lessonModel.getSessions().size() - 1
            && currentItem == lessonModel.getSessions().get(currentSession).getItems().size() - 1)
            {
                videoPlayer.setHasNext(false);
                $.util().log().debug(LessonPlayerActivity.class, "setHasNext false");
            }
            else
            {
                videoPlayer.setHasNext(true);
                $.util().log().debug(LessonPlayerActivity.class, "setHasNext true");
            }
        }
    }
}
