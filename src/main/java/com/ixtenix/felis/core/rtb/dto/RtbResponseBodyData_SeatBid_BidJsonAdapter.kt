/*
 * Converts a bid object to and from JSON with Moshi, mapping short wire keys such as "h", "w" and
 * "iurl" onto the Bid properties. fromJson accepts keys in any order and reads each through a
 * shared field adapter. It records in a bit mask which of the 15 properties appeared. toJson
 * writes all 15 keys back in one fixed order. When every key was present, fromJson calls the Bid
 * constructor directly; otherwise it looks up the Kotlin defaults constructor by reflection once,
 * caches it in bidConstructor, and passes it the mask so absent properties take their declared
 * defaults.
 */
package com.ixtenix.felis.core.rtb.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RtbResponseBodyData_SeatBid_BidJsonAdapter(moshi: Moshi) :
  JsonAdapter<RtbResponseBodyData.SeatBid.Bid>() {
  /**
   * selectName returns the position of each name in this list, and the when branches in fromJson
   * match those positions, so inserting or reordering a name shifts every branch after it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "adm", "adomain", "crid", "cid", "exp", "ext", "h", "id", "impid", "iurl", "nurl",
      "price", "priceSlot", "w", "api")

  /**
   * This one String adapter serves every nullable string key: adm, crid, cid, iurl, nurl and
   * priceSlot.
   */
  private val admAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "adm")

  private val aDomainAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      String::class.java), emptySet(), "aDomain")

  private val expDurationAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "expDuration")

  private val extAdapter: JsonAdapter<RtbResponseBodyData.SeatBid.Bid.Ext> = moshi.adapter(RtbResponseBodyData.SeatBid.Bid.Ext::class.java,
      emptySet(), "ext")

  private val heightAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "height")

  /**
   * Shared by id and impid, and fromJson rejects a null value for either.
   */
  private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val priceAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(), "price")

  @Volatile
  private var bidConstructor: Constructor<RtbResponseBodyData.SeatBid.Bid>? = null

  public override fun fromJson(reader: JsonReader): RtbResponseBodyData.SeatBid.Bid? {
    var markup: String? = null
    var aDomain: List<String>? = null
    var creativeId: String? = null
    var campaignId: String? = null
    var expDuration: Int? = null
    var bidExt: RtbResponseBodyData.SeatBid.Bid.Ext? = null
    // Primitive-backed properties start at 0 rather than null because that value fills a primitive
    // constructor slot when the key is absent, and the set mask bit makes the constructor ignore
    // it.
    var height: Int? = 0
    var bidId: String? = null
    var impId: String? = null
    var infoUrl: String? = null
    var noticeUrl: String? = null
    var price: Double? = 0.0
    var priceSlot: String? = null
    var width: Int? = 0
    var api: Int? = 0
    // Bit n stays set while the property at options index n is unread; -1 starts with all 32 bits
    // set, and any bit still set later tells the defaults constructor to use that property's
    // default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // A -1 from selectName means the name is not in options, so the name and its whole
          // value, nested content included, are discarded.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          markup = admAdapter.fromJson(reader)
          // The bit is cleared even when the value is JSON null, so an explicit null replaces the
          // default instead of falling back to it.
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          aDomain = aDomainAdapter.fromJson(reader)
          if (aDomain == null) {
            // A key that is present with a null value fails here, reporting both the property name
            // and the JSON key; an absent key never reaches this check and is left to the
            // constructor default.
            throw Util.unexpectedNull("aDomain", "adomain", reader)
          }

          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          creativeId = admAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          campaignId = admAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          expDuration = expDurationAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000010.inv()
        }
        5 -> {
          bidExt = extAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000020.inv()
        }
        6 -> {
          height = heightAdapter.fromJson(reader)
          if (height == null) {
            throw Util.unexpectedNull("height", "h", reader)
          }

          mask0 = mask0 and 0x00000040.inv()
        }
        7 -> {
          bidId = idAdapter.fromJson(reader)
          if (bidId == null) {
            throw Util.unexpectedNull("id", "id", reader)
          }

          mask0 = mask0 and 0x00000080.inv()
        }
        8 -> {
          impId = idAdapter.fromJson(reader)
          if (impId == null) {
            throw Util.unexpectedNull("impId", "impid", reader)
          }

          mask0 = mask0 and 0x00000100.inv()
        }
        9 -> {
          infoUrl = admAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000200.inv()
        }
        10 -> {
          noticeUrl = admAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000400.inv()
        }
        11 -> {
          price = priceAdapter.fromJson(reader)
          if (price == null) {
            throw Util.unexpectedNull("price", "price", reader)
          }

          mask0 = mask0 and 0x00000800.inv()
        }
        12 -> {
          priceSlot = admAdapter.fromJson(reader)
          mask0 = mask0 and 0x00001000.inv()
        }
        13 -> {
          width = heightAdapter.fromJson(reader)
          if (width == null) {
            throw Util.unexpectedNull("width", "w", reader)
          }

          mask0 = mask0 and 0x00002000.inv()
        }
        14 -> {
          api = heightAdapter.fromJson(reader)
          if (api == null) {
            throw Util.unexpectedNull("api", "api", reader)
          }

          mask0 = mask0 and 0x00004000.inv()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // With bits 0 to 14 cleared and bits 15 to 31 still set, all 15 keys were read, so the casts
    // and !! below cannot fail. For example, an object with every key except "exp" leaves bit 4
    // set, which gives 0xffff8010, so the reflective branch runs and only expDuration takes its
    // default.
    if (mask0 == 0xffff8000.toInt()) {
      // Every property was read, so the primary constructor can be called directly
      return RtbResponseBodyData.SeatBid.Bid(
          adm = markup,
          aDomain = aDomain as List<String>,
          crId = creativeId,
          cId = campaignId,
          expDuration = expDuration,
          ext = bidExt,
          height = height!!,
          id = bidId as String,
          impId = impId as String,
          iUrl = infoUrl,
          nUrl = noticeUrl,
          price = price!!,
          priceSlot = priceSlot,
          width = width!!,
          api = api!!
      )
    } else {
      // Missing properties are filled in by the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<RtbResponseBodyData.SeatBid.Bid> =
          this.bidConstructor ?: RtbResponseBodyData.SeatBid.Bid::class.java.getDeclaredConstructor(
          String::class.java,
          List::class.java,
          String::class.java,
          String::class.java,
          Int::class.javaObjectType,
          RtbResponseBodyData.SeatBid.Bid.Ext::class.java,
          Int::class.javaPrimitiveType,
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          Double::class.javaPrimitiveType,
          String::class.java,
          Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also {
          // The lookup lists the 15 property types in declaration order, then one int for the
          // mask, then the marker type; if Bid's parameters change, this list and the newInstance
          // arguments must change with them, or getDeclaredConstructor throws.
          this.bidConstructor = it
        }
      // mask0 fills the int slot and null fills the marker slot, and the constructor ignores the
      // passed value of any property whose bit is set.
      val result = localConstructor.newInstance(
          markup,
          aDomain,
          creativeId,
          campaignId,
          expDuration,
          bidExt,
          height,
          bidId,
          impId,
          infoUrl,
          noticeUrl,
          price,
          priceSlot,
          width,
          api,
          mask0,
          null
      )
      return result
    }
  }

  /**
   * Writes all 15 keys in options order; nullable properties that are null go to their field
   * adapters as null.
   */
  public override fun toJson(writer: JsonWriter, `value`: RtbResponseBodyData.SeatBid.Bid?) {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("adm")
    admAdapter.toJson(writer, `value`.adm)
    writer.name("adomain")
    aDomainAdapter.toJson(writer, `value`.aDomain)
    writer.name("crid")
    admAdapter.toJson(writer, `value`.crId)
    writer.name("cid")
    admAdapter.toJson(writer, `value`.cId)
    writer.name("exp")
    expDurationAdapter.toJson(writer, `value`.expDuration)
    writer.name("ext")
    extAdapter.toJson(writer, `value`.ext)
    writer.name("h")
    heightAdapter.toJson(writer, `value`.height)
    writer.name("id")
    idAdapter.toJson(writer, `value`.id)
    writer.name("impid")
    idAdapter.toJson(writer, `value`.impId)
    writer.name("iurl")
    admAdapter.toJson(writer, `value`.iUrl)
    writer.name("nurl")
    admAdapter.toJson(writer, `value`.nUrl)
    writer.name("price")
    priceAdapter.toJson(writer, `value`.price)
    writer.name("priceSlot")
    admAdapter.toJson(writer, `value`.priceSlot)
    writer.name("w")
    heightAdapter.toJson(writer, `value`.width)
    writer.name("api")
    heightAdapter.toJson(writer, `value`.api)
    writer.endObject()
  }

  /**
   * Capacity 53 is the exact length: 21 characters for "GeneratedJsonAdapter(", 31 for the type
   * name and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("RtbResponseBodyData.SeatBid.Bid").append(')')
  }
}
