/*
 * QR-code promotion screen. It loads commission info and shows the image at getErcode() in pic. A
 * long press asks for confirmation and then calls downloadBitmap on that same URL. The download
 * runs on a background thread, decodes a Bitmap and hands it back on the main thread. The bitmap
 * is then inserted into the MediaStore image collection, and a toast reports success or failure.
 */
package com.mimevan.word.main.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.model.response.CommissionInfoModel;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;

public class CommissionErcodeActivity extends BaseMainActivity {

    @MQBindElement(R.id.pic)
    ProElement pic;

    j8.CommissionManager commissionManager;

    public CommissionErcodeActivity() {

    }

    public static void open(MQManager $) {
        $.getActivity(BaseMainActivity.class).startActivityAnimate(CommissionErcodeActivity.class);
    }

    @Override
    protected void onInit() {
        showNavBar("二维码推广", true);

        // Each opening of this screen makes its own CommissionManager and starts a fresh load.
        commissionManager = j8.CommissionManager.newInstance($);


        commissionManager.loadCommissionInfo(new g8.ManagerCallback() {
            @Override
            public void onResult(f8.ManagerResult result) {
                // If succeeded() is false, the screen closes.
                if(result.succeeded()){
                    CommissionInfoModel commissionInfo = result.dataAs(CommissionInfoModel.class);
                    pic.loadImageFadeIn(commissionInfo.getErcode());

                    pic.longClick(new MQElement.MQOnLongClickListener() {
                        @Override
                        public boolean onLonbgClick(MQElement element) {

                            // The saved image is downloaded again from the URL, not taken from
                            // what pic already shows. The second lambda passed to confirm is
                            // empty.
                            $.confirm("确定要将推广二维码保存到相册吗？", () -> downloadBitmap(commissionInfo.getErcode(), new ReturnBitmapListener(){
                                @Override
                                public void onReturn(Bitmap bitmap) {
                                    // This runs on the main thread because downloadBitmap posts the
                                    // callback there; a null bitmap means the download failed.
                                    if (bitmap == null || MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "title" , "description") == null) {
                                        $.toast("保存失败");
                                        return;
                                    }
                                    $.toast("图片已经保存到相册！");
                                }
                            }),() -> {

                            });
                            return true;
                        }
                    });
                }else{
                    CommissionErcodeActivity.this.finish();
                }
            }
        });
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_commission_ercode;
    }


    /**
     * 下载图片
     */
    public void downloadBitmap(final String url, final ReturnBitmapListener listener){
        // The fetch runs on a new background thread. On a bad address or an IOException the listener
        // gets null.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // myFileUrl stays null when the URL is malformed. The connection step is then
                // skipped, and the listener gets a null bitmap.
                URL myFileUrl = null;
                try {
                    myFileUrl = new URL(url);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                Bitmap bitmap = null;
                HttpURLConnection conn = null;
                InputStream is = null;
                try {
                    if (myFileUrl != null) {
                        // setDoInput(true) and connect() come before getInputStream, which reads
                        // the response body.
                        conn = (HttpURLConnection) myFileUrl
                                .openConnection();
                        conn.setDoInput(true);
                        conn.connect();
                        is = conn.getInputStream();
                        // BitmapFactory.decodeStream returns null when the bytes are not a
                        // decodable image. That null reaches the listener like any other failure.
                        bitmap = BitmapFactory.decodeStream(is);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The finally block closes the stream and disconnects whether decoding
                    // succeeded or threw. A failure in close is only printed.
                    try {
                        if (is != null) is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (conn != null) conn.disconnect();
                }

                // bitmap is copied into a final local so the inner Runnable can capture it.
                final Bitmap result = bitmap;
                // The result is posted to the main thread because the listener shows toasts and
                // writes to the ContentResolver from UI code.
                CommissionErcodeActivity.this.$.util().thread().runMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onReturn(result);
                    }
                });
            }
        }).start();

    }

    /**
     * Callback for downloadBitmap. onReturn runs once per call, with a null bitmap on any failure.
     */
    public interface ReturnBitmapListener{
        void onReturn(Bitmap bitmap);
    }
}
