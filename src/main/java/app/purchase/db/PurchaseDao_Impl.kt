/*
 * Reads and writes Purchase rows through Room's suspending connection API. Each query runs inside
 * performSuspending: reads pass the read-only flag, and writes run in a transaction. Every row
 * read is mapped by readPurchase, the insert and full-update adapters share bindColumns, and the
 * single-row lookups share queryOne.
 */
package app.purchase.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import billing2.PurchaseVerificationConverter
import com.ixtenix.felis.billing.core.database.ProcessorState
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.database.VerificationState
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl
import kotlin.reflect.KClass

/**
 * Room data-access object for the purchases table, with the queries [PurchaseDao] declares.
 * States are stored as ordinals and verification data as JSON, through the database's
 * [PurchaseVerificationConverter], which this DAO builds.
 */
public class PurchaseDao_Impl(
  private val __db: RoomDatabase,
) : PurchaseDao() {
  /**
   * Built lazily on first use; after that, one converter instance serves every query of this DAO.
   */
  private val __converter: PurchaseVerificationConverter by lazy { PurchaseVerificationConverter() }

  private val __insertAdapterOfPurchase = object : EntityInsertAdapter<Purchase>() {
    // nullif(?, 0) binds NULL in place of an id of 0 and leaves any other id unchanged, so a
    // zero-id entity is inserted without its own key. OR ABORT makes a constraint violation fail
    // the insert.
    protected override fun createQuery(): String = "INSERT OR ABORT INTO `purchases` (`id`,`pId`,`tId`,`t`,`p`,`prS`,`vS`,`vD`,`iP`,`c`,`pT`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: Purchase) {
      statement.bindLong(1, entity.id)
      // Placeholders 2 to 11 follow the column list above (pId at 2 through pT at 11), and
      // bindColumns must keep that order.
      bindColumns(statement, entity, 2)
    }
  }

  private val __deleteAdapterOfPurchase = object : EntityDeleteOrUpdateAdapter<Purchase>() {
    protected override fun createQuery(): String = "DELETE FROM `purchases` WHERE `id` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: Purchase) {
      statement.bindLong(1, entity.id)
    }
  }

  private val __updateAdapterOfPurchase = object : EntityDeleteOrUpdateAdapter<Purchase>() {
    // The id is both written (first placeholder) and matched (twelfth), so a full update keeps the
    // row's key and overwrites every other column from the entity.
    protected override fun createQuery(): String = "UPDATE OR ABORT `purchases` SET `id` = ?,`pId` = ?,`tId` = ?,`t` = ?,`p` = ?,`prS` = ?,`vS` = ?,`vD` = ?,`iP` = ?,`c` = ?,`pT` = ? WHERE `id` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: Purchase) {
      statement.bindLong(1, entity.id)
      bindColumns(statement, entity, 2)
      statement.bindLong(12, entity.id)
    }
  }

  public override suspend fun insert(purchase: Purchase): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPurchase.insertAndReturnId(_connection, purchase)
  }

  /**
   * Deletes by key alone, with no entity needed. An id that does not exist deletes nothing and
   * raises no error.
   */
  public override suspend fun delete(id: Long): Unit = performSuspending(__db, false, true) { _connection ->
    _connection.prepare("DELETE FROM purchases WHERE id = ?").use { _stmt ->
      _stmt.bindLong(1, id)
      _stmt.step()
    }
  }

  public override suspend fun delete(purchases: List<Purchase>): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfPurchase.handleMultiple(_connection, purchases)
  }

  public override suspend fun getAllPurchases(): List<Purchase> = performSuspending(__db, true, false) { _connection ->
    _connection.prepare("SELECT * FROM purchases").use { _stmt ->
      val _result = mutableListOf<Purchase>()
      // step() returns true while a row is available, so the loop collects every row in the order
      // SQLite returns them. An empty table gives an empty list.
      while (_stmt.step()) {
        _result.add(readPurchase(_stmt))
      }
      _result
    }
  }

  public override suspend fun existsByVerificationState(state: VerificationState): Boolean = performSuspending(__db, true, false) { _connection ->
    _connection.prepare("SELECT EXISTS(SELECT id FROM purchases WHERE vS = ?)").use { _stmt ->
      _stmt.bindLong(1, __converter.verificationStateToOrdinal(state).toLong())
      // EXISTS yields one row holding 0 or 1. step() is checked first, so a missing row also reads
      // as false.
      _stmt.step() && _stmt.getLong(0) != 0L
    }
  }

  /**
   * LIMIT 1 picks a single row when several share the product id. With no ORDER BY, which row that
   * is depends on SQLite.
   */
  public override suspend fun getByProductId(productId: String): Purchase? =
    queryOne("SELECT * FROM purchases WHERE pId = ? LIMIT 1") { it.bindText(1, productId) }

  public override suspend fun getPurchaseById(id: Long): Purchase? =
    queryOne("SELECT * FROM purchases WHERE id = ?") { it.bindLong(1, id) }

  /**
   * ORDER BY id DESC makes "latest" mean "highest id": for example, if ids 3 and 7 match, row 7 is
   * returned.
   */
  public override suspend fun getLatestByProductAndState(productId: String, processorState: ProcessorState): Purchase? =
    queryOne("SELECT * FROM purchases WHERE pId = ? AND prS = ? ORDER BY id DESC LIMIT 1") {
      it.bindText(1, productId)
      it.bindLong(2, __converter.processorStateToOrdinal(processorState).toLong())
    }

  public override suspend fun getByProductAndToken(productId: String, token: String): Purchase? =
    queryOne("SELECT * FROM purchases WHERE pId = ? AND t = ? LIMIT 1") {
      it.bindText(1, productId)
      it.bindText(2, token)
    }

  /**
   * getTotalChangedRows reports SQLite's change count for the update: 1 when the id exists and 0
   * when it does not.
   */
  public override suspend fun updateProcessorState(id: Long, newState: ProcessorState): Int = performSuspending(__db, false, true) { _connection ->
    _connection.prepare("UPDATE purchases SET prS = ? WHERE id = ?").use { _stmt ->
      _stmt.bindLong(1, __converter.processorStateToOrdinal(newState).toLong())
      _stmt.bindLong(2, id)
      _stmt.step()
    }
    getTotalChangedRows(_connection)
  }

  /**
   * The update adapter binds the whole entity, so every column is overwritten from the object, not
   * just the fields that changed.
   */
  public override suspend fun update(purchase: Purchase): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfPurchase.handle(_connection, purchase)
  }

  public override suspend fun updateVerificationData(
    id: Long,
    newState: VerificationState,
    verificationData: PurchaseVerificationDataImpl?,
  ): Int = performSuspending(__db, false, true) { _connection ->
    _connection.prepare("UPDATE purchases SET vS = ?, vD = ? WHERE id = ?").use { _stmt ->
      _stmt.bindLong(1, __converter.verificationStateToOrdinal(newState).toLong())
      // Whatever serialize returns is stored in vD, and a null result is written as SQL NULL.
      bindTextOrNull(_stmt, 2, __converter.serialize(verificationData))
      _stmt.bindLong(3, id)
      _stmt.step()
    }
    getTotalChangedRows(_connection)
  }

  public override suspend fun updateVerificationState(id: Long, newState: VerificationState): Int = performSuspending(__db, false, true) { _connection ->
    _connection.prepare("UPDATE purchases SET vS = ? WHERE id = ?").use { _stmt ->
      _stmt.bindLong(1, __converter.verificationStateToOrdinal(newState).toLong())
      _stmt.bindLong(2, id)
      _stmt.step()
    }
    getTotalChangedRows(_connection)
  }

  /**
   * Runs a read-only query, lets the caller bind its parameters and maps only the first row. Any
   * further rows are left unread, and no rows gives null.
   */
  private suspend fun queryOne(sql: String, bind: (SQLiteStatement) -> Unit): Purchase? = performSuspending(__db, true, false) { _connection ->
    _connection.prepare(sql).use { _stmt ->
      bind(_stmt)
      if (_stmt.step()) readPurchase(_stmt) else null
    }
  }

  /**
   * first is the index of the pId placeholder, which is 2 for both insert and update, so the ten
   * columns land at first through first + 9 (pT at 11).
   */
  private fun bindColumns(statement: SQLiteStatement, entity: Purchase, first: Int) {
    statement.bindText(first, entity.productId)
    bindTextOrNull(statement, first + 1, entity.transactionId)
    statement.bindText(first + 2, entity.token)
    bindTextOrNull(statement, first + 3, entity.payload)
    statement.bindLong(first + 4, __converter.processorStateToOrdinal(entity.processorState).toLong())
    statement.bindLong(first + 5, __converter.verificationStateToOrdinal(entity.verificationState).toLong())
    bindTextOrNull(statement, first + 6, __converter.serialize(entity.verificationData))
    statement.bindLong(first + 7, if (entity.isPromotional) 1L else 0L)
    bindTextOrNull(statement, first + 8, entity.custom)
    bindTextOrNull(statement, first + 9, entity.paymentType)
  }

  private fun bindTextOrNull(statement: SQLiteStatement, index: Int, value: String?) {
    if (value == null) statement.bindNull(index) else statement.bindText(index, value)
  }

  /**
   * Each column is looked up by name, so the mapping works whatever the SELECT's column order. A
   * missing column makes getColumnIndexOrThrow throw IllegalArgumentException.
   */
  private fun readPurchase(stmt: SQLiteStatement): Purchase {
    // Checks isNull before reading, so a NULL cell gives null instead of being read as text.
    fun textOrNull(column: String): String? =
      getColumnIndexOrThrow(stmt, column).let { if (stmt.isNull(it)) null else stmt.getText(it) }
    return Purchase(
      id = stmt.getLong(getColumnIndexOrThrow(stmt, "id")),
      productId = stmt.getText(getColumnIndexOrThrow(stmt, "pId")),
      transactionId = textOrNull("tId"),
      token = stmt.getText(getColumnIndexOrThrow(stmt, "t")),
      payload = textOrNull("p"),
      processorState = __converter.processorStateFromOrdinal(stmt.getLong(getColumnIndexOrThrow(stmt, "prS")).toInt()),
      verificationState = __converter.verificationStateFromOrdinal(stmt.getLong(getColumnIndexOrThrow(stmt, "vS")).toInt()),
      verificationData = __converter.deserialize(textOrNull("vD")),
      isPromotional = stmt.getLong(getColumnIndexOrThrow(stmt, "iP")) != 0L,
      custom = textOrNull("c"),
      paymentType = textOrNull("pT"),
    )
  }

  public companion object {
    /**
     * The converter is not a provided one: this DAO builds it, so the database needs none given.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
