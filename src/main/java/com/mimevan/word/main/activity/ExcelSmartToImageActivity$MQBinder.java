/*
 * Fills the three ProElement fields of an ExcelSmartToImageActivity with the views that the view
 * source finds for R.id.iv_img, R.id.btn_save_alumb and R.id.btn_share. unBind sets the same three
 * fields back to null.
 */
package com.mimevan.word.main.activity;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ExcelSmartToImageActivity$MQBinder<T extends ExcelSmartToImageActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource viewSource, Object view, T t) {
        /*
     * 图像
     */
        t.iv_img = (ProElement) (viewSource.findView($, view, R.id.iv_img));

        t.btn_save_alumb = (ProElement) (viewSource.findView($, view, R.id.btn_save_alumb));

        t.btn_share = (ProElement) (viewSource.findView($, view, R.id.btn_share));
    }
    @Override
    public void unBind(T t) {
        /*
     * 图像
     */
        t.iv_img = (null);
        t.btn_save_alumb = (null);
        t.btn_share = (null);
    }
}
