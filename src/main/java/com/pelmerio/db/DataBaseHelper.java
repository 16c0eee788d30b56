/*
 * Opens the guide's SQLite database as a file copied from the assets rather than one built by SQL.
 * createDataBase copies it once, openDataBase opens it read-write, and getReadableDatabase and
 * close then act on that connection. createDataBase must run before openDataBase, because opening
 * read-write without the create flag needs the file to exist. onCreate and onUpgrade do nothing,
 * so raising DB_VERSION alone changes no tables.
 */
package com.pelmerio.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Gives access to the guide's database. The database ships in the assets and is copied to the
 * app's database path on first start.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "guiasantiago.sqlite";
	private static final int DB_VERSION = 1;

	private final Context context;
	private SQLiteDatabase dataBase;

	public DataBaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
	}

	/**
	 * Copies the shipped database out of the assets unless a copy is already there, so the
	 * favourites written to it are kept.
	 */
	public void createDataBase() throws IOException {
		File file = context.getDatabasePath(DB_NAME);
		if (file.exists()) {
			return;
		}
		// The databases directory may not exist yet on a fresh install, and FileOutputStream would
		// fail without it.
		file.getParentFile().mkdirs();
		InputStream in = context.getAssets().open(DB_NAME);
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int read;
			// Copies in 8 KB chunks until read reports the end of the stream with -1.
			while ((read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
			}
		} finally {
			in.close();
			out.close();
		}
	}

	public void openDataBase() {
		dataBase = SQLiteDatabase.openDatabase(context.getDatabasePath(DB_NAME).getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
	}

	/**
	 * After openDataBase, the database it opened; closing it closes that connection.
	 */
	@Override
	public synchronized SQLiteDatabase getReadableDatabase() {
		// Before openDataBase, or once its connection is closed, this falls back to the helper's
		// own database, and onCreate adds nothing to that database.
		return dataBase != null && dataBase.isOpen() ? dataBase : super.getReadableDatabase();
	}

	/**
	 * Closes the database that openDataBase opened, if it is still open.
	 */
	@Override
	public synchronized void close() {
		if (dataBase != null && dataBase.isOpen()) {
			dataBase.close();
		}
		// super.close also closes any database that the helper opened itself through that
		// fallback.
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The tables come with the shipped database, which openDataBase opens.
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
