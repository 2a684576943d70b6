package com.dorderel.strive.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The banner cache database: one table, bannerlist, read and written by BannersDao.
 */
public class BannerListHelper extends SQLiteOpenHelper {

	public BannerListHelper(Context context, String name, int version) {
		// A null cursor factory gives the default cursors.
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id is the local row key, separate from the id column, which has no uniqueness
		// constraint.
		db.execSQL("CREATE TABLE bannerlist (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, imgurl TEXT, adurl TEXT, pos INTEGER)");
	}

	/**
	 * The table only caches server data, so a new version starts it afresh.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every cached banner is lost on upgrade until the next load writes it again.
		db.execSQL("DROP TABLE IF EXISTS bannerlist");
		onCreate(db);
	}
}
