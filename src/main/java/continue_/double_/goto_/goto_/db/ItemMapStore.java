/*
 * Persists Item records (id, value, time) in the table described by ItemMapTable. save updates the
 * row when exists finds the id and inserts one otherwise, and getAll reads every row into a map
 * keyed by id. Writes return -1 when no writable database is available or the item is null, and a
 * single instance is shared through getInstance.
 */
package continue_.double_.goto_.goto_.db;

import android.content.ContentValues;
import android.database.Cursor;

import app.sdk.core.data.Item;

import java.util.HashMap;
import java.util.Map;

public class ItemMapStore extends BaseStore<Item> {

	private static final String TAG = "strictfp";
	private static ItemMapStore INSTANCE;

	ItemMapStore(DbHelper helper) {
		super(helper);
	}

	public final synchronized Map<String, Item> getAll() {
		Cursor cursor = null;
		try {
			cursor = getReadableDb().query(ItemMapTable.TABLE_NAME, null, null,
					null, null, null, null);
			// An empty table yields null rather than an empty map, so callers get null both for no
			// rows and for a failed query.
			if (cursor == null || cursor.getCount() <= 0)
				return null;
			Map<String, Item> map = new HashMap<String, Item>();
			while (cursor.moveToNext()) {
				Item builder = new Item();
				builder.id = cursor.getString(cursor
						.getColumnIndex(ItemMapTable.COLUMN_ID));
				builder.value = cursor.getString(cursor
						.getColumnIndex(ItemMapTable.COLUMN_VALUE));
				builder.time = cursor.getLong(cursor
						.getColumnIndex(ItemMapTable.COLUMN_TIME));
				// Rows with the same id overwrite each other here, so the last one read wins.
				map.put(builder.id, builder);
			}
			return map;
		} catch (Throwable e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Creates the instance on the first call with the given helper; later calls return that
	 * instance and ignore their argument.
	 */
	public static ItemMapStore getInstance(DbHelper helper) {
		if (INSTANCE == null) {
			INSTANCE = new ItemMapStore(helper);
		}
		return INSTANCE;
	}

	@Override
	public final synchronized long delete(Item builder) {
		if (getWritableDb() == null || builder == null)
			return -1;
		return getWritableDb().delete(ItemMapTable.TABLE_NAME, ItemMapTable.COLUMN_ID
				+ "= ?", new String[] { builder.id });
	}

	@Override
	public synchronized long save(Item builder) {
		if (getWritableDb() == null || builder == null)
			return -1;
		try {
			ContentValues values = new ContentValues();
			values.put(ItemMapTable.COLUMN_ID, builder.id);
			values.put(ItemMapTable.COLUMN_VALUE, builder.value);
			values.put(ItemMapTable.COLUMN_TIME, builder.time);
			// update returns the number of changed rows, while insert returns the new row id or
			// -1, so a positive result does not tell which path ran.
			if (exists(builder.id)) {
				return getWritableDb().update(ItemMapTable.TABLE_NAME, values,
						ItemMapTable.COLUMN_ID + " = ? ",
						new String[] { builder.id });
			} else {
				return getWritableDb().insert(ItemMapTable.TABLE_NAME, null, values);
			}
		} catch (Exception e) {
		}
		return -1;
	}

	public static final class ItemMapTable {
		static final String TABLE_NAME = "il";

		static final String COLUMN_ID = "id";

		static final String COLUMN_VALUE = "value";

		static final String COLUMN_TIME = "time";

		/**
		 * The id column has no primary key or unique constraint, so keeping one row per id depends
		 * on save checking exists first.
		 */
		static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS "
				+ TABLE_NAME + "(" + COLUMN_ID + " TEXT ," + COLUMN_VALUE
				+ " TEXT ," + COLUMN_TIME + " INTEGER" + ")";

	}

	@Override
	protected final boolean exists(String id) {
		Cursor cursor = getReadableDb().query(ItemMapTable.TABLE_NAME,
				new String[] { ItemMapTable.COLUMN_ID },
				ItemMapTable.COLUMN_ID + " = ? ", new String[] { id }, null,
				null, null);
		if (cursor == null || cursor.getCount() <= 0) {
			if (cursor != null)
				cursor.close();
			return false;
		}
		cursor.close();
		return true;
	}
}
