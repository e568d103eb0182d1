/*
 * Static helpers that test strings for emptiness, measure calendar differences between Date
 * values, and build Chinese display text for relative times, durations, prices and the rental
 * window of a RentableParkingSpace. Most date logic goes through formatDate: isSameDay,
 * isSameMonth and isSameYear compare formatted strings, and the rent-window builders combine those
 * checks with the current clock to decide how much of each date to print. The methods that take
 * strings parse them with a new SimpleDateFormat on every call. On a parse failure they print the
 * stack trace and fall back to false, zero or an empty result. There is no shared state, so any
 * method can be called on its own in any order.
 */
package cn.com.pelrara.util;

import cn.com.pelrara.mobilepark.bo.RentableParkingSpace;
import cn.com.pelrara.mobilepark.config.SysConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Has no fields. Methods that need the current time read it through new Date(), so the output of
 * the relative-time helpers changes with the clock.
 */
public class StringUtil {
	/**
	 * Only null or the zero-length string counts as empty here, so "  " returns false, unlike
	 * isNullorSpace below.
	 */
	public static boolean isNull(String str) {
		return str == null || str.equals("");
	}
	
	public static boolean isNullorSpace(String str) {
		return str == null || str.trim().equals("");
	}
	
	/**
	 * Also treats the literal text "null" in any letter case, after trimming, as empty. For
	 * example, " NULL " returns true.
	 */
	public static boolean isNull2(String str) {
		return str == null || str.trim().equals("") || str.trim().equalsIgnoreCase("null");
	}

    /**
     * Applies the same tests as isNull2 but returns the original, untrimmed string when it passes.
     * So " a " stays " a ", while null, "  " or "Null" become "".
     */
    public static String getString(String str) {
        return (str != null && !str.trim().equals("")&&!str.trim().equalsIgnoreCase("null")) ? str : "";
    }

	/**
	 * Zero is treated as no value: getString(0, "-") gives "-" and getString(5, "-") gives "5".
	 */
	public static String getString(int num, String defaultStr) {
		return num == 0 ? defaultStr : Integer.toString(num);
	}

	/**
	 * Counts whole years between two dates given in either order. A year counts only once the
	 * later date reaches the earlier date's month and day.
	 */
	public static int getYearDiff(Date d1, Date d2) {
		// Swapping into fresh Date copies keeps d1 as the earlier date, so the result is never
		// negative. The caller's objects are left unchanged.
		if (d1.after(d2)) {
			Date d = new Date(d2.getTime());
			d2 = new Date(d1.getTime());
			d1 = d;
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(d1);
		int y1 = cal.get(Calendar.YEAR);
		int m1 = cal.get(Calendar.MONTH);
		int d11 = cal.get(Calendar.DAY_OF_MONTH);
		cal.setTime(d2);
		int y2 = cal.get(Calendar.YEAR);
		int m2 = cal.get(Calendar.MONTH);
		int d22 = cal.get(Calendar.DAY_OF_MONTH);
		// Example: from the 10th of a month to the 9th of the same month three years later, the
		// year difference starts at 3. The months match and day 9 is before day 10, so the result
		// is 2.
		int years = y2 - y1;
		if (m2 < m1) {
			years = years - 1;
		} else if (m2 == m1) {
			if (d22 < d11) {
				years = years - 1;
			}
		}
		return years;
	}
	
	/**
	 * Counts whole months between two dates given in either order. A month counts only once the
	 * later date's day of month reaches the earlier one's.
	 */
	public static int getMonthDiff(Date d1, Date d2) {
		if (d1.after(d2)) {
			Date d = new Date(d2.getTime());
			d2 = new Date(d1.getTime());
			d1 = d;
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(d1);
		int y1 = cal.get(Calendar.YEAR);
		int m1 = cal.get(Calendar.MONTH);
		int d11 = cal.get(Calendar.DAY_OF_MONTH);
		cal.setTime(d2);
		int y2 = cal.get(Calendar.YEAR);
		int m2 = cal.get(Calendar.MONTH);
		int d22 = cal.get(Calendar.DAY_OF_MONTH);
		// Example: from the 31st of the first month to the 30th of the third month in the same
		// year gives 0*12 + (2 - 0 - 1) = 1, because day 30 is before day 31.
		return (y2 - y1) * 12 + (d22>=d11?m2-m1:m2-m1-1);
	}

	/**
	 * Builds a new SimpleDateFormat on each call, so no formatter instance is shared between
	 * callers. A null date gives "" rather than an exception.
	 */
	public static String formatDate(Date date, String format) {
		String convertedDate = "";
		if (date != null) {
			SimpleDateFormat df = new SimpleDateFormat(format);
			convertedDate = df.format(date);
		}
		return convertedDate;
	}

	public static boolean isBeforeToday(String inputDate) {
		String todayStr = formatDate(new Date(), "yyyy-MM-dd");
		// Today is formatted to "yyyy-MM-dd" and parsed back, so both sides are midnight in the
		// default time zone. Parsing reads only the leading date, so any text after the date in
		// inputDate is ignored.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		boolean flag = false;
		try {
			Date today = sdf.parse(todayStr);
			Date date = sdf.parse(inputDate);
			if (date.compareTo(today) < 0) {
				flag = true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return flag;
	}
	
	/**
	 * Compares calendar days in the default time zone through formatted text. Because formatDate
	 * maps null to "", two null dates count as the same day, while a null date against a real date
	 * does not.
	 */
	public static boolean isSameDay(Date d1, Date d2){
		String date1 = StringUtil.formatDate(d1, "yyyy-MM-dd");
		String date2 = StringUtil.formatDate(d2, "yyyy-MM-dd");
		return date1.equals(date2);
	}
	
	/**
	 * Compares year and month as text, so the same month in different years is not a match. As
	 * with isSameDay, two nulls compare equal.
	 */
	public static boolean isSameMonth(Date d1, Date d2) {
		String date1 = StringUtil.formatDate(d1, "yyyy-MM");
		String date2 = StringUtil.formatDate(d2, "yyyy-MM");
		return date1.equals(date2);
	}
	
	/**
	 * Compares only the four-digit year text. Two nulls compare equal because both format to "".
	 */
	public static boolean isSameYear(Date d1, Date d2) {
		String date1 = StringUtil.formatDate(d1, "yyyy");
		String date2 = StringUtil.formatDate(d2, "yyyy");
		return date1.equals(date2);
	}
	
	/**
	 * 按自然日计算 end 与 start 相差的天数（忽略时分秒）
	 */
	public static long getDayDiff(Date start, Date end) {
		// Two independent Calendar instances are used so that zeroing the time fields of one does
		// not touch the other. Both are in the default time zone.
		Calendar cal = Calendar.getInstance();
		cal.setTime(start);
		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(end);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		cal2.set(Calendar.HOUR_OF_DAY, 0);
		cal2.set(Calendar.MINUTE, 0);
		cal2.set(Calendar.SECOND, 0);
		cal2.set(Calendar.MILLISECOND, 0);
		// Rounding instead of truncating absorbs a midnight-to-midnight span that is an hour short
		// or long across a daylight-saving change. For example, 23:50 on one day to 00:10 the next
		// gives 1.
		return Math.round((cal2.getTime().getTime()-cal.getTime().getTime())/(1000.0D*60.0D*60.0D*24.0D));
	}

	/**
	 * Picks a Chinese relative label for a time. Future times read as "刚刚". Same-day times show
	 * minutes or hours ago, or the clock time beyond six hours. One or two calendar days back show
	 * "昨天" or "前天", and older times show a month-day or full date.
	 */
	public static String friendlyFormat(Date date) {
		String friendlyDate = "";
		if (date == null) {
			friendlyDate = "未知";
		} else {
			Date today = new Date();
			if (today.before(date)) {
				friendlyDate = "刚刚";
			} else {
				// Counts calendar days, not elapsed 24-hour periods. A time at 23:59 viewed at
				// 00:01 the next day gives 1 and shows "昨天".
				int days = (int) getDayDiff(date, today);
				if (days > 0) {
					if (days > 2) {
						if (isSameYear(today, date)) {
							// 同年
							friendlyDate = formatDate(date, "M月d日");
						} else {
							friendlyDate = formatDate(date, "yyyy年M月d日");
						}
					} else {
						// Only 1 or 2 reach this test, so any value other than 2 means one day
						// back.
						if (days != 2) {
							friendlyDate = "昨天";
						} else {
							friendlyDate = "前天";
						}
					}
				} else {
					if (isSameDay(today, date)) {
						// Whole hours elapsed, truncated. For example, 2 hours 50 minutes gives 2
						// and shows "2小时前".
						int hours = (int) ((today.getTime() - date.getTime()) / (60 * 60 * 1000));
						if (hours > 6) {
							friendlyDate = formatDate(date, "H时m分");
						} else {
							if (hours > 0) {
								friendlyDate = hours + "小时前";
							} else {
								int minutes = (int) ((today.getTime() - date.getTime()) / (60 * 1000));
								// Under three minutes reads as "刚刚". From 3 to 29 minutes shows
								// the count, 31 to 59 shows "半小时前", and exactly 30 falls through
								// to "未知".
								if (minutes < 3) {
									friendlyDate = "刚刚";
								} else {
									if (minutes < 30) {
										friendlyDate = minutes + "分钟前";
									} else if (minutes > 30) {
										friendlyDate = "半小时前";
									} else {
										friendlyDate = "未知";
									}
								}
							}
						}
					} else {
						// Reached when the calendar-day count is zero or less, yet the two dates
						// do not format to the same day.
						friendlyDate = "昨天";
					}
				}
			}
		}

		return friendlyDate;
	}

	/**
	 * Example: 3,725,000 ms gives hh 1, mm 2 (62 % 60) and ss 5, so "1小时2分钟5秒". Zero-valued parts
	 * are left out, so 3,600,000 gives just "1小时".
	 */
	public static String getDuration(long mss) {
		long ss = (mss / 1000) % 60;
		long mm = (mss / (1000 * 60)) % 60;
		long hh = mss / (1000 * 60 * 60);
		StringBuilder sb = new StringBuilder();
		if (hh > 0) {
			sb.append(hh);
			sb.append("小时");
		}
		if (mm > 0) {
			sb.append(mm);
			sb.append("分钟");
		}
		if (ss > 0) {
			sb.append(ss);
			sb.append("秒");
		}
		// Anything under one second, and negative input (where every part is zero or negative),
		// ends up as "0分钟".
		if (sb.length() == 0) {
			sb.append(0);
			sb.append("分钟");
		}
		return sb.toString();
	}
	
	/**
	 * Example: 125 gives "2小时5分钟" and 60 gives "1小时0分钟". The minutes are appended whenever the
	 * remainder is not negative.
	 */
	public static String getDurationFromMin(long totoalMin) {
		long mm = totoalMin % 60;
		long hh = totoalMin / 60;
		StringBuilder sb = new StringBuilder();
		if (hh > 0) {
			sb.append(hh);
			sb.append("小时");
		}
		if (mm >= 0) {
			sb.append(mm);
			sb.append("分钟");
		}
		// Only negative input leaves the builder empty. For example, -5 gives mm -5 and hh 0, so
		// the result is "0".
		if (sb.length() == 0) {
			sb.append(0);
		}
		return sb.toString();
	}
	
    /**
     * Maps the hour from the deprecated Date.getHours, in the default time zone, to a
     * period-of-day word. The five ranges together cover 0 through 23 with no overlap.
     */
    private static String getHourTimeTips(Date date){
		if(date == null )return "";
		int hour = date.getHours();
        String hourTips = "";
		if(hour>=0 && hour<=5){
        	hourTips = "凌晨";
        }else if(hour>=6 && hour<=11){
        	hourTips = "上午";
        }else if(hour==12){
        	hourTips = "中午";
        }else if(hour>=13 && hour<=18){
        	hourTips = "下午";
        }else if(hour>=19 && hour<=23){
        	hourTips = "晚上";
        }
        return hourTips;
    }
	
	/**
	 * Uses the same day labels as friendlyFormat but always appends the clock time "H时m分". A count
	 * of 0 days shows only the time, 1 adds "昨天 ", and 2 adds "前天 "; otherwise the month-day or
	 * full date is joined directly to the time. A future date gives a negative day count and takes
	 * the date branch.
	 */
	public static String getfriendlyTime(Date date){
		if(date == null) return "未知";
		Date today = new Date();
		int days = (int) getDayDiff(date, today);
		String fullDateStr = StringUtil.formatDate(date,"yyyy年M月d日");
		String monthDateStr = StringUtil.formatDate(date,"M月d日");
		String timeStr = StringUtil.formatDate(date,"H时m分");
		return days==0?""+timeStr:(days==1?"昨天 "+timeStr:(days==2?"前天 "+timeStr:(isSameYear(date,today)?monthDateStr+timeStr:fullDateStr+timeStr)));
	}
	
	/**
	 * Chooses labels exactly as getfriendlyTime does, but prints a zero-padded 24-hour "HH:mm"
	 * clock.
	 */
	public static String getfriendlyTime2(Date date){
		if(date == null) return "未知";
		Date today = new Date();
		int days = (int) getDayDiff(date, today);
		String fullDateStr = StringUtil.formatDate(date,"yyyy年M月d日");
		String monthDateStr = StringUtil.formatDate(date,"M月d日");
		String timeStr = StringUtil.formatDate(date,"HH:mm");
		return days==0?""+timeStr:(days==1?"昨天 "+timeStr:(days==2?"前天 "+timeStr:(isSameYear(date,today)?monthDateStr+timeStr:fullDateStr+timeStr)));
	}
	
	/**
	 * recID fills both recordID and parkRecordID, and the query text is appended as-is to the
	 * configured image server URL. For example, recID 7 and parkID 3 append
	 * "recordID=7&parkID=3&parkRecordID=7&type=special".
	 */
	public static String getImageLoadURL(int recID, int parkID) {
		String format = "recordID=%d&parkID=%d&parkRecordID=%d&type=special";
		return SysConfig.getImageServerURL() + String.format(format, recID,
				parkID, recID);
	}
	
	/**
	 * A zero or negative unit yields "". Otherwise the price is shown with two decimals, so 2.5
	 * and 30 give "2.50元/30分钟".
	 */
	public static String getSpacePriceInfo(int unit, double unitPrice){
		if(unit<=0){
			return "";
		}
		return String.format("%.2f元/%d分钟", unitPrice, unit);
	}
	
	/**
	 * Requires a positive unit and a non-null end time. The result starts with "元/", then the unit
	 * in minutes, two spaces, and the window text from getRentTime; no amount is placed before
	 * "元".
	 */
	public static String getSpacePriceInfo(RentableParkingSpace space){
		if(space != null && space.getUnit()>0 && space.getEndTime() != null){
			return String.format("元/%d分钟  %s", space.getUnit() ,getRentTime(space));
		}
		return "";
	}
	
	/**
	 * Builds the "可从…租至…" or "可租至…" text for a rental window. The outer branches test how far
	 * apart start and end lie (same day, same month, same year, or none of these), which decides
	 * how much of the end date is printed. The inner branches test the current clock. Before the
	 * start, the start's date is shortened by its distance from today; once started, only the end
	 * is shown.
	 */
	public static String getRentTime(RentableParkingSpace space){
		if (space != null) {
			if(space.getStartTime()!=null && space.getEndTime()!=null){
				String output = "";
				// In a same-day window, the end prints only as HH:mm. For example, a start of
				// 09:00 and end of 18:00 later today give "可从09:00租至18:00".
				if (isSameDay(space.getStartTime(), space.getEndTime())) {
					// Every check calls new Date() again, so successive comparisons in this tree
					// use slightly different instants.
					if(new Date().getTime()<space.getStartTime().getTime()){
						// The start's date prefix shrinks as the start gets closer to now: today
						// prints no date, the same month prints "dd日", the same year prints
						// "MM月dd日", and anything else prints the full Chinese date.
						if(isSameDay(new Date(), space.getStartTime())){
							output = String.format("可从%s租至%s", formatDate(space.getStartTime(),"HH:mm"),
									formatDate(space.getEndTime(),"HH:mm"));
						}else{
							if(isSameMonth(new Date(), space.getStartTime())){
								output = String.format("可从%s  %s租至%s", formatDate(space.getStartTime(),"dd日"),formatDate(space.getStartTime(),"HH:mm"),
										formatDate(space.getEndTime(),"HH:mm"));
							}else{
								if(isSameYear(new Date(), space.getStartTime())){
									output = String.format("可从%s  %s租至%s", formatDate(space.getStartTime(),"MM月dd日"),formatDate(space.getStartTime(),"HH:mm"),
											formatDate(space.getEndTime(),"HH:mm"));
								}else{
									output = String.format("可从%s  %s租至%s", formatDate(space.getStartTime(),"yyyy年MM月dd日"),formatDate(space.getStartTime(),"HH:mm"),
											formatDate(space.getEndTime(),"HH:mm"));
								}
							}
						}
					}else{
						// While the window is running, only the end time is shown. Once now is at
						// or past the end, the full end date and time are printed instead.
						if(new Date().getTime()>=space.getStartTime().getTime() && new Date().getTime()<space.getEndTime().getTime()){
							output = String.format("可租至%s", formatDate(space.getEndTime(),"HH:mm"));
						}else{
							output = String.format("可租至%s  %s", formatDate(space.getEndTime(),"yyyy年MM月dd日"),formatDate(space.getEndTime(),"HH:mm"));
						}
					}
				} else {
					// In a multi-day window within one month, the end prints as "dd日  HH:mm". For
					// example, a 09:00 start today with an end of 18:00 on the 20th gives
					// "可从09:00租至20日  18:00".
					if(isSameMonth(space.getStartTime(), space.getEndTime())){
						if(new Date().getTime()<space.getStartTime().getTime()){
							if(isSameDay(new Date(), space.getStartTime())){
								output = String.format("可从%s租至%s  %s", formatDate(space.getStartTime(),"HH:mm"),formatDate(space.getEndTime(),"dd日"),
										formatDate(space.getEndTime(),"HH:mm"));
							}else{
								if(isSameMonth(new Date(), space.getStartTime())){
									output = String.format("可从%s  %s租至%s  %s", formatDate(space.getStartTime(),"dd日"),formatDate(space.getStartTime(),"HH:mm"),
											formatDate(space.getEndTime(),"dd日"),formatDate(space.getEndTime(),"HH:mm"));
								}else{
									if(isSameYear(new Date(), space.getStartTime())){
										output = String.format("可从%s  %s租至%s  %s", formatDate(space.getStartTime(),"MM月dd日"),formatDate(space.getStartTime(),"HH:mm"),
												formatDate(space.getEndTime(),"dd日"),formatDate(space.getEndTime(),"HH:mm"));
									}else{
										output = String.format("可从%s  %s租至%s  %s", formatDate(space.getStartTime(),"yyyy年MM月dd日"),formatDate(space.getStartTime(),"HH:mm"),
												formatDate(space.getEndTime(),"dd日"),formatDate(space.getEndTime(),"HH:mm"));
									}
								}
							}
						}else{
							// While the window is running, an end on a later day shows its day and
							// time and an end today shows only its time. A finished window falls
							// through to the full date.
							if(new Date().getTime()>=space.getStartTime().getTime() && new Date().getTime()<space.getEndTime().getTime() && !isSameDay(new Date(), space.getEndTime())){
								output = String.format("可租至%s  %s", formatDate(space.getEndTime(),"dd日"), formatDate(space.getEndTime(),"HH:mm"));
							}else{
								if(new Date().getTime()>=space.getStartTime().getTime() && new Date().getTime()<space.getEndTime().getTime() && isSameDay(new Date(), space.getEndTime())){
									output = String.format("可租至%s", formatDate(space.getEndTime(),"HH:mm"));
								}else{
									output = String.format("可租至%s  %s", formatDate(space.getEndTime(),"yyyy年MM月dd日"), formatDate(space.getEndTime(),"HH:mm"));
								}
							}
						}
					}else{
						// When the window spans months of one year, the end carries "MM月dd日"
						// whenever a start is also shown.
						if(isSameYear(space.getStartTime(), space.getEndTime())){
							if(new Date().getTime()<space.getStartTime().getTime()){
								if(isSameDay(new Date(), space.getStartTime())){
									output = String.format("可从%s租至%s  %s", formatDate(space.getStartTime(),"HH:mm"),formatDate(space.getEndTime(),"MM月dd日"),
											formatDate(space.getEndTime(),"HH:mm"));
								}else{
									if(isSameMonth(new Date(), space.getStartTime())){
										output = String.format("可从%s  %s租至%s  %s", formatDate(space.getStartTime(),"dd日"),formatDate(space.getStartTime(),"HH:mm"),
												formatDate(space.getEndTime(),"MM月dd日"),formatDate(space.getEndTime(),"HH:mm"));
									}else{
										if(isSameYear(new Date(), space.getStartTime())){
											output = String.format("可从%s  %s租至%s  %s", formatDate(space.getStartTime(),"MM月dd日"),formatDate(space.getStartTime(),"HH:mm"),
													formatDate(space.getEndTime(),"MM月dd日"),formatDate(space.getEndTime(),"HH:mm"));
										}else{
											output = String.format("可从%s  %s租至%s  %s", formatDate(space.getStartTime(),"yyyy年MM月dd日"),formatDate(space.getStartTime(),"HH:mm"),
													formatDate(space.getEndTime(),"MM月dd日"),formatDate(space.getEndTime(),"HH:mm"));
										}
									}
								}
							}else{
								// The ongoing cases are tested from most to least distant. An end
								// in another month than now gives "MM月dd日", the same month but
								// another day gives "dd日", and the same day gives only the time.
								// What remains is a finished window, printed in full.
								if(new Date().getTime()>=space.getStartTime().getTime() && new Date().getTime()<space.getEndTime().getTime() && !isSameDay(new Date(), space.getEndTime()) && !isSameMonth(new Date(), space.getEndTime())){
									output = String.format("可租至%s  %s", formatDate(space.getEndTime(),"MM月dd日"),formatDate(space.getEndTime(),"HH:mm"));
								}else{
									if(new Date().getTime()>=space.getStartTime().getTime() && new Date().getTime()<space.getEndTime().getTime() && !isSameDay(new Date(), space.getEndTime())){
										output = String.format("可租至%s  %s", formatDate(space.getEndTime(),"dd日"), formatDate(space.getEndTime(),"HH:mm"));
									}else{
										if(new Date().getTime()>=space.getStartTime().getTime() && new Date().getTime()<space.getEndTime().getTime() && isSameDay(new Date(), space.getEndTime())){
											output = String.format("可租至%s", formatDate(space.getEndTime(),"HH:mm"));
										}else{
											output = String.format("可租至%s  %s", formatDate(space.getEndTime(),"yyyy年MM月dd日"), formatDate(space.getEndTime(),"HH:mm"));
										}
									}
								}
							}
						}else{
							// When the window crosses a year boundary, the end always carries its
							// full "yyyy年MM月dd日" date in the not-yet-started branch.
							if(new Date().getTime()<space.getStartTime().getTime()){
								if(isSameDay(new Date(), space.getStartTime())){
									output = String.format("可从%s租至%s  %s", formatDate(space.getStartTime(),"HH:mm"),formatDate(space.getEndTime(),"yyyy年MM月dd日"),
											formatDate(space.getEndTime(),"HH:mm"));
								}else{
									if(isSameMonth(new Date(), space.getStartTime())){
										output = String.format("可从%s  %s租至%s  %s", formatDate(space.getStartTime(),"dd日"),formatDate(space.getStartTime(),"HH:mm"),
												formatDate(space.getEndTime(),"yyyy年MM月dd日"),formatDate(space.getEndTime(),"HH:mm"));
									}else{
										if(isSameYear(new Date(), space.getStartTime())){
											output = String.format("可从%s  %s租至%s  %s", formatDate(space.getStartTime(),"MM月dd日"),formatDate(space.getStartTime(),"HH:mm"),
													formatDate(space.getEndTime(),"yyyy年MM月dd日"),formatDate(space.getEndTime(),"HH:mm"));
										}else{
											output = String.format("可从%s  %s租至%s  %s", formatDate(space.getStartTime(),"yyyy年MM月dd日"),formatDate(space.getStartTime(),"HH:mm"),
													formatDate(space.getEndTime(),"yyyy年MM月dd日"),formatDate(space.getEndTime(),"HH:mm"));
										}
									}
								}
							}else{
								// Follows the same cascade as the same-year case with one extra
								// level. An end in a different year than now is printed in full,
								// then month, day and time-only precision follow in turn.
								if(new Date().getTime()>=space.getStartTime().getTime() && new Date().getTime()<space.getEndTime().getTime() && !isSameDay(new Date(), space.getEndTime()) && !isSameMonth(new Date(), space.getEndTime()) && !isSameYear(new Date(), space.getEndTime())){
									output = String.format("可租至%s  %s", formatDate(space.getEndTime(),"yyyy年MM月dd日"),formatDate(space.getEndTime(),"HH:mm"));
								}else{
									if(new Date().getTime()>=space.getStartTime().getTime() && new Date().getTime()<space.getEndTime().getTime() && !isSameDay(new Date(), space.getEndTime()) && !isSameMonth(new Date(), space.getEndTime())){
										output = String.format("可租至%s  %s", formatDate(space.getEndTime(),"MM月dd日"),formatDate(space.getEndTime(),"HH:mm"));
									}else{
										if(new Date().getTime()>=space.getStartTime().getTime() && new Date().getTime()<space.getEndTime().getTime() && !isSameDay(new Date(), space.getEndTime())){
											output = String.format("可租至%s  %s", formatDate(space.getEndTime(),"dd日"), formatDate(space.getEndTime(),"HH:mm"));
										}else{
											if(new Date().getTime()>=space.getStartTime().getTime() && new Date().getTime()<space.getEndTime().getTime() && isSameDay(new Date(), space.getEndTime())){
												output = String.format("可租至%s", formatDate(space.getEndTime(),"HH:mm"));
											}else{
												output = String.format("可租至%s  %s", formatDate(space.getEndTime(),"yyyy年MM月dd日"), formatDate(space.getEndTime(),"HH:mm"));
											}
										}
									}
								}
							}
						}
					}
				}
				// Reaching here means both times were present. A null space or a missing time
				// returns "" below.
				return output;
			}
		}
		return "";
	}
	
	/**
	 * Produces the same text shapes as getRentTime, with two differences. The first split asks
	 * whether the end falls on the current day, not on the start's day. Only the end time is
	 * tested for null before use.
	 */
	private static String getLongRentTime(RentableParkingSpace space){
		String output = "";
		if (space != null) {
			if(space.getEndTime()!=null){
			} else {
				return output;
			}
			// If the end is today, the window is rendered as a same-day one. Otherwise the
			// start-versus-end month and year comparisons choose the end's precision, exactly as
			// in getRentTime.
			if (isSameDay(new Date(), space.getEndTime())) {
				if(new Date().getTime()<space.getStartTime().getTime()){
					if(isSameDay(new Date(), space.getStartTime())){
						output = String.format("可从%s租至%s", formatDate(space.getStartTime(),"HH:mm"),
								formatDate(space.getEndTime(),"HH:mm"));
					}else{
						if(isSameMonth(new Date(), space.getStartTime())){
							output = String.format("可从%s  %s租至%s", formatDate(space.getStartTime(),"dd日"),formatDate(space.getStartTime(),"HH:mm"),
									formatDate(space.getEndTime(),"HH:mm"));
						}else{
							if(isSameYear(new Date(), space.getStartTime())){
								output = String.format("可从%s  %s租至%s", formatDate(space.getStartTime(),"MM月dd日"),formatDate(space.getStartTime(),"HH:mm"),
										formatDate(space.getEndTime(),"HH:mm"));
							}else{
								output = String.format("可从%s  %s租至%s", formatDate(space.getStartTime(),"yyyy年MM月dd日"),formatDate(space.getStartTime(),"HH:mm"),
										formatDate(space.getEndTime(),"HH:mm"));
							}
						}
					}
				}else{
					if(new Date().getTime()>=space.getStartTime().getTime() && new Date().getTime()<space.getEndTime().getTime()){
						output = String.format("可租至%s", formatDate(space.getEndTime(),"HH:mm"));
					}else{
						output = String.format("可租至%s  %s", formatDate(space.getEndTime(),"yyyy年MM月dd日"),formatDate(space.getEndTime(),"HH:mm"));
					}
				}
			} else {
				if(isSameMonth(space.getStartTime(), space.getEndTime())){
					if(new Date().getTime()<space.getStartTime().getTime()){
						if(isSameDay(new Date(), space.getStartTime())){
							output = String.format("可从%s租至%s  %s", formatDate(space.getStartTime(),"HH:mm"),formatDate(space.getEndTime(),"dd日"),
									formatDate(space.getEndTime(),"HH:mm"));
						}else{
							if(isSameMonth(new Date(), space.getStartTime())){
								output = String.format("可从%s  %s租至%s  %s", formatDate(space.getStartTime(),"dd日"),formatDate(space.getStartTime(),"HH:mm"),
										formatDate(space.getEndTime(),"dd日"),formatDate(space.getEndTime(),"HH:mm"));
							}else{
								if(isSameYear(new Date(), space.getStartTime())){
									output = String.format("可从%s  %s租至%s  %s", formatDate(space.getStartTime(),"MM月dd日"),formatDate(space.getStartTime(),"HH:mm"),
											formatDate(space.getEndTime(),"dd日"),formatDate(space.getEndTime(),"HH:mm"));
								}else{
									output = String.format("可从%s  %s租至%s  %s", formatDate(space.getStartTime(),"yyyy年MM月dd日"),formatDate(space.getStartTime(),"HH:mm"),
											formatDate(space.getEndTime(),"dd日"),formatDate(space.getEndTime(),"HH:mm"));
								}
							}
						}
					}else{
						if(new Date().getTime()>=space.getStartTime().getTime() && new Date().getTime()<space.getEndTime().getTime() && !isSameDay(new Date(), space.getEndTime())){
							output = String.format("可租至%s  %s", formatDate(space.getEndTime(),"dd日"), formatDate(space.getEndTime(),"HH:mm"));
						}else{
							if(new Date().getTime()>=space.getStartTime().getTime() && new Date().getTime()<space.getEndTime().getTime() && isSameDay(new Date(), space.getEndTime())){
								output = String.format("可租至%s", formatDate(space.getEndTime(),"HH:mm"));
							}else{
								output = String.format("可租至%s  %s", formatDate(space.getEndTime(),"yyyy年MM月dd日"), formatDate(space.getEndTime(),"HH:mm"));
							}
						}
					}
				}else{
					if(isSameYear(space.getStartTime(), space.getEndTime())){
						if(new Date().getTime()<space.getStartTime().getTime()){
							if(isSameDay(new Date(), space.getStartTime())){
								output = String.format("可从%s租至%s  %s", formatDate(space.getStartTime(),"HH:mm"),formatDate(space.getEndTime(),"MM月dd日"),
										formatDate(space.getEndTime(),"HH:mm"));
							}else{
								if(isSameMonth(new Date(), space.getStartTime())){
									output = String.format("可从%s  %s租至%s  %s", formatDate(space.getStartTime(),"dd日"),formatDate(space.getStartTime(),"HH:mm"),
											formatDate(space.getEndTime(),"MM月dd日"),formatDate(space.getEndTime(),"HH:mm"));
								}else{
									if(isSameYear(new Date(), space.getStartTime())){
										output = String.format("可从%s  %s租至%s  %s", formatDate(space.getStartTime(),"MM月dd日"),formatDate(space.getStartTime(),"HH:mm"),
												formatDate(space.getEndTime(),"MM月dd日"),formatDate(space.getEndTime(),"HH:mm"));
									}else{
										output = String.format("可从%s  %s租至%s  %s", formatDate(space.getStartTime(),"yyyy年MM月dd日"),formatDate(space.getStartTime(),"HH:mm"),
												formatDate(space.getEndTime(),"MM月dd日"),formatDate(space.getEndTime(),"HH:mm"));
									}
								}
							}
						}else{
							if(new Date().getTime()>=space.getStartTime().getTime() && new Date().getTime()<space.getEndTime().getTime() && !isSameDay(new Date(), space.getEndTime()) && !isSameMonth(new Date(), space.getEndTime())){
								output = String.format("可租至%s  %s", formatDate(space.getEndTime(),"MM月dd日"),formatDate(space.getEndTime(),"HH:mm"));
							}else{
								if(new Date().getTime()>=space.getStartTime().getTime() && new Date().getTime()<space.getEndTime().getTime() && !isSameDay(new Date(), space.getEndTime())){
									output = String.format("可租至%s  %s", formatDate(space.getEndTime(),"dd日"), formatDate(space.getEndTime(),"HH:mm"));
								}else{
									if(new Date().getTime()>=space.getStartTime().getTime() && new Date().getTime()<space.getEndTime().getTime() && isSameDay(new Date(), space.getEndTime())){
										output = String.format("可租至%s", formatDate(space.getEndTime(),"HH:mm"));
									}else{
										output = String.format("可租至%s  %s", formatDate(space.getEndTime(),"yyyy年MM月dd日"), formatDate(space.getEndTime(),"HH:mm"));
									}
								}
							}
						}
					}else{
						if(new Date().getTime()<space.getStartTime().getTime()){
							if(isSameDay(new Date(), space.getStartTime())){
								output = String.format("可从%s租至%s  %s", formatDate(space.getStartTime(),"HH:mm"),formatDate(space.getEndTime(),"yyyy年MM月dd日"),
										formatDate(space.getEndTime(),"HH:mm"));
							}else{
								if(isSameMonth(new Date(), space.getStartTime())){
									output = String.format("可从%s  %s租至%s  %s", formatDate(space.getStartTime(),"dd日"),formatDate(space.getStartTime(),"HH:mm"),
											formatDate(space.getEndTime(),"yyyy年MM月dd日"),formatDate(space.getEndTime(),"HH:mm"));
								}else{
									if(isSameYear(new Date(), space.getStartTime())){
										output = String.format("可从%s  %s租至%s  %s", formatDate(space.getStartTime(),"MM月dd日"),formatDate(space.getStartTime(),"HH:mm"),
												formatDate(space.getEndTime(),"yyyy年MM月dd日"),formatDate(space.getEndTime(),"HH:mm"));
									}else{
										output = String.format("可从%s  %s租至%s  %s", formatDate(space.getStartTime(),"yyyy年MM月dd日"),formatDate(space.getStartTime(),"HH:mm"),
												formatDate(space.getEndTime(),"yyyy年MM月dd日"),formatDate(space.getEndTime(),"HH:mm"));
									}
								}
							}
						}else{
							if(new Date().getTime()>=space.getStartTime().getTime() && new Date().getTime()<space.getEndTime().getTime() && !isSameDay(new Date(), space.getEndTime()) && !isSameMonth(new Date(), space.getEndTime()) && !isSameYear(new Date(), space.getEndTime())){
								output = String.format("可租至%s  %s", formatDate(space.getEndTime(),"yyyy年MM月dd日"),formatDate(space.getEndTime(),"HH:mm"));
							}else{
								if(new Date().getTime()>=space.getStartTime().getTime() && new Date().getTime()<space.getEndTime().getTime() && !isSameDay(new Date(), space.getEndTime()) && !isSameMonth(new Date(), space.getEndTime())){
									output = String.format("可租至%s  %s", formatDate(space.getEndTime(),"MM月dd日"),formatDate(space.getEndTime(),"HH:mm"));
								}else{
									if(new Date().getTime()>=space.getStartTime().getTime() && new Date().getTime()<space.getEndTime().getTime() && !isSameDay(new Date(), space.getEndTime())){
										output = String.format("可租至%s  %s", formatDate(space.getEndTime(),"dd日"), formatDate(space.getEndTime(),"HH:mm"));
									}else{
										if(new Date().getTime()>=space.getStartTime().getTime() && new Date().getTime()<space.getEndTime().getTime() && isSameDay(new Date(), space.getEndTime())){
											output = String.format("可租至%s", formatDate(space.getEndTime(),"HH:mm"));
										}else{
											output = String.format("可租至%s  %s", formatDate(space.getEndTime(),"yyyy年MM月dd日"), formatDate(space.getEndTime(),"HH:mm"));
										}
									}
								}
							}
						}
					}
				}
			}
			
			return output;
		}
		return "";
	}

	/**
	 * Shows a single time with only as much date as it needs relative to now. Today gives "HH:mm",
	 * this month "dd日  HH:mm", this year "MM月dd日  HH:mm", and otherwise the full date; two spaces
	 * separate the date from the time.
	 */
	public static String getRentEnterOutTimeString(Date date){
		if(date == null){
			return "";
		}
		if(isSameDay(date, new Date())){
			return StringUtil.formatDate(date,"HH:mm");
		}else if(isSameMonth(date, new Date())){
			return String.format("%s  %s", StringUtil.formatDate(date,"dd日"),StringUtil.formatDate(date,"HH:mm"));
		}else if(isSameYear(date, new Date())){
			return String.format("%s  %s", StringUtil.formatDate(date,"MM月dd日"),StringUtil.formatDate(date,"HH:mm"));
		}else{
			return String.format("%s  %s", StringUtil.formatDate(date,"yyyy年MM月dd日"),StringUtil.formatDate(date,"HH:mm"));
		}
	}
	
	/**
	 * Gives window text that does not depend on the clock. A same-day window prints one
	 * "yyyy-MM-dd" date followed by "HH:mm-HH:mm". Otherwise both ends use the
	 * Format.DATA_FORMAT_YMDHM_EN pattern, joined by "-".
	 */
	public static String getRentTimeString(RentableParkingSpace space) {
		if(space != null){
			if(space.getStartTime()!=null && space.getEndTime()!=null){
			} else {
				return "";
			}
			if(isSameDay(space.getStartTime(), space.getEndTime())){
				return String.format("%s %s-%s", StringUtil.formatDate(space.getStartTime(),"yyyy-MM-dd"), 
						StringUtil.formatDate(space.getStartTime(),"HH:mm"),
						StringUtil.formatDate(space.getEndTime(),"HH:mm"));
			}else {
				return String.format("%s-%s", StringUtil.formatDate(space.getStartTime(),Format.DATA_FORMAT_YMDHM_EN.toString()), 
						StringUtil.formatDate(space.getEndTime(),Format.DATA_FORMAT_YMDHM_EN.toString()));
			}
		}
		return "";
	}

	/**
	 * Renders a daily time range such as "22:00-次日06:00", where an end earlier in the day than the
	 * start is read as the next morning.
	 */
	public static String getLongRentTimeString(Date startTime, Date endTime){
		if(startTime!=null && endTime!=null){
			// These setters change the caller's Date objects in place, putting both onto the same
			// year, month and day so that comparing getTime below compares only time of day. The
			// day is set to 1 before the month so that a day such as 31 cannot roll over into the
			// following month.
			startTime.setYear(1970);
			startTime.setDate(1);
			startTime.setMonth(1);
			endTime.setYear(1970);
			endTime.setDate(1);
			endTime.setMonth(1);
		} else {
			return "";
		}
		String str = "";
		// Equal times take the else branch. For example, 08:00 and 08:00 give "08:00-08:00".
		if(endTime.getTime() < startTime.getTime()) {
			str +=  String.format("%s-次日%s", StringUtil.formatDate(startTime,"HH:mm"), 
					StringUtil.formatDate(endTime,"HH:mm"));
		}else{
			str +=  String.format("%s-%s", StringUtil.formatDate(startTime,"HH:mm"), 
					StringUtil.formatDate(endTime,"HH:mm"));
		}
		return str;
	}

    /**
     * Compares two "H:mm" strings and returns a code. It returns 0 when either string is missing
     * or has no minute part, 1 when the end is at least an hour after the start, and 2 when the
     * end is later by less than an hour. It returns 4 when the times are equal and 3 when the
     * start is later than the end.
     */
    public static int compareTime(String start, String end){
    	String[] start_times = null;
    	String[] end_times = null;
		if(start!=null && !start.equals("")){
			start_times = start.split(":");
		}
		if(end!=null && !end.equals("")){
			end_times = end.split(":");
		}
        int result = 0;
        // Drops one leading zero from the hour and minute parts, so "08:05" becomes hour "8" and
        // minute "5". Non-numeric parts make the Integer.valueOf calls below throw.
        if(start_times!= null && start_times.length>0 && start_times[0]!=null && start_times[0].length()>1 && start_times[0].substring(0, 1).equals("0")){
        	start_times[0] = start_times[0].substring(1);
        }
        if(start_times!= null && start_times.length>1 && start_times[1]!=null && start_times[1].length()>1 && start_times[1].substring(0, 1).equals("0")){
        	start_times[1] = start_times[1].substring(1);
        }
        if(end_times!= null && end_times.length>0 && end_times[0]!=null && end_times[0].length()>1 && end_times[0].substring(0, 1).equals("0")){
        	end_times[0] = end_times[0].substring(1);
        }
        if(end_times!= null && end_times.length>1 && end_times[1]!=null && end_times[1].length()>1 && end_times[1].substring(0, 1).equals("0")){
        	end_times[1] = end_times[1].substring(1);
        }
        if(start_times!= null && end_times!= null && start_times.length>1 && end_times.length>1 && Integer.valueOf(start_times[0])<Integer.valueOf(end_times[0])){
            // An hour gap above one, or a gap of exactly one with a start minute no later than the
            // end minute, means at least 60 minutes. So 9:30 to 10:30 gives 1, and 9:30 to 10:15
            // gives 2.
            if((Integer.valueOf(end_times[0])-Integer.valueOf(start_times[0])>1)||(Integer.valueOf(start_times[1])<=Integer.valueOf(end_times[1]))){
                result = 1;
            }else{
                result = 2;
            }
        }else if(start_times!= null && end_times!= null && start_times.length>1 && end_times.length>1 && Integer.valueOf(start_times[0])==Integer.valueOf(end_times[0])){
            if(Integer.valueOf(start_times[1])<Integer.valueOf(end_times[1])){
                result = 2;//日内
            }else if(Integer.valueOf(start_times[1])==Integer.valueOf(end_times[1])){
                result = 4;// 时分都相等
            }else{
                // A later start minute within the same hour, such as 10:40 to 10:20, gets the same
                // code as a start hour after the end hour.
                result = 3;
            }
        }else if(start_times!= null && end_times!= null && start_times.length>1 && end_times.length>1 && Integer.valueOf(start_times[0])>Integer.valueOf(end_times[0])){
        	result = 3;
        }
        return result;
    }
    
    /**
     * Returns true only when the given hour, read as the start of that hour, is strictly later
     * than now. The current hour itself returns false, and unparseable text returns false after
     * printing the stack trace.
     */
    public static boolean isAfterNowHour(String ymdh){
        if(ymdh!=null && !ymdh.equals("")){
		} else {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH");
        Date now = new Date();
        try {
			if(format.parse(ymdh).getTime() - now.getTime()>0){
			    return true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
        return false;
    }
    
    public static boolean isAfterNow(String ymdhms){
        if(ymdhms!=null && !ymdhms.equals("")){
		} else {
			return false;
		}
		// The same strict test as isAfterNowHour, at second precision; a time equal to now returns
		// false.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date now = new Date();
        try {
            if(now.getTime() - format.parse(ymdhms).getTime()<0){
                return true;
            }
		} catch (ParseException e) {
			e.printStackTrace();
		}
        return false;
    }
    
    /**
     * @param start
     * @param end
     * @return end时间在start时间之后
     */
    public static boolean isAfter(String start, String end){
        // Returns false for an empty or null argument, for equal times, and for an unparseable
        // value.
        if(start!=null && !start.equals("")){
		} else {
			return false;
		}
		if(end!=null && !end.equals("")){
		} else {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            if(format.parse(end).getTime() - format.parse(start).getTime()>0){
                return true;
            }
		} catch (ParseException e) {
			e.printStackTrace();
		}
        return false;
    }
    
    
    /**
     * Whole hours from start to end, truncated toward zero by long division. For example, 1 hour
     * 59 minutes gives 1, and a reversed pair gives a negative count. An unparseable value prints
     * a stack trace and returns 0.
     */
    public static long getHourDiff(String start, String end){
        long hour = 0;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            hour = (format.parse(end).getTime() - format.parse(start).getTime())/(60*60*1000);
		} catch (ParseException e) {
			e.printStackTrace();
		}
        return hour;
    }

    /**
     * Works like getHourDiff but counts minutes, so a 90-second span gives 1.
     */
    public static long getMinDiff(String start, String end){
        long min = 0;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            min = (format.parse(end).getTime() - format.parse(start).getTime())/(60*1000);
		} catch (ParseException e) {
			e.printStackTrace();
		}
        return min;
    }

	/**
	 * Maps comma-separated weekday numbers (1 for Monday through 7 for Sunday) to labels in input
	 * order, each prefixed with a space. For example, "1,3,7" gives " 周一 周三 周日". Tokens are
	 * compared untrimmed, so "1, 3" matches only the 1; unknown tokens are skipped and repeated
	 * tokens repeat.
	 */
	public static String getCustomRepeat(String customStr){
        String output = "";
        if(customStr!=null && !customStr.equals("")){
		} else {
			return output;
		}
		String[] customStrs = customStr.split(",");
        for(int i=0;i<customStrs.length;i++){
            if(customStrs[i].equals("7")){
                output+=" 周日";
            }else if(customStrs[i].equals("1")){
                output+=" 周一";
            }else if(customStrs[i].equals("2")){
                output+=" 周二";
            }else if(customStrs[i].equals("3")){
                output+=" 周三";
            }else if(customStrs[i].equals("4")){
                output+=" 周四";
            }else if(customStrs[i].equals("5")){
                output+=" 周五";
            }else if(customStrs[i].equals("6")){
                output+=" 周六";
            }
        }
        return output;
    }
	
	/**
	 * Shows the time elapsed from the given time to now as "N天N小时N分钟". Whenever the time is in the
	 * past, all three parts are printed, zeros included, so 26 hours 5 minutes ago gives
	 * "1天2小时5分钟". A future, empty or unparseable time gives "".
	 */
	public static String getDatePoor(String ymdhms){
		if(ymdhms != null && !ymdhms.equals("")){
		} else {
			return "";
		}
		SimpleDateFormat df = new SimpleDateFormat(Format.DATA_FORMAT_YMDHMS_EN.toString());
        Date now = new Date();
        long diff = 0;
        try {
            diff = now.getTime() - df.parse(ymdhms ).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
        long second = diff / 1000 % 60;// 秒
        // The modulo leaves only what remains after whole hours (for minutes) and whole days (for
        // hours) are taken out.
        long minute = diff / (60 * 1000) % 60;// 分钟
        long hour = diff / (60 * 60 * 1000) % 24;// 小时
        long day = diff / (24 * 60 * 60 * 1000);// 天

        String datePoor = "";
        if (diff > 0){
            datePoor += day + "天";
        }
        if (diff > 0) {
            datePoor += hour + "小时";
        }
        if (diff > 0) {
            datePoor += minute + "分钟";
        }
        return datePoor;
    }
	
	
	/**
	 * Shows the span from s to e; only s is checked for emptiness. Days and hours appear only when
	 * positive, and minutes appear whenever non-negative, so 90 minutes gives "1小时30分钟" and
	 * exactly two days gives "2天0分钟". A negative span gives "", and an unparseable value leaves
	 * diff at 0, giving "0分钟".
	 */
	public static String getDatePoor(String s, String e){
		if(s != null && !s.equals("")){
		} else {
			return "";
		}
		SimpleDateFormat df = new SimpleDateFormat(Format.DATA_FORMAT_YMDHMS_EN.toString());
        long diff = 0;
        try {
            diff = df.parse(e).getTime() - df.parse(s).getTime();
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
        long second = diff / 1000 % 60;// 秒
        long minute = diff / (60 * 1000) % 60;// 分钟
        long hour = diff / (60 * 60 * 1000) % 24;// 小时
        long day = diff / (24 * 60 * 60 * 1000);// 天
        String datePoor = "";
        if (day > 0){
            datePoor += day + "天";
        }
        if (hour > 0) {
            datePoor += hour + "小时";
        }
        if (minute >= 0) {
            datePoor += minute + "分钟";
        }
        return datePoor;
    }
	
	/**
	 * Blank, null or "null" input (as judged by isNull2) comes back unchanged, including null
	 * itself. Otherwise the indices go straight to String.substring, which throws when they are
	 * out of range.
	 */
	public static String substring(String input, int start, int end){
		if(isNull2(input)) {
			return input;
		}
		return input.substring(start, end);
	}

	/**
	 * Replaces both words with "普行". replaceAll treats them as regular expressions, which makes no
	 * difference here because they contain no metacharacters.
	 */
	public static String replaceTongTongOrLuluByOfficalTag(String content){
		if(content.contains("通通") || content.contains("路路")){
			content = content.replaceAll("通通", "普行");
			content = content.replaceAll("路路", "普行");
		}
		return content;
	}

	/**
	 * The argument order puts the replacement before the text to find. searchString is used as a
	 * regular expression and replaceString as a replacement pattern, so characters such as ".",
	 * "$" or "\" in them are not taken literally.
	 */
	public static String replaceString(String input,String replaceString, String searchString){
		if(input.contains(searchString)){
			input = input.replaceAll(searchString, replaceString);
		}
		return input;
	}
}
