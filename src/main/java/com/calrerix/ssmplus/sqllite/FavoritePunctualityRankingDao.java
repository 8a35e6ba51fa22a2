/*
 * Stores and queries favourite punctuality-ranking entries, each identified by the triple carrier,
 * POL and POD, in the SQLite table FavoritePunctualityRanking. Every method opens its own
 * connection through DatabaseHelper.openDatabase, runs one statement and closes the connection
 * before returning, so calls need no particular order and share no open state.
 */
package com.calrerix.ssmplus.sqllite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class FavoritePunctualityRankingDao {
	DatabaseHelper dbHelper;
	public FavoritePunctualityRankingDao(Context context)
	{
		dbHelper=new DatabaseHelper(context);
	}
	/**
	 * Builds objects from "select *" by column position 0, 1 and 2, so this relies on the table's
	 * columns being in the order the constructor takes; an empty table yields an empty list, not
	 * null.
	 */
	public List<FavoritePunctualityRanking> selectAll()
	{
		String sql = "select * from FavoritePunctualityRanking;";
		SQLiteDatabase db = dbHelper.openDatabase();
		Cursor cursor = db.rawQuery(sql, null);
		List<FavoritePunctualityRanking> list = new ArrayList<FavoritePunctualityRanking>();
		while (cursor.moveToNext())
		{
			FavoritePunctualityRanking item = new FavoritePunctualityRanking(cursor.getString(0), cursor.getString(1), cursor.getString(2));
			list.add(item);
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * Inserts without checking for an existing row; use isExists first if duplicates must be
	 * avoided.
	 */
	public void add(FavoritePunctualityRanking data)
	{
		String sql = "insert into FavoritePunctualityRanking(Carrier, Pol, Pod) values(?,?,?);";
		SQLiteDatabase db = dbHelper.openDatabase();
		db.execSQL(sql, DatabaseHelper.toArgs(data.getCarrier(), data.getPol(), data.getPod()));
		db.close();
	}

	/**
	 * Removes every row matching all three values, so duplicate rows are deleted together.
	 */
	public void delete(FavoritePunctualityRanking data)
	{
		String sql = "delete from FavoritePunctualityRanking where Carrier=? And Pol=? And Pod=?;";
		SQLiteDatabase db = dbHelper.openDatabase();
		db.execSQL(sql, DatabaseHelper.toArgs(data.getCarrier(), data.getPol(), data.getPod()));
		db.close();
	}

	/**
	 * count(*) always returns exactly one row, so moveToFirst cannot miss; any count above zero,
	 * duplicates included, gives true.
	 */
	public boolean isExists(FavoritePunctualityRanking data)
	{
		String sql = "select count(*) from FavoritePunctualityRanking where Carrier=? And Pol=? And Pod=?;";
		SQLiteDatabase db = dbHelper.openDatabase();
		Cursor cursor = db.rawQuery(sql, DatabaseHelper.toArgs(data.getCarrier(), data.getPol(), data.getPod()));
		cursor.moveToFirst();
		int number=cursor.getInt(0);
		cursor.close();
		db.close();
		if(number==0) return false;
		else return true;
	}
}
