/*
 * Wraps an SQLiteOpenHelper so that subclasses supply the database name, version and
 * create/upgrade logic through abstract methods, and the inner OpenHelper forwards the framework's
 * create and upgrade callbacks to them. getWritableDb turns any open failure into null, while
 * getReadableDb lets exceptions propagate.
 */
package continue_.double_.goto_.goto_.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库管理助手类,在新增子类需要实现表的升级和创建；
 * 
 */
public abstract class DbHelper {
	private OpenHelper sqliteOpenHelper;

	public DbHelper(Context context) {
		// getDbName and getVersion run here, inside the base constructor, before a subclass's own
		// fields are initialised, so they must not depend on those fields.
		sqliteOpenHelper = new OpenHelper(context, getDbName());
	}

	/**
	 * 版本
	 */
	protected abstract int getVersion();

	protected abstract String getDbName();

	/**
	 * 更新数据表
	 * 
	 * @param db
	 */
	protected abstract void onUpgradeDb(SQLiteDatabase db);

	protected abstract void onCreateDb(SQLiteDatabase db);

	protected abstract void release();

	public final synchronized SQLiteDatabase getWritableDb() {
		SQLiteDatabase database = null;
		try {
			database = sqliteOpenHelper.getWritableDatabase();
		} catch (Exception e) {
		}
		return database;
	}

	public final SQLiteDatabase getReadableDb() {
		return sqliteOpenHelper.getReadableDatabase();
	}

	private final class OpenHelper extends SQLiteOpenHelper {

		public OpenHelper(Context context, String name) {
			// The version comes from getVersion(), so raising it triggers onUpgradeDb.
			super(context, name, null, DbHelper.this.getVersion());
		}

		@Override
		public final void onCreate(SQLiteDatabase db) {
			onCreateDb(db);
		}

		@Override
		public final void onUpgrade(SQLiteDatabase db, int oldVersion,
				int newVersion) {
			onUpgradeDb(db);
		}

		/**
		 * Empty body, so opening a database stored with a higher version leaves the schema
		 * untouched instead of failing.
		 */
		@Override
		public final void onDowngrade(SQLiteDatabase db, int oldVersion,
				int newVersion) {
		}
	}

}
