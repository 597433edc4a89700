/*
 * Home screen with a tab bar that holds an ExcelCloudFragment tab and, when the app config enables
 * it, a template list tab, plus a create button that can upload a local file as a new cloud
 * workbook. onInit styles the header, then waits for the config callback before it builds the
 * tabs, wires the template filter header and attaches the create button listener. The template tab
 * is a single CategoryListFragment whose category id is switched by three type buttons and by the
 * filter chips that loadCates rebuilds. browseFiles launches a file picker whose result arrives in
 * onActivityResult, which reads and Base64-encodes the file on the thread helper and then creates
 * and opens the workbook.
 */
package com.mimevan.word.main.fragment;

import com.flyco.tablayout.listener.CustomTabEntity;
import android.content.Intent;
import android.view.View;

import com.leon.lfilepickerlibrary.LFilePicker;
import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.main.activity.OfficeEditActivity;
import com.mimevan.word.main.dialog.OfficeCreateDialog;
import com.mimevan.word.main.widget.tab.header.HeaderTabLayout;
import com.mimevan.word.manager.ManagerLocator;
import com.mimevan.word.model.request.CloudSpreadWorkBookCreateModel;
import com.mimevan.word.model.response.AppConfigModel;
import com.mimevan.word.model.response.CategoryModel;
import com.mimevan.word.model.response.CloudSpreadWorkBookCreateResultModel;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.dialog.MQActionSheetDialog;
import m.query.main.MQElement;
import m.query.utils.ThreadUtils;
import m.query.widget.tab.MQTabBarLayout;


public class TabHomeMainV1Fragment extends BaseTabFragment {

    @MQBindElement(R.id.tab_bar_home)
    ProElement tab_bar_home;

    @MQBindElement(R.id.ll_create_excel)
    ProElement ll_create_excel;

    @MQBindElement(R.id.ll_main_box)
    ProElement ll_main_box;

    @Override
    public int onLayout() {
        return R.layout.fragment_tab_home_main_v1;
    }

    /**
     * Set at the start of onInit. loadCates uses it, so loadCates must not run before onInit.
     */
    i8.ArticleManager articleManager;

    /**
     * Links the picker launched in browseFiles to the check in onActivityResult. Results with any
     * other request code are ignored there.
     */
    private static final int REQUESTCODE_PICK_FILE = 0x250;

    @Override
    public void onInit(MQElement element) {
        articleManager = ManagerLocator.forContext($).articles();

        // The status-bar margin goes on the outer box rather than on the tab bar, so everything
        // inside moves down together.
        ll_main_box.marginTop($.statusHeight());

        tab_bar_home.toView(HeaderTabLayout.class).setBarBackgroundResource(R.color.white);

        tab_bar_home.toView(MQTabBarLayout.class).getTabLayout().setIndicatorColor($.colorResId(R.color.colorAccent));


        tab_bar_home.toView(MQTabBarLayout.class).getTabLayout().setIndicatorMargin(0,0,0,10);

        tab_bar_home.toView(HeaderTabLayout.class).setContentBelow(true);

        tab_bar_home.toView(HeaderTabLayout.class).showShadow();

        // The tabs, the template header and the create-button listener exist only after this
        // callback runs. Until then the bar has no items and tapping create does nothing. A failed
        // config still builds the bar, just without the template tab.
        ManagerLocator.forContext($).appConfig().loadConfig(new g8.ManagerCallback() {
            @Override
            public void onResult(f8.ManagerResult result) {
                // Reset first, so that a failed config result leaves the template tab off instead
                // of keeping an earlier value.
                enableExcelTemplete = false;
                if(result.succeeded()) {
                    AppConfigModel appConfigModel = result.dataAs(AppConfigModel.class);

                    enableExcelTemplete = appConfigModel.enableExcelTemplete();
                }

                ArrayList<CustomTabEntity> tabItems = new ArrayList<>();

                tabItems.add(new MQTabBarLayout.MQTabBarItem("云文档", 0, 0, new ExcelCloudFragment()));

                // The template list starts on category 168. The word button compares against this
                // same id, and the last call in the header listener loads filters for it, so the
                // list and the filter chips agree at start.
                int defaultCategoryId = Integer.parseInt("168");

                templateListFragment =  CategoryListFragment.instance(defaultCategoryId, true);

                // The list gets a custom header inflated from view_muban_filter. The listener
                // below receives that header view and wires the three type buttons and the chip
                // box found inside it.
                templateListFragment.setHideHits(true);

                templateListFragment.setCustomHeaderLayout(R.layout.view_muban_filter);
                templateListFragment.setOnSetCustomHeaderViewListener(new CategoryListFragment.OnSetCustomHeaderViewListener() {
                    @Override
                    public void onSetCustomHeaderView(View headerView) {
                        MQElement ll_cate_box = $.element(headerView.findViewById(R.id.ll_cate_box));

                        MQElement tv_word = $.element(headerView.findViewById(R.id.tv_word));

                        MQElement tv_ppt  = $.element(headerView.findViewById(R.id.tv_ppt));

                        MQElement tv_excel  = $.element(headerView.findViewById(R.id.tv_excel));

                        // A type button acts only when the list is on another category. Example:
                        // with the list on 169, tapping word resets all three buttons, switches
                        // the list to 168, rebuilds the chips for 168, reloads the list and marks
                        // word selected. Tapping word again while on 168 does nothing. If a chip
                        // has moved the list to a sub-category (say 200), tapping word acts again
                        // because 200 differs from 168.
                        tv_word.click(new MQElement.MQClickListener() {
                            @Override
                            public void onClick(MQElement element) {
                                int wordId = Integer.parseInt("168");
                                if(templateListFragment.getCategoryId()!= wordId) {
                                    fliterReset(tv_word);
                                    fliterReset(tv_ppt);
                                    fliterReset(tv_excel);

                                    templateListFragment.setCategoryId(wordId);
                                    loadCates(ll_cate_box, "168");
                                    templateListFragment.load(true, true, false);


                                    tv_word.textColor($.util().color().parse("#fff"));
                                    tv_word.background(R.drawable.shape_muban_filter_select);
                                    fliterSelect(tv_word);
                                }
                            }
                        });

                        // Same steps as the word button, using id 169.
                        tv_ppt.click(new MQElement.MQClickListener() {
                            @Override
                            public void onClick(MQElement element) {
                                int pptId = Integer.parseInt("169");
                                if(templateListFragment.getCategoryId()!= pptId) {
                                    fliterReset(tv_word);
                                    fliterReset(tv_ppt);
                                    fliterReset(tv_excel);
                                    templateListFragment.setCategoryId(pptId);
                                    loadCates(ll_cate_box, "169");
                                    templateListFragment.load(true, true, false);
                                    tv_ppt.textColor($.util().color().parse("#fff"));
                                    tv_ppt.background(R.drawable.shape_muban_filter_select);
                                    fliterSelect(tv_ppt);
                                }
                            }
                        });

                        // Same steps as the word button, using id 162.
                        tv_excel.click(new MQElement.MQClickListener() {
                            @Override
                            public void onClick(MQElement element) {
                                int excelId = Integer.parseInt("162");
                                if(templateListFragment.getCategoryId()!= excelId) {
                                    fliterReset(tv_word);
                                    fliterReset(tv_ppt);
                                    fliterReset(tv_excel);
                                    templateListFragment.setCategoryId(excelId);
                                    loadCates(ll_cate_box, "162");
                                    templateListFragment.load(true, true, false);
                                    fliterSelect(tv_excel);
                                }
                            }
                        });

                        // The default type's filters show from the start.
                        loadCates(ll_cate_box, "168");
                    }
                });

                // The template fragment and its header listener are created either way, but the
                // fragment becomes a tab only when the config enables it.
                if(enableExcelTemplete) {
                    tabItems.add(new MQTabBarLayout.MQTabBarItem("模板", 0, 0, templateListFragment));
                }


                // Passing the child fragment manager makes the tab pages children of this
                // fragment. The tabs appear in the order they were added to the list.
                tab_bar_home.toView(MQTabBarLayout.class).setItems(getChildFragmentManager(), tabItems);

                // Each tap creates a new OfficeCreateDialog. Its upload callback is the only path
                // shown here into browseFiles.
                ll_create_excel.click(new MQElement.MQClickListener() {
                    @Override
                    public void onClick(MQElement element) {
                        OfficeCreateDialog officeCreateDialog = new OfficeCreateDialog($);
                        officeCreateDialog.setOnUploadFileListener(new OfficeCreateDialog.OnUploadFileListener() {
                            @Override
                            public void onUploadFile() {
                                browseFiles();
                            }
                        });
                        officeCreateDialog.show();
                    }
                });
            }
        });


        // These nav-bar calls run at once, without waiting for the config callback.
        getBaseActivity().hideNavBar();

        getBaseActivity().getNavBar()
                .setRightIcon(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only picker results are handled, and only when an Intent with data came back.
        if(requestCode == REQUESTCODE_PICK_FILE && data != null) {

            // The picker returns its selection under the "paths" key. Only the first entry is
            // used, which matches the single-file, max-one setup in browseFiles.
            ArrayList<String> list = data.getStringArrayListExtra("paths");
            if(list != null && list.size() > 0) {
                final String fileFullName = list.get(0);

                // The type is whatever getExtension returns, upper-cased, so an xlsx pick is sent
                // as XLSX.
                String fileExtraType = a8.FileUtil.getExtension(fileFullName).toUpperCase();

                String fileName = a8.FileUtil.getBaseName(fileFullName);

                final CloudSpreadWorkBookCreateModel cloudSpreadWorkBookCreateModel = new CloudSpreadWorkBookCreateModel($);

                cloudSpreadWorkBookCreateModel.setName(fileName);
                cloudSpreadWorkBookCreateModel.setType(fileExtraType);
                cloudSpreadWorkBookCreateModel.setSavetime($.util().date().time());


                // The loading state opened here is closed on every path that reaches onFinish. A
                // failed read closes it at once, and a read that works closes it in the create
                // callback, after either success or failure.
                $
                        .openLoading();
                $
                        .util().thread()
                        .run(new ThreadUtils.MQThreadListener() {
                            @Override
                            public Object run() {

                                // A missing file makes run return null, which onFinish turns into
                                // the parse-failure toast.
                                FileInputStream fileInputStream;

                                try {
                                    fileInputStream = new FileInputStream(fileFullName);
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                    return null;
                                }

                                // The whole file is read into memory and sent as one Base64 string
                                // inside the request model, so memory use grows with file size.
                                byte[] bytes = $.util().bytes().parse(fileInputStream);


                                return $.util().base64().encodeStr(bytes);
                            }

                            @Override
                            public void onFinish(Object result) {
                                // A null result means the file could not be opened. Any non-null
                                // result is the encoded file content.
                                if(result != null) {
                                    cloudSpreadWorkBookCreateModel.setFile((String) result);

                                    j8.CloudWorkBookManager.newInstance($).createWorkBook(cloudSpreadWorkBookCreateModel, new g8.ManagerCallback() {
                                        @Override
                                        public void onResult(f8.ManagerResult createResult) {
                                            if(createResult.succeeded()) {
                                                CloudSpreadWorkBookCreateResultModel cloudSpreadWorkBookCreateResultModel = createResult.dataAs(CloudSpreadWorkBookCreateResultModel.class);

                                                // The newly created workbook is opened for editing
                                                // by the id in the create result.
                                                OfficeEditActivity.openCloudId($, cloudSpreadWorkBookCreateResultModel.getId());
                                            }
                                            else {
                                                $
                                                        .toast(createResult.messageOrData());
                                            }

                                            // This runs after both branches, so the loading state
                                            // ends whether creation succeeded or not.
                                            $.closeLoading();
                                        }
                                    });
                                }
                                else {
                                    $
                                            .toast("文件解析失败");

                                    $.closeLoading();
                                }
                            }
                        });


            }
        }
    }

    /**
     * Created only in the config callback and null before it runs. This is why the chip click
     * handlers in loadCates check it for null.
     */
    CategoryListFragment templateListFragment;

    MQActionSheetDialog actionSheetDialog;

    /**
     * Rebuilds the filter chips for one type. It clears the box, adds an "all" chip that stands
     * for the type id itself and then, if the request succeeds, adds one chip per returned
     * CategoryModel. A failed request leaves only the "all" chip. cates must be a single decimal
     * id, because the "all" chip parses it back with Integer.parseInt.
     */
    void loadCates(final MQElement ll_cate_box, String cates) {
        articleManager.loadCateFilters(cates, new g8.ManagerCallback() {

            @Override
            public void onResult(f8.ManagerResult result) {

                // The box is cleared inside the callback, so switching types replaces the old
                // chips instead of adding to them.
                ll_cate_box.removeAllChild();

                final MQElement cateAllItem = $.layoutInflateResId(R.layout.view_muban_filter_item, ll_cate_box, false);
                // The type id string is stored on the chip's root view. The click handler reads it
                // back from there, not from the clicked tv_type.
                cateAllItem.tag(cates);
                cateAllItem.find(R.id.tv_type).click(new MQElement.MQClickListener() {
                    @Override
                    public void onClick(MQElement element) {
                        // Example: with the list on a sub-category and this chip tagged "169", a
                        // tap resets every chip, moves the list back to 169, reloads it and
                        // selects this chip. If the list is already on 169, the tap does nothing.
                        if(templateListFragment != null) {
                            int cateid = Integer.parseInt((String) cateAllItem.tag());
                            if(templateListFragment.getCategoryId() != cateid) {
                                // The reset loop expects every child of the box to contain a
                                // tv_type view. This holds for the chips built in this method.
                                int childCount = ll_cate_box.childCount();
                                for(int i=0;i<childCount;i++) {
                                    fliterReset(ll_cate_box.childAt(i).find(R.id.tv_type));
                                }
                                templateListFragment.setCategoryId(cateid);
                                templateListFragment.load(true, true, false);
                                fliterSelect(element);
                            }
                        }
                    }
                });

                ll_cate_box.add(cateAllItem);

                if(result.succeeded()) {
                    List<CategoryModel> categoryModels = result.dataAs(List.class);
                    for (CategoryModel categoryModel : categoryModels) {
                        MQElement cateItem = $.layoutInflateResId(R.layout.view_muban_filter_item);
                        cateItem.find(R.id.tv_type).text(categoryModel.getName());
                        // The CategoryModel is stored on the tv_type view itself. The click
                        // handler takes it from the tag of the element passed to the listener.
                        cateItem.find(R.id.tv_type).tag(categoryModel);
                        // Every new chip starts with the unselected look, even when the list is
                        // already on that chip's id.
                        fliterReset(cateItem.find(R.id.tv_type));
                        cateItem.find(R.id.tv_type).click(new MQElement.MQClickListener() {
                            @Override
                            public void onClick(MQElement element) {
                                if (templateListFragment != null) {
                                    CategoryModel categoryModel = (CategoryModel) element.tag();
                                    // A chip acts only when the list is on another category. It
                                    // resets every chip's look before selecting the tapped one, so
                                    // exactly one chip is styled as selected afterwards.
                                    if (templateListFragment.getCategoryId() != categoryModel.getId()) {
                                        int childCount = ll_cate_box.childCount();
                                        for (int i = 0; i < childCount; i++) {
                                            fliterReset(ll_cate_box.childAt(i).find(R.id.tv_type));
                                        }
                                        fliterSelect(element);
                                        templateListFragment.setCategoryId(categoryModel.getId());
                                        templateListFragment.load(true, true, false);
                                    }
                                }
                            }
                        });

                        ll_cate_box.add(cateItem);
                    }
                }
            }
        });
    }

    boolean enableExcelTemplete;

    /**
     * Gives a filter item its unselected look. fliterSelect below is the matching selected look,
     * and both set the background and the text color.
     */
    void fliterReset(MQElement filterItem) {
        filterItem.background(R.drawable.shape_muban_filter);
        filterItem.textColor($.util().color().parse("#2d2d2d"));
    }

    void fliterSelect(MQElement filterItem) {
        filterItem.textColor($.util().color().parse("#fff"));
        filterItem.background(R.drawable.shape_muban_filter_select);
    }

    void browseFiles() {
        // Storage permission is requested before the picker opens. If it is refused, the activity
        // is asked to prompt the user to enable it, and no picker starts.
        getBaseActivity().gainStoragePermissions(new g8.ManagerCallback() {
            @Override
            public void onResult(f8.ManagerResult result) {
                if(result.succeeded()) {
                    // The picker result comes back to onActivityResult, which checks
                    // REQUESTCODE_PICK_FILE.
                    new LFilePicker().withSupportFragment(TabHomeMainV1Fragment.this)
                            .withChooseMode(true)
                            .withFileFilter(b8.FileTypes.CLOUD_TYPES)
                            .withStartPath($.dirSDCard())
                            .withTitle("选择文件")
                            .withMaxNum(1)
                            .withMutilyMode(false)
                            .withRequestCode(REQUESTCODE_PICK_FILE)
                            .start();
                }
                else {
                    getBaseActivity().confirmEnableStoragePermission();
                }
            }
        });
    }

    /**
     * The activity's nav bar is hidden again each time this tab becomes visible, because other
     * tabs can show it in the meantime.
     */
    @Override
    public void onUserVisible() {
        getBaseActivity().hideNavBar();

        getBaseActivity().getNavBar()
                .setRightIcon(0);
    }


}
