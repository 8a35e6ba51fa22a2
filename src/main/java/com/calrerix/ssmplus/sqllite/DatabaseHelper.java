/*
 * Opens and versions the app's local SQLite database, creating five tables the first time the file
 * is made and, on any version change up or down, adding a UserId text column to the two
 * sailing-schedule tables unless it is already there. DAOs get a writable handle through
 * openDatabase and turn values into bind arguments for '?' placeholders with toArgs.
 */
package com.calrerix.ssmplus.sqllite;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Used only by the one-argument constructor; a stored file with a lower version makes the
	 * framework call onUpgrade, and a higher one calls onDowngrade.
	 */
	private final static String databaseName = "SSM20DataBase";
	private final static int databaseVersion = 4;

	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public DatabaseHelper(Context context) {
		super(context, databaseName,null, databaseVersion);
	}

	 //创建数据库表
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the file does not exist yet; these schemas already contain UserId, so
		// hasUserId is true for such a file.
		String sql = "Create table FavoriteSailingSchedule(Carrier text,CarrierName text, OriginTag text, OriginKey text, OriginName text, DestinationTag text, DestinationKey text, DestinationName text,UserId text);";
		db.execSQL(sql);
		sql = "Create table RecentSailingSchedule(Carrier text,CarrierName text, OriginTag text,OriginKey text, OriginName text, DestinationTag text,DestinationKey text,DestinationName text,Lockorigin text,Times datetime,UserId text);";
		db.execSQL(sql);
		sql = "Create table FreeTrailPort(PortCode text,PortName text);";
		db.execSQL(sql);
		sql = "Create table Version(Version text,ID,text);";
		db.execSQL(sql);
		sql = "Create table FavoritePunctualityRanking(Carrier text,Pol text,Pod text);";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		// The version numbers are ignored because the only migration is the pair of UserId
		// columns, and existing rows get an empty string in them. Returning early keeps a repeat
		// ALTER from failing on a duplicate column.
		if (hasUserId(db)) return;
		String sql = "ALTER TABLE FavoriteSailingSchedule ADD COLUMN UserId TEXT default ''";
		db.execSQL(sql);
		sql = "ALTER TABLE RecentSailingSchedule ADD COLUMN UserId TEXT default ''";
		db.execSQL(sql);

	}


	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (hasUserId(db)) return;
		String sql = "ALTER TABLE FavoriteSailingSchedule ADD COLUMN UserId TEXT default ''";
		db.execSQL(sql);
		sql = "ALTER TABLE RecentSailingSchedule ADD COLUMN UserId TEXT default ''";
		db.execSQL(sql);
	}

	// a database made by onCreate already has the UserId columns
	private static boolean hasUserId(SQLiteDatabase db) {
		// Searches the stored CREATE statement text of the favorites table only (LIKE ignores
		// ASCII case), since both ALTERs are always issued together.
		return DatabaseUtils.longForQuery(db, "select count(*) from sqlite_master where name='FavoriteSailingSchedule' and sql like '%UserId%'", null) > 0;
	}

	public SQLiteDatabase openDatabase()
	{
		SQLiteDatabase db = this.getWritableDatabase();
		if(db==null)
		{
			onCreate(db);
		}
		return db;
	}

	// Builds bind arguments as text; null values become "null", as plain string concatenation would give
	static String[] toArgs(Object... values)
	{
		String[] args = new String[values.length];
		// One entry per value, in order, so the array lines up with the placeholders in the
		// caller's SQL.
		for (int i = 0; i < values.length; i++) {
			args[i] = String.valueOf(values[i]);
		}
		return args;
	}


}
