/*
 * Stores categories in _type, keyed by an integer type rather than by _id. Queries map describe,
 * image_id, type and color into Category objects, updates and deletes match on type, and getByType
 * substitutes a placeholder when no row exists. countColumns and queryTypeIds feed the add
 * dialog's search for an unused type.
 */
package me.lanrolor.finaly.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import me.lanrolor.finaly.model.Category;

public class TypeDao {
	private DatabaseHelper helper;
	public TypeDao(Context context){
		helper = new DatabaseHelper(context);
	}
	/**
	 * _id and status are not read, and setId is never called here, unlike in getByType's fallback.
	 */
	public List queryAll(){
		List<Category> list = new ArrayList<Category>();
		SQLiteDatabase db = helper.getReadableDatabase();		
		String sql = "select * from _type";
		Cursor cursor = db.rawQuery(sql, null);		
		while(cursor.moveToNext())
		{
			Category category = new Category();
			category.setDescribe(cursor.getString(cursor.
					getColumnIndex("describe")));
			category.setImageId(cursor.getString(cursor.
					getColumnIndex("image_id")));
			category.setType(cursor.getInt(cursor.
					getColumnIndex("type")));
			category.setColor(cursor.getString(cursor.
					getColumnIndex("color")));
			list.add(category);
		}	
		cursor.close();
		db.close();
		return list;
	}
	/**
	 * Deletes every row with this type, duplicates included; rows in _record that use the type are
	 * not touched.
	 */
	public void deleteByType(int type){

		SQLiteDatabase db = helper.getReadableDatabase();
		String sql = "delete from _type where type=?";
		String[] selectionArgs = {""+type};
		db.execSQL(sql, selectionArgs);
		db.close();
	}
	/**
	 * The type itself never changes; every row with that type gets the new icon, description and
	 * color.
	 */
	public void updateType(int type,String describe,String imgName,String color){

		SQLiteDatabase db = helper.getReadableDatabase();	
		ContentValues values = new ContentValues();
		values.put("image_id", imgName);
		values.put("describe", describe);
		values.put("color", color);	
		String whereClause="type=?";
		String[] whereArgs = {""+type};
		db.update("_type", values, whereClause, whereArgs);
		db.close();

	}
	public void saveAll(List<Category> items)
	{
		for(int i=0;i<items.size();i++)
		{
			save(items.get(i));
		}
	}
    /**
     * Plain insert with no existence check, so saving an existing type adds a second row; the
     * status column is left null.
     */
    public void save(Category obj){

		String describe = obj.getDescribe();
		String imageId = obj.getImageId();
		int type = obj.getType();
		String color = obj.getColor();
		SQLiteDatabase  db = helper.getReadableDatabase();
		String sql = "insert into _type (type,image_id,describe,color) values(?,?,?,?)";
		Object[] bindArgs = {type,imageId,describe,color};	
		db.execSQL(sql, bindArgs);
		db.close();
	}
	public Category getByType(int type)
	{
		Category category = new Category();
		SQLiteDatabase  db = helper.getReadableDatabase();
		String sql = "select * from _type where type=?";
		String[] args = {""+type};
		Cursor cursor = db.rawQuery(sql,args);
		try{
		// The result of moveToFirst is ignored: with no row, the getString calls below throw and
		// the catch builds the placeholder; with several rows, the first one wins.
		cursor.moveToFirst();
		category.setType(type);
		category.setDescribe(cursor.getString(cursor.
				getColumnIndex("describe")));
		category.setImageId(cursor.getString(cursor.
				getColumnIndex("image_id")));
		category.setColor(cursor.getString(cursor.
				getColumnIndex("color"))); 
		}
		catch(Exception e){
			// no stored row for this type: fall back to a placeholder category
			category.setId(-1);
			category.setDescribe("无类别");
			category.setImageId("undifine");			
			category.setColor("8495a1");
		}
		cursor.close();
		db.close();
		return category;
	}
	public void deleteAll(){

		SQLiteDatabase db = helper.getReadableDatabase();
		db.delete("_type", null, null);
		db.close();
	}
	/**
	 * Counts columns, not rows: select * on _type yields six columns under the schema, whether or
	 * not the table holds any rows.
	 */
	public int countColumns(){
	          SQLiteDatabase db = helper.getReadableDatabase();
	          String sql = "select * from _type";
	          Cursor cursor = db.rawQuery(sql, null);
	          int count = cursor.getColumnCount();
	          cursor.close();
	          db.close();
	          return count;
	}

	/**
	 * Returns type values as boxed Integers in query order, so list membership checks compare them
	 * by value.
	 */
	public List queryTypeIds(){
		List list = new ArrayList();
		SQLiteDatabase  db = helper.getReadableDatabase();		
		String sql = "select * from _type";
		Cursor cursor = db.rawQuery(sql, null);
		while(cursor.moveToNext()){
		    list.add(cursor.getInt(cursor.
					getColumnIndex("type")));

		}
		cursor.close();
		db.close();
		return list;

	}

	/**
	 * Same effect as deleteAll, but done through the writable database and a raw delete statement.
	 */
	public void clearTable(){

		SQLiteDatabase  db = helper.getWritableDatabase();
		String sql = "delete from _type";
		db.execSQL(sql);
		db.close();

	}

}
