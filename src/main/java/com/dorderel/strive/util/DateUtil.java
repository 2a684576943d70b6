/*
 * Converts between numeric timestamp strings, Date objects and display strings for chat lists,
 * countdowns and relative ages. Most methods build a new SimpleDateFormat on each call. getMsgDate
 * and getMsgListDate share the static todayDate, and getCurrentTime keeps its formatter in the
 * static sdf. String inputs go through Long.parseLong, so a non-numeric value throws
 * NumberFormatException. Some methods expect seconds and others milliseconds.
 */
package com.dorderel.strive.util;

import android.annotation.SuppressLint;

import com.umeng.common.message.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间转换
 */
@SuppressLint("SimpleDateFormat")
public class DateUtil {

	private static SimpleDateFormat sdf;
	private static String TAG=DateUtil.class.getSimpleName();
	private static Date todayDate;

    /**
     * 聊天消息列表时间转换
     */
	public final static String getMsgDate(String date) {

		SimpleDateFormat sdfToday = new SimpleDateFormat("yyyy-MM-dd");
		long time = System.currentTimeMillis(); 
		String formatTaday=sdfToday.format(new Date(time));
		
		try {
			// Formatting now as yyyy-MM-dd and parsing it back drops the time of day, which gives
			// local midnight today; the next step reads todayDate as set here.
			todayDate = sdfToday.parse(formatTaday);
		} catch (ParseException e) {
			e.printStackTrace();
			Log.e(TAG, "ParseException",e);
		}
		
		long todayTime=todayDate.getTime();
		long createTime=Long.parseLong(date);
		
		//取相应格式的时间
		SimpleDateFormat sdfTodayDate = new SimpleDateFormat("HH:mm");
		// A millisecond time before today's midnight gets the full date, otherwise only the clock
		// time: a message at 09:05 today shows 09:05, one at 23:59 yesterday shows yesterday's
		// date with 23:59.
		SimpleDateFormat sdfLastDate = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		
		//比较当前时间是否是之前
		
		return createTime<todayTime?sdfLastDate.format(new Date(Long.parseLong(date))):sdfTodayDate.format(new Date(Long.parseLong(date)));
	
	}
	/**
     * 聊天列表时间转换
     */
	public final static String getMsgListDate(String date) {

		SimpleDateFormat sdfToday = new SimpleDateFormat("yyyy-MM-dd");
		long time = System.currentTimeMillis(); 
		String formatTaday=sdfToday.format(new Date(time));
		
		try {
			todayDate = sdfToday.parse(formatTaday);
		} catch (ParseException e) {
			e.printStackTrace();
			Log.e(TAG, "ParseException",e);
		}
		
		long todayTime=todayDate.getTime();
		long createTime=Long.parseLong(date);
		
		//取相应格式的时间
		SimpleDateFormat sdfTodayDate = new SimpleDateFormat("HH:mm");
		// Same midnight split as getMsgDate, but earlier days use the short yy/MM/dd form.
		SimpleDateFormat sdfLastDate = new SimpleDateFormat("yy/MM/dd");
		
		//比较当前时间是否是之前
		
		return createTime<todayTime?sdfLastDate.format(new Date(Long.parseLong(date))):sdfTodayDate.format(new Date(Long.parseLong(date)));
	
	}
	/**
	 * 时间格式转
	 * @param date
	 * @return 时间
	 */
	@SuppressLint("SimpleDateFormat")
	public final static String getString(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		return sdf.format(date);
	}
	/**
	 * 时间格式转
	 * 
	 * @param date
	 * @return 时间
	 */
	public final static Date getDate(String date) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		return sdf.parse(date);
	}
	
	/**
	 * unix时间戳转
	 * 
	 * @return 时间
	 */
	public final static String getString(String date) {
	
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy.MM.dd HH:mm");
		// Input is Unix seconds, hence the multiplication by 1000; getStringOne below takes
		// milliseconds with the same pattern.
		return sdf.format(new Date(Long.parseLong(date) * 1000));

	}
	
	/**
	 * 时间戳转
	 * 
	 * @return 时间
	 */
	public final static String getStringOne(String date) {
	
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy.MM.dd HH:mm");
		return sdf.format(new Date(Long.parseLong(date) ));

	}
	/**
	 * 时间戳转日期
	 * 
	 * @return 时间
	 */
	public final static String getDote(String date) {
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy.MM.dd");
		return sdf.format(new Date(Long.parseLong(date)));

	}
	/**
	 * unix时间戳转
	 * 
	 * @return 时间
	 */
	public final static int getDays(long time) {
		long curretime=System.currentTimeMillis()/1000;
		// time is in seconds. The long division truncates toward zero before Math.round sees it,
		// so 129600 seconds (1.5 days) left gives 1, and a deadline 1.5 days past gives -1.
		int days=Math.round((time-curretime)/86400L);//离截止日期还有几天
		return days;
	}

	public static String showTime(String ctime,String format){
		String r="";
		
		if(ctime!=null){
			long        timelog   = Long.parseLong(ctime);  
			Date        date1     = new Date(timelog);  

			long ctimelong   = date1.getTime();    //等到 long 类型的时间  

			long nowtimelong = System.currentTimeMillis();  //获取当前时间的 long 值
			// Absolute difference, so a future time is labelled like a past one equally far away.
			long result      = Math.abs(nowtimelong-ctimelong);  //取得到相差的毫秒数

			//转换为时间输出
			if(ctime!=null){
			    if (result<1000*60) { //小于一分钟的 
			      // Integer division: 999 ms gives 0 seconds and so 刚刚, and 59999 ms gives 59秒前.
			      long seconds = result/1000; //转换为秒数，秒数为 0 显示刚刚
			           if (seconds==0) {
			              r="刚刚";
			           }else{
			               r=seconds+"秒前";
			           }
			     }else if(result>=1000*60&&result<1000*60*60){ //大于一分钟  
			          long seconds=result/(1000*60);//转换为分种
			               r=seconds+"分钟前";
			         }else if(result>=1000*60*60&&result<1000*60*60*24){ //大于一小时 小于一天
			               long seconds=result/(1000*60*60);//转换为小时
			               r=seconds+"小时前";
			         }else if(result>=1000*60*60*24&&result<1702967296L){ //大于一天
			             long seconds=result/(1000*60*60*24);//转换为天数
			               r=seconds+"天前"; 
			         }else{ 
			              SimpleDateFormat df=new SimpleDateFormat("MM-dd HH:mm:ss");
			              r=df.format((new Date(Long.parseLong(ctime)))).toString();
			       }
			 }
		}
        //最近时间以内的都显示时间差比较，超过的显示具体时间
	   return r;
	}
	/**********************************************************************
	 * 时间戳转时间
	 * @param date
	 * @return
	 */
	public static String getCurrentTime(String date,String format){
		// A null date returns an empty string, while an empty one returns null from inside the try
		// block.
		if (date == null) {
			return "";
		}
		try {
			sdf = new SimpleDateFormat(format);
			
			if (date == null || date.equals("") || date.length() <= 0) {
				return null;
			}
		} catch (Exception e) {

		}
		//部分格式为 “1342580471”
		if(date.length()<=10){
			// Ten characters or fewer are read as Unix seconds and scaled up; a 13-digit
			// millisecond string takes the other branch unchanged.
			return sdf.format(new Date(Long.parseLong(date)*1000));
		}else{
			return sdf.format(new Date(Long.parseLong(date)));
		}
	}
}
