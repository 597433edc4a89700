/*
 * Turns the table held by the shared SmartExcelManager into a JPEG, and lets the user preview it,
 * share it or save it to the album. onInit captures the table on a worker thread, zooms it, saves
 * it to one fixed cache file, and keeps the result in img. The preview reads that cache file.
 * Sharing and saving go through getImg, which reloads the bitmap from the same file if it has been
 * recycled. The cache file is therefore the shared state that ties the steps together.
 */
package com.mimevan.word.main.activity;

import com.awen.photo.photopick.controller.PhotoPagerConfig;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.manager.ui.SmartExcelManager;

import java.io.File;
import java.util.ArrayList;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.module.alert.MQAlert;
import m.query.utils.ThreadUtils;

public class ExcelSmartToImageActivity extends BaseMainActivity {

    /*
     * 图像
     */
    @MQBindElement(R.id.iv_img)
    ProElement iv_img;

    @MQBindElement(R.id.btn_save_alumb)
    ProElement btn_save_alumb;

    @MQBindElement(R.id.btn_share)
    ProElement btn_share;

    /**
     * Fixed name, so each capture overwrites the same cache file under $.dirCache().
     */
    String cacheImageName = "excel_smart_toimage_cache.jpg";

    private String getImageCachePath() {
        return $.dirCache() + "/" + cacheImageName;
    }

    public static void open(final MQManager $) {
        // Passes the start of this screen to checkExcelFreeUse as a Runnable, so the screen opens
        // only if that check runs it. The false flag and the prompt text are passed through
        // unchanged.
        $.getActivity(BaseMainActivity.class).checkExcelFreeUse(new Runnable() {
            @Override
            public void run() {
                $.getActivity(BaseMainActivity.class).startActivityAnimate(ExcelSmartToImageActivity.class);
            }
        }, false, "本功能必须开通VIP后才可以使用，VIP永久免费使用所有功能，是否去开通？");

    }

    Bitmap img;
    SmartExcelManager smartExcelManager;

    /**
     * Expects img to have been set by the background step in onInit. A recycled bitmap is replaced
     * by parsing the cache file again.
     */
    private Bitmap getImg() {
        if (img.isRecycled()) {
            img = ($.util().image().parse(this.getImageCachePath()));
        }
        return img;
    }

    private void previewImg() {
        // Images taller than 2080 px get a toast instead of a preview. For example, a height of
        // 3000 is refused and a height of 2000 opens.
        if (img.getHeight() > 2080) {
            $.toast("图片太大无法预览");
            return;
        }
        ArrayList<String> list = new ArrayList<>();
        list.add("file://" + this.getImageCachePath());
        new PhotoPagerConfig.Builder($.getActivity())
                .setBigImageUrls(list)
                .setSavaImage(false)
                .setPosition(0)
                .setOpenDownAnimate(true)
                .build();
    }
    @Override
    protected void onInit() {
        this.showNavBar("表格转图片", true);

        smartExcelManager = SmartExcelManager.getShareManager();
        // With no shared manager there is nothing to capture, so the screen closes and returns
        // before any thread starts.
        if (smartExcelManager == null) {
            $.toast("当前打开的文档已丢失，请重新打开后再试！");
            this.finish();
            return;
        }

        $.openLoading();
        // run() executes off the UI thread and returns the saved bitmap or null. onFinish then
        // closes the loading and either stores img or shows a toast and closes.
        $.util().thread().run(new ThreadUtils.MQThreadListener() {
            @Override
            public void onFinish(Object result) {
                $.closeLoading();
                if (result != null) {
                    img = (Bitmap) (result);
                    $.util().log().debug(ExcelSmartToImageActivity.class, img.getWidth() + "=" + img.getHeight());
                    // The view shows a second zoom of img (2000, 100, 70.0), while img itself
                    // stays the same as the saved file.
                    iv_img.image($.util().image().zoom(img, 2000, 100, 70.0));
                } else {
                    $.toast("图片生成失败，请重试");
                    ExcelSmartToImageActivity.this.finish();
                }
            }
            @Override
            public Object run() {
                Bitmap shot = smartExcelManager.shotTable();

                $.util().log().debug(ExcelSmartToImageActivity.class, shot.getWidth() + "=" + shot.getHeight());

                // ret is both saved and returned, so img and the cache file hold the same image.
                Bitmap ret = $.util().image().zoom(shot, 5000, 100, 80.0);

                String cacheDir = $.dirCache();
                String cacheName = cacheImageName;
                File existsFile = new File(getImageCachePath());
                // Any earlier file is removed before saving, so a failed save cannot leave an old
                // image behind.
                if(existsFile.exists()) existsFile.delete();
                if ($.util().image().save(ret, cacheDir, cacheName)) {
                    return ret;
                } else {
                    // A failed save yields null, which onFinish turns into a toast and closes the
                    // screen.
                    return null;
                }
            }
        });

        iv_img.click((MQElement e)->{
            this.previewImg();
        });
        // Returning true consumes the long press after opening the same preview as a tap.
        iv_img.longClick((MQElement e) -> {
            this.previewImg();
            return true;
        });

        btn_share.click((MQElement e) -> {
            // getImg reloads the bitmap if it was recycled. The share result is ignored.
            com.mimevan.word.manager.ManagerLocator.forContext($).sharing().shareImage(getImg(), new g8.ManagerCallback() {
                @Override
                public void onResult(f8.ManagerResult result) {

                }
            });
        });

        btn_save_alumb.click((MQElement e) -> {
            // Builds the name from the current time, so each save writes a new album file instead
            // of overwriting.
            final String filename = $.util().date().time() + ".jpg";
            $.openLoading();
            $.util().thread().run(new ThreadUtils.MQThreadListener() {
                @Override
                public void onFinish(Object result) {
                    $.closeLoading();
                    // result is the Boolean returned by save() in run().
                    if ((Boolean) result) {
                        String filepath = $.albumDir() + "/" + filename;
                        // The media scanner broadcast makes the new file visible to gallery apps.
                        // Confirming then opens it, and cancelling does nothing.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filepath)));
                        $.confirm("保存成功，是否去相册查看？", new MQAlert.MQOnClickListener() {
                            @Override
                            public void onClick() {
                                openImage(filepath);
                            }
                        }, new MQAlert.MQOnClickListener() {
                            @Override
                            public void onClick() {

                            }
                        });
                    } else {
                        $.toast("保存失败");
                    }
                }

                @Override
                public Object run() {
                    return $.util().image().save(getImg(), $.albumDir(), filename);
                }
            });


        });
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_excel_smart_toimage;
    }

    /**
     * Does nothing when the file is missing. Otherwise it opens the file through ACTION_VIEW as
     * image/jpeg, in a new task and with read and write URI grants.
     */
    public void openImage(String filepath) {
        File filepathFile = new File(filepath);
        if (filepathFile.exists()) {
            Uri uri = Uri.fromFile(filepathFile);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            //设置intent的Action属性
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            //设置intent的file与MIME类型
            intent.setDataAndType(uri, "image/jpeg");
            startActivity(intent);
        }
    }
}
