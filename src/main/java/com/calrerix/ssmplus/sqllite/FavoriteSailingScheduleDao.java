package com.calrerix.ssmplus.sqllite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per saved route. Delete matches on names and UserId, while the existence checks also
 * compare the tags.
 */
public class FavoriteSailingScheduleDao {
	DatabaseHelper dbHelper;
	public FavoriteSailingScheduleDao(Context context)
	{
		dbHelper=new DatabaseHelper(context);
	}
	public List<FavoriteSailingSchedule> selectAll()
	{
		String sql = "select * from FavoriteSailingSchedule;";
		// The database is closed in finally even if reading fails. Nothing stays open between
		// calls.
		SQLiteDatabase db = dbHelper.openDatabase();
		try {
			Cursor cursor = db.rawQuery(sql, null);
			List<FavoriteSailingSchedule> list = new ArrayList<FavoriteSailingSchedule>();
			while (cursor.moveToNext()) {
				// Columns are read by position in table order, where 8 is UserId. Reordering or
				// inserting columns shifts every index.
				FavoriteSailingSchedule item = new FavoriteSailingSchedule(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7),cursor.getString(8));
				list.add(item);
			}
			cursor.close();
			return list;
		}finally {
			db.close();
		}
	}

	public List<FavoriteSailingSchedule> selectAllByUser(String userId){
		String sql = "select * from FavoriteSailingSchedule where UserId=?;";
		SQLiteDatabase db = dbHelper.openDatabase();
		try {
			Cursor cursor = db.rawQuery(sql, DatabaseHelper.toArgs(userId));
			List<FavoriteSailingSchedule> list = new ArrayList<FavoriteSailingSchedule>();
			while (cursor.moveToNext()) {
				FavoriteSailingSchedule item = new FavoriteSailingSchedule(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8));
				list.add(item);
			}
			cursor.close();
			return list;
		}finally {
			db.close();
		}

	}

	public void asyncFavoriteFromFreeForPaid(String freeUserId,String paidUserId){
		// Rows with an empty UserId are copied under paidUserId, whatever freeUserId is. The
		// original rows are kept.
		String sql = "select * from FavoriteSailingSchedule where UserId='';";
		SQLiteDatabase db = dbHelper.openDatabase();
		try {
			Cursor cursor = db.rawQuery(sql, null);

			while (cursor.moveToNext()) {
				FavoriteSailingSchedule data = new FavoriteSailingSchedule(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), paidUserId);
				db.acquireReference(); // add closes the database once: the cursor still reads from it
				add(data);
			}
			cursor.close();
		} finally {
			db.close();
		}

	}

	public void add(FavoriteSailingSchedule data)
	{
		String sql = "insert into FavoriteSailingSchedule(Carrier,CarrierName,OriginTag,OriginKey,OriginName,DestinationTag,DestinationKey,DestinationName,UserId) values(?,?,?,?,?,?,?,?,?);";
        SQLiteDatabase db = dbHelper.openDatabase();
        // Through toArgs, a null field is stored as the text "null", so later lookups must match
        // "null", not IS NULL.
        db.execSQL(sql, DatabaseHelper.toArgs(data.getCarrier(), data.getCarrierName(), data.getOriginTag(), data.getOriginKey(), data.getOriginName(), data.getDestinationTag(), data.getDestinationKey(), data.getDestinationName(), data.getUserId()));
        db.close();
	}

	public void delete(FavoriteSailingSchedule data)
	{
		// Tags and keys are ignored here. Routes that differ only in tag are deleted together.
		String sql = "delete from FavoriteSailingSchedule where CarrierName=? And OriginName=? And DestinationName=? And UserId=?;";
		SQLiteDatabase db = dbHelper.openDatabase();
		db.execSQL(sql, DatabaseHelper.toArgs(data.getCarrierName(), data.getOriginName(), data.getDestinationName(), data.getUserId()));
		db.close();
	}

	public void deleteAllByUser(String userId){
		String sql = "delete from FavoriteSailingSchedule where UserId=?;";
		SQLiteDatabase db = dbHelper.openDatabase();
		db.execSQL(sql, DatabaseHelper.toArgs(userId));
		db.close();
	}

	public boolean isExists(FavoriteSailingSchedule data)
	{
		String sql = "select count(*) from FavoriteSailingSchedule where CarrierName=? And OriginTag=? And OriginName=? And DestinationTag=? And DestinationName=? And UserId=?;";
		SQLiteDatabase db = dbHelper.openDatabase();
		Cursor cursor = db.rawQuery(sql, DatabaseHelper.toArgs(data.getCarrierName(), data.getOriginTag(), data.getOriginName(), data.getDestinationTag(), data.getDestinationName(), data.getUserId()));
        cursor.moveToFirst();
        // count(*) always yields exactly one row, so moveToFirst succeeds even when nothing
        // matches.
        int number=cursor.getInt(0);
        cursor.close();
        db.close();
        if(number==0) return false;
        else return true;
	}

	public boolean isExistsForDifferentUser(FavoriteSailingSchedule data){
		// UserId is not filtered. This is true whenever any user, including the current one, has
		// the route.
		String sql = "select count(*) from FavoriteSailingSchedule where CarrierName=? And OriginTag=? And OriginName=? And DestinationTag=? And DestinationName=?;";
		SQLiteDatabase db = dbHelper.openDatabase();
		Cursor cursor = db.rawQuery(sql, DatabaseHelper.toArgs(data.getCarrierName(), data.getOriginTag(), data.getOriginName(), data.getDestinationTag(), data.getDestinationName()));
		cursor.moveToFirst();
		int number=cursor.getInt(0);
		cursor.close();
		db.close();
		if(number==0) return false;
		else return true;
	}
}
