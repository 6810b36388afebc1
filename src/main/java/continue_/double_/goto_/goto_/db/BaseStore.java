/*
 * Abstract base for typed table stores: subclasses reach the database through a shared DbHelper
 * and implement save, delete and the id lookup exists.
 */
package continue_.double_.goto_.goto_.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * 基本数据操作方法
 * 
 * @param <T>
 */
public abstract class BaseStore<T> {

	private DbHelper helper;

	BaseStore(DbHelper helper) {
		this.helper = helper;
	}

	protected final synchronized SQLiteDatabase getWritableDb() {
		return helper.getWritableDb();
	}

	protected final synchronized SQLiteDatabase getReadableDb() {
		return helper.getReadableDb();
	}

	abstract protected boolean exists(String id);

	public abstract long delete(T value);

	public abstract long save(T value);

}
