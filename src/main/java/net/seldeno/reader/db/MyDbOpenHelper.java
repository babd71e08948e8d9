/*
 * Opens the application's SQLite file under a fixed name and a static version number, creating the
 * eliasadata table on first open. The table has an autoincrement id, 96 float columns a1 to a96,
 * then time and wava text columns, in that order. Callers can reset the table with onDeleteTable
 * or remove the whole database file with deleteDatabase; onUpgrade leaves the schema unchanged.
 */
package net.seldeno.reader.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

public class MyDbOpenHelper extends SQLiteOpenHelper {

	/**
	 * @Description 数据库名字
	 **/
	private static String name = "eliasaSqlliteDatabase.db";
	/**
	 * @Description 数据库版本号
	 **/
	private static int version = 1;

	/**
	 * @return the version
	 */
	public static int getVersion() {
		return version;
	}

	/**
	 * @param version
	 *            the version to set
	 */
	public static void setVersion(int version) {
		// The constructor reads this static value, so a new version affects only helpers created
		// afterwards, and a higher one triggers the empty onUpgrade.
		MyDbOpenHelper.version = version;
	}

	/**
	 * 上下文构造
	 * 
	 * @param context
	 */
	public MyDbOpenHelper(Context context) {
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column order matters: EliasadataDao reads a1 to a96 by position 1 to 96 after id.
		String sql = "create table eliasadata(id integer primary key autoincrement,a1 float(64),a2 float(64),a3 float(64),a4 float(64),a5 float(64),a6 float(64),a7 float(64),a8 float(64),a9 float(64),a10 float(64),a11 float(64),a12 float(64),a13 float(64),a14 float(64),a15 float(64),a16 float(64),a17 float(64),a18 float(64),a19 float(64),a20 float(64),a21 float(64),a22 float(64),a23 float(64),a24 float(64),a25 float(64),a26 float(64),a27 float(64),a28 float(64),a29 float(64),a30 float(64),a31 float(64),a32 float(64),a33 float(64),a34 float(64),a35 float(64),a36 float(64),a37 float(64),a38 float(64),a39 float(64),a40 float(64),a41 float(64),a42 float(64),a43 float(64),a44 float(64),a45 float(64),a46 float(64),a47 float(64),a48 float(64),a49 float(64),a50 float(64),a51 float(64),a52 float(64),a53 float(64),a54 float(64),a55 float(64),a56 float(64),a57 float(64),a58 float(64),a59 float(64),a60 float(64),a61 float(64),a62 float(64),a63 float(64),a64 float(64),a65 float(64),a66 float(64),a67 float(64),a68 float(64),a69 float(64),a70 float(64),a71 float(64),a72 float(64),a73 float(64),a74 float(64),a75 float(64),a76 float(64),a77 float(64),a78 float(64),a79 float(64),a80 float(64),a81 float(64),a82 float(64),a83 float(64),a84 float(64),a85 float(64),a86 float(64),a87 float(64),a88 float(64),a89 float(64),a90 float(64),a91 float(64),a92 float(64),a93 float(64),a94 float(64),a95 float(64),a96 float(64), time text,wava text)";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
	}

	/**
	 * @param db
	 * @return :删除模版table void
	 */
	public void onDeleteTable(SQLiteDatabase db) {
		String sql = "DROP TABLE IF EXISTS eliasadata";

		db.execSQL(sql);
		// Recreating right after the drop keeps later inserts and queries from failing on a
		// missing table.
		onCreate(db);
	}

	/**
	 * @param context
	 * @return :删除数据库 boolean
	 */
	@SuppressLint("SdCardPath")
	public boolean deleteDatabase(Context context) {
		boolean result = false;
		// 产品的数据库主都在以下目录中
		String destPath = context.getDatabasePath(MyDbOpenHelper.name).getPath();
		File file = new File(destPath);
		// False when the file is absent or cannot be removed.
		result = file.delete();
		return result;
	}

}
