package cybemex.project.voice.video.dao

import androidx.room.EntityInsertAdapter
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

class VideoSheetStateDao_Impl(
  private val __db: VideoDataBase_Impl,
) : VideoSheetStateDao {
  /**
   * This adapter is reused for every insert call. It binds each entity's four fields in column
   * order and runs the statement once per entity. OR ABORT makes a constraint conflict, such as an
   * _id that already exists, fail with an exception instead of replacing the existing row.
   */
  internal val __insertAdapterOfVideoSheetStateEntity: EntityInsertAdapter<VideoSheetStateEntity> =
      object : EntityInsertAdapter<VideoSheetStateEntity>() {
    protected override fun createQuery(): String =
        "INSERT OR ABORT INTO `t_video_sheet_state` (`_id`,`user_id`,`subcategories_title`,`update_time`) VALUES (?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: VideoSheetStateEntity) {
      // A null rowId binds NULL to _id, and SQLite then assigns a new key. A rowId that is already
      // set is written as given.
      val _tmpRowId: Int? = entity.rowId
      if (_tmpRowId == null) {
        statement.bindNull(1)
      } else {
        statement.bindLong(1, _tmpRowId.toLong())
      }
      val _tmpUserId: String? = entity.userId
      if (_tmpUserId == null) {
        statement.bindNull(2)
      } else {
        statement.bindText(2, _tmpUserId)
      }
      val _tmpSubcategoriesTitle: String? = entity.subcategoriesTitle
      if (_tmpSubcategoriesTitle == null) {
        statement.bindNull(3)
      } else {
        statement.bindText(3, _tmpSubcategoriesTitle)
      }
      val _tmpUpdateTime: String? = entity.updateTime
      if (_tmpUpdateTime == null) {
        statement.bindNull(4)
      } else {
        statement.bindText(4, _tmpUpdateTime)
      }
    }
  }

  public override fun getAll(): List<VideoSheetStateEntity> {
    val _sql: String = "SELECT * FROM t_video_sheet_state"
    // The flags mark this work as read-only and outside a transaction. The list the block produces
    // becomes the return value.
    return performBlocking(__db, true, false) { __connection ->
      val _stmt: SQLiteStatement = __connection.prepare(_sql)
      try {
        // Column positions are looked up by name once, before the loop, so SELECT * works whatever
        // the column order is. If a column is missing, the lookup throws before any row is read.
        val _columnIndexOfRowId: Int = getColumnIndexOrThrow(_stmt, "_id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "user_id")
        val _columnIndexOfSubcategoriesTitle: Int = getColumnIndexOrThrow(_stmt, "subcategories_title")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "update_time")
        val _result: MutableList<VideoSheetStateEntity> = mutableListOf()
        // Each step() moves to the next row and returns false after the last one, so an empty
        // table gives an empty list. The query has no ORDER BY, so rows come back in whatever
        // order SQLite returns them.
        while (_stmt.step()) {
          val _item: VideoSheetStateEntity
          val _tmpRowId: Int?
          if (_stmt.isNull(_columnIndexOfRowId)) {
            _tmpRowId = null
          } else {
            // _id is read as a 64-bit value and narrowed to Int to match the entity field.
            _tmpRowId = _stmt.getLong(_columnIndexOfRowId).toInt()
          }
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          val _tmpSubcategoriesTitle: String
          _tmpSubcategoriesTitle = _stmt.getText(_columnIndexOfSubcategoriesTitle)
          val _tmpUpdateTime: String
          _tmpUpdateTime = _stmt.getText(_columnIndexOfUpdateTime)
          // The constructor takes only the three text columns. rowId is assigned afterwards
          // because it is a separate mutable field.
          _item = VideoSheetStateEntity(_tmpUserId,_tmpSubcategoriesTitle,_tmpUpdateTime)
          _item.rowId = _tmpRowId
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun insert(vararg `data`: VideoSheetStateEntity) {
    // This runs as a write inside a transaction, so every entity passed in one call shares that
    // transaction.
    return performSuspending(__db, false, true) { __connection ->
      __insertAdapterOfVideoSheetStateEntity.insert(__connection, data)
    }
  }

  public override suspend fun updateTime(
    userId: String,
    subcategoriesTitle: String,
    updateTime: String,
  ) {
    // trimMargin removes the margin and the | markers. This leaves blank lines before and after
    // the statement, which SQLite ignores.
    val _sql: String = """
        |
        |            UPDATE t_video_sheet_state 
        |            SET update_time = ? 
        |            WHERE user_id = ? AND subcategories_title = ?
        |            
        """.trimMargin()
    return performSuspending(__db, false, true) { __connection ->
      val _stmt: SQLiteStatement = __connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Placeholders are bound in the order they appear in the SQL: update_time, then user_id,
        // then subcategories_title. If the SQL is reordered, these bindings must be reordered to
        // match.
        _stmt.bindText(_argIndex, updateTime)
        _argIndex = 2
        _stmt.bindText(_argIndex, userId)
        _argIndex = 3
        _stmt.bindText(_argIndex, subcategoriesTitle)
        // One step runs the update. Every row matching both keys gets the new time. If no row
        // matches, nothing changes and no error is raised.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The lookup filters on user_id alone. If a user has several rows, only the first one returned
   * is mapped, and with no ORDER BY which row that is can vary.
   */
  public override suspend fun findByTitle(userId: String): VideoSheetStateEntity? {
    val _sql: String = "\n            SELECT * FROM t_video_sheet_state WHERE user_id = ?\n            "
    return performSuspending(__db, true, false) { __connection ->
      val _stmt: SQLiteStatement = __connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        val _columnIndexOfRowId: Int = getColumnIndexOrThrow(_stmt, "_id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "user_id")
        val _columnIndexOfSubcategoriesTitle: Int = getColumnIndexOrThrow(_stmt, "subcategories_title")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "update_time")
        val _result: VideoSheetStateEntity?
        if (_stmt.step()) {
          val _tmpRowId: Int?
          if (_stmt.isNull(_columnIndexOfRowId)) {
            _tmpRowId = null
          } else {
            _tmpRowId = _stmt.getLong(_columnIndexOfRowId).toInt()
          }
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          val _tmpSubcategoriesTitle: String
          _tmpSubcategoriesTitle = _stmt.getText(_columnIndexOfSubcategoriesTitle)
          val _tmpUpdateTime: String
          _tmpUpdateTime = _stmt.getText(_columnIndexOfUpdateTime)
          _result = VideoSheetStateEntity(_tmpUserId,_tmpSubcategoriesTitle,_tmpUpdateTime)
          _result.rowId = _tmpRowId
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The title argument binds to user_id and subcategoriesTitle binds to subcategories_title. The
   * result is the first row for that user and subcategory, or null if there is none.
   */
  public override suspend fun findByTitleAndSubcategory(title: String, subcategoriesTitle: String): VideoSheetStateEntity? {
    val _sql: String = """
        |
        |            SELECT * FROM t_video_sheet_state 
        |            WHERE user_id = ? AND subcategories_title = ?
        |            
        """.trimMargin()
    return performSuspending(__db, true, false) { __connection ->
      val _stmt: SQLiteStatement = __connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, title)
        _argIndex = 2
        _stmt.bindText(_argIndex, subcategoriesTitle)
        val _columnIndexOfRowId: Int = getColumnIndexOrThrow(_stmt, "_id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "user_id")
        val _columnIndexOfSubcategoriesTitle: Int = getColumnIndexOrThrow(_stmt, "subcategories_title")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "update_time")
        val _result: VideoSheetStateEntity?
        if (_stmt.step()) {
          val _tmpRowId: Int?
          if (_stmt.isNull(_columnIndexOfRowId)) {
            _tmpRowId = null
          } else {
            _tmpRowId = _stmt.getLong(_columnIndexOfRowId).toInt()
          }
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          val _tmpSubcategoriesTitle: String
          _tmpSubcategoriesTitle = _stmt.getText(_columnIndexOfSubcategoriesTitle)
          val _tmpUpdateTime: String
          _tmpUpdateTime = _stmt.getText(_columnIndexOfUpdateTime)
          _result = VideoSheetStateEntity(_tmpUserId,_tmpSubcategoriesTitle,_tmpUpdateTime)
          _result.rowId = _tmpRowId
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteById(id: Int) {
    // Deletes by primary key. An id with no matching row changes nothing.
    val _sql: String = "\n            DELETE FROM t_video_sheet_state WHERE _id = ?\n            "
    return performSuspending(__db, false, true) { __connection ->
      val _stmt: SQLiteStatement = __connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }
}
