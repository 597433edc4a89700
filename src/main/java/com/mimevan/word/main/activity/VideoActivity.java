/*
 * Shows one video item, chosen by the "id" intent extra, in a header tab layout that hosts a video
 * fragment and a text fragment. onInit wires the tab listener, and once the tabs are set it
 * records a hit and calls load. load fetches a VideoModel through VideoService, hands it to the
 * fragments, and installs the share and collect click handlers. Picking the text tab while the
 * model is locked calls offerUnlock, which offers coin, VIP or share unlocking, or asks the user
 * to log in. The model field is the shared state read by load, the click handlers, updateCollect
 * and offerUnlock, and resumeLoad links the share and login paths to a reload in onResume.
 */
package com.mimevan.word.main.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.flyco.tablayout.CommonTabLayout;
import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.main.fragment.VTextFragment;
import com.mimevan.word.main.fragment.VVideoFragment;
import com.mimevan.word.main.widget.tab.header.HeaderTabLayout;
import com.mimevan.word.manager.ManagerLocator;
import com.mimevan.word.model.response.VideoModel;

import j8.VideoService;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.module.alert.MQAlert;
import m.query.widget.tab.MQTabBarLayout;

public class VideoActivity extends BaseMainActivity {

    @MQBindElement(R.id.tab_bar_main)
    ProElement tab_bar_main;

    @MQBindElement(R.id.rl_main)
    ProElement rl_main;

    @MQBindElement(R.id.iv_back)
    ProElement iv_back;

    @MQBindElement(R.id.ll_share)
    ProElement ll_share;

    @MQBindElement(R.id.ll_collect)
    ProElement ll_collect;

    @MQBindElement(R.id.iv_collect)
    ProElement iv_collect;

    @MQBindElement(R.id.tv_hits)
    ProElement tv_hits;

    @MQBindElement(R.id.tv_collect)
    ProElement tv_collect;

    @MQBindElement(R.id.tv_title)
    ProElement tv_title;

    /**
     * Both fragment fields are filled in onSetItems and stay null until the tab bar sets its
     * items, which is why load checks them before use.
     */
    VTextFragment vTextFragment;
    VVideoFragment vVideoFragment;
    /**
     * Null until the first successful load; offerUnlock and onSelectItem check for this, while
     * updateCollect and the collect handler run only after a successful load has set it.
     */
    VideoModel model;

    /**
     * Set in onInit and used by both collect branches, so it must be assigned before any collect
     * click.
     */
    i8.CollectionManager collectionManager;

    /**
     * Set to true just before leaving for the share-to-unlock screen or the login flow; onResume
     * clears it and reloads, so each such return triggers one reload.
     */
    boolean resumeLoad = false;

    /**
     * Stores the id under the "id" key, which is the same key getId reads back.
     */
    static public void open(MQManager $, String id) {
        Intent intent = new Intent($.getContext(), VideoActivity.class);
        intent.putExtra("id", id);
        $.getActivity(BaseActivity.class).startActivityAnimate(intent);
    }

    /**
     * Read from the intent on every call rather than cached; the result is null when the extra is
     * absent.
     */
    String getId() {
        return getIntent().getStringExtra("id");
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_video;
    }

    /**
     * onResume also runs on the first start, but resumeLoad is false then, so the first load comes
     * from onSetItemsFinish instead.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (resumeLoad) {
            resumeLoad = false;
            load(true);
        }
    }

    // Offers the ways to unlock the video, or asks the user to log in first.
    public void offerUnlock() {
        // Nothing can be unlocked before a model has loaded.
        if (model == null) return;

        if (ManagerLocator.forContext($).userAuth().isUserLoggedIn()) {
            // When shareFree is true, the dialog gets the share message and a share-to-unlock
            // negative button; otherwise it gets only the coin and VIP message. Both branches of
            // the ternary return the same builder, so the neutral VIP button, create and show
            // apply in either case.
            boolean shareFree = model.isShareFree();
            AlertDialog.Builder builder = new AlertDialog.Builder($.getContext())
                    .setTitle("免费次数已耗尽：")
                    .setPositiveButton(model.getConsumeCoin() + "学习币解锁", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // This loading indicator is not closed on success, because load(true)
                            // opens it again and the callback in load closes it.
                            $.openLoading();
                            VideoService.instance($).unlockVideo(getId(), new g8.ManagerCallback() {
                                @Override
                                public void onResult(f8.ManagerResult result) {
                                    if (result.succeeded()) {
                                        ManagerLocator.forContext($).stats().recordEvent("3001", "成功购买小技巧");

                                        // Reloads so that the unlocked model replaces the locked
                                        // one.
                                        load(true);
                                    } else {
                                        $.closeLoading();
                                        $.toast(result.messageOrData());
                                    }
                                }
                            });
                        }
                    });
            (shareFree ? builder.setMessage("您可以消耗" + model.getConsumeCoin() + "学习币或者开通超级VIP特权或者分享到朋友圈被朋友查看即可解锁这个小技巧！").setNegativeButton( "分享免费解锁" , new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ManagerLocator.forContext($).stats().recordEvent("3003", "点击技巧视频页面分享免费解锁");
                    JiqiaoVideoShareFreeActivity.open($, model.getIdInt());
                    // Marks the return from the share screen for a reload, which picks up the
                    // unlocked state.
                    resumeLoad = true;
                }
            })  : builder.setMessage("您可以消耗" + model.getConsumeCoin() + "学习币或者开通超级VIP特权即可解锁这个小技巧！"))
                .setNeutralButton("开通超级VIP特权", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ManagerLocator.forContext($).stats().recordEvent("3008", "点击技巧视频页面兑换VIP");
                        CoinChangeActivity.openVip(VideoActivity.this);
                    }
                })
                .create().show();
        } else {
            // The second listener does nothing, so cancelling just dismisses the prompt.
            $.confirm("登录即可免费看小技巧，是否去登录？", new MQAlert.MQOnClickListener() {
                @Override
                public void onClick() {
                    // Set before requireLogin so that coming back from login reloads the video.
                    resumeLoad = true;
                    ManagerLocator.forContext($).userAuth().requireLogin();
                }
            }, new MQAlert.MQOnClickListener() {
                @Override
                public void onClick() {

                }
            });
        }
    }

    /**
     * The indicator is opened only when showLoading is true, because onSetItemsFinish opens it
     * itself before calling load(false). The callback closes it on every result.
     */
    void load(boolean showLoading) {
        if (showLoading)
            $.openLoading();
        VideoService.instance($).loadVideo(getId(), new g8.ManagerCallback() {
            @Override
            public void onResult(f8.ManagerResult result) {
                $.closeLoading();

                // These locals hold the same values as the outer fields; the local $ shadows the
                // field for the rest of the callback.
                MQElement rl_main = VideoActivity.this.rl_main;
                MQManager $ = VideoActivity.this.$;
                // Shown on failure too, just before the failure branch finishes the activity.
                rl_main.visible(View.VISIBLE);

                if (result.succeeded()) {
                    model = result.dataAs(VideoModel.class);

                    // Tab content scrolling is enabled only when the model is unlocked.
                    tab_bar_main.toView(HeaderTabLayout.class).setTabContentScroll(model.isUnLock());

                    tv_hits.text(model.getHitsStr());
                    if (vVideoFragment != null) {
                        // The video fragment receives the model on every successful delivery along
                        // with the first-delivery flag, while the text fragment below receives it
                        // only on the first delivery.
                        vVideoFragment.setArticle(model, result.isFirstDelivery());
                    }

                    if (result.isFirstDelivery()) {
                        if (vTextFragment != null) {
                            vTextFragment.setArticle(model);
                        }
                    }

                    updateCollect();

                    tv_title.text(model.getTitle());
                    // Both click handlers are reinstalled on each successful delivery and read the
                    // model field when clicked, so they always act on the latest model.
                    ll_share.click(new MQElement.MQOnClickListener() {
                        @Override
                        public void onClick(MQElement element) {
                            ManagerLocator.forContext($).stats().recordEvent("3002", "点击技巧视频页面分享");
                            ManagerLocator.forContext($).sharing().shareArticle(model, new g8.ManagerCallback() {
                                @Override
                                public void onResult(f8.ManagerResult result) {
                                    $.toast(result.messageOrData());
                                }
                            });
                        }
                    });

                    ll_collect.click(new MQElement.MQOnClickListener() {
                        @Override
                        public void onClick(MQElement element) {
                            // Collecting or removing happens only when requireLogin returns true.
                            if (ManagerLocator.forContext($).userAuth().requireLogin()) {
                                // The choice between adding and removing follows the current
                                // collected flag. The flag changes only on success, but
                                // updateCollect runs either way, so the icon and label always
                                // match the model, and the loading indicator and message are
                                // handled in both outcomes.
                                if (!model.isCollected()) {
                                    $.openLoading();

                                    ManagerLocator.forContext($).stats().recordEvent("3004", "点击技巧视频页面收藏");

                                    collectionManager.addToCollection(model, new g8.ManagerCallback() {
                                        @Override
                                        public void onResult(f8.ManagerResult result) {
                                            if (result.succeeded()) {
                                                model.setCollected(true);
                                            }

                                            updateCollect();

                                            $.closeLoading();
                                            $.toast(result.messageOrData());
                                        }
                                    });
                                } else {
                                    ManagerLocator.forContext($).stats().recordEvent("3005", "点击技巧视频页面取消收藏");

                                    $.openLoading();
                                    collectionManager.removeFromCollection(model.getId(), new g8.ManagerCallback() {
                                        @Override
                                        public void onResult(f8.ManagerResult result) {
                                            if (result.succeeded()) {
                                                model.setCollected(false);
                                            }

                                            updateCollect();

                                            $.closeLoading();
                                            $.toast(result.messageOrData());
                                        }
                                    });
                                }
                            }
                        }
                    });
                } else {
                    // On failure the message is shown and the activity closes.
                    $.toast(result.messageOrData());
                    finish();
                }
            }
        });
    }

    @Override
    protected void onInit() {
        // Paired with recordEventEnd in onDestroy, which uses the same code.
        ManagerLocator.forContext($).stats().recordEventStart("3000", "进入技巧视频页面");


        // Fetched before the tab listener is installed, so it is already set by the time load
        // installs the collect handler.
        collectionManager = ManagerLocator.forContext($).collections();

        mImmersionBar.barColorInt($.util().color().parse("#000")).statusBarDarkFont(false).init();
        // Top margin equals the status bar height plus px(10), which keeps the content below the
        // dark status bar set on the line above.
        rl_main.marginTop($.statusHeight() + $.px(10.0F));

        tab_bar_main.toView(HeaderTabLayout.class).getHeaderView().setPadding(0, 0, 0, $.px(40.0F));
        tab_bar_main.toView(HeaderTabLayout.class).setTabBarLayoutListener(new MQTabBarLayout.MQTabBarLayoutListener() {
            @Override
            public void onSetItems(List<MQTabBarLayout.MQTabBarItem> items) {
                // If several items hold fragments of the same type, the last match is the one
                // kept.
                for(MQTabBarLayout.MQTabBarItem item : items) {
                    Fragment fragment = item.getFragment();
                    if (fragment instanceof VVideoFragment) {
                        vVideoFragment = (VVideoFragment) fragment;
                    }

                    if (fragment instanceof VTextFragment) {
                        vTextFragment = (VTextFragment) fragment;
                    }
                }
            }

            @Override
            public void onSetItemsFinish(CommonTabLayout mainTabLayout) {
                // The loading indicator is opened here and load is called with false, so it is
                // opened only once; the callback in load closes it.
                openLoading();

                // A hit is recorded each time the tab items finish setting, before the video data
                // is requested.
                ManagerLocator.forContext($).articles().recordHit(getId());

                load(false);
            }

            @Override
            public boolean onSelectItem(int index, MQTabBarLayout.MQTabBarItem tabBarItem) {
                // Returning false keeps the text tab from being selected while the loaded model is
                // locked and shows the unlock offer instead; while model is still null, the switch
                // is allowed.
                if (tabBarItem.getFragment() instanceof VTextFragment) {
                    if (model != null && !model.isUnLock()) {
                        offerUnlock();
                        return false;
                    }
                }
                return true;
            }

            @Override
            public void onSelectedItem(int index, MQTabBarLayout.MQTabBarItem tabBarItem) {

            }
        });

        iv_back.click((element) -> {
            finish();
        });
    }

    /**
     * Assumes model is non-null and sets the icon and label from its collected flag.
     */
    void updateCollect() {
        if (model.isCollected()) {
            iv_collect.image(R.mipmap.icon_video_action_like_yes);
            tv_collect.text("已收藏");
        } else {
            tv_collect.text("收藏");
            iv_collect.image(R.mipmap.icon_video_action_like_no);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, including after a failed load calls finish, so each start
        // recorded in onInit is matched by an end.
        ManagerLocator.forContext($).stats().recordEventEnd("3000", "进入技巧视频页面");
    }
}
