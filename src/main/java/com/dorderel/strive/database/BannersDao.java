/*
 * Keeps a local copy of banners in the SQLite table bannerlist, opened through BannerListHelper on
 * database redpackagesbanner version 1, behind one process-wide instance. addBanners writes one
 * row per call, getBannerList reads every row back as Banner objects, queryImgurl and
 * queryHeaderUrl look up single columns by id, and deleteAllInfo empties the table. addBanners
 * only inserts, so it never updates an earlier row that has the same id.
 */
package com.dorderel.strive.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorderel.strive.http.resp.data.Banner;

import java.util.ArrayList;
import java.util.List;

/** 
 * @Description:将数据库设计为单例模式
 */
public class BannersDao {
	
	private static final String TAG = BannersDao.class.getSimpleName(); 
	private Context context;
	private static BannersDao instance; //声明一个单例的使用静态方法
	private BannerListHelper helper;
	private static final String TABLE_BANNER_LIST = "bannerlist";
	
	/**
	 * 构造方法为私有，表示不能在其他地方new实现对象
	 * @param context
	 */
	private BannersDao(Context context) {
		this.context = context;
		helper = new BannerListHelper(context, "redpackagesbanner", 1);
	}
	
	/**
	 * 保证单例，多线程下只实现一个
	 * @param context
	 * @return
	 */
	public static synchronized BannersDao getInstance(Context context) {
		// Only the first caller's context is kept; contexts passed on later calls are ignored.
		if (instance == null) {
			instance = new BannersDao(context);
		}
		return instance;
	}
	
	/**
	 * 向数据库添加数据
	 * @param id
	 * @param imgurl
	 * @param adurl
	 * @param pos
	 */
	public void addBanners(long id,String imgurl,String adurl,int pos) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
        //往ContentValues对象存放数据，键-值对模式
        values.put("id", id);
        values.put("imgurl", imgurl);
        values.put("adurl", adurl);
        values.put("pos", pos);
        
        // SQLite uses the "_id" column only when values is empty, which never happens here because
        // four columns are always set.
        db.insert(TABLE_BANNER_LIST, "_id", values);
	}

	/**
	 * 查询数据库
	 * @return
	 */
	public List<Banner> getBannerList() {
		List<Banner> bannerList = new ArrayList<Banner>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// Selects all columns and rows with no ordering, so list order is whatever SQLite returns;
		// an empty table gives an empty list.
		Cursor cursor = db.query(TABLE_BANNER_LIST, null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			long id = cursor.getLong(cursor.getColumnIndex("id"));
			String imgurl = cursor.getString(cursor.getColumnIndex("imgurl"));
			String adurl = cursor.getString(cursor.getColumnIndex("adurl"));
			int pos = cursor.getInt(cursor.getColumnIndex("pos"));
			Banner banner = new Banner(id, imgurl, adurl, pos);
			bannerList.add(banner);
		}
		cursor.close();
		
		return bannerList;
	}
	
	/**
	 * 查询数据库
	 * @param id
	 * @return
	 */
	public String queryImgurl(long id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		// The id is bound as its decimal string, for example 42 becomes "42".
		Cursor cursor = db.query(TABLE_BANNER_LIST, null, "id = ?", new String[]{id+""}, null, null, null, null); 
		String imgurl = null;
		// Each matching row overwrites imgurl, so with duplicate ids the last row read wins, and
		// with no match the result stays null.
		while (cursor.moveToNext()) {
			imgurl = cursor.getString(cursor.getColumnIndex("imgurl"));
		}
		cursor.close();
		return imgurl;
	}
	
	/**
	 * 查询url数据库
	 * @param id
	 * @return
	 */
	public String queryHeaderUrl(long id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query(TABLE_BANNER_LIST, null, "id = ?", new String[]{id+""}, null, null, null, null);
		String adurl = null;
		while (cursor.moveToNext()) {
			// Same rule as queryImgurl: the last match wins and the result is null when nothing
			// matches.
			adurl = cursor.getString(cursor.getColumnIndex("adurl"));
		}
		cursor.close();
		return adurl;
	}
	
	/**删除所有数据*/
    public void deleteAllInfo() {  
        SQLiteDatabase db = helper.getWritableDatabase();  
        // A null where clause deletes every row while keeping the table itself.
        db.delete(TABLE_BANNER_LIST, null, null);  
    }  
	
}
