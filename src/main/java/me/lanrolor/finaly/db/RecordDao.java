/*
 * Reads and writes records in _record and keeps deleted record ids in _delrecord for cloud sync.
 * Most methods open the database, run one statement, map rows field by field into Record objects
 * and close it. save is an upsert keyed by the text id, where existsById chooses between
 * updateById and an insert. Status 0 marks a new record and 2 an edited one still to be sent;
 * saveFromCloud will not overwrite such records or those whose id waits in _delrecord.
 */
package me.lanrolor.finaly.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import me.lanrolor.finaly.model.Record;

public class RecordDao {
	/**
	 * Each DAO builds its own helper over the same finaly.db file.
	 */
	private DatabaseHelper helper;
	public RecordDao(Context context){
		helper = new DatabaseHelper(context);
	}

        /**
         * Counts records by loading every row.
         */
        public int countRecords()
        {
	     int count = 0;
	     SQLiteDatabase db = helper.getReadableDatabase();
	     String sql = "select * from _record";
	     Cursor cursor = db.rawQuery(sql, null);
	     count = cursor.getCount();
	     cursor.close();
	     db.close();
	     Log.d("count","all count:"+count);
	     return count;
         }
	 /**
	  * Returns records whose date lies between startDate and endDate, both ends included, newest
	  * date first. Dates compare as text, so this matches calendar order only when every stored
	  * date uses one fixed-width, year-first format.
	  */
	 public List queryByDateRange(String startDate,String endDate)
	{
		List<Record> list = new ArrayList<Record>();
		SQLiteDatabase db = helper.getReadableDatabase();		
		String sql = "select * from _record where date Between ? and ? order by date desc";
		String[] selectionArgs = {startDate,endDate};
		Cursor cursor = db.rawQuery(sql, selectionArgs);		
		while(cursor.moveToNext())
		{
			Record record = new Record();
			// type, classes and status sit in TEXT columns, but getInt converts them back to
			// numbers; each column is found by name, so column order does not matter.
			record.setTypeId(cursor.getInt(cursor.
					getColumnIndex("type")));
			record.setClasses(cursor.getInt(cursor.
					getColumnIndex("classes")));
			record.setComment(cursor.getString(cursor.
					getColumnIndex("comment")));
			record.setDate(cursor.getString(cursor.
					getColumnIndex("date")));
			record.setFee(cursor.getString(cursor.
					getColumnIndex("cost")));
			record.setTime(cursor.getString(cursor.
					getColumnIndex("time")));
			record.setStatus(cursor.getInt(cursor.
					getColumnIndex("status")));
			record.setId(cursor.getString(cursor.
					getColumnIndex("id")));
			list.add(record);					
		}
		cursor.close();
		db.close();
		return list;
	}
        /**
         * Same filter as queryByDateRange plus classes; a type of -1 means any type within that
         * class, and any other value must match exactly. For example, classes 1 with type -1
         * returns every class-1 record in range.
         */
        public List queryByDateAndCategory(String startDate,String endDate,int classes,int type)
	{
		List<Record> list = new ArrayList<Record>();
		SQLiteDatabase db = helper.getReadableDatabase();
		if(type!=-1){
		String sql = "select * from _record where date Between ? and ? and classes=? and type=? order by date desc";
		// Numbers are bound as strings such as "3"; the TEXT columns hold them as text, so the
		// equality still matches.
		String[] selectionArgs = {startDate,endDate,""+classes,""+type};
		Cursor cursor = db.rawQuery(sql, selectionArgs);      
		while(cursor.moveToNext())
		{
			Record record = new Record();
			record.setTypeId(cursor.getInt(cursor.
					getColumnIndex("type")));
			record.setClasses(cursor.getInt(cursor.
					getColumnIndex("classes")));
			record.setComment(cursor.getString(cursor.
					getColumnIndex("comment")));
			record.setDate(cursor.getString(cursor.
					getColumnIndex("date")));
			record.setFee(cursor.getString(cursor.
					getColumnIndex("cost")));
			record.setTime(cursor.getString(cursor.
					getColumnIndex("time")));
			record.setStatus(cursor.getInt(cursor.
					getColumnIndex("status")));
			record.setId(cursor.getString(cursor.
					getColumnIndex("id")));
			list.add(record);		
		}

		cursor.close();
		db.close();}else{
		String sql = "select * from _record where date Between ? and ? and classes=? order by date desc";
		String[] selectionArgs = {startDate,endDate,""+classes};
		Cursor cursor = db.rawQuery(sql, selectionArgs);		
		while(cursor.moveToNext())
		{
			Record record = new Record();
			record.setTypeId(cursor.getInt(cursor.
					getColumnIndex("type")));
			record.setClasses(cursor.getInt(cursor.
					getColumnIndex("classes")));
			record.setComment(cursor.getString(cursor.
					getColumnIndex("comment")));
			record.setDate(cursor.getString(cursor.
					getColumnIndex("date")));
			record.setFee(cursor.getString(cursor.
					getColumnIndex("cost")));
			record.setTime(cursor.getString(cursor.
					getColumnIndex("time")));
			record.setStatus(cursor.getInt(cursor.
					getColumnIndex("status")));  
			record.setId(cursor.getString(cursor.
					getColumnIndex("id")));
			list.add(record);					
		}
		cursor.close();
		db.close();
		}
		return list;
	}
	/**
	 * Removes every row with this id but does not record the id in _delrecord, so a caller that
	 * needs the deletion synced must also call addDeletedRecord.
	 */
	public void deleteById(String id){

		SQLiteDatabase db = helper.getReadableDatabase();

		String sql = "delete from _record where id=?";
		String[] selectionArgs = {id};
		db.execSQL(sql, selectionArgs);

	}
    /**
     * Overwrites every column except id and time on rows matching the id. The status is written as
     * given, so marking an edit as pending is left to the caller.
     */
    public void updateById(String id,Record item)
	{
		SQLiteDatabase db = helper.getReadableDatabase();	
		ContentValues values = new ContentValues();
		values.put("classes", item.getClasses());
		values.put("type", item.getTypeId());
		values.put("cost", item.getFee());
		values.put("comment", item.getComment());
		values.put("date", item.getDate());
		values.put("status", item.getStatus());
		String whereClause="id=?";
		String[] whereArgs = {""+id};
		db.update("_record", values, whereClause, whereArgs);
		db.close();	
	}
	
    /**
     * Saves each item in list order; an empty list writes nothing.
     */
    public void saveAll(List<Record> items)
	{
		for(int i=0;i<items.size();i++)
		{
			save(items.get(i));
		}
	}

	/**
	 * Upsert: an existing id is updated in place and keeps its stored time, while a new id is
	 * inserted with all eight fields. Saving the same record twice therefore leaves one row.
	 */
	public void save(Record item){

		SQLiteDatabase  db = helper.getReadableDatabase();				
		if(existsById(item.getId())){
			updateById(item.getId(),item);
		}else{
		String sql = "insert into _record (id,classes,type,cost,comment,date,time,status) values(?,?,?,?,?,?,?,?)";
		Object[] bindArgs = {item.getId(),item.getClasses(),item.getTypeId(),
				item.getFee(),item.getComment(),item.getDate(),item.getTime(),item.getStatus()};	
		db.execSQL(sql, bindArgs);

		}
		db.close();
	}	
        /**
         * Unlike the list queries, this returns the open cursor, unordered; the caller must close
         * it, and the database stays open so the cursor can still be read.
         */
        public Cursor queryCursorByDateRange(String startDate,String endDate){
                SQLiteDatabase db = helper.getReadableDatabase();		
		String sql = "select * from _record where date Between ? and ?";
		String[] selectionArgs = {startDate,endDate};
		Cursor cursor = db.rawQuery(sql, selectionArgs);
		return cursor;
	}
	public List queryAll()
	{
		List<Record> list = new ArrayList<Record>();
		SQLiteDatabase db = helper.getReadableDatabase();		
		String sql = "select * from _record";
		Cursor cursor = db.rawQuery(sql, null);		
		while(cursor.moveToNext())
		{
			Record record = new Record();
			record.setTypeId(cursor.getInt(cursor.
					getColumnIndex("type")));
			record.setClasses(cursor.getInt(cursor.
					getColumnIndex("classes")));
			record.setComment(cursor.getString(cursor.
					getColumnIndex("comment")));
			record.setDate(cursor.getString(cursor.
					getColumnIndex("date")));
			record.setFee(cursor.getString(cursor.
					getColumnIndex("cost")));
			record.setTime(cursor.getString(cursor.
					getColumnIndex("time")));
			record.setStatus(cursor.getInt(cursor.
					getColumnIndex("status")));  
			record.setId(cursor.getString(cursor.
					getColumnIndex("id")));
			list.add(record);					
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * Matches the date exactly, latest time first; each record's date is set from the argument
	 * rather than read from the row.
	 */
	public List queryByDate(String date)
	{
		List<Record> list = new ArrayList<Record>();
		SQLiteDatabase  db = helper.getReadableDatabase();		
		String sql = "select * from _record where date=? order by time desc";
		String[] args = {date};
		Cursor cursor = db.rawQuery(sql, args);		
		while(cursor.moveToNext())
		{
			Record record = new Record();
			record.setTypeId(cursor.getInt(cursor.
					getColumnIndex("type")));
			record.setClasses(cursor.getInt(cursor.
					getColumnIndex("classes")));
			record.setComment(cursor.getString(cursor.
					getColumnIndex("comment")));
			record.setDate(date);
			record.setFee(cursor.getString(cursor.
					getColumnIndex("cost")));
			record.setTime(cursor.getString(cursor.
					getColumnIndex("time")));
			record.setStatus(cursor.getInt(cursor.
					getColumnIndex("status"))); 
			record.setId(cursor.getString(cursor.
					getColumnIndex("id")));
			list.add(record);					
		}
		cursor.close();
		db.close();
	    return list;		
	}
        /**
         * Empties _record only; _delrecord keeps its ids, and no deleted ids are added for sync.
         */
        public void deleteAll(){
	SQLiteDatabase db = helper.getReadableDatabase();
        String sql = "delete from _record";
	db.execSQL(sql);	
	db.close();
	}	
        /**
         * True if any row has this id; the database stays open for save, which calls this.
         */
        public boolean existsById(String id)
	{
		SQLiteDatabase  db = helper.getReadableDatabase();		
		String sql = "select * from _record where id=?";
		String[] args = {id};
		Cursor cursor = db.rawQuery(sql, args);
		// Several rows with one id also count as present.
		if(cursor.getCount()>0)
		{
			cursor.close();
			return true;
		}
		else{
		   cursor.close();
		   return false;
		}
	}	
    /**
     * Keeps a deleted id for later sync; the same id may be stored more than once.
     */
    public void addDeletedRecord(String id)
	{
	SQLiteDatabase db = helper.getReadableDatabase();
        String sql = "insert into _delrecord (delrecordid) values(?)";
        Object[] bindArgs = {id};
        db.execSQL(sql, bindArgs);
        db.close();
	}	

	/**
	 * Records still to be sent to the cloud: status 0 (new) or 2 (edited).
	 */
	public List queryUnsynced()
	{
		List<Record> list = new ArrayList<Record>();
		// Filters in Java after loading the whole table; status 1 or any other value is left out.
		for (Record record : (List<Record>) queryAll())
		{
			if (record.getStatus() == 0 || record.getStatus() == 2)
			{
				list.add(record);
			}
		}
		return list;
	}

	/**
	 * Sets one record's status, e.g. 1 once the cloud holds it.
	 */
	public void updateStatus(String id, int status)
	{
		// Changes every row with this id and leaves their other fields as they are.
		SQLiteDatabase db = helper.getReadableDatabase();
		String sql = "update _record set status=? where id=?";
		Object[] bindArgs = {status, id};
		db.execSQL(sql, bindArgs);
		db.close();
	}

	/**
	 * The deleted record ids kept in _delrecord, oldest first.
	 */
	public List queryDeletedRecords()
	{
		List<String> list = new ArrayList<String>();
		SQLiteDatabase db = helper.getReadableDatabase();
		String sql = "select delrecordid from _delrecord order by _id";
		Cursor cursor = db.rawQuery(sql, null);
		while(cursor.moveToNext())
		{
			// Column 0 is delrecordid, the only column selected.
			list.add(cursor.getString(0));
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * Forgets a kept deleted id once the cloud no longer holds that record.
	 */
	public void removeDeletedRecord(String id)
	{
		SQLiteDatabase db = helper.getReadableDatabase();
		// Removes every stored copy of the id, so duplicates from addDeletedRecord go too.
		String sql = "delete from _delrecord where delrecordid=?";
		Object[] bindArgs = {id};
		db.execSQL(sql, bindArgs);
		db.close();
	}

	/**
	 * Saves a record that came from the cloud, unless this device still has to send its own change
	 * of it: a new or edited copy (status 0 or 2) or its deletion (its id in _delrecord).
	 */
	public void saveFromCloud(Record item)
	{
		SQLiteDatabase db = helper.getReadableDatabase();
		// Two selects joined by union all: one row comes back for a pending local copy and one for
		// a kept deletion, so the count is above zero if either exists.
		String sql = "select _id from _record where id=? and (status=? or status=?)"
				+ " union all select _id from _delrecord where delrecordid=?";
		String[] selectionArgs = {item.getId(), "0", "2", item.getId()};
		Cursor cursor = db.rawQuery(sql, selectionArgs);
		// For example, a record with status 2 here gives 1 and is skipped; status 1 with no kept
		// deletion gives 0, and save updates it; an id found only in _delrecord gives 1, so the
		// cloud cannot bring back a record deleted on this device.
		boolean changedHere = cursor.getCount() > 0;
		cursor.close();
		// Closed before save, which opens the database again itself.
		db.close();
		if(!changedHere)
		{
			save(item);
		}
	}

}
