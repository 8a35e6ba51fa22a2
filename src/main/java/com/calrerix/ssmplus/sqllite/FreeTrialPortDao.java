/*
 * Keeps the app's free-trial state in the Version table, which holds a single row with ID '1', and
 * stores one free-trial port in the FreeTrailPort table. isExistsVersion and isExists count rows
 * and serve as guards: the version read and write methods use the first, and saveFreeTrialPort
 * uses the second so that only the first port saved is kept. Each query opens and closes its own
 * connection.
 */
package com.calrerix.ssmplus.sqllite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calrerix.ssmplus.beans.Port;

public class FreeTrialPortDao {
	DatabaseHelper dbHelper;

	public FreeTrialPortDao(Context context) {
		dbHelper = new DatabaseHelper(context);
	}

	/**
	 * With no Version row, result keeps its default "FreeTrail", so a fresh database counts as a
	 * free trial.
	 */
	public boolean isFreeTrailVersion(){
		String sql = "select Version from Version;";
		String result = "FreeTrail";

		if (isExistsVersion()) {
			SQLiteDatabase db = dbHelper.openDatabase();

			try {
				Cursor cursor = db.rawQuery(sql, null);
				if (cursor.moveToNext()) {
					 result = cursor.getString(0);
				}
				cursor.close();
			} finally {
				db.close();
			}
		}

		if(result.equals("FreeTrail")){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Writes "FreeTrail" for true or "login" for false; the concatenated value is always one of
	 * these two literals. Any exception is swallowed and reported as false.
	 */
	public boolean saveFreeTrialVersion(boolean trail) {
		boolean flag = false;
		try {
			SQLiteDatabase db = null;
			String sql;
			String attribute;
			if(trail){
				attribute = "FreeTrail";
			}else{
				attribute = "login";
			}

			// The update touches only the row with ID '1'; if the table holds rows but none with
			// that ID, nothing changes yet the method still returns true.
			if (isExistsVersion()) {
				sql = "update Version set Version='"+ attribute +"' where ID='1';";
				db = dbHelper.openDatabase();
				db.execSQL(sql);
				db.close();
			} else {
				sql = "insert into Version(Version,ID) values('"+ attribute +"','1');";
				db = dbHelper.openDatabase();
				db.execSQL(sql);
				db.close();
			}
			flag = true;
		} catch (Exception ex) {
		}
		return flag;
	}

	/**
	 * Column 0 is the port code and column 1 the name, matching the insert order; an empty table
	 * returns a Port with no fields set.
	 */
	public Port getFreeTrialPort() {
		String sql = "select * from FreeTrailPort;";
		SQLiteDatabase db = dbHelper.openDatabase();
		Port port = new Port();
		try {
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor.moveToNext()) {
				port.setPortName(cursor.getString(1));
				port.setPortUnlocode(cursor.getString(0));
			}
			cursor.close();
		} finally {
			db.close();
		}
		return port;
	}

	public void saveFreeTrialPort(Port data) {
		// Inserts only while the table is empty, so later calls with a different port are silently
		// ignored.
		if (!isExists()) {
			String sql = "insert into FreeTrailPort(PortCode,PortName) values(?,?);";
			SQLiteDatabase db = dbHelper.openDatabase();
			db.execSQL(sql, DatabaseHelper.toArgs(data.getPortUnlocode(), data.getPortName()));
			db.close();
		}
	}

	public boolean isExists() {
		String sql = "select count(*) from FreeTrailPort";
		SQLiteDatabase db = dbHelper.openDatabase();
		Cursor cursor = db.rawQuery(sql, null);
		cursor.moveToFirst();
		int number = cursor.getInt(0);
		cursor.close();
		db.close();
		if (number == 0)
			return false;
		else
			return true;
	}

	public boolean isExistsVersion() {
		String sql = "select count(*) from Version";
		SQLiteDatabase db = dbHelper.openDatabase();
		Cursor cursor = db.rawQuery(sql, null);
		cursor.moveToFirst();
		int number = cursor.getInt(0);
		cursor.close();
		db.close();
		if (number == 0)
			return false;
		else
			return true;
	}

}
