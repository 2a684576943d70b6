package com.dorderel.strive.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The friends database: one table, friendslist, read and written by FriendsDao (its head image
 * column is spelled headimurl there).
 */
public class FriendsListHelper extends SQLiteOpenHelper {

	public FriendsListHelper(Context context, String name, int version) {
		// A null cursor factory gives the default cursors.
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id is the local key. user_id is not unique, so the same user can be stored in more than
		// one row.
		db.execSQL("CREATE TABLE friendslist (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER, nick_name TEXT, headimurl TEXT)");
	}

	/**
	 * The table mirrors the server's friend list, so a new version starts it afresh.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// All stored friends are dropped on upgrade and stay missing until written again.
		db.execSQL("DROP TABLE IF EXISTS friendslist");
		onCreate(db);
	}
}
