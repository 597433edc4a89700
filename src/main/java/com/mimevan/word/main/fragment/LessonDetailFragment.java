/*
 * Shows one lesson's detail page: title, HTML body in a web view, study count, author, cover
 * image, collect and share buttons, a two-column grid of recommended lessons and a VIP banner. The
 * lesson can arrive through setLesson before or after the views are bound, because onInit and
 * setLesson both call dataInViews, which does nothing until both exist. onInit also fetches the
 * collection, slider and auth managers and starts a slider request whose first image becomes the
 * VIP banner. getScrollableView hands HeaderScrollHelper the view that scrolls.
 */
package com.mimevan.word.main.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;

import com.lzy.widget.HeaderScrollHelper;
import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.main.activity.VipActivity;
import com.mimevan.word.main.activity.WeLessonActivity;
import com.mimevan.word.main.adapter.RecomendAdapter;
import com.mimevan.word.manager.ManagerLocator;
import com.mimevan.word.model.response.LessonModel;
import com.mimevan.word.model.response.SliderModel;


import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

public class LessonDetailFragment extends BaseFragment implements HeaderScrollHelper.ScrollableContainer {
    @MQBindElement(R.id.sv_main)
    ProElement svMain;

    @MQBindElement(R.id.ll_recommends)
    ProElement llRecommends;
    @MQBindElement(R.id.rv_recommends)
    ProElement rvRecommends;

    @MQBindElement(R.id.tv_lesson_detail_title)
    ProElement tvTitle;
    @MQBindElement(R.id.tv_lesson_detail_count)
    ProElement tvCount;
    @MQBindElement(R.id.tv_lesson_detail_click)
    ProElement tvClick;

    @MQBindElement(R.id.iv_lesson_detail_collect)
    ProElement ivCollect;
    @MQBindElement(R.id.iv_lesson_detail_share)
    ProElement ivShare;
    @MQBindElement(R.id.vip_image)
    ProElement vip_image;

    @MQBindElement(R.id.tv_lesson_detail_author)
    ProElement tvLessonDetailAuthor;

    @MQBindElement(R.id.iv_image)
    ProElement iv_image;

    @MQBindElement(R.id.rl_image)
    ProElement rl_image;

    @MQBindElement(R.id.wv_lesson_detail_content)
    ProElement wvContent;

    /**
     * Fallback returned by getScrollableView while svMain is unbound; it is created at most once
     * and then reused.
     */
    ScrollView scrollView;

    RecomendAdapter recomendAdapter;

    /**
     * Assigned in onInit before its first dataInViews call; the collect click handlers read
     * collectionManager only when tapped.
     */
    i8.CollectionManager collectionManager;
    i8.SliderManager sliderManager;
    i8.UserAuthManager userAuthManager;

    LessonModel lessonModel;

    /**
     * Set by showImage and kept here so that a later dataInViews can still show rl_image and
     * attach its play click, even if showImage ran before the views were bound.
     */
    boolean isShowImage = false;

    /**
     * Runs again on every setLesson once views are bound, reloading the page, re-attaching all
     * click listeners and building a new recommend adapter each time.
     */
    void dataInViews() {
        if(tvTitle != null && lessonModel != null) {
            tvTitle.text(lessonModel.getTitle());


            // Every "{CONTENT}" marker in the asset template is replaced with the lesson body, so
            // getContent must not return null, because String.replace rejects a null replacement.
            String html = $.assetsFile("detail.html").replace("{CONTENT}", lessonModel.getContent());

            wvContent.webResponsive();
            // The bridge is registered before webLoadHtml so the interface is already in place
            // when the page loads.
            wvContent.webJSInterface(ManagerLocator.forContext($).jsBridge(), b8.AppConstants.JS_BRIDGE_NAME);
            wvContent.webLoadHtml(html);

            updateCollect();

            tvClick.text(lessonModel.getHitsStr() + "人已学习");

            // The fixed text is overwritten further down with the lesson's own item count.
            tvCount.text("共12节课");

            // This branch only ever shows rl_image; nothing in dataInViews hides it again once
            // showImage has been called.
            if (isShowImage) {
                rl_image.visible(View.VISIBLE);
                rl_image.click(element -> {
                    // Playback starts only when the host activity is a WeLessonActivity; in any
                    // other host the tap does nothing.
                    if ($.getActivity() instanceof WeLessonActivity) {
                        WeLessonActivity lessonActivity = $.getActivity(WeLessonActivity.class);
                        lessonActivity.play();
                    }
                });
            }

            iv_image.loadImage(lessonModel.getImage());

            // The author is optional; when it is null the author text keeps whatever it showed
            // before.
            if (lessonModel.getAuthor() != null) {
                tvLessonDetailAuthor.text(lessonModel.getAuthor().getName());
            }

            // The current isCollected value decides between add and remove. The flag flips only on
            // success, but the star is refreshed, the loading dialog closed and a toast shown on
            // every result.
            ivCollect.click(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement element) {
                    if (!lessonModel.isCollected()) {
                        // Adding and removing send different stats event ids ("104" and "109").
                        ManagerLocator.forContext($).stats().recordEvent("104", "点击视频页面收藏");
                        $.openLoading();
                        collectionManager.addToCollection(lessonModel, new g8.ManagerCallback() {
                            @Override
                            public void onResult(f8.ManagerResult result) {
                                if (result.succeeded()) {
                                    lessonModel.setCollected(true);
                                }
                                updateCollect();
                                $.closeLoading();
                                $.toast(result.messageOrData());
                            }
                        });
                    } else {
                        ManagerLocator.forContext($).stats().recordEvent("109", "点击视频页面移除收藏");
                        $.openLoading();
                        collectionManager.removeFromCollection(lessonModel.getId(), new g8.ManagerCallback() {
                            @Override
                            public void onResult(f8.ManagerResult result) {
                                if (result.succeeded()) {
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

            ivShare.click(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement element) {
                    ManagerLocator.forContext($).stats().recordEvent("105", "点击视频页面分享");
                    // The whole lesson model is passed to sharing; whether sharing succeeds or
                    // fails, the result's message or data is shown as a toast.
                    ManagerLocator.forContext($).sharing().shareArticle(lessonModel, new g8.ManagerCallback() {
                        @Override
                        public void onResult(f8.ManagerResult result) {
                            $.toast(result.messageOrData());
                        }
                    });
                }
            });


            tvCount.text("共" + lessonModel.getLessonItemCount() + "节课");


            // A null or empty recommend list hides the whole section.
            if (lessonModel.getRecommends() != null && lessonModel.getRecommends().size() != 0) {
                llRecommends.visible(View.VISIBLE);
                recomendAdapter = new RecomendAdapter($);
                recomendAdapter.setShowTag(true);
                recomendAdapter.setDataSource(lessonModel.getRecommends());

                // Nested scrolling is turned off so the grid moves with the enclosing scroll view
                // instead of scrolling on its own.
                rvRecommends.toView(RecyclerView.class).setNestedScrollingEnabled(false);
                GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
                rvRecommends.toRecycleView().setLayoutManager(manager);
                rvRecommends.toRecycleView().setAdapter(recomendAdapter);
            } else {
                llRecommends.visible(View.GONE);
            }
            // A free lesson hides the banner. Nothing in this method shows it; only the slider
            // callback in onInit makes it visible.
            if (!lessonModel.isNeedBuy()) {
                vip_image.visible(View.GONE);
            }
        }
    }

    /**
     * Returns the bound svMain when there is one. Otherwise it returns the cached empty
     * ScrollView, creating it on first use, so the helper never receives null.
     */
    @Override
    public View getScrollableView() {
        if(svMain != null) {
            return svMain.toView();
        } else if(scrollView == null){
            scrollView = new ScrollView($.getContext());
        }

        return scrollView;
    }

    @Override
    public void onInit(MQElement ctrlView) {
        // The managers are looked up before dataInViews, because the collect handlers attached
        // there use collectionManager.
        sliderManager = ManagerLocator.forContext($).sliders();
        userAuthManager = ManagerLocator.forContext($).userAuth();
        collectionManager = ManagerLocator.forContext($).collections();
        dataInViews();

        // The VIP banner appears when the lesson is still unknown or must be bought. For example,
        // a callback that arrives while lessonModel is null shows the banner, and a later
        // setLesson with a free lesson hides it again in dataInViews.
        sliderManager.loadSliders(new g8.ManagerCallback() {
            @Override
            public void onResult(f8.ManagerResult result) {
                if (result.succeeded()) {
                    // The result data is read as a raw List whose entries are taken to be
                    // SliderModel.
                    List<SliderModel> sliderModels = result.dataAs(List.class);
                    if (lessonModel == null || lessonModel.isNeedBuy()) {
                        if (sliderModels != null && sliderModels.size() > 0) {
                            vip_image.loadImage(sliderModels.get(0).getImage());
                            vip_image.visible(View.VISIBLE);

                            vip_image.click(element -> VipActivity.open($));
                        }
                    }
                }
            }
        });
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_lesson_detail;
    }

    /**
     * Stores the lesson and refreshes the views at once; before binding, the refresh returns early
     * and onInit fills the views later.
     */
    public void setLesson(LessonModel lessonModel) {
        this.lessonModel = lessonModel;
        dataInViews();
    }

    /**
     * Only the flag is needed before binding; afterwards the view is also shown at once.
     */
    public void showImage() {
        isShowImage = true;

        if (null != rl_image) {
            rl_image.visible(View.VISIBLE);
        }
    }

    /**
     * Callers reach this only after dataInViews' guard has seen a bound view set and a non-null
     * lesson.
     */
    void updateCollect() {
        if(lessonModel.isCollected()) {
            ivCollect.image(R.mipmap.icon_star_collect_full);
        }else{
            ivCollect.image(R.mipmap.icon_star_collect);
        }
    }
}
