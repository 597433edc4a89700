// Replacement of the m.query framework: the helpers behind $.util().
package m.query.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import m.query.utils.DateUtils;
import m.query.utils.JsonUtils;
import m.query.utils.ThreadUtils;

public class MQUtility {
    private static final MQUtility INSTANCE = new MQUtility();
    private static final DateUtils DATE = new DateUtils();

    public static MQUtility instance() {
        return INSTANCE;
    }

    public Str str() { return Str.I; }
    public Colors color() { return Colors.I; }
    public ThreadUtils thread() { return ThreadUtils.instance(); }
    public DateUtils date() { return DATE; }
    public JsonUtils json() { return JsonUtils.instance(); }
    public Logs log() { return Logs.I; }
    public Bytes bytes() { return Bytes.I; }
    public Base64s base64() { return Base64s.I; }
    public Encrypt encrypt() { return Encrypt.I; }
    public Url url() { return Url.I; }
    public Cache cache() { return Cache.I; }
    public Images image() { return Images.I; }

    public static class Str {
        static final Str I = new Str();

        public boolean isBlank(String s) {
            return s == null || s.trim().isEmpty();
        }

        public boolean isNotBlank(String s) {
            return !isBlank(s);
        }

        public String parse(double value, String pattern) {
            return new DecimalFormat(pattern).format(value);
        }

        /** The first max characters of s. */
        public String cut(String s, int max) {
            return s == null || s.length() <= max ? s : s.substring(0, max);
        }
    }

    public static class Colors {
        static final Colors I = new Colors();

        /** Parses #rgb, #argb, #rrggbb and #aarrggbb. */
        public int parse(String color) {
            String c = color.trim();
            if (c.length() == 4 || c.length() == 5) {
                StringBuilder sb = new StringBuilder("#");
                for (int i = 1; i < c.length(); i++) sb.append(c.charAt(i)).append(c.charAt(i));
                c = sb.toString();
            }
            return Color.parseColor(c);
        }
    }

    public static class Logs {
        static final Logs I = new Logs();

        public void debug(Class<?> c, String msg) {
            Log.d(c.getSimpleName(), String.valueOf(msg));
        }
    }

    public static class Bytes {
        static final Bytes I = new Bytes();

        /** Reads the stream to its end and closes it; null on a read error. */
        public byte[] parse(InputStream in) {
            try (InputStream is = in) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = is.read(buf)) > 0; ) out.write(buf, 0, n);
                return out.toByteArray();
            } catch (IOException e) {
                return null;
            }
        }
    }

    public static class Base64s {
        static final Base64s I = new Base64s();

        public String encodeStr(byte[] data) {
            return Base64.encodeToString(data, Base64.NO_WRAP);
        }
    }

    public static class Encrypt {
        static final Encrypt I = new Encrypt();

        /** Lower-case hex MD5 of the UTF-8 text. */
        public String md5(String s) {
            try {
                StringBuilder sb = new StringBuilder();
                for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) sb.append(String.format(Locale.ROOT, "%02x", b));
                return sb.toString();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static class Url {
        static final Url I = new Url();

        public String encode(String s) {
            try {
                return URLEncoder.encode(s, "UTF-8");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        /** True for a well-formed http(s) URL. */
        public boolean vaild(String url) {
            return url != null && Patterns.WEB_URL.matcher(url).matches() && url.matches("(?i)^https?://.*");
        }

        /** The query parameters of the URL. */
        public Map<String, Object> params(String url) {
            Map<String, Object> map = new LinkedHashMap<>();
            Uri uri = Uri.parse(url);
            for (String name : uri.getQueryParameterNames()) map.put(name, uri.getQueryParameter(name));
            return map;
        }
    }

    public static class Cache {
        static final Cache I = new Cache();

        /** Size of the internal and external cache folders, e.g. "1.5MB". */
        public String getTotalCacheSize(Context context) {
            double size = size(context.getCacheDir()) + size(context.getExternalCacheDir());
            String[] units = {"B", "KB", "MB", "GB"};
            int u = 0;
            while (size >= 1024 && u < units.length - 1) {
                size /= 1024;
                u++;
            }
            return (u == 0 ? String.valueOf((long) size) : new DecimalFormat("0.0").format(size)) + units[u];
        }

        public void clearAllCache(Context context) {
            clear(context.getCacheDir());
            clear(context.getExternalCacheDir());
        }

        private static long size(File f) {
            if (f == null || !f.exists()) return 0;
            if (f.isFile()) return f.length();
            long n = 0;
            File[] children = f.listFiles();
            if (children != null) for (File c : children) n += size(c);
            return n;
        }

        private static void clear(File dir) {
            File[] children = dir == null ? null : dir.listFiles();
            if (children == null) return;
            for (File c : children) {
                clear(c);
                c.delete();
            }
        }
    }

    public static class Images {
        static final Images I = new Images();

        public Bitmap parse(String path) {
            return BitmapFactory.decodeFile(path);
        }

        /**
         * Scales the image to percent of its size, then keeps its longest side at most maxSide and its
         * shortest side at least minSide px.
         */
        public Bitmap zoom(Bitmap src, int maxSide, int minSide, double percent) {
            int w = src.getWidth(), h = src.getHeight();
            double scale = percent / 100;
            scale = Math.min(scale, (double) maxSide / Math.max(w, h));
            scale = Math.max(scale, (double) minSide / Math.min(w, h));
            int nw = Math.max(1, (int) Math.round(w * scale)), nh = Math.max(1, (int) Math.round(h * scale));
            return nw == w && nh == h ? src : Bitmap.createScaledBitmap(src, nw, nh, true);
        }

        /** Writes the bitmap as PNG or JPEG (by the file name) into dir; false on failure. */
        public boolean save(Bitmap bitmap, String dir, String fileName) {
            File d = new File(dir);
            if (!d.exists() && !d.mkdirs()) return false;
            Bitmap.CompressFormat format = fileName.toLowerCase(Locale.ROOT).endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            try (FileOutputStream out = new FileOutputStream(new File(d, fileName))) {
                return bitmap.compress(format, 100, out);
            } catch (IOException e) {
                return false;
            }
        }
    }
}
