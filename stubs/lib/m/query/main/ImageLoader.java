// Replacement of the m.query framework: loads an image from a URL (or a file path) on a worker thread into an ImageView.
package m.query.main;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.LruCache;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

import m.query.model.MQImageRequestOption;
import m.query.utils.ThreadUtils;

class ImageLoader {
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(16 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    // the request each view shows last; an older answer arriving late is dropped
    private static final Map<ImageView, String> PENDING = new WeakHashMap<>();

    static void load(ImageView view, MQImageRequestOption o) {
        String key = o.url + "|" + o.override + "|" + o.circle;
        PENDING.put(view, key);
        Bitmap cached = CACHE.get(key);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        if (o.placeHolder != 0) view.setImageResource(o.placeHolder);
        else view.setImageDrawable(null);
        if (o.url == null || o.url.isEmpty()) {
            if (o.error != 0) view.setImageResource(o.error);
            return;
        }
        ThreadUtils.instance().runWorker(() -> {
            Bitmap b = fetch(o);
            ThreadUtils.instance().runMainThread(() -> {
                if (!key.equals(PENDING.get(view))) return;
                if (b == null) {
                    if (o.error != 0) view.setImageResource(o.error);
                    return;
                }
                CACHE.put(key, b);
                view.setImageBitmap(b);
                if (o.fadeIn) {
                    AlphaAnimation a = new AlphaAnimation(0, 1);
                    a.setDuration(o.fadeInDuration);
                    view.startAnimation(a);
                }
            });
        });
    }

    private static Bitmap fetch(MQImageRequestOption o) {
        try {
            byte[] data;
            if (o.url.startsWith("http://") || o.url.startsWith("https://")) {
                HttpURLConnection c = (HttpURLConnection) new URL(o.url).openConnection();
                c.setConnectTimeout(15000);
                c.setReadTimeout(15000);
                try (InputStream in = c.getInputStream()) {
                    data = MQUtility.instance().bytes().parse(in);
                } finally {
                    c.disconnect();
                }
            } else {
                data = MQUtility.instance().bytes().parse(new java.io.FileInputStream(o.url.replaceFirst("^file://", "")));
            }
            if (data == null) return null;
            BitmapFactory.Options opts = new BitmapFactory.Options();
            if (o.override > 0) {
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, opts);
                int sample = 1;
                while (Math.max(opts.outWidth, opts.outHeight) / (sample * 2) >= o.override) sample *= 2;
                opts = new BitmapFactory.Options();
                opts.inSampleSize = sample;
            }
            Bitmap b = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            return b != null && o.circle ? circle(b) : b;
        } catch (Exception e) {
            return null;
        }
    }

    private static Bitmap circle(Bitmap src) {
        int size = Math.min(src.getWidth(), src.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix m = new android.graphics.Matrix();
        m.setTranslate(-(src.getWidth() - size) / 2f, -(src.getHeight() - size) / 2f);
        shader.setLocalMatrix(m);
        p.setShader(shader);
        new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, p);
        return out;
    }
}
