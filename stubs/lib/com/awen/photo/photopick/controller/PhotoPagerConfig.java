// Replacement of PhotoPick's PhotoPagerConfig (com.github.Awent:PhotoPick-Master, not served): its Builder shows
// images (file:// or http URLs) full screen in a swipeable pager dialog. A tap closes it; with the down-swipe option a
// downward fling closes it; with the save option a long press saves the image to the pictures collection.
package com.awen.photo.photopick.controller;

import com.awen.photo.Awen;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class PhotoPagerConfig {
    public static class Builder {
        private final Activity activity;
        private List<String> urls = new ArrayList<>();
        private boolean saveImage;
        private int position;
        private boolean downToClose;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setBigImageUrls(ArrayList<String> urls) {
            this.urls = urls;
            return this;
        }

        public Builder setSavaImage(boolean saveImage) {
            this.saveImage = saveImage;
            return this;
        }

        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        public Builder setOpenDownAnimate(boolean downToClose) {
            this.downToClose = downToClose;
            return this;
        }

        /** Shows the pager. */
        public Dialog build() {
            Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            ViewPager pager = new ViewPager(activity);
            pager.setBackgroundColor(Color.BLACK);
            pager.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    return urls.size();
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }

                @Override
                public Object instantiateItem(ViewGroup container, int index) {
                    ImageView image = new ImageView(activity);
                    Glide.with(activity).load(urls.get(index)).into(image);
                    GestureDetector gestures = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onDown(MotionEvent e) {
                            return true;
                        }

                        @Override
                        public boolean onSingleTapConfirmed(MotionEvent e) {
                            dialog.dismiss();
                            return true;
                        }

                        @Override
                        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                            if (downToClose && velocityY > Math.abs(velocityX)) {
                                dialog.dismiss();
                            }
                            return true;
                        }

                        @Override
                        public void onLongPress(MotionEvent e) {
                            if (saveImage) {
                                save(image.getDrawable());
                            }
                        }
                    });
                    image.setOnTouchListener((v, event) -> gestures.onTouchEvent(event));
                    container.addView(image);
                    return image;
                }

                @Override
                public void destroyItem(ViewGroup container, int index, Object object) {
                    container.removeView((View) object);
                }
            });
            pager.setCurrentItem(position);
            dialog.setContentView(pager);
            dialog.show();
            return dialog;
        }

        private void save(Drawable drawable) {
            if (!(drawable instanceof BitmapDrawable)) {
                return;
            }
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            String uri = MediaStore.Images.Media.insertImage(Awen.getContext().getContentResolver(), bitmap, "image_" + System.currentTimeMillis(), null);
            Toast.makeText(activity, uri != null ? "图片已保存" : "图片保存失败", Toast.LENGTH_SHORT).show();
        }
    }
}
