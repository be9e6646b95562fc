package org.zalmevia.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期处理函数合集
 *
 */
public class DateTime {
	/**
	 * 紧凑格式，精确到毫秒(yyyyMMddHHmmssSSS)
	 */
	public static final int EN0=0;
	/**
	 * 默认格式：年-月-日 时:分:秒
	 */
	public static final int EN1=1;
	/**
	 * 默认格式的缩写，小于10的日期(月或日)或时间(时:分:秒)不补0，如：2011-4-7 9:5:1
	 */
	public static final int EN2=2;
	/**
	 * 缺省的中文格式年月日分离，例：2013年05月26日 15:06:02
	 */
	public static final int CN1=3;
	/**
	 * 中文格式化：年月日 时分秒，例：2013年05月26日 15点06分02秒
	 */
	public static final int CN2=4;
	/**
	 * 中文年月日分离格式，节省显示空间，去掉无用的数字0,例：2013年5月26日 15:06:02
	 */
	public static final int CN3=5;
	/**
	 * 紧凑日期格式(yyyyMMdd)
	 */
	public static final int EN3=6;

	/**
	 * Like EN1 plus a dot and three-digit milliseconds, e.g. 2013-05-26 15:06:02.045. This style
	 * also sleeps 10 ms.
	 */
	public static final int EN4=7; //当前时刻，加毫秒，分隔符为点
	/**
	 * DATE and TIME select a part in now(int, int). YEAR to MILLISECOND pick the unit in getDiff.
	 */
	public static final int DATE=1;
	public static final int TIME=2;
	public static final int YEAR=1;
	public static final int MONTH=2;
	public static final int DAY=3;
	public static final int HOUR=4;
	public static final int MINUTE=5;
	public static final int SECOND=6;
	public static final int MILLISECOND=7;

	private DateTime(){
	}

	/**
	 * 获取当前时间的毫秒数，取自System.currentTimeMillis()方法
	 * @return
	 */
	public static final long getNowTime(){
		return System.currentTimeMillis();
	}

	/**
	 * 简短显示日期时间：与今天同一天时返回“HH:mm”，否则返回“MM-dd”
	 * @param dateStr 格式：yyyy-MM-dd HH:mm:ss
	 * @return
	 */
	public static final String shortFormat(String dateStr){
		// dateStr must be at least 16 characters in yyyy-MM-dd HH:mm:ss layout, or substring
		// throws. For today, "2013-05-26 15:06:02" gives "15:06"; for another day it gives
		// "05-26".
		String now=now().substring(0, 10);
		return now.equals(dateStr.substring(0, 10)) ? dateStr.substring(11, 16) : dateStr.substring(5, 10);
	}

	/**
	 * 获取当前日期和时间，格式：YYYY-mm-dd HH:mm:ss
	 * @return
	 */
	public static final String now(){
		return getDate(null, "-", "-", "")+" "+getTime(null, ":", ":", ""); //打时分秒
	}

	/**
	 * 按指定样式获取当前时间
	 * @param style 样式，取值为EN0、EN1、EN2、EN3、EN4、CN1、CN2、CN3其一
	 * @return 当前时间，未知样式返回空字符串
	 */
	public static final String now(int style){
		String ret="";
		switch(style){
		case DateTime.EN0:{
			//紧凑的毫秒格式
			Calendar now=Calendar.getInstance(); //实例化日历
			// Milliseconds are padded to three digits so the stamp is always 17 digits: 7 becomes
			// "007" and 45 becomes "045".
			int v=now.get(Calendar.MILLISECOND); //取出毫秒
			String s=String.valueOf(v);
			if(v<10){
				s="00"+s;
			} else if(v<100){
				s="0"+s;
			}
			// This drops spaces, hyphens and colons: "2013-05-26 15:06:02" plus "045" gives
			// "20130526150602045".
			ret=now().replaceAll("[\\s-:]", "")+s;
			// After this sleep, the next EN0 or EN4 call on the same thread reads a clock at least
			// 10 ms later, so back-to-back calls give different stamps. Every call pays that
			// delay.
			try{Thread.sleep(10);}catch(Exception e){} //休眠10毫秒
			break;
		}
		case DateTime.EN1:{
			ret=now();
			break;
		}
		case DateTime.EN2:{
			// This removes one zero after each hyphen, space or colon: "2011-04-07 09:05:01"
			// becomes "2011-4-7 9:5:1". A "00" shrinks to "0", never to empty.
			ret=now().replaceAll("(-)0", "$1").replaceAll("(\\s)0", "$1").replaceAll("(:)0", "$1");
			break;
		}
		case DateTime.CN1:{
			ret=getDate(null, "年", "月", "日")+" "+getTime(null, ":", ":", "");
			break;
		}
		case DateTime.CN2:{
			ret=getDate(null, "年","月","日")+" "+getTime(null,"点","分","秒");
			break;
		}
		case DateTime.CN3:{
			ret=getDate(null, "年","月","日")+" "+getTime(null, ":", ":", "");
			// Only the date loses its leading zeros: "2013年05月06日 09:05:02" becomes "2013年5月6日
			// 09:05:02".
			ret=ret.replaceAll("(年)0", "$1");
			ret=ret.replaceAll("(月)0", "$1");
			break;
		}
		case DateTime.EN3:{
			// Hyphens are removed and the first 8 characters are kept: "2013-05-26 15:06:02" gives
			// "20130526".
			ret=now().replaceAll("-","").substring(0,8);
			break;
		}
        case DateTime.EN4:{
            Calendar now=Calendar.getInstance(); //实例化日历
            int v=now.get(Calendar.MILLISECOND); //取出毫秒
            String s=String.valueOf(v);
            if(v<10){
                s="00"+s;
            } else if(v<100){
                s="0"+s;
            }
            // This uses the same three-digit padding as EN0, e.g. "2013-05-26 15:06:02.007".
            ret=now()+'.'+s;  //使用点分割
            try{Thread.sleep(10);}catch(Exception e){} //休眠10毫秒
            break;
        }
		}
		return ret;
	}

	/**
	 * 依据用户需要获取当前时间的日期部分或时间部分
	 * @param style
	 * @param part 参数值只能是DATE或TIME其一
	 * @return 当part参数传入合法的参数值时返回对应部分，否则返回由now(style)方法获取的时间
	 */
	public static final String now(int style, int part){
		String ret=now(style);
		// Only styles containing exactly one space split into two parts. EN0 and EN3 have no
		// space, so they come back whole, as does any part other than DATE or TIME.
		String[] temp=ret.split(" "); //按空格分组
		if(temp.length==2){
			switch(part){
			case DateTime.DATE:
				ret=temp[0];
				break;
			case DateTime.TIME:
				ret=temp[1];
				break;
			}
		}
		return ret;
	}

	/**
	 * 按日期格式（例：2011-08-11或2011年08月11日）获取日期
	 * @param datetime
	 * @param hz1
	 * @param hz2
	 * @param hz3
	 * @return
	 */
	private static final String getDate(Calendar datetime, String hz1,String hz2,String hz3){
		Calendar now=null;
		if(datetime==null){
			now=Calendar.getInstance(); //实例化日历
		} else{
			now=datetime;
		}
		String y=String.valueOf(now.get(now.YEAR)); //取出“年”
		// Calendar.MONTH is zero-based, so January (0) prints as "01".
		int v=now.get(now.MONTH)+1; //取出“月”，并且在值上加1，因为月份从0开始
		String m=String.valueOf(v);
		if(v<10){
			m="0"+m;
		}
		v=now.get(now.DAY_OF_MONTH); //取出“日”
		String d=String.valueOf(v);
		if(v<10){
			d="0"+d;
		}
		return y+hz1+m+hz2+d+hz3; //打印日期
	}

	/**
	 * 按时间格式(例：22:03:05或22点03分05秒)获取时间
	 * @param datetime
	 * @param hz1
	 * @param hz2
	 * @param hz3
	 * @return
	 */
	private static final String getTime(Calendar datetime, String hz1, String hz2, String hz3){
		Calendar now=null;
		if(datetime==null){
			now=Calendar.getInstance(); //实例化日历
		} else{
			now=datetime;
		}
		// HOUR runs 0-11. Adding 12 when AM_PM is PM gives 0-23, so 3 PM prints "15" and midnight
		// prints "00".
		int v=now.get(now.HOUR); //取出“时”
		if(now.get(now.AM_PM)==Calendar.PM){
			//12小时制转换成24小时制
			v=v+12;
		}
		String h=String.valueOf(v);
		if(v<10){
			h="0"+h;
		}
		v=now.get(now.MINUTE); //取出“分”
		String m=String.valueOf(v);
		if(v<10){
			m="0"+m;
		}
		v=now.get(now.SECOND);
		String s=String.valueOf(v);
		if(v<10){
			s="0"+s;
		}
		return h+hz1+m+hz2+s+hz3; //打印时间
	}

	/**
	 * 依据支持的格式将一个日期字符串转换成Calendar(日历)
	 * @param datetime 支持的格式见方法内的格式列表
	 * @return 如果传入的参数格式都不符合，则返回null，否则返回Calendar
	 */
	public static final Calendar getCalendarByString(String datetime){
		Calendar calendar=Calendar.getInstance(); //实例化日历
		// Order matters. The first pattern that parses wins, and parse need not consume the whole
		// text, so moving a pattern can change which fields are kept.
		// So a longer pattern comes before its shorter form: in a shorter form the last field takes
		// the remaining digits. A two-digit year (yy) reads "13" as 2013 and "2013" as it is, while
		// yyyy reads "13" as the year 13.
		String[] format={"yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yy/MM/dd HH:mm:ss",
				"yyyy/MM/dd HH:mm:ss", "yyyyMMddHHmmssSSS", "yyyyMMddHHmmss", "yyyy-MM-dd", "yyyyMMdd", "yy/MM/dd", "yyyy/MM/dd",
				"yyMMdd", "yyyy-M-d H:m:s", "yyyy-M-d", "EEE, d MMM yyyy HH:mm:ss Z"};
		int i=0;
		String f=null;
		boolean b=true;
		do{
			f=format[i];
			try{
				// Each pattern is tried with the US locale, then with the CHINA locale. i only
				// advances after both fail. Only ParseException is caught.
				SimpleDateFormat df=new SimpleDateFormat(f, Locale.US);
				calendar.setTime(df.parse(datetime));
				break;
			} catch(ParseException ex){
				//继续下一轮分析
			}
			try{
				SimpleDateFormat df=new SimpleDateFormat(f, Locale.CHINA);
				calendar.setTime(df.parse(datetime));
				break;
			} catch(ParseException ex){
				//继续下一轮分析
				i++;
			}
			// Every pattern failed, so the result is null and callers must check for it.
			if(i==format.length){
				b=false;
				break;
			}
		} while(b);
		if(b==false){
			calendar=null;
		}
		return calendar;
	}

	/**
	 * 将日期字符串转换成Calendar，同getCalendarByString
	 * @param datetime 格式：yyyy-MM-dd HH:mm:ss或yyyy/MM/dd HH:mm:ss等
	 * @see #getCalendarByString(String)
	 */
	public static final Calendar parse(String datetime){
		return getCalendarByString(datetime);
	}

	/**
	 * 依据时间毫秒数生成格式日期字符串
	 * @param time
	 * @return yyyy-MM-dd HH:mm:ss
	 */
	public static final String getDateTime(long time){
		return getDateTime(getCalendarByLong(time));
	}

	/**
	 * 获取日期(yyyy-MM-dd HH:mm:ss)
	 * @param now Calendar参数
	 * @return
	 */
	public static final String getDateTime(Calendar now){
		return getDate(now, "-","-", "")+" "+getTime(now, ":", ":", "");
	}

	/**
	 * 根据毫秒计数生成日历Calendar类实例
	 * @param time 毫秒计数
	 * @return 日历Calendar类实例
	 */
	public static final Calendar getCalendarByLong(long time){
		Calendar calendar=Calendar.getInstance();
		calendar.setTimeInMillis(time);
		return calendar;
	}

	/**
	 * 计算两个日期之间相差的天数
	 * @param date1
	 * @param date2
	 * @return
	 * @see DateTime
	 */
	public static final long getDiff(String date1, String date2){
		return DateTime.getDiff(date1, date2, DateTime.DAY);
	}

	/**
	 * 计算两个日期之间的差值
	 * @param date1
	 * @param date2
	 * @param differentType 指定差值单位：YEAR、MONTH、DAY、HOUR、MINUTE、SECOND、MILLISECOND
	 * @return
	 */
	public static final long getDiff(String date1, String date2, int differentType){
		long ret=0;
		Calendar c1=DateTime.getCalendarByString(date1);
		Calendar c2=DateTime.getCalendarByString(date2);
		if((c1!=null)&&(c2!=null)){
			long value1=c1.getTimeInMillis();
			long value2=c2.getTimeInMillis();
			// The result is positive when date2 is later than date1. If either string cannot be
			// parsed, the result is 0.
			ret=value2-value1; //差距毫秒
			switch(differentType){
			case DateTime.MILLISECOND:
				break;
			case DateTime.SECOND:
				ret=ret/Math.abs(1000);
				break;
			case DateTime.MINUTE:
				ret=ret/Math.abs(60*1000);
				break;
			case DateTime.HOUR:
				ret=ret/Math.abs(60*60*1000);
				break;
			case DateTime.DAY:
				// One day is 86,400,000 ms, which fits in int. Integer division truncates toward
				// zero, so 36 hours gives 1 and -36 hours gives -1.
				ret=ret/Math.abs(24*60*60*1000);
				break;
			case DateTime.MONTH:
				// The long suffix is required because 30 days is 2,592,000,000 ms, more than int's
				// 2,147,483,647. A month is counted as 30 days here, and a year (below) as 360
				// days.
				ret=ret/Math.abs(30*24*60*60*1000l);
				break;
			case DateTime.YEAR:
				ret=ret/Math.abs(360*24*60*60*1000l);
				break;
			}
		}
		return ret;
	}

	/**
	 * 判断时间(date)是否在最小值(minDate)和最大值(maxDate)之间（精确到毫秒，date、minDate、maxDate均包含在时间区间）。
	 * @param date
	 * @param minDate 如“2011-07-01 0:6:10”，无法解析时按差值0处理
	 * @param maxDate 如“2011-07-18 0:6:10”，无法解析时按差值0处理
	 * @return date在最小值(minDate)和最大值(maxDate)两个时间之间返回true，否则返回false
	 */
	public static final boolean isBetween(String date, String minDate, String maxDate){
		boolean ret=true;
		// Both ends are inclusive. An unparseable string makes its difference 0, which passes the
		// >= 0 test.
		ret=(DateTime.getDiff(minDate, date, DateTime.MILLISECOND)>=0);
		if(ret){
			ret=(DateTime.getDiff(date, maxDate, DateTime.MILLISECOND)>=0);
		}
		return ret;
	}

	/**
	 * 将时间增加若干秒
	 * @param displayTime 时间（格式：“yyyy-MM-dd HH:mm:ss”）
	 * @param span 正负号+数字（+1，-1）
	 * @return 计算后的时间，解析失败时返回传入的displayTime
	 */
	public static final String getBySecond(String displayTime, int span){
		String ret=displayTime;
		try{
			// This uses the default locale and lenient parsing. Any exception leaves ret as the
			// input string.
			SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Calendar calendar=Calendar.getInstance();
			calendar.setTime(df.parse(displayTime));
			calendar.add(Calendar.SECOND, span);
			ret=df.format(calendar.getTime());
		} catch(Exception ex){
		}
		return ret;
	}

	/**
	 * 将时间增加若干分钟
	 * @param displayTime 时间（格式：“yyyy-MM-dd HH:mm:ss”）
	 * @param span 正负号+数字（+1，-1）
	 * @return 计算后的时间，解析失败时返回传入的displayTime
	 */
	public static final String getByMinute(String displayTime, int span){
		String ret=displayTime;
		try{
			SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Calendar calendar=Calendar.getInstance();
			calendar.setTime(df.parse(displayTime));
			calendar.add(Calendar.MINUTE, span);
			ret=df.format(calendar.getTime());
		} catch(Exception ex){
		}
		return ret;
	}

	/**
	 * 将时间增加若干小时
	 * @param displayTime 时间（格式：“yyyy-MM-dd HH:mm:ss”）
	 * @param span 正负号+数字（+1，-1）
	 * @return 计算后的时间，解析失败时返回传入的displayTime
	 */
	public static final String getByHour(String displayTime, int span){
		String ret=displayTime;
		try{
			SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Calendar calendar=Calendar.getInstance();
			calendar.setTime(df.parse(displayTime));
			calendar.add(Calendar.HOUR, span);
			ret=df.format(calendar.getTime());
		} catch(Exception ex){
		}
		return ret;
	}

	/**
	 * 将日期增加若干天
	 * @param displayTime 日期（格式：“yyyy-MM-dd”）
	 * @param span 正负号+数字（+1，-1）
	 * @return 计算后的日期，解析失败时返回传入的displayTime
	 */
	public static final String getByDay(String displayTime, int span){
		String ret=displayTime;
		try{
			// parse ignores text after the date, such as a time, and the result keeps only
			// yyyy-MM-dd.
			SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd");
			Calendar calendar=Calendar.getInstance();
			calendar.setTime(df.parse(displayTime));
			calendar.add(Calendar.DAY_OF_MONTH, span);
			ret=df.format(calendar.getTime());
		} catch(Exception ex){
		}
		return ret;
	}

	/**
	 * 将日期增加若干月
	 * @param displayTime 日期（格式：“yyyy-MM-dd”）
	 * @param span 正负号+数字（+1，-1）
	 * @return 计算后的日期，解析失败时返回传入的displayTime
	 */
	public static final String getByMonth(String displayTime, int span){
		String ret=displayTime;
		try{
			SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd");
			Calendar calendar=Calendar.getInstance();
			calendar.setTime(df.parse(displayTime));
			// Adding months clamps the day to the target month's length, e.g. 2013-01-31 plus 1
			// gives 2013-02-28.
			calendar.add(Calendar.MONTH, span);
			ret=df.format(calendar.getTime());
		} catch(Exception ex){
		}
		return ret;
	}

	/**
	 * 将日期增加若干年
	 * @param displayTime 日期（格式：“yyyy-MM-dd”）
	 * @param span 正负号+数字（+1，-1）
	 * @return 计算后的日期，解析失败时返回传入的displayTime
	 */
	public static final String getByYear(String displayTime, int span){
		String ret=displayTime;
		try{
			SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd");
			Calendar calendar=Calendar.getInstance();
			calendar.setTime(df.parse(displayTime));
			calendar.add(Calendar.YEAR, span);
			ret=df.format(calendar.getTime());
		} catch(Exception ex){
		}
		return ret;
	}

	/**
	 * 将时间增加若干秒
	 * @param displayTime 时间（格式：“yyyy-MM-dd HH:mm:ss”）
	 * @param span 正负号+数字（+1，-1）
	 * @return 计算后的时间，解析失败时返回传入的displayTime
	 * @deprecated 使用 getBySecond()签名函数替代
	 */
	@Deprecated
	public static final String getSecond(String displayTime, int span){
		return getBySecond(displayTime, span);
	}

	/**
	 * 将时间增加若干分钟
	 * @param displayTime 时间（格式：“yyyy-MM-dd HH:mm:ss”）
	 * @param span 正负号+数字（+1，-1）
	 * @return 计算后的时间，解析失败时返回传入的displayTime
	 * @deprecated 使用 getByMinute()签名函数替代
	 */
	@Deprecated
	public static final String getMinute(String displayTime, int span){
		return getByMinute(displayTime, span);
	}

	/**
	 * 将时间增加若干小时
	 * @param displayTime 时间（格式：“yyyy-MM-dd HH:mm:ss”）
	 * @param span 正负号+数字（+1，-1）
	 * @return 计算后的时间，解析失败时返回传入的displayTime
	 * @deprecated 使用 getByHour()签名函数替代
	 */
	@Deprecated
	public static final String getHour(String displayTime, int span){
		return getByHour(displayTime, span);
	}

	/**
	 * 将日期增加若干天
	 * @param displayTime 日期（格式：“yyyy-MM-dd”）
	 * @param span 正负号+数字（+1，-1）
	 * @return 计算后的日期，解析失败时返回传入的displayTime
	 * @deprecated 使用 getByDay()签名函数替代
	 */
	@Deprecated
	public static final String getDay(String displayTime, int span){
		return getByDay(displayTime, span);
	}

	/**
	 * 将日期增加若干月
	 * @param displayTime 日期（格式：“yyyy-MM-dd”）
	 * @param span 正负号+数字（+1，-1）
	 * @return 计算后的日期，解析失败时返回传入的displayTime
	 * @deprecated 使用 getByMonth()签名函数替代
	 */
	@Deprecated
	public static final String getMonth(String displayTime, int span){
		return getByMonth(displayTime, span);
	}

	/**
	 * 将日期增加若干年
	 * @param displayTime 日期（格式：“yyyy-MM-dd”）
	 * @param span 正负号+数字（+1，-1）
	 * @return 计算后的日期，解析失败时返回传入的displayTime
	 * @deprecated 使用 getByYear()签名函数替代
	 */
	@Deprecated
	public static final String getYear(String displayTime, int span){
		return getByYear(displayTime, span);
	}

	/**
	 * 获取当前星期，周日是0，周一至周六为1至6
	 * @return
	 */
	public static final int week(){
		// DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so subtracting 1 maps it to 0-6.
		return Calendar.getInstance().get(Calendar.DAY_OF_WEEK)-1;
	}

	/**
	 * 依据传入的日期或日期和时间格式的字符串获取星期，周日是0，周一至周六为1至6
	 * @param strDate 例如：2010-09-05或2010-09-05 05:21:06
	 * @return
	 */
	public static final int week(String strDate){
		// An unparseable strDate leaves calendar null, and the next line throws
		// NullPointerException.
		Calendar calendar=getCalendarByString(strDate);
		return calendar.get(Calendar.DAY_OF_WEEK)-1;
	}

	/**
	 * 获取当前日期在今年的第几周
	 * @return
	 */
	public static final int weekOfYear(){
		// Week numbering follows the default locale's first day of week and its minimal days in
		// the first week.
		return Calendar.getInstance().get(Calendar.WEEK_OF_YEAR);
	}

	/**
	 * 获取指定日期在当年的第几周
	 * @param strDate 例如：2010-09-01或2010-09-01 01:01:01
	 * @return
	 */
	public static final int weekOfYear(String strDate){
		Calendar calendar=getCalendarByString(strDate);
		return calendar.get(Calendar.WEEK_OF_YEAR);
	}

	/**
	 * 简体中文数字表示一周的日期
	 * @return
	 */
	public static final String weekCHN(){
		String ret="";
		switch(DateTime.week()){
		case 0:
			ret="星期日";
			break;
		case 1:
			ret="星期一";
			break;
		case 2:
			ret="星期二";
			break;
		case 3:
			ret="星期三";
			break;
		case 4:
			ret="星期四";
			break;
		case 5:
			ret="星期五";
			break;
		case 6:
			ret="星期六";
			break;
		}
		return ret;
	}
}
