/*
 * Header bar above a tab layout, inflated from its own layout file. The getters and setters reach
 * the header box, its bottom shadow and the main content view by id, so each call assumes those
 * ids exist in that layout.
 */
package com.mimevan.word.main.widget.tab.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import android.support.annotation.DrawableRes;

import com.mimevan.word.R;

import m.query.widget.tab.MQTabBarLayout;

public class HeaderTabLayout extends MQTabBarLayout
{
    public HeaderTabLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.widge_layout_header_tab;
    }


    public void showShadow()
    {
        findViewById(R.id.view_bottom_shadow).setVisibility(VISIBLE);
    }


    public RelativeLayout getHeaderView()
    {
        return findViewById(R.id.rl_header_box);
    }

    public void setBarBackgroundColor(int color)
    {
        findViewById(R.id.rl_header_box).setBackgroundColor(color);
    }

    public void setBarBackgroundResource(@DrawableRes int res)
    {
        findViewById(R.id.rl_header_box).setBackgroundResource(res);

    }


    public void setContentBelow(boolean below)
    {
        // Existing RelativeLayout params are reused so that their other rules survive; otherwise
        // new params start with full width and wrapping height. Anchor 0 removes the BELOW rule,
        // so the content can sit under the header.
        ViewGroup swipeContent = findViewById(R.id.fs_main);

        ViewGroup.LayoutParams lp = swipeContent.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams = null;
        if (lp != null && lp instanceof RelativeLayout.LayoutParams)
        {
            layoutParams = (RelativeLayout.LayoutParams) lp;
        }
        else
        {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.addRule(RelativeLayout.BELOW, below ? R.id.rl_header_box : 0);
        swipeContent.setLayoutParams(layoutParams);
    }
}
