/*
 * Lists user comments, each with an avatar, a nickname, a text and a row of tag chips. onBind
 * fills the text views, then rebuilds the chips from the model's comma-separated tag codes, giving
 * each known code its own background colour and label. It also sets the bottom margin by position
 * so only the last row has none.
 */
package com.mimevan.word.main.adapter;

import android.view.View;

import com.lihang.ShadowLayout;
import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.model.response.VipUserCommentModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

public class VipUserCommentAdapter extends MQRecyclerViewAdapter<VipUserCommentAdapter.VipUserCommentViewHolder, VipUserCommentModel> {


    public VipUserCommentAdapter(MQManager mqManager) {
        super(mqManager);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_vip_user_comment;
    }

    @Override
    public void onBind(VipUserCommentViewHolder holder, int position, VipUserCommentModel model) {
        holder.iv_avatar.loadImage(model.getAvatar());
        holder.tv_nickname.text(model.getNickname());
        holder.iv_text.text(model.getText());

        // Holders are recycled, so chips from a previously bound comment are removed before new
        // ones are added.
        holder.wl_tags.removeAllChild();

        // The tag row stays hidden when tags is blank and is made visible only after at least one
        // chip is added.
        holder.wl_tags.visible(View.GONE);
        String tags = model.getTags();
        if($.util().str().isNotBlank(tags)) {
            // For example, "1,3" splits into "1" and "3" and yields two chips. The codes are
            // compared exactly, so "1, 3" gives " 3", which matches no branch. That chip is still
            // added, with the layout's default background and text.
            String[] tagCodes = tags.split(",");
            for (String tag : tagCodes) {
                // A fresh chip view is inflated for each code, because one view cannot be added to
                // the container twice.
                MQElement chip = $.layoutInflateResId(R.layout.view_vip_user_comment_tag);

                MQElement box = chip.find(R.id.sl_box);
                MQElement name = chip.find(R.id.tv_name);

                if(tag.equals("1")) {
                    box.toView(ShadowLayout.class).setLayoutBackground($.util().color().parse("#d27d15"));
                    name.text("识别表格");
                }
                if(tag.equals("2")) {
                    box.toView(ShadowLayout.class).setLayoutBackground($.util().color().parse("#1dca8b"));
                    name.text("编辑表格");
                }
                if(tag.equals("3")) {
                    box.toView(ShadowLayout.class).setLayoutBackground($.util().color().parse("#0c70c7"));
                    name.text("学习课程");
                }
                if(tag.equals("4")) {
                    box.toView(ShadowLayout.class).setLayoutBackground($.util().color().parse("#dd408a"));
                    name.text("表格模板");
                }
                if(tag.equals("5")) {
                    box.toView(ShadowLayout.class).setLayoutBackground($.util().color().parse("#ffe013"));
                    name.text("打印表格");
                }
                if(tag.equals("6")) {
                    box.toView(ShadowLayout.class).setLayoutBackground($.util().color().parse("#1149e9"));
                    name.text("资源下载");
                }

                holder.wl_tags.add(chip);
            }
            holder.wl_tags.visible(View.VISIBLE);
        }

        // With 5 items, position 4 gives 4+1 == 5, so the last row gets a zero bottom margin.
        // Positions 0 to 3 get common_space. Both branches set the margin, so a recycled holder
        // never keeps the previous row's value.
        if(position+1 == getDataSize()) {
            holder.sl_main.marginBottom(0);
        } else {
            holder.sl_main.marginBottom($.dimenResId(R.dimen.common_space));
        }

    }

    public static class VipUserCommentViewHolder extends MQRecyclerViewHolder {

        @MQBindElement(R.id.iv_avatar)
        ProElement iv_avatar;
        @MQBindElement(R.id.tv_nickname)
        ProElement tv_nickname;
        @MQBindElement(R.id.wl_tags)
        ProElement wl_tags;
        @MQBindElement(R.id.iv_text)
        ProElement iv_text;
        @MQBindElement(R.id.sl_main)
        ProElement sl_main;

        public VipUserCommentViewHolder(MQElement $) {
            super($);
        }

        @Override
        protected View getClickView() {
            return sl_main.toView();
        }
    }
}
