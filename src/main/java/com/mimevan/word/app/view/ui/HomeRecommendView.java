/*
 * Shows a titled two-column grid of articles for one category. Construction reads a type attribute
 * to set the default title and hides the "all" link. onInit then wires up the adapter, the grid
 * and the link. A caller can set a LoadListener and then calls loadTitle, which fetches the
 * articles and fills the adapter. It shows the link once at least four items arrive and tells the
 * listener whether anything came back.
 */
package com.mimevan.word.app.view.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevan.word.R;
import com.mimevan.word.app.Element;
import com.mimevan.word.app.activity.main.ArticleListActivity;
import com.mimevan.word.app.adapter.main.RecomendAdapter;
import com.mimevan.word.model.response.unmix.ArticleModel;

import java.util.ArrayList;
import java.util.List;

import app.action.ArticleManager;
import base.ApiResult;
import callback.ResultCallback;
import listener.LoadListener;
import max.main.android.opt.BaseRecyclerAdapter;
import max.main.android.widget.BaseView;

public class HomeRecommendView extends BaseView  {
    Element rvRecommends;
    Element titleText;
    Element llAllLesson;
    /**
     * Read from the first attribute of the HomeRecommendView styleable; 0 when it is absent.
     */
    int mType = 0;
    RecomendAdapter adapter;
    LoadListener onLoadListener;
    /**
     * Category handed to the article list when the link is tapped; each load call overwrites it.
     */
    String currentCate = "151";
    public HomeRecommendView(Context context) {
        super(context);
    }

    public HomeRecommendView(Context context, @Nullable  AttributeSet attrs) {
        super(context, attrs);
        initArrts(attrs);
    }

    public HomeRecommendView(Context context, @Nullable  AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        initArrts(attrs);
    }

    @Override
    public void onInit() {
        init();
    }

    @Override
    public int onLayout() {
        return R.layout.view_home_recommend;
    }

    void init(){
        adapter = new RecomendAdapter(max);

        adapter.setDataSource(new ArrayList<>());
        rvRecommends.toView(RecyclerView.class).setAdapter(adapter);
        rvRecommends.toView(RecyclerView.class).setNestedScrollingEnabled(false);
        GridLayoutManager linearLayoutManager= new GridLayoutManager(getContext(), 2);
        rvRecommends.toRecycleView().setLayoutManager(linearLayoutManager);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ArticleModel>() {
            @Override
            public void onItemClick(int position, ArticleModel articleModel) {
            }

        });
        HomeRecommendView that = this;
        // currentCate and the title are read at tap time, so the list opens for the most recently
        // loaded category under the title currently shown.
        llAllLesson.click(b_1 -> ArticleListActivity.open(titleText.text(), -1, that.currentCate));
    }

    /**
     * Called from the attribute constructors right after super, so it expects max, titleText and
     * llAllLesson to be ready once the base constructor returns.
     */
    void initArrts(AttributeSet attrs){
        TypedArray a = max.obtainStyledAttr(attrs, R.styleable.HomeRecommendView);
        if(a!=null){
            mType = a.getInt(0, 0);
            a.recycle();
        }

        titleText.text(ArticleModel.getRecommendTypeName(mType));

        llAllLesson.visible(View.GONE);
    }

    void load(String cate, String page){
        currentCate = cate;
        ArticleManager.create(max).getArticles(cate, page, new ResultCallback() {
            @Override
            public void onResult(ApiResult apiResult) {
                if(apiResult.isSuccess()){
                    List<ArticleModel> items = apiResult.getData(List.class);
                    boolean hasData = false;
                    if(items != null && items.size() > 0){
                        // With 4 or more items the link is shown; 1 to 3 items count as data but
                        // leave the link as it was; null or empty gives hasData false. Nothing
                        // here hides the link again.
                        if(items.size() >= 4) {
                            llAllLesson.visible(View.VISIBLE);
                        }
                        hasData = true;
                    }

                    if(onLoadListener != null){
                        onLoadListener.onLoadFinish(HomeRecommendView.this.max.element(HomeRecommendView.this), hasData);
                    }

                    // The adapter data is replaced even when items is null; a failed result is
                    // ignored and the previous list stays in place.
                    adapter.setDataSource(items);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    public void loadTitle(String cate, String title){
        // An empty title keeps the type-based default title; "-1" is always passed as the page.
        if (max.util().string().isNotEmpty(title) && titleText != null) {
            titleText.text(title);
        }

        load(cate,  "-1");
    }

    public void setOnLoadListener(LoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }
}
