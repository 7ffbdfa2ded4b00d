package com.easemob.chat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.easemob.chat.domain.User;

import java.util.List;

/**
 * The IM contact list in the table "users" of the database "im_contacts.db".
 */
public class UserDao extends SQLiteOpenHelper {

	public UserDao(Context context) {
		super(context, "im_contacts.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE users (username TEXT PRIMARY KEY, nick TEXT, header TEXT, avatar TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Replaces the stored list with the given one. */
	public synchronized void saveContactList(List<User> contactList) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			db.delete("users", null, null);
			for (User user : contactList) {
				ContentValues values = new ContentValues();
				values.put("username", user.getUsername());
				values.put("nick", user.getNick());
				values.put("header", user.getHeader());
				values.put("avatar", user.getAvatar());
				db.insert("users", null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			close();
		}
	}
}
