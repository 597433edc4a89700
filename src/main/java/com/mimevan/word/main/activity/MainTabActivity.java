/*
 * Runs the app's main screen. onInit builds a three-tab bar over fragments and then loads the app
 * config. From the config result it steps through a privacy-consent dialog, an optional commission
 * screen, an optional first-image screen and an update dialog. Visit stats and the Excel history
 * cleanup start alongside the config request. Both onSaveInstanceState overrides keep saved state
 * out of the bundles the system hands in.
 */
package com.mimevan.word.main.activity;

import com.flyco.tablayout.listener.CustomTabEntity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.main.dialog.AgreeUserPrivacyDialog;
import com.mimevan.word.main.dialog.UpdateVersionDialog;
import com.mimevan.word.main.fragment.TabHomeFaxianFragment;
import com.mimevan.word.main.fragment.TabHomeFragment;
import com.mimevan.word.main.fragment.TabHomeMainFragment;
import com.mimevan.word.main.fragment.TabHomeMainV1Fragment;
import com.mimevan.word.main.fragment.TabMyFragment;
import com.mimevan.word.manager.ManagerLocator;
import com.mimevan.word.model.response.AppConfigModel;
import com.mimevan.word.model.response.UserModel;

import j8.ExcelHistoryManager;

import java.util.ArrayList;

import m.query.annotation.MQBindElement;
import m.query.widget.tab.MQTabBarLayout;

public class MainTabActivity extends BaseMainActivity {

    TabHomeFaxianFragment tabHomeFaxianFragment;
    TabHomeMainFragment tabHomeMainFragment;
    TabHomeMainV1Fragment tabHomeMainV1Fragment;

    @MQBindElement(R.id.tab_bar_main)
    ProElement tab_bar_main;

    @Override
    protected void onInit() {

        showNavBar($.stringResId(R.string.home_title));

        setPressBackTwiceFinishApp(true);
        ArrayList<CustomTabEntity> items = new ArrayList<>();
        tabHomeFaxianFragment = new TabHomeFaxianFragment();

        tabHomeMainV1Fragment = new TabHomeMainV1Fragment();

        // The list holds, in this order, the home tab backed by tabHomeMainV1Fragment, the lessons
        // tab and the my tab. Each item carries a label, selected and unselected icons, and its
        // fragment.
        items.add(new MQTabBarLayout.MQTabBarItem("首页", R.mipmap.tab_icon_home_select, R.mipmap.tab_icon_home_unselect, tabHomeMainV1Fragment));
        items.add(new MQTabBarLayout.MQTabBarItem("课程", R.mipmap.tab_icon_lesson_select, R.mipmap.tab_icon_lesson_unselect, new TabHomeFragment()));
        items.add(new MQTabBarLayout.MQTabBarItem("我的", R.mipmap.tab_icon_my_select, R.mipmap.tab_icon_my_unselect, new TabMyFragment()));

        // The fragment manager is passed in so the tab bar can attach the tab fragments to this
        // activity.
        tab_bar_main.toView(MQTabBarLayout.class).setItems(getSupportFragmentManager(), items);

        // The loading indicator opened here is closed first thing in the callback, whether the
        // request succeeded or not.
        $.openLoading();
        ManagerLocator.forContext($).appConfig().loadConfig(new g8.ManagerCallback() {
            @Override
            public void onResult(f8.ManagerResult result) {

                $.closeLoading();
                // On failure nothing else happens: none of the consent, commission, first-image or
                // update steps runs.
                if (result.succeeded()) {
                    AppConfigModel appConfigModel = result.dataAs(AppConfigModel.class);

                    // Consent comes first: agreeing is remembered and the start goes on, refusing
                    // closes the app.
                    if(appConfigModel.enableStartAppAgreePrivacy() && $.prop("APP_PROP_AGREE_PRIVACY", Boolean.class) == null) {
                        AgreeUserPrivacyDialog agreeDialog = new AgreeUserPrivacyDialog($);
                        agreeDialog.setOnAgreeListener(isAgree -> {
                            if(isAgree) {
                                $.prop("APP_PROP_AGREE_PRIVACY", true);
                                // Calling onResult again with the same result replays the whole
                                // flow. The stored property is now non-null, so the consent branch
                                // is skipped and the later steps run. closeLoading runs a second
                                // time on this pass.
                                onResult(result);
                            } else {
                                finish();
                            }
                        });
                        agreeDialog.show();
                        return;
                    }

                    // The commission screen opens when nobody is logged in or the logged-in user
                    // is not an agent. Agents skip it.
                    if(appConfigModel.commissionEnable()) {
                        //抽成
                        UserModel userModel = ManagerLocator.forContext($).userAuth().loggedInUser();
                        if(userModel == null || !userModel.isAgent()) {
                            FirstCommissionActivity.open($);
                        }

                    }

                    // This check is independent of the commission check, so both screens may be
                    // opened one after the other.
                    if(appConfigModel.firstImageEnable()) {
                        FirstActivity.open($);
                    }

                    // Only state codes 1 and 2 show the dialog, and setCancelable(false) keeps it
                    // from being cancelled. Only with 2 does dismissing it finish this activity.
                    // Any other code skips the dialog entirely.
                    int state = ManagerLocator.forContext($).appConfig().checkUpdateStatus(appConfigModel);
                    if(state == 1 || state == 2){
                        Dialog dialog = new UpdateVersionDialog($);
                        dialog.setCancelable(false);
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if(state == 2) {
                                    finish();
                                }
                            }
                        });
                        dialog.show();
                    }

                }

            }
        });


        // These run right after the config request starts, without waiting for its callback or for
        // consent.
        ManagerLocator.forContext($).stats().recordVisit();
        ExcelHistoryManager.newInstance($).removeMissingFiles();
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_main_tab;
    }

    // Saves into a fresh bundle so no fragment state is carried over
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(new Bundle());
    }

    /**
     * The persistable variant has an empty body and never calls super, so nothing is written to
     * either bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }


    /**
     * Public entry point that opens the Office tips list from this activity.
     */
    public void showJiqaio() {
        OfficeJiqiaoListActivity.open($);
    }
}
