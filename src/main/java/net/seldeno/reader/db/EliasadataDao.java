/*
 * Data access for the eliasadata table created by MyDbOpenHelper, where each row holds an
 * autoincrement id, 96 float readings in columns a1 to a96, a time text and a wava code stored as
 * text. Every method gets its own database from the shared helper and closes it at the end, so
 * callers never hold a connection between calls. Writes report success as a boolean. Reads return
 * the 96 readings or the wava code for one id, a 15-row descending page of summaries with wava
 * codes turned into string-resource labels, the newest id, a row count, or whether an id exists.
 * deleteMyData empties the table by dropping and recreating it.
 */
package net.seldeno.reader.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import net.seldeno.reader.R;
import net.seldeno.reader.bean.RecordItem;

/**
 * @Description: 检测项目的结构语句控制类
 */
public class EliasadataDao {

	/**
	 * Replaced by a fresh instance inside deleteMyData, so later calls use that new helper.
	 */
	private MyDbOpenHelper helper = null;

	private Context context;

	/**
	 * @param context
	 * 
	 */
	public EliasadataDao(Context context) {
		super();
		helper = new MyDbOpenHelper(context);
		this.context = context;
	}

	/**
	 * @param values
	 * @return :添加数据 void
	 */
	public boolean addData(ContentValues values) {
		boolean flag;
		SQLiteDatabase database = null;
		try {
			database = helper.getWritableDatabase();
			// SQLiteDatabase.insert returns -1 on failure, which becomes false here.
			long result = database.insert("eliasadata", null, values);
			if (result != -1) {
				flag = true;
			} else {
				flag = false;
			}
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
			}
		}
		return flag;
	}

	/**
	 * @param whereClause
	 * @param whereArgs
	 * @return :删除数据 void
	 */
	public boolean deleteData(String whereClause, String[] whereArgs) {
		boolean flag;
		SQLiteDatabase database = null;
		try {
			database = helper.getWritableDatabase();
			// True only when at least one row was removed; a clause matching nothing yields false,
			// and a null clause removes every row.
			if (database.delete("eliasadata", whereClause, whereArgs) > 0) {
				flag = true;
			} else {
				flag = false;
			}
		} catch (Exception e) {
			// Any exception is reported only as a false result, with no stack trace.
			flag = false;
		} finally {
			if (database != null) {
				database.close();
			}
		}
		return flag;
	}

	// 根据ID获取吸光度
	public float[] getOdValue(int startID) {
		// If no row has this id, the loop never runs and all 96 values stay 0.
		float[] odValues = new float[96];
		SQLiteDatabase database = helper.getReadableDatabase();
		String sql = "select * from eliasadata where id = ?";
		Cursor cursor = database.rawQuery(sql, new String[] { startID + "" });
		while (cursor.moveToNext()) {
			for (int i = 1; i <= 96; i++) {
				// Column 0 of select * is id, so cursor index i is column a{i}; for example, i = 1
				// fills odValues[0] from a1.
				odValues[i - 1] = cursor.getFloat(i);
			}
		}
		cursor.close();
		database.close();
		return odValues;
	}

	// 根据ID获取wava
	public int getWavaType(int startID) {
		int wavaType = -1;
		SQLiteDatabase database = helper.getReadableDatabase();
		String sql = "select wava from eliasadata where id = ?";
		Cursor cursor = database.rawQuery(sql, new String[] { startID + "" });
		while (cursor.moveToNext()) {
			// Stays -1 when no row matches; a non-numeric wava text would throw
			// NumberFormatException to the caller.
			wavaType = Integer.parseInt(cursor.getString(0));
		}
		cursor.close();
		database.close();
		return wavaType;
	}

	/**
	 * 功能：降序分页查询
	 * 
	 * @return
	 */
	public List<RecordItem> getRecordItem(int pageno) {
		List<RecordItem> list = new ArrayList<RecordItem>();
		SQLiteDatabase database = helper.getWritableDatabase();
		// The bound value is a row offset, not a page index: passing 30 skips the 30 newest rows
		// and returns the next 15.
		String sql = "select id,time,wava from eliasadata order by id desc limit ?,15;";
		Cursor cursor = database.rawQuery(sql, new String[] { pageno + "" });
		while (cursor.moveToNext()) {
			RecordItem item = new RecordItem();
			item.id = cursor.getInt(0);
			item.time = cursor.getString(1);
			int wava = Integer.parseInt(cursor.getString(2));
			// Codes 0 to 4 map to a single label, and codes 5 to 9 join a label with the text630
			// label; any other code leaves wavaType unset but still adds the item.
			switch (wava) {
			case 0:
				item.wavaType = context.getResources().getString(R.string.text405);
				break;
			case 1:
				item.wavaType = context.getResources().getString(R.string.text450);
				break;
			case 2:
				item.wavaType = context.getResources().getString(R.string.text492);
				break;
			case 3:
				item.wavaType = context.getResources().getString(R.string.text562);
				break;
			case 4:
				item.wavaType = context.getResources().getString(R.string.text630);
				break;
			case 5:
				item.wavaType = context.getResources().getString(R.string.text405) + "," + context.getResources().getString(R.string.text630);
				break;
			case 6:
				item.wavaType = context.getResources().getString(R.string.text450) + "," + context.getResources().getString(R.string.text630);
				break;
			case 7:
				item.wavaType = context.getResources().getString(R.string.text492) + "," + context.getResources().getString(R.string.text630);
				break;
			case 8:
				item.wavaType = context.getResources().getString(R.string.text562) + "," +  context.getResources().getString(R.string.text630);
				break;
			case 9:
				item.wavaType = context.getResources().getString(R.string.text630) + "," +  context.getResources().getString(R.string.text630);
				break;
			default:
				break;
			}
			list.add(item);
		}
		cursor.close();
		database.close();
		return list;
	}

	// 查询最后一条曲线数据的ID
	public int getLastDataID() {
		int lastID = -1;
		// Descending order puts the highest id in the first row; an empty table keeps -1.
		String sql = "select id from eliasadata order by id desc;";
		SQLiteDatabase database = helper.getReadableDatabase();
		Cursor cursor = database.rawQuery(sql, null);
		if (cursor.moveToNext()) {
			lastID = cursor.getInt(0);
		}
		database.close();
		cursor.close();
		return lastID;
	}

	// 查询记录的总共行数
	public int getCount() {
		int count = 0;
		SQLiteDatabase db = helper.getWritableDatabase();
		String sql = "select count(*) from eliasadata;";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		db.close();
		return count;
	}

	/**
	 * Returns true in every case, including when a SQLException is caught and printed.
	 */
	public boolean deleteMyData() {
		boolean flag = true;
		SQLiteDatabase database = null;
		try {
			database = helper.getReadableDatabase();
			// onDeleteTable drops the table and then recreates it empty, so all records are lost
			// while the schema remains.
			helper = new MyDbOpenHelper(context);
			helper.onDeleteTable(database);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
			}
		}
		return flag;
	}

	/*************************区分*************************/

	/**
	 * @return :最后一条曲线ID Desc:
	 */
	public int getLastId() {
		int id = 0;
		String sql = "select id from eliasadata";

		SQLiteDatabase db = null;
		Cursor c = null;
		try {
			db = helper.getReadableDatabase();
			c = db.rawQuery(sql, null);
			int columnIndex = -1;
			// Takes the last row the unordered query returns; on an empty table the read throws,
			// the empty catch swallows it, and 0 is returned.
			c.moveToLast();
			columnIndex = c.getColumnIndex("id");
			id = c.getInt(columnIndex);
		} catch (Exception e) {
		} finally {
			if (db != null) {
				db.close();
			}
			if (c != null) {
				c.close();
			}
		}
		return id;

	}

	/**
	 * @param id
	 * @return :是否存在id
	 */
	public boolean hasData(int id) {
		boolean flag = false;

		String sql = "select id from eliasadata where id = ?";
		SQLiteDatabase db = null;
		Cursor c = null;
		try {
			db = helper.getReadableDatabase();
			c = db.rawQuery(sql, new String[] { id + "" });
			// True when at least one row carries this id.
			if (c != null && c.moveToNext()) {
				flag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
			if (c != null) {
				c.close();
			}
		}
		return flag;
	}

}
