/*
 * Sets up the home screen's header tab bar and its create button from a remotely loaded config.
 * onInit styles the tab bar, then AppManager.loadConfig decides whether templates are enabled. The
 * callback always adds a cloud-document tab, adds a template tab only when templates are enabled,
 * and wires the create button either to a create dialog or to a cached action sheet. updateUI
 * hides the nav bar, refreshes the template filter once it exists, and shows the main activity's
 * banner.
 */
package com.mimevan.word.app.fragment.main;

import android.app.Dialog;
import android.view.View;

import com.mimevan.word.R;
import com.mimevan.word.app.Element;
import com.mimevan.word.app.activity.main.MainActivity;
import com.mimevan.word.app.activity.main.SpreadImportActivity;
import com.mimevan.word.app.dialog.main.CloudDocumentCreateDialog;
import com.mimevan.word.app.fragment.base.BaseFragment2;
import com.mimevan.word.app.view.widget.header.HeaderTabLayout;
import com.mimevan.word.manager.app.AppManager;
import com.mimevan.word.manager.app.StatManager;

import java.util.ArrayList;

import max.main.BaseElement;
import max.main.android.widget.tab.MTabBarLayout;

import actionsheet.ActionSheetDialog;

import api.ApiResult;

import callback.ResultCallback;

import tab.TabItem;

import filter.TemplateFilterManager;

import model.TemplateConfig;

public class HomeTabMainFragment extends BaseFragment2 {
    Element tab_bar_home, ll_create_excel, ll_main_box;
    ActionSheetDialog actionSheetDialog;
    TemplateFilterManager mubanFilterManager;
    /**
     * Set only inside the config callback and read later by the create-button click, so it
     * reflects the last loaded config.
     */
    boolean enableExcelTemplete;

    @Override
    public void onInit(BaseElement helper) {
        tab_bar_home.toView(HeaderTabLayout.class).setBarBackgroundResource(R.color.trans);
        max.element(tab_bar_home.toView(HeaderTabLayout.class).getTabLayout()).height(max.px(34.0f));

        tab_bar_home.toView(MTabBarLayout.class).getTabLayout().setIndicatorColor(max.colorResId(R.color.colorAccent));
        tab_bar_home.toView(MTabBarLayout.class).getTabLayout().i(0, 0,  0, 0);


        tab_bar_home.toView(HeaderTabLayout.class).setContentBelow(true);
        max.openLoading();
        AppManager.instance(max).loadConfig(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                max.closeLoading();

                // Reset before the success check, so a failed config request leaves templates
                // disabled.
                enableExcelTemplete = false;

                if(result.isSuccess()) {
                    TemplateConfig tplConfig = result.getData(TemplateConfig.class);
                    enableExcelTemplete = tplConfig.isTemplateEnabled();
                }

                ArrayList<TabItem> tabItems = new ArrayList<TabItem>();
                tabItems.add(new MTabBarLayout.TabFragmentItem("云表格", 0, 0, new CloudDocumentFragment()));

                // The template fragment and its filter manager are built even when templates are
                // off, so mubanFilterManager is non-null after any callback and updateUI can
                // refresh it.
                CategoryListFragment mubanFragment = CategoryListFragment.instance("168", true);
                mubanFragment.setHideHits(true);
                mubanFilterManager = TemplateFilterManager.instance(max, mubanFragment);

                if(enableExcelTemplete) {
                    tabItems.add(new MTabBarLayout.TabFragmentItem("模板", 0, 0, mubanFragment));
                }

                // The cloud tab always sits at index 0, and the template tab at index 1 when
                // enabled. The child fragment manager ties the tab fragments to this fragment's
                // lifecycle.
                tab_bar_home.toView(MTabBarLayout.class).setTabs(getChildFragmentManager(), tabItems);

                // The listener is attached only once the config arrives, so the button has no
                // handler from this code before then.
                ll_create_excel.click(element -> {
                    Dialog dialog;
                    if(enableExcelTemplete) {
                        // In this branch a new dialog is built on every tap.
                        dialog = new CloudDocumentCreateDialog(max);
                    } else {
                        // without templates, offer creating a document or opening a local file
                        if(actionSheetDialog == null) {
                            // The action sheet is built on the first tap only and is reused
                            // afterwards through the actionSheetDialog field.
                            ActionSheetDialog.Builder actionSheetDialogBuilder = ActionSheetDialog.builder(max);
                            // 0xffff0000 is opaque red in ARGB.
                            actionSheetDialogBuilder.setTextColor(0xffff0000);
                            actionSheetDialogBuilder.setCancelListener(new View.OnClickListener(){

                                @Override
                                public void onClick(View v) {
                                    // These listeners read the field, which build() has already
                                    // assigned before any click can fire.
                                    actionSheetDialog.dismiss();
                                }

                            });
                            actionSheetDialogBuilder.addItem("新建文档", new View.OnClickListener(){

                                @Override
                                public void onClick(View v) {

                                    StatManager.create(max).logEvent("4000", "点击新建表格");

                                    new CloudDocumentCreateDialog(max).show();

                                    actionSheetDialog.dismiss();
                                }

                            });
                            actionSheetDialogBuilder.addItem("打开本地", new View.OnClickListener(){

                                @Override
                                public void onClick(View v) {
                                    StatManager.create(max).logEvent("4001", "点击本地表格");

                                    SpreadImportActivity.open();

                                    actionSheetDialog.dismiss();
                                }

                            });

                            // Items appear in the order added: create a document, then open a
                            // local file.
                            actionSheetDialog = actionSheetDialogBuilder.build();
                        }

                        dialog = actionSheetDialog;
                    }

                    dialog.show();
                });
            }
        });

        // Runs right away, before the config returns. mubanFilterManager is still null at that
        // point, so only the nav bar and the banner are updated.
        updateUI();
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_hometab_main;
    }

    @Override
    public void onUserVisible() {
        // Each time the fragment becomes visible again, the nav bar, the template filter and the
        // banner are re-applied.
        updateUI();
    }

    private static final int REQUESTCODE_FROM_FRAGMENT = 0x250;

    void updateUI() {
        getBaseActivity().hideNavBar();
        getBaseActivity().getNavBar().setRightIcon(0);

        // Skipped until the config callback has created the filter manager.
        if(mubanFilterManager != null) {
            mubanFilterManager.refresh();
        }

        if(max.getActivity() instanceof MainActivity) {
            max.getActivity(MainActivity.class).showBanner();
        }
    }
}
