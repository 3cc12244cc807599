/*
 * Maps one bid JSON object to RtbResponseBody.SeatBid.Bid and back, across fifteen keys. fromJson
 * routes each recognised key by its options index to one of seven value adapters and clears a
 * matching bit in bitCache. It then calls the constructor directly if every key appeared;
 * otherwise it calls the defaults constructor reflectively with bitCache, so absent keys take
 * their defaults. Keys such as "h", "w", "impid" and "nurl" map to differently named properties,
 * so options, the when branches and toJson must be kept in step.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

@Suppress("DEPRECATED_NAME_MATCH", "NAMED_ARGUMENTS_NOT_ALLOWED", "NULLABLE_TYPE_PARAMETER_AGAINST_NOT_NULL_TYPE_PARAMETER", "PLATFORM_CLASS_MAPPED_TO_KOTLIN", "RETURN_NULL_FROM_NON_NULL_TYPED_FUNCTION", "RUNTIME_ANNOTATION_NOT_SUPPORTED", "UNCHECKED_CAST", "UNNECESSARY_SAFE_AS_CAST", "UNUSED", "USELESS_CAST")
public class RtbResponseBody_SeatBid_BidJsonAdapter(moshi: Moshi) :
    JsonAdapter<RtbResponseBody.SeatBid.Bid>() {
  /**
   * A key's position in this list is the index selectName returns, so "adm" at 0 through "api" at
   * 14 line up with the when branches. Inserting a key shifts every later branch and bit.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("adm", "adomain", "crid", "cid", "exp",
      "ext", "h", "id", "impid", "iurl", "nurl", "price", "priceSlot", "w", "api")


  /**
   * Shared by adm, crid, cid, iurl, nurl and priceSlot. Those branches store its result with no
   * null check, unlike id, impid and the numeric keys.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "adm")

  private val aDomainAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java,

      String::class.java), emptySet(), "aDomain")

  /**
   * Uses the boxed Integer type, and its result is stored unchecked, so expDuration can hold null,
   * unlike the primitive values read through intAdapter.
   */
  private val expDurationAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "expDuration")

  private val extAdapter: JsonAdapter<RtbResponseBody.SeatBid.Bid.Ext> =
      moshi.adapter(RtbResponseBody.SeatBid.Bid.Ext::class.java, emptySet(), "ext")

  /**
   * Shared by h, w and api, and each of those branches throws if the result is null.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "height")

  /**
   * Used for both id and impid, whose branches reject null.
   */
  private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val priceAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(), "price")

  @Volatile
  private var constructorRef: Constructor<RtbResponseBody.SeatBid.Bid>? = null


  override fun fromJson(reader: JsonReader): RtbResponseBody.SeatBid.Bid {
    var result0: RtbResponseBody.SeatBid.Bid? = null
    // Bits 0 to 14 follow the options order. Starting at -1 marks every key missing, and each read
    // clears its bit.
    var bitCache = -1
    var adm: String? = null
    var aDomain: List<String>? = null
    var crId: String? = null
    var cId: String? = null
    var expDuration: Int? = null
    var ext: RtbResponseBody.SeatBid.Bid.Ext? = null
    // height, price, width and api start at 0 or 0.0 rather than null because the reflective call
    // unboxes them into primitive parameters. Constructor.newInstance throws
    // IllegalArgumentException when given null for a primitive. When the key is absent, this
    // placeholder is passed with its bit still set.
    var height: Int? = 0
    var id: String? = null
    var impId: String? = null
    var nUrl: String? = null
    var iUrl: String? = null
    var price: Double? = 0.0
    var priceSlot: String? = null
    var width: Int? = 0
    var api: Int? = 0

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          adm = stringAdapter.fromJson(reader)
          bitCache = bitCache and 0x00000001.inv() // 11111111111111111111111111111110
        }
        1 -> {
          aDomain = aDomainAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("aDomain", "adomain", reader)

          bitCache = bitCache and 0x00000002.inv() // 11111111111111111111111111111101
        }
        2 -> {
          crId = stringAdapter.fromJson(reader)
          bitCache = bitCache and 0x00000004.inv() // 11111111111111111111111111111011
        }
        3 -> {
          cId = stringAdapter.fromJson(reader)
          bitCache = bitCache and 0x00000008.inv() // 11111111111111111111111111110111
        }
        4 -> {
          expDuration = expDurationAdapter.fromJson(reader)
          bitCache = bitCache and 0x00000010.inv() // 11111111111111111111111111101111
        }
        5 -> {
          ext = extAdapter.fromJson(reader)
          bitCache = bitCache and 0x00000020.inv() // 11111111111111111111111111011111
        }
        6 -> {
          height = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "h", reader)

          bitCache = bitCache and 0x00000040.inv() // 11111111111111111111111110111111
        }
        7 -> {
          id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)

          bitCache = bitCache and 0x00000080.inv() // 11111111111111111111111101111111
        }
        8 -> {
          impId = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("impId", "impid", reader)

          bitCache = bitCache and 0x00000100.inv() // 11111111111111111111111011111111
        }
        9 -> {
          iUrl = stringAdapter.fromJson(reader)
          bitCache = bitCache and 0x00000200.inv() // 11111111111111111111110111111111
        }
        10 -> {
          nUrl = stringAdapter.fromJson(reader)
          bitCache = bitCache and 0x00000400.inv() // 11111111111111111111101111111111
        }
        11 -> {
          price = priceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("price", "price", reader)

          bitCache = bitCache and 0x00000800.inv() // 11111111111111111111011111111111
        }
        12 -> {
          priceSlot = stringAdapter.fromJson(reader)
          bitCache = bitCache and 0x00001000.inv() // 11111111111111111110111111111111
        }
        13 -> {
          width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "w", reader)

          bitCache = bitCache and 0x00002000.inv() // 11111111111111111101111111111111
        }
        14 -> {
          api = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("api", "api", reader)

          bitCache = bitCache and 0x00004000.inv() // 11111111111111111011111111111111
        }
      }
    }
    reader.endObject()
    // -32768 is 0xffff8000: only bits 0 to 14 are cleared, meaning all fifteen keys were read. If
    // one key is missing, say exp, bit 4 stays set and bitCache is -32752, which takes the
    // reflective branch.
    result0 = if (bitCache == -32768) {
      @Suppress("UNCHECKED_CAST")
      RtbResponseBody.SeatBid.Bid(
          adm = adm,
          aDomain = aDomain as List<String>,
          crId = crId,
          cId = cId,
          expDuration = expDuration,
          ext = ext,
          height = height as Int,
          id = id as String,
          impId = impId as String,
          iUrl = iUrl,
          nUrl = nUrl,
          price = price as Double,
          priceSlot = priceSlot,
          width = width as Int,
          api = api as Int
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor instead.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<RtbResponseBody.SeatBid.Bid> =
          this.constructorRef ?:
              RtbResponseBody.SeatBid.Bid::class.java.getDeclaredConstructor(String::class.java,
                  List::class.java, String::class.java, String::class.java, Int::class.javaObjectType,
                  RtbResponseBody.SeatBid.Bid.Ext::class.java, Int::class.javaPrimitiveType, String::class.java,
                  String::class.java, String::class.java, String::class.java, Double::class.javaPrimitiveType,
                  String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                  Util.DEFAULT_CONSTRUCTOR_MARKER)
                  .also { this.constructorRef = it }
      // Arguments must follow the getDeclaredConstructor type list: the fifteen properties, then
      // bitCache as the int mask, then null for the marker. In that list, the boxed Int for
      // expDuration matches its nullable type, while height, price, width and api use primitive
      // types. A set bit in bitCache asks the constructor for that parameter's default instead of
      // the placeholder passed here.
      localConstructor.newInstance(
          /* 0 adm */ adm,
          /* 1 aDomain */ aDomain,
          /* 2 crId */ crId,
          /* 3 cId */ cId,
          /* 4 expDuration */ expDuration,
          /* 5 ext */ ext,
          /* 6 height */ height,
          /* 7 id */ id,
          /* 8 impId */ impId,
          /* 9 iUrl */ iUrl,
          /* 10 nUrl */ nUrl,
          /* 11 price */ price,
          /* 12 priceSlot */ priceSlot,
          /* 13 width */ width,
          /* 14 api */ api,
          /* 15 bitCache */ bitCache,
          /* 16 DefaultConstructorMarker */ null
      )
    }
    return result0
  }

  override fun toJson(writer: JsonWriter, value_: RtbResponseBody.SeatBid.Bid?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    // Emits the keys in options order under their JSON spellings, so height goes out as "h" and
    // width as "w".
    writer.beginObject()
    writer.name("adm")
    stringAdapter.toJson(writer, value_.adm)
    writer.name("adomain")
    aDomainAdapter.toJson(writer, value_.aDomain)
    writer.name("crid")
    stringAdapter.toJson(writer, value_.crId)
    writer.name("cid")
    stringAdapter.toJson(writer, value_.cId)
    writer.name("exp")
    expDurationAdapter.toJson(writer, value_.expDuration)
    writer.name("ext")
    extAdapter.toJson(writer, value_.ext)
    writer.name("h")
    intAdapter.toJson(writer, value_.height)
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.name("impid")
    idAdapter.toJson(writer, value_.impId)
    writer.name("iurl")
    stringAdapter.toJson(writer, value_.iUrl)
    writer.name("nurl")
    stringAdapter.toJson(writer, value_.nUrl)
    writer.name("price")
    priceAdapter.toJson(writer, value_.price)
    writer.name("priceSlot")
    stringAdapter.toJson(writer, value_.priceSlot)
    writer.name("w")
    intAdapter.toJson(writer, value_.width)
    writer.name("api")
    intAdapter.toJson(writer, value_.api)
    writer.endObject()
  }

  public override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("RtbResponseBody.SeatBid.Bid").append(')') }
}
