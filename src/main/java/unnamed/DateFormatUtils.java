/*
 * Supplies date-time formatters for a range of fixed patterns, plus one method that formats a date
 * directly. Each factory call builds a new DateTimeFormatter with ofPattern, which uses the
 * default locale; the class is abstract and holds no state.
 */
package unnamed;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public abstract class DateFormatUtils {

    public static DateTimeFormatter formatWithMillis(){
        return DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");
    }

    public static DateTimeFormatter formatIsoT(){
        return DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    }

    public static DateTimeFormatter formatSlashes(){
        return DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");
    }

    public static DateTimeFormatter formatChineseDateTime(){
        return DateTimeFormatter.ofPattern("yyyy年M月d日 HH:mm:ss");
    }

    /**
     * Returns text rather than a formatter, using only the date part as year-month-day joined by
     * hyphens; the time of day is dropped, and a null argument throws NullPointerException.
     */
    public static String formatIsoDate(LocalDateTime dateTime){
        return dateTime.format(DateTimeFormatter.ISO_LOCAL_DATE);
    }

    public static DateTimeFormatter formatKoreanDate(){
        return DateTimeFormatter.ofPattern("yyyy년M월d일");
    }

    /**
     * Unlike formatChineseDateTime, hour, minute and second use single letters, so 09:05:03 prints
     * as 9时5分3秒 with no padding.
     */
    public static DateTimeFormatter formatChineseTime(){
        return DateTimeFormatter.ofPattern("yyyy年M月d日 H时m分s秒");
    }

    public static DateTimeFormatter formatKoreanDateTime(){
        return DateTimeFormatter.ofPattern("yyyy년M월d일 HH:mm:ss");
    }

    public static DateTimeFormatter formatUsDateTime(){
        return DateTimeFormatter.ofPattern("MM/dd/yyyy HH:mm:ss");
    }

    public static DateTimeFormatter formatDayFirstDateTime(){
        return DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");
    }

    public static DateTimeFormatter formatDotDateTime(){
        return DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm:ss");
    }

    public static DateTimeFormatter formatDashDateTime(){
        return DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss");
    }

    public static DateTimeFormatter formatUsDate(){
        return DateTimeFormatter.ofPattern("MM/dd/yyyy");
    }

    public static DateTimeFormatter formatDayFirstDate(){
        return DateTimeFormatter.ofPattern("dd/MM/yyyy");
    }

    public static DateTimeFormatter formatDotDate(){
        return DateTimeFormatter.ofPattern("dd.MM.yyyy");
    }

    public static DateTimeFormatter formatDashDate(){
        return DateTimeFormatter.ofPattern("dd-MM-yyyy");
    }
}
