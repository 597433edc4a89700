// Replacement of the m.query framework: date helpers (util().date()).
package m.query.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public enum DatePattern {
        ONLY_MINUTE("yyyy-MM-dd HH:mm");

        private final String value;

        DatePattern(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /** Unix time in seconds. */
    public long time() {
        return System.currentTimeMillis() / 1000;
    }

    public long timeInMillis() {
        return System.currentTimeMillis();
    }

    public Calendar now() {
        return Calendar.getInstance();
    }

    public Date parse(long millis) {
        return new Date(millis);
    }

    public String toString(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
