/*
 * Stores Item records in a second table, ItemTable, reusing the database access of ItemMapStore
 * but replacing save with an update-then-insert on that table. loadAll reads every row into a set,
 * and clear removes all rows. ItemStore keeps its own shared instance, returned by getInstance2.
 */
package continue_.double_.goto_.goto_.db;

import android.content.ContentValues;
import android.database.Cursor;

import app.sdk.core.data.Item;

import java.util.HashSet;
import java.util.Set;

/**
 * 数据保存、获取以及删除
 * 
 */
public class ItemStore extends ItemMapStore{
	
	private static final String TAG24 = "do";
	private static ItemStore INSTANCE;
	
	private ItemStore(DbHelper helper) {
		super(helper);
	}
	
	/**
	 * Created on the first call; a helper passed on later calls is ignored.
	 */
	public static ItemStore getInstance2(DbHelper helper) {
		if (INSTANCE == null) {
			INSTANCE = new ItemStore(helper);
		}
		return INSTANCE;
	}

	/**
	 * 加载所有的记录
	 * 
	 * @return 所有的数据
	 */
	public final synchronized Set<Item> loadAll() {
		Cursor cursor = null;
		try {
			cursor = getReadableDb().query(ItemTable.TABLE_NAME, null, null,
					null, null, null, null);
			// Returns null, not an empty set, when the table is empty or the query throws.
			if (cursor == null || cursor.getCount() <= 0)
				return null;
			Set<Item> set = new HashSet<Item>();
			while (cursor.moveToNext()) {
				Item builder = new Item();
				builder.id = cursor.getString(cursor
						.getColumnIndex(ItemTable.COLUMN_ID));
				builder.value = cursor.getString(cursor
						.getColumnIndex(ItemTable.COLUMN_VALUE));
				builder.time = cursor.getLong(cursor
						.getColumnIndex(ItemTable.COLUMN_TIME));
				set.add(builder);
			}
			return set;
		} catch (Throwable e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * 清除所有数据
	 * 
	 * @return 删除的行数，失败返回 -1
	 */
	public final synchronized long clear() {
		if (getWritableDb() == null)
			return -1;
		return getWritableDb().delete(ItemTable.TABLE_NAME, null, null);
	}

	/**
	 * 保存数据
	 * 
	 */
	@Override
	public final synchronized long save(Item builder) {
		if (getWritableDb() == null || builder == null)
			return -1;
		try {
			ContentValues values = new ContentValues();
			values.put(ItemTable.COLUMN_ID, builder.id);
			values.put(ItemTable.COLUMN_VALUE, builder.value);
			values.put(ItemTable.COLUMN_TIME, builder.time);
			// update the row in ItemTable, or insert one when no row matches
			int rows = builder.id == null ? 0 : getWritableDb().update(
					ItemTable.TABLE_NAME, values, ItemTable.COLUMN_ID + " = ? ",
					new String[] { builder.id });
			// Example: saving id "a" twice inserts on the first call, because the update matched 0
			// rows and the new row id is returned, and updates on the second call, returning 1. A
			// null id skips the update and always inserts a new row.
			if (rows > 0) {
				return rows;
			} else {
				return getWritableDb().insert(ItemTable.TABLE_NAME, null, values);
			}
		} catch (Exception e) {
		}
		return -1;
	}

	/**
	 * 对应的表结构
	 * 
	 */
	public static final class ItemTable {
		/**
		 * The columns carry no unique constraint, so there is one row per id only while all writes
		 * go through save.
		 */
		static final String TABLE_NAME = "il_all";

		static final String COLUMN_ID = "id";

		static final String COLUMN_VALUE = "value";

		static final String COLUMN_TIME = "time";

		static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS "
				+ TABLE_NAME + "(" + COLUMN_ID + " TEXT ," + COLUMN_VALUE
				+ " TEXT ," + COLUMN_TIME + " INTEGER" + ")";

	}
}
