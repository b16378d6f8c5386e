package com.dalvitec.data.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

/**
 * Date time reference utility class
 */
public class DataUtils {

    /**
     * Convert Date to String according to format
     * @param date Date
     * @param formatString format string
     * @return String
     */
    public static String formatDate(Date date,String formatString){
        // A new SimpleDateFormat is built on every call because SimpleDateFormat instances are not
        // thread-safe to share. A null date gives "". A bad pattern still throws, because the
        // formatter is built first.
        SimpleDateFormat df = new SimpleDateFormat(formatString);
        return date == null ? "" : df.format(date);
    }
    
    public static String getCurrentDate() {
		// Two-digit year and no seconds, in "yy-MM-dd HH:mm" form.
		SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd HH:mm");
		return sdf.format(new Date());
    }
    /**
     * Convert Date to String (yyyy-MM-dd)
     * @param date Date
     * @return String
     */
    public static String formatDate(Date date){
    	return formatDate(date, "yyyy-MM-dd");
    }

    /**
     * Convert Date to String (yyyy-MM-dd HH:mm:ss)
     * @param date Date
     * @return String
     */
    public static String formatDateFull(Date date){
    	return formatDate(date, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Convert Date to String (yyyy-MM-dd)
     * @param date Date
     * @return String
     */
    public static String formatDateFull2(Date date){
        return formatDate(date, "yyyy-MM-dd");
    }

    /**
     * Convert Date to String (yyyyMMddHHmmss)
     * @param date Date
     * @return String
     */
    public static String formatDateFull3(Date date){
        return formatDate(date, "yyyyMMddHHmmss");
    }

    /**
     * Convert Date to String (yyyy-MM-dd HH:mm)
     * @param date Date
     * @return String
     */
    public static String formatDateFull4(Date date){
        return formatDate(date, "yyyy-MM-dd HH:mm");
    }

    /**
     * Convert Date to String (yyyy-MM-dd HH:mm:ss:SSS)
     * @param date Date
     * @return String
     */
    public static String formatDateFull5(Date date){
        return formatDate(date, "yyyy-MM-dd HH:mm:ss:SSS");
    }
    
    /**
     * Convert Date to String (yyyyMMddHHmmssSSS)
     * @param date Date
     * @return String
     */
    public static String formatDateFull6(Date date){
        return formatDate(date, "yyyyMMddHHmmssSSS");
    }

    /**
     * @param day Current Date
     * @return Last month's date; a day past that month's end gives its last day
     */
    public static Date getPreviousMonth(Date day){
        return day.getMonth()!=1 ? new Date(day.getYear(),day.getMonth()-1,Math.min(day.getDate(),new Date(day.getYear(),day.getMonth(),0).getDate())):new Date(day.getYear()-1,12,day.getDate());
    }

    /**
     * @param day Current date
     * @return Next month's date; a day past that month's end gives its last day
     */
    public static Date getNextMonth(Date day){
        return day.getMonth()!=12 ? new Date(day.getYear(),day.getMonth()+1,Math.min(day.getDate(),new Date(day.getYear(),day.getMonth()+2,0).getDate())):new Date(day.getYear()+1,0,day.getDate());
    }

    /**
     * @param day Incoming date
     * @return End date of next month
     */
    public static Date getNextMonthEnd(Date day){
        Calendar lastDate = Calendar.getInstance();
        lastDate.setTime(day);
        // Calendar.add clamps the day to the target month's length, and the next line resets it to
        // the 1st anyway.
        lastDate.add(Calendar.MONTH, 1);// 加一个月
        lastDate.set(Calendar.DATE, 1);// 设置为该月第一天
        // roll wraps within the same month instead of moving back into the previous one. So
        // stepping back one day from the 1st gives that month's last day, for example the 29th in
        // a leap-year February. The time of day is kept.
        lastDate.roll(Calendar.DATE, -1);
        return lastDate.getTime();
    }

    /**
     * @param date Current date
     * @return Last month yyyyMM
     */
    public static String getPreviousMonths(Date date){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
        return sdf.format(getPreviousMonth(date));
    }

    /**
     * @param day Current date
     * @return Last year's date
     */
    public static Date getPreviousYear(Date day){
        // The deprecated Date constructor gives local midnight, so the time of day is dropped.
        // getNextYear below keeps it.
        return new Date(day.getYear()-1,day.getMonth(),day.getDate());
    }

    /**
     * @param day current date
     * @return Next year's date
     */
    public static Date getNextYear(Date day){
        Calendar c = Calendar.getInstance();
        c.setTime(day);
        // Calendar.add keeps the time of day and clamps February 29 to February 28 in a non-leap
        // target year.
        c.add(Calendar.YEAR, 1);
        return c.getTime();
    }

    /**
     * @param day Current time
     * @param n After n years
     * @return Use current date as base date to get a date of the Nth year
     */
    public static Date getNextNYear(Date day, int n){
        Calendar c = Calendar.getInstance();
        c.setTime(day);
        c.add(Calendar.YEAR, n);
        return c.getTime();
    }

    /**
     * @param day Current date
     * @param n n days earlier
     * @return Get the date of the previous day based on the n days ago
     */
    public static Date getPreviousNDate(Date day,long n) {
        long millis=day.getTime();
        // Steps a fixed 86,400,000 ms per day, so across a daylight-saving change the wall-clock
        // time moves by an hour. Negative n goes the other way.
        millis-=24*n*60*60*1000;
        return new Date(millis);
    }

    /**
     * @param day Current date
     * @param n After n days
     * @return Get the date of the day based on n days later
     */
    public static Date getNextNDate(Date day,long n) {
        long millis=day.getTime();
        millis+=24*n*60*60*1000;
        return new Date(millis);
    }

    /**
     * @param day Current date
     * @return Previous day's date
     */
    public static Date getPreviousDate(Date day){
        return getPreviousNDate(day,1);
    }

    /**
     * @param day Current date
     * @return Next day's date
     */
    public static Date getNextDate(Date day){
        return getNextNDate(day,1);
    }

    /**
     * Convert a Date object to a string in yyyy-MM-dd format
     * @param date Date date
     * @return String yyyy-MM-dd format string
     */
    public static String dateToStr(Date date){
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
    /**
     * Convert a Date object to a string in yyyyMMdd format
     * @param date Date date
     * @return String yyyyMMdd format string
     */
    public static String dateToDateStr(Date date){
    	SimpleDateFormat format=new SimpleDateFormat("yyyyMMdd");
    	return format.format(date);
    }

    /**
     * Convert a Date object to a yyyy-MM-dd HH:mm:ss-formatted string
     * @param date incoming date object
     * @return output string(yyyy-MM-dd HH:mm:ss)
     */
    public static String date24ToStr(Date date){
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    /**
     * Convert a Date object to a yyyy-MM-dd-HH:mm:ss formatted string
     * @param date incoming date object
     * @return output string(yyyy-MM-dd-HH:mm:ss)
     */
    public static String dateToFullStr(Date date){
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
        return format.format(date);
    }

    /**
     * @param str Incoming time string (yyyyMMddHHmmss)
     * @return Date Time format string conversion
     */
    public static Date strToFullDate(String str) {
        SimpleDateFormat format=new SimpleDateFormat("yyyyMMddHHmmss");
        Date date=null;
        try {
            date=format.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * @param str  Incoming time string
     * @return Convert to Date date
     */
    public static Date strToDate(String str){
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
        Date date=null;
        try {
            date=format.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * @param str Incoming time string (yyyy-MM-dd HH:mm:ss)
     * @return Date type
     */
    public static Date strToDateFull(String str){
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date=null;
        try {
            if(!"".equals(str))
                date=format.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * @param str Incoming time string (yyyy-MM-dd)
     * @return Date type
     */
    public static Date strToDateFull2(String str){
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
        Date date=null;
        try {
            if(!"".equals(str))
                date=format.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * @param day Date
     * @return Get the number of days a year includes
     */
    public static int getDaysCountForYear(Date day) {
        // With both hours 0, the +1 and -1 in getDaysCount cancel. The result is the whole-day
        // difference to the same date next year: 365 or 366.
        Date yearEnd =getNextYear(day);
        return getDaysCount(day,yearEnd);
    }

    /**
     * @param startDate   Start date
     * @param endDate     End date
     * @return            Days count
     */
    public static int getDaysCount(Date startDate,Date endDate){
        return getDaysCount(startDate, 0, endDate, 0);
    }

    /**
     * @param year  Year
     * @return      Days count
     */
    public static int getDaysFromYear(int year){
        // Gregorian leap rule. 2000 gives 366, 1900 gives 365, 2024 gives 366.
        if (year % 400 == 0 || (year % 100 != 0 && year % 4 == 0))
        {
            return 366;
        }
        else
        {
            return 365;
        }
    }

    /**
     * @param startDate 開始日
     * @param startHour 開始時
     * @param endDate 終了日
     * @param endHour 終了時
     * @return 日数
     */
    public static int getDaysCount(Date startDate, int startHour, Date endDate, int endHour){
        long start=startDate.getTime();
        long end=endDate.getTime();
        // Integer division drops any partial day, and +1 counts the start day. For example, 36
        // hours apart gives 1 + 1 = 2.
        int daycount=(int)((end-start)/(24*60*60*1000))+1;
        // If the end hour is not past the start hour, the last day is not counted. A 24-to-0 span
        // takes off one more day: 10 days apart gives 10 + 1 - 2 = 9.
        if(endHour<=startHour){
            if ((startHour==24&&endHour==0)){
                //1日として通す
                daycount=daycount-2;
            }else {
                daycount=daycount-1;
            }
        }
        return daycount;
    }

    /**
     * @param startDate    開始時
     * @param endDate    終了時
     * @return 月数
     */
    public static int getMonthsCount(Date startDate, Date endDate) {
        return getMonthsCount(startDate, 0, endDate, 0);
    }

    /**
     * @param startDate   開始日
     * @param startHour   開始時
     * @param endDate   終了日
     * @param endHour   終了時
     * @return 月数
     */
    public static int getMonthsCount(Date startDate, int startHour, Date endDate, int endHour) {
        // Uses the deprecated local-time getters. getMonth is 0-11, but only differences are used,
        // so the base cancels out.
        int years = endDate.getYear() - startDate.getYear();
        int months=endDate.getMonth() - startDate.getMonth();
        months=months + (12 * years); // 年差分を足し合わす
        long datesub=endDate.getDate()-startDate.getDate();
        //月数判定 １ヶ月を丸める場合(日差分１以上 または 日差分が0の時 終了時が開始時より大きい)
        if(datesub > 0 ||(datesub == 0 && endHour > startHour)){
            months=months+1;
        }
        return months;
    }

    /**
     * @param startDate   開始時
     * @param endDate   終了時
     * @return 年数
     */
    public static int getYearsCount(Date startDate, Date endDate){
        return getYearsCount(startDate, 0, endDate, 0);
    }

    /**
     * @param startDate        開始日
     * @param startHour        開始時
     * @param endDate        終了日
     * @param endHour        終了時
     * @return                    年数
     */
    public static int getYearsCount(Date startDate, int startHour, Date endDate, int endHour){
        int months=getMonthsCount(startDate, startHour, endDate, endHour);
        // Ceiling division: 12 months gives 1 year, 13 gives 2, 0 gives 0.
        int year=months/12;
        if (months%12!=0){
            year++;
        }
        return year;
    }

    public static int getHoursCount(Date startTime) {
        return getHoursCount(startTime, 0);
    }

    /**
     * datetime converted into hours
     * @param day date time
     * @param hour Hours
     * @return hours
     */
    public static int getHoursCount(Date day, Integer hour) {
        long hours = hour;
        // Whole hours since the epoch, truncated, plus the given hour offset. A null hour throws
        // NullPointerException when it is unboxed.
        hours += day.getTime() / 3600L / 1000L;
        return (int)hours;
    }

    /**
     * @param startDate   First date
     * @param endDate   Second date
     * @return    -1:startDate < endDate;0:start Date == endDate;1:startDate > endDate
     */
    public static int compareDate(Date startDate,Date endDate){
        long start=startDate.getTime();
        long end=endDate.getTime();
        // Returns 0 only when both millisecond values are exactly equal.
        return start<end ? -1:start==end ? 0:1;
    }

    /**
     * @param startDate   First date
     * @param endDate   Second date
     * @return    -1:startDate < endDate;0:start Date == endDate;1:startDate > endDate
     */
    public static int compareDate(String startDate,String endDate){
        // strToDate returns null for an unparsable string, which makes the overload above throw
        // NullPointerException.
        return compareDate(strToDate(startDate),strToDate(endDate));
    }

    /**
     * 月数算出　丸めしないで算出
     * @param startDate  First date
     * @param startHour  First hour
     * @param endDate   Second date
     * @param endHour   Second hour
     * @return  月数
     */
    public static int getMinMonthsCount(Date startDate, int startHour, Date endDate, int endHour) {
        int years = endDate.getYear() - startDate.getYear();
        int months=endDate.getMonth() - startDate.getMonth();
        months=months + (12 * years); // 年差分を足し合わす
        long datesub=endDate.getDate()-startDate.getDate();
        // A span running from hour 0 to hour 24 treats the end day as complete, so it adds one
        // day. Start on the 10th, end on the 9th a month later: datesub -1 becomes 0, so the month
        // is kept.
        if(startHour==0&&endHour==24){
            datesub=datesub+1;
        }
        //月数判定 １ヶ月を丸めしない場合(日差分がマイナス  または 日差分が0の時 終了時が開始時未満)
        if(datesub < 0 ||(datesub == 0 && endHour < startHour)){
            months=months-1;
        }
        return months;
    }


    /**
     *
     * @param startDate  First date
     * @param startHour  First hour
     * @param endDate   Second date
     * @param endHour   Second hour
     * @return  日数
     */
    public static int getOtherDayCount(Date startDate, int startHour, Date endDate, int endHour) {
        Date newStartDate = null;
        long start;
        long end = endDate.getTime();
        // Difference of day-of-month only. Months and years are not part of it.
        int day = endDate.getDate() - startDate.getDate();
        int dayCount = 0;
        if (day == 0) { //同月同日(異なる時間帯)
            if (endHour > startHour) {
               dayCount = 1;
            }
        } else if (day < 0) { //開始日＞終了日（異なる月、0:00時台含む）
            if (startHour < endHour) {
                // Anchors the start day-of-month in the month before endDate. A month of -1 rolls
                // back to December of the previous year. With start day 25, an end on the 5th and
                // equal hours, a 28-day February gives 8.
                newStartDate = new Date(endDate.getYear(), endDate.getMonth() - 1, startDate.getDate());
                start = newStartDate.getTime();
                dayCount = (int)((end - start) / (24 * 60 * 60 * 1000)) + 1;
            } else if (startHour == endHour) {
                newStartDate = new Date(endDate.getYear(), endDate.getMonth() - 1, startDate.getDate());
                start = newStartDate.getTime();
                dayCount = (int) ((end - start) / (24 * 60 * 60 * 1000));
            } else if (startHour > endHour) {
                newStartDate = new Date(endDate.getYear(), endDate.getMonth() - 1, startDate.getDate());
                start = newStartDate.getTime();
                dayCount = (int) ((end - start) / (24 * 60 * 60 * 1000)) + 1;
                if ((startHour == 24 && endHour == 0)) {  //24時～0時の特殊処理
                    //2日減算で日数を計算する
                    dayCount = dayCount - 2;
                } else {
                    dayCount = dayCount - 1;
                }
            }
        } else if (day > 0){ //開始日＜終了日（異なる月、0:00時台含む）
            if (startHour > endHour) {
                // The start day is earlier in the month here, so it is anchored in endDate's own
                // month before counting whole days.
                newStartDate = new Date(endDate.getYear(), endDate.getMonth(), startDate.getDate());
                start = newStartDate.getTime();
                dayCount = (int) ((end - start) / (24 * 60 * 60 * 1000));
                if ((startHour == 24 && endHour == 0)) {  //24時～0時の特殊処理
                    //1日減算で日数を計算する
                    dayCount = dayCount - 1;
                }
            } else if (startHour == endHour) {
                newStartDate = new Date(endDate.getYear(), endDate.getMonth(), startDate.getDate());
                start = newStartDate.getTime();
                dayCount = (int) ((end - start) / (24 * 60 * 60 * 1000));
            } else if (startHour < endHour) {
                newStartDate = new Date(endDate.getYear(), endDate.getMonth(), startDate.getDate());
                start = newStartDate.getTime();
                dayCount = (int) ((end - start) / (24 * 60 * 60 * 1000)) + 1;
            }
        }
        return dayCount;
    }

    /**
     * Get current date
     */
    public static String getTimeSecond() {
    	// Builds yyyyMMddHHmmss by hand, padding every field to two digits. Each field comes from
    	// its own Calendar.getInstance() call, so each is read at a slightly different instant.
    	String currentDate="";
    	currentDate+=Calendar.getInstance().get(Calendar.YEAR);
    	// Calendar.MONTH is zero-based, hence the +1.
    	String strMonth=""+(Calendar.getInstance().get(Calendar.MONTH)+1);
    	if (strMonth.length()==1) {
    		currentDate+="0";
    	}
    	currentDate+=strMonth;
    	String strDate=""+(Calendar.getInstance().get(Calendar.DATE));
    	if (strDate.length()==1) {
    		currentDate+="0";
    	}
    	currentDate+=strDate;
    	String strHour=""+(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
    	if (strHour.length()==1) {
    		currentDate+="0";
    	}
    	currentDate+=strHour;
    	String strMinute=""+(Calendar.getInstance().get(Calendar.MINUTE));
    	if (strMinute.length()==1) {
    		currentDate+="0";
    	}
    	currentDate+=strMinute;
    	String strSecond=""+(Calendar.getInstance().get(Calendar.SECOND));
    	if (strSecond.length()==1) {
    		currentDate+="0";
    	}
    	currentDate+=strSecond;
    	return currentDate;
    }
    
	/**
	 * 获取年份
	 * @return year
	 */
	public static String getYear() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");
		Date cur_date = new Date();// 获取当前时间
		return dateFormat.format(cur_date);
	}

	/**
	 * Generates 6 random numbers, with less than 6 digits, prefix 0
	 * @return six-digit random string
	 */
	public static String getSixRandom(){
        // nextInt(1000000) returns 0 to 999999. The switch left-pads to exactly six digits, so 42
        // becomes "000042" and six-digit values fall through to default.
        int iRandom = new Random().nextInt(1000000);
        String tmp = ""+iRandom;
        switch (tmp.length()){
            case 1:
                tmp = "00000"+tmp;
                break;
            case 2:
                tmp = "0000"+tmp;
                break;
            case 3:
                tmp = "000"+tmp;
                break;
            case 4:
                tmp = "00"+tmp;
                break;
            case 5:
                tmp = "0"+tmp;
                break;
            default:
                break;
        }
        return tmp;
    }
	
	
	/**
	 * Generate order number date plus 6 random numbers
	 * @param sysCode system code
	 * @param userCode user code
	 * @return TRS_sysCode_userCode_yyyyMMddHHmmssSSS_random
	 */
	public static String getTransNo(String sysCode, String userCode) {
		// Produces TRS_sysCode_userCode_yyyyMMddHHmmssSSS_NNNNNN. StringBuilder appends a null
		// code as the text "null".
		StringBuilder sb = new StringBuilder("TRS");
		sb.append("_");
		sb.append(sysCode);
		sb.append("_");
		sb.append(userCode);
		sb.append("_");
		sb.append(formatDateFull6(new Date()));
		sb.append("_");
		sb.append(getSixRandom());
		return sb.toString();
	}

}
