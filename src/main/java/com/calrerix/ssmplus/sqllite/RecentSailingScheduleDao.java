/*
 * Stores and reads the carrier, origin and destination routes a user searched recently, in the
 * RecentSailingSchedule table, ordered newest first by the Times text. Each method opens the
 * helper's database, runs one parameterised statement and closes it again. The exception is
 * asyncRecentFromFreeForPaid, which calls add while its own cursor is still open. Rows become
 * FavoriteSailingSchedule objects by column position, so the select * readers rely on the column
 * order set in DatabaseHelper.
 */
package com.calrerix.ssmplus.sqllite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RecentSailingScheduleDao {
	DatabaseHelper dbHelper;

	public RecentSailingScheduleDao(Context context) {
		dbHelper = new DatabaseHelper(context);
	}

	/**
	 * Reads rows of all users newest first and stops after five. It passes columns 0 to 8 (Carrier
	 * through Lockorigin), leaving out Times and UserId.
	 */
	public List<FavoriteSailingSchedule> selectAll() {
		String sql = "select * from RecentSailingSchedule order by Times desc;";
		SQLiteDatabase db = dbHelper.openDatabase();

		try{
			Cursor cursor = db.rawQuery(sql, null);
			List<FavoriteSailingSchedule> list = new ArrayList<FavoriteSailingSchedule>();
			int count=0;
			while (cursor.moveToNext()) {
                FavoriteSailingSchedule item = new FavoriteSailingSchedule(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8));
				list.add(item);
				count++;
				if (count == 5)
					break;
			}
			cursor.close();
			return list;
		}finally {
            db.close();
        }
	}

	/**
	 * The same five-row read, limited to one user. Index 10 is UserId, which the ALTER appends as
	 * the last column, so the position holds for both upgraded and newly created files.
	 */
	public List<FavoriteSailingSchedule> selectAllByUser(String userId) {
		String sql = "select * from RecentSailingSchedule where UserId=? order by Times desc;";
		SQLiteDatabase db = dbHelper.openDatabase();
		try{
			Cursor cursor = db.rawQuery(sql, DatabaseHelper.toArgs(userId));
			List<FavoriteSailingSchedule> list = new ArrayList<FavoriteSailingSchedule>();
			int count=0;
			while (cursor.moveToNext()) {
				FavoriteSailingSchedule item = new FavoriteSailingSchedule(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8),cursor.getString(10));
				list.add(item);
				count++;
				if (count == 5)
					break;
			}
			cursor.close();
			return list;
		}finally {
			db.close();
		}
	}

	/**
	 * Copies each of the free user's recent rows as a new row owned by paidUserId and keeps its
	 * Times from column 9, so the copy sorts where the source did. The source rows are left in
	 * place.
	 */
	public void asyncRecentFromFreeForPaid(String freeUserId,String paidUserId) {
		String sql = "select * from RecentSailingSchedule where UserId=? order by Times desc;";
		SQLiteDatabase db = dbHelper.openDatabase();
		try {
			Cursor cursor = db.rawQuery(sql, DatabaseHelper.toArgs(freeUserId));
			Date time ;
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			while (cursor.moveToNext()) {
				time = new Date();
				FavoriteSailingSchedule freeData = new FavoriteSailingSchedule(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), paidUserId);
				db.acquireReference(); // add closes the database once: the cursor still reads from it
				// getWritableDatabase hands back the same open instance, so without the extra
				// reference the first add would fully close it and the next moveToNext would fail.
				add(freeData, cursor.getString(9));

			}
			cursor.close();
		} finally {
			db.close();
		}
	}

	/**
	 * Returns the later of two yyyy-MM-dd HH:mm:ss strings, and str2 on a tie. For example, str1
	 * at 09:00 and str2 at 10:00 on the same day give str2. If either value is null or fails to
	 * parse, str1 comes back unchanged.
	 */
	public String getBiggerDateStr(String str1,String str2){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		if(str1!=null&&str2!=null) {

			try {
				Date date1 = sdf.parse(str1);
				Date date2 = sdf.parse(str2);
				if(date1.compareTo(date2)<=0){
					return str2;
				}

			} catch (ParseException e) {
				e.printStackTrace();
			}

		}
		return str1;


	}


	/**
	 * Matches by the three names plus UserId; the tag columns are not part of the match here,
	 * unlike in isExists.
	 */
	public void update(FavoriteSailingSchedule data,String time){
		String sql = "update RecentSailingSchedule set Times=? where CarrierName=? And OriginName=? And DestinationName=? And UserId=?;";
		SQLiteDatabase db = dbHelper.openDatabase();
		db.execSQL(sql, DatabaseHelper.toArgs(time, data.getCarrierName(), data.getOriginName(), data.getDestinationName(), data.getUserId()));
		db.close();
	}

	public void add(FavoriteSailingSchedule data,String time) {
		String sql = "insert into RecentSailingSchedule(Carrier,CarrierName,OriginTag,OriginKey,OriginName,DestinationTag,DestinationKey,DestinationName,Lockorigin,Times,UserId) values(?,?,?,?,?,?,?,?,?,?,?);";
		SQLiteDatabase db = dbHelper.openDatabase();
		// Arguments must follow the order of the column list above, so time lands in Times and the
		// user id in UserId.
		db.execSQL(sql, DatabaseHelper.toArgs(data.getCarrier(), data.getCarrierName(), data.getOriginTag(), data.getOriginKey(), data.getOriginName(), data.getDestinationTag(), data.getDestinationKey(), data.getDestinationName(), data.getLockOrign(), time, data.getUserId()));
		db.close();
	}

	public void delete(FavoriteSailingSchedule data) {
		// Matches on the three names only, so the route is removed for every user who has it.
		String sql = "delete from RecentSailingSchedule where CarrierName=? And OriginName=? And DestinationName=?;";
		SQLiteDatabase db = dbHelper.openDatabase();
		db.execSQL(sql, DatabaseHelper.toArgs(data.getCarrierName(), data.getOriginName(), data.getDestinationName()));
		db.close();
	}

	public void deleteAllByUser(String userId){
		String sql = "delete from RecentSailingSchedule where UserId=?;";
		SQLiteDatabase db = dbHelper.openDatabase();
		db.execSQL(sql, DatabaseHelper.toArgs(userId));
		db.close();
	}

	public boolean isExists(FavoriteSailingSchedule data) {
		String sql = "select count(*),DestinationName,DestinationKey from RecentSailingSchedule where CarrierName=? And OriginTag=? And OriginName=? And DestinationTag=? And DestinationName=? And UserId=?;";
		SQLiteDatabase db = dbHelper.openDatabase();
		Cursor cursor = db.rawQuery(sql, DatabaseHelper.toArgs(data.getCarrierName(), data.getOriginTag(), data.getOriginName(), data.getDestinationTag(), data.getDestinationName(), data.getUserId()));
		// count(*) without GROUP BY always yields exactly one row, so moveToFirst succeeds and
		// column 0 is 0 when nothing matches.
		cursor.moveToFirst();
		int number = cursor.getInt(0);
		cursor.close();
		db.close();
		if (number == 0)
			return false;
		else
			return true;
	}

	/**
	 * The same count as isExists but without the UserId condition, so a row from any user counts.
	 */
	public boolean isExistsForDifferentUser(FavoriteSailingSchedule data) {
		String sql = "select count(*) from RecentSailingSchedule where CarrierName=? And OriginTag=? And OriginName=? And DestinationTag=? And DestinationName=?;";
		SQLiteDatabase db = dbHelper.openDatabase();
		Cursor cursor = db.rawQuery(sql, DatabaseHelper.toArgs(data.getCarrierName(), data.getOriginTag(), data.getOriginName(), data.getDestinationTag(), data.getDestinationName()));
		cursor.moveToFirst();
		int number = cursor.getInt(0);
		cursor.close();
		db.close();
		if (number == 0)
			return false;
		else
			return true;
	}

	public String getSearchTime(FavoriteSailingSchedule data) {
		// Gives null when no row matches. With several matches, SQLite takes Times from one of
		// them, not necessarily the newest.
		String sql = "select count(*),Times from RecentSailingSchedule where CarrierName=? And OriginTag=? And OriginName=? And DestinationTag=? And DestinationName=? And UserId=?;";
		SQLiteDatabase db = dbHelper.openDatabase();
		Cursor cursor = db.rawQuery(sql, DatabaseHelper.toArgs(data.getCarrierName(), data.getOriginTag(), data.getOriginName(), data.getDestinationTag(), data.getDestinationName(), data.getUserId()));
		cursor.moveToFirst();
		int number = cursor.getInt(0);

		String time="";
		if(number>0){
			time=cursor.getString(1);
		}else{
			time=null;
		}
		cursor.close();
		db.close();

		return time;
	}
}
