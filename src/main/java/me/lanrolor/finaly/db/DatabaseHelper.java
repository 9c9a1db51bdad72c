/*
 * Opens finaly.db at schema version 1 and creates its three tables on first creation: categories
 * in _type, records in _record and deleted record ids in _delrecord.
 */
package me.lanrolor.finaly.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper{

	public DatabaseHelper(Context context) {
        super(context, "finaly.db", null, 1);
}
	@Override
	public void onCreate(SQLiteDatabase database) {	
		 String sql = "CREATE table IF NOT EXISTS _type (_id INTEGER PRIMARY KEY AUTOINCREMENT,type TEXT,image_id TEXT, describe TEXT,color TEXT,status TEXT)";
		 database.execSQL(sql);
		 String sql2 = "CREATE table IF NOT EXISTS _delrecord (_id INTEGER PRIMARY KEY AUTOINCREMENT,delrecordid TEXT)";
		 database.execSQL(sql2);
		 // _record keeps its own text id beside _id; the DAO matches records by that id and never
		 // by _id.
		 String sql3 = "CREATE table IF NOT EXISTS _record (_id INTEGER PRIMARY KEY AUTOINCREMENT,id Text,classes Text, type TEXT, cost TEXT,comment TEXT,date TEXT,time TEXT,status TEXT)";
		 database.execSQL(sql3);

	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

	}

}
