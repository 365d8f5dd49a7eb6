/*
 * Keeps a local SQLite database of categories (catitem) and languages (language) and answers read
 * queries for the screens. onCreate makes both tables empty, and onUpgrade drops every table and
 * recreates them, discarding stored rows. Each lookup opens a readable database, walks a cursor
 * and closes the database before returning.
 */
package com.fenvetra.newkannadastatus;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenvetra.newkannadastatus.models.Category;
import com.fenvetra.newkannadastatus.models.Language;

import java.util.ArrayList;
import java.util.List;

public class DataBaseHelper extends SQLiteOpenHelper {

	// The Android's default system path of your application database.
	private static String DB_PATH = "/data/data/com.fenvetra.newkannadastatus/databases/";

	private static String DB_NAME = "newkannadastatus";

	private SQLiteDatabase myDataBase;

	private final Context myContext;

	/**
	 * Constructor Takes and keeps a reference of the passed context in order to
	 * access to the application assets and resources.
	 * 
	 * @param context
	 */
	public DataBaseHelper(Context context) {

		// Version 1 is passed here. Raising this number on an installed database is what makes the
		// framework call onUpgrade.
		super(context, DB_NAME, null, 1);
		this.myContext = context;
	}

	@Override
	public synchronized void close() {

		if (myDataBase != null)
			myDataBase.close();

		super.close();

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Neither table declares a key, so repeated ids can be stored, and the lookups below have
		// to handle several matching rows.
		db.execSQL("create table catitem ( _id integer, cat integer,name text,image text,sort integer,shareurl text)");
		db.execSQL("create table language (id integer, name text,image text,sort integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		if (oldVersion < newVersion) {
			// Table names are read from sqlite_master rather than listed by hand, so tables that
			// onCreate does not make are dropped as well.
			Cursor c = db.rawQuery(
					"SELECT name FROM sqlite_master WHERE type='table'", null);
			List<String> tables = new ArrayList();
			while (c.moveToNext()) {
				tables.add(c.getString(0));
			}
			c.close();

			// delete old tables
			for (String table : tables) {
				db.execSQL("DROP TABLE IF EXISTS " + table);
			}
			// create new tables
			onCreate(db);
		}

	}

	/**
	 * The loop keeps overwriting url, so the shareurl of the last catitem row whose cat equals
	 * ctid wins. When no row matches, the appUrl string is returned. ctid is concatenated into the
	 * SQL as an int.
	 */
	public String getCatShareUrl(int ctid) {
		String url = myContext.getResources().getString(R.string.appUrl);
		SQLiteDatabase db = this.getReadableDatabase();
		String selectQuery = "Select shareurl from catitem where cat=" + ctid;
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				url = cursor.getString(0);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return url;
	}

	/**
	 * Same pattern as getCatShareUrl: the last matching name wins, and the app name is returned
	 * when no row has this cat.
	 */
	public String getCatName(int ctid) {
		String catid = myContext.getResources().getString(R.string.app_name);
		SQLiteDatabase db = this.getReadableDatabase();
		String selectQuery = "Select name from catitem where cat=" + ctid;
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				catid = cursor.getString(0);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return catid;
	}

    /**
     * Falls back to a fixed default image URL when no row matches.
     */
    public String getCatImage(int ctid) {
        String images="http://media.example/default/web.jpg";
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "Select image from catitem where cat=" + ctid;
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                images= cursor.getString(0);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return images;
    }

	public List<Category> getMainGridItems(){
		List<Category> list=new ArrayList<>();
		SQLiteDatabase db = this.getReadableDatabase();
		try{
			String selectQuery = "SELECT * FROM catitem order by sort";
			Cursor cursor = db.rawQuery(selectQuery, null);
			if (cursor.moveToFirst()) {
				do {
					// Columns follow the create order: 1 is cat, 2 is name, 3 is image and 5 is
					// shareurl. _id and sort are not passed to Category.
					list.add(new Category(cursor.getInt(1),cursor.getString(2),cursor.getString(3),cursor.getString(5)));
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
			return list;
		}catch (Exception e){
			db.close();
		}
		return  list;
	}

	public List<Language> getLanguages(){
		List<Language> langs=new ArrayList<Language>();
		SQLiteDatabase db = this.getReadableDatabase();
		
		try{
		String selectQuery = "SELECT * FROM language order by sort";
		
		Cursor cursor = db.rawQuery(selectQuery, null);
		
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				
				// Reads id, name, image and sort by position, matching the column order of the
				// language table.
				langs.add(new Language(cursor.getInt(0),cursor.getString(1),cursor.getString(2),cursor.getInt(3)));
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return langs;
		}catch (Exception e){
		db.close();
			}
		return  langs;
	}

	public List<Language> getPostLanguages(){
		List<Language> langs=new ArrayList<Language>();
		SQLiteDatabase db = this.getReadableDatabase();
		
		try{
		String selectQuery = "SELECT * FROM language order by sort";
		
		Cursor cursor = db.rawQuery(selectQuery, null);
		
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Language item=new Language(cursor.getInt(0),cursor.getString(1),cursor.getString(2),cursor.getInt(3));
				// Differs from getLanguages only by leaving out the row whose id is 3.
				if(item.getId()!=3){
					langs.add(item);
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return langs;
		}catch (Exception e){
		db.close();
			}
		return  langs;
	}
}
