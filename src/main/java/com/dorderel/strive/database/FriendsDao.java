/*
 * Stores friends as user_id, nick_name and headimurl in the SQLite table friendslist, through
 * FriendsListHelper on database redpackagesdb version 1, behind one process-wide instance.
 * addFriends inserts without checking for an existing row; isExit reports whether a user_id is
 * already stored. Reads return either the whole list or one field by user_id, and deleteUser and
 * deleteAllInfo remove rows. Reading the full list also notifies observers of Contacts.uri through
 * the ContentResolver.
 */
package com.dorderel.strive.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorderel.strive.http.resp.data.FriendsInfo;
import com.dorderel.strive.util.Contacts;

import java.util.ArrayList;
import java.util.List;

/** 
 * @Description:将数据库设计为单例模式
 */
public class FriendsDao {
	
	private static final String TAG = FriendsDao.class.getSimpleName(); 
	private Context context;
	private static FriendsDao instance; //声明一个单例的使用静态方法
	private FriendsListHelper helper;
	private static final String TABLE_FRIENDS_LIST = "friendslist";
	
	/**
	 * 构造方法为私有，表示不能在其他地方new实现对象
	 * @param context
	 */
	private FriendsDao(Context context) {
		this.context = context;
		helper = new FriendsListHelper(context, "redpackagesdb", 1);
	}
	
	/**
	 * 保证单例，多线程下只实现一个
	 * @param context
	 * @return
	 */
	public static synchronized FriendsDao getInstance(Context context) {
		// Only the first caller's context is kept; it is also the context later used for the
		// ContentResolver notification.
		if (instance == null) {
			instance = new FriendsDao(context);
		}
		return instance;
	}
	
	/**
	 * 向数据库添加数据
	 * @param user_id 用户id
	 * @param nick_name 用户昵称
	 * @param headimgurl 用户头像地址
	 */
	public void addFriends(long user_id,String nick_name,String headimgurl) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
        //往ContentValues对象存放数据，键-值对模式
        values.put("user_id", user_id);
        values.put("nick_name", nick_name);
        // The column name is headimurl, and every reader in this class uses that same spelling.
        values.put("headimurl", headimgurl);
        
        db.insert(TABLE_FRIENDS_LIST, "_id", values);
	}

	/**
	 * 查询所有数据库
	 * @return
	 */
	public List<FriendsInfo> getAllFriends() {
		List<FriendsInfo> friendsList = new ArrayList<FriendsInfo>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// Selects all columns and rows with no ordering; an empty table gives an empty list.
		Cursor cursor = db.query(TABLE_FRIENDS_LIST, null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			int id = cursor.getInt(cursor.getColumnIndex("user_id"));
			String nick_name = cursor.getString(cursor.getColumnIndex("nick_name"));
			String headimurl = cursor.getString(cursor.getColumnIndex("headimurl"));
			FriendsInfo mFriendsInfo = new FriendsInfo(id, nick_name, headimurl);
			friendsList.add(mFriendsInfo);
		}
		cursor.close();
		// Every full read notifies observers registered on Contacts.uri, even when nothing has
		// changed.
		context.getContentResolver().notifyChange(Contacts.uri, null);
		return friendsList;
	}
	/**
	 * 判断用户是否存在
	 * @param user_id
	 * @return
	 */
	public boolean isExit(long user_id) {
		boolean isExit = false;
		SQLiteDatabase db = helper.getReadableDatabase();  
		Cursor cursor = db.query(TABLE_FRIENDS_LIST, null, "user_id = ?",new String[]{user_id+""}, null, null, null);  
		// Any row count above zero means the user_id is already stored.
		if (cursor != null && cursor.getCount() != 0) {  
			isExit = true;  
			cursor.close();  
			// Both branches close the cursor and the database handle; SQLiteOpenHelper reopens the
			// database on the next getReadableDatabase or getWritableDatabase call.
			db.close();  
		}else {  
			cursor.close();  
			db.close();  
		} 
		return isExit; 
	}
	
	/**
	 * 根据用户ID移除用户
	 * @param user_id
	 */
	public int deleteUser(long user_id){
		int delete = 0;
		SQLiteDatabase db = helper.getReadableDatabase();
		// Returns how many rows were removed, which is 0 when no row has this user_id.
		delete = db.delete(TABLE_FRIENDS_LIST, "user_id = ?", new String[]{user_id+""});
		return delete;
	}
	
	
	/**
	 * 查询数据库
	 * @param user_id
	 * @return
	 */
	public String queryUserNick(long user_id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query(TABLE_FRIENDS_LIST, null, "user_id = ?", new String[]{user_id+""}, null, null, null, null); 
		String nick_name = null;
		// Each match overwrites nick_name, so the last row read wins, and the result is null when
		// nothing matches.
		while (cursor.moveToNext()) {
			nick_name = cursor.getString(cursor.getColumnIndex("nick_name"));
		}
		cursor.close();
		return nick_name;
	}
	
	/**
	 * 查询url数据库
	 * @param user_id
	 * @return
	 */
	public String queryHeaderUrl(long user_id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query(TABLE_FRIENDS_LIST, null, "user_id = ?", new String[]{user_id+""}, null, null, null, null);
		String adurl = null;
		while (cursor.moveToNext()) {
			// Same last-match rule, reading from the headimurl column.
			adurl = cursor.getString(cursor.getColumnIndex("headimurl"));
		}
		cursor.close();
		return adurl;
	}
	
	/**删除所有数据*/
    public void deleteAllInfo() {  
        SQLiteDatabase db = helper.getWritableDatabase();  
        // A null where clause removes every friend row while keeping the table.
        db.delete(TABLE_FRIENDS_LIST, null, null);  
    }  
	
}
