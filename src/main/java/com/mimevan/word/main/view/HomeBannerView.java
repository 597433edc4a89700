/*
 * load() sizes the banner and, unless a list is already held and no reload is asked for, fetches
 * the sliders. A successful reply goes to show(), which stores the list, hides the view when the
 * list is empty and installs a fresh pager adapter. Each page is an ImageView built on demand in
 * instantiateItem and removed in destroyItem; the image itself serves as the page key.
 */
package com.mimevan.word.main.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mimevan.word.manager.ManagerLocator;
import com.mimevan.word.model.response.SliderModel;

import java.util.List;

import m.query.main.MQManager;

/**
 * The banner above the document lists: the sliders as pages, a tap opens the slide's
 * target. It hides itself when there is no slide.
 */
public class HomeBannerView extends ViewPager {
    final MQManager $;
    /**
     * Null until the first successful load. The adapter reads its pages from this field, and a
     * non-null value is what lets load(height, false) skip the request.
     */
    List<SliderModel> sliders;

    public HomeBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        $ = new MQManager(context);
    }

    /**
     * Sets the banner's height in px and shows the sliders; reload false keeps the ones already
     * shown instead of asking again.
     */
    public void load(int height, boolean reload) {
        // Applied on every call, even when the request is skipped; it needs the layout params the
        // view gets once placed in a layout.
        getLayoutParams().height = height;
        requestLayout();
        if (sliders != null && !reload) {
            return;
        }
        ManagerLocator.forContext($).sliders().loadSliders(result -> {
            // A failed request is ignored, leaving whatever the banner showed before.
            if (result.succeeded()) {
                show(result.dataAs(List.class));
            }
        });
    }

    void show(List<SliderModel> list) {
        sliders = list;
        setVisibility(list.isEmpty() ? GONE : VISIBLE);
        // Replacing the adapter drops all old pages; the new adapter reads the sliders field,
        // which holds the list just given here.
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return sliders.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page key is the view itself, because instantiateItem returns the ImageView.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                SliderModel slider = sliders.get(position);
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                container.addView(image);
                $.element(image).loadImage(slider.getImage());
                image.setOnClickListener(v -> ManagerLocator.forContext($).sliders().openSlider(slider));
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }
}
