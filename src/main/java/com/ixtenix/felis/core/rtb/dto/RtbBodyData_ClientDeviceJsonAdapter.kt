/*
 * Converts a device JSON object to and from RtbBodyData.ClientDevice with Moshi, reading seventeen
 * defaultable fields plus a required geo object. fromJson matches each key by its index in
 * options, stores the value in a local and clears that field's bit in mask0, and skips unknown
 * keys. After the object closes, a mask with all seventeen low bits cleared selects the plain
 * constructor. Any other mask goes to the synthetic defaults constructor, which is found by
 * reflection once and kept in cachedConstructor. toJson writes every field back under the same
 * names.
 */
package com.ixtenix.felis.core.rtb.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

class RtbBodyData_ClientDeviceJsonAdapter(moshi: Moshi) :
    JsonAdapter<RtbBodyData.ClientDevice>() {

  /**
   * selectName returns a key's position in this list, so this order must match the when branches
   * in fromJson; for example "geo" is position 17.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "ua", "os", "osv", "language", "make", "model", "hwv", "h", "w", "ppi", "pxratio",
      "js", "ifa", "lmt", "dnt", "devicetype", "connectiontype", "geo")

  /**
   * Shared by the seven required string fields; a JSON null read through it is rejected with
   * unexpectedNull.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "ua")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "h")

  /**
   * Nullable, so ifa is the one device field that accepts a JSON null without an error.
   */
  private val ifaAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "ifa")

  private val geoAdapter: JsonAdapter<RtbBodyData.ClientDevice.Geo> = moshi.adapter(RtbBodyData.ClientDevice.Geo::class.java, emptySet(), "geo")

  /**
   * Volatile so that a constructor found on one thread is seen by the others; if two threads miss
   * at once, each finds the same constructor and either write serves.
   */
  @Volatile
  private var cachedConstructor: Constructor<RtbBodyData.ClientDevice>? = null

  /**
   * mask0 starts as all ones, meaning every defaultable argument is missing, and each branch below
   * clears its bit once a value is read; a repeated key only overwrites the local. The zero and
   * null starting values are placeholders that the defaults constructor ignores for any bit still
   * set.
   */
  override fun fromJson(reader: JsonReader): RtbBodyData.ClientDevice {
    var mask0 = -1
    var ua: String? = null
    var os: String? = null
    var osv: String? = null
    var language: String? = null
    var make: String? = null
    var model: String? = null
    var hwv: String? = null
    var h = 0
    var w = 0
    var ppi = 0
    var pxratio = 0
    var js = 0
    var ifa: String? = null
    var lmt = 0
    var dnt = 0
    var deviceType = 0
    var connectionType = 0
    var geo: RtbBodyData.ClientDevice.Geo? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          ua = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ua", "ua", reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          os = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("os", "os", reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          osv = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("osv", "osv", reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          language = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("language", "language", reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          make = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("make", "make", reader)
          mask0 = mask0 and 0x00000010.inv()
        }
        5 -> {
          model = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("model", "model", reader)
          mask0 = mask0 and 0x00000020.inv()
        }
        6 -> {
          hwv = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hwv", "hwv", reader)
          mask0 = mask0 and 0x00000040.inv()
        }
        7 -> {
          h = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("h", "h", reader)
          mask0 = mask0 and 0x00000080.inv()
        }
        8 -> {
          w = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("w", "w", reader)
          mask0 = mask0 and 0x00000100.inv()
        }
        9 -> {
          ppi = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ppi", "ppi", reader)
          mask0 = mask0 and 0x00000200.inv()
        }
        10 -> {
          pxratio = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pxratio", "pxratio", reader)
          mask0 = mask0 and 0x00000400.inv()
        }
        11 -> {
          js = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("js", "js", reader)
          mask0 = mask0 and 0x00000800.inv()
        }
        12 -> {
          ifa = ifaAdapter.fromJson(reader)
          mask0 = mask0 and 0x00001000.inv()
        }
        13 -> {
          lmt = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lmt", "lmt", reader)
          mask0 = mask0 and 0x00002000.inv()
        }
        14 -> {
          dnt = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dnt", "dnt", reader)
          mask0 = mask0 and 0x00004000.inv()
        }
        15 -> {
          deviceType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("devicetype", "devicetype", reader)
          mask0 = mask0 and 0x00008000.inv()
        }
        16 -> {
          connectionType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("connectiontype", "connectiontype", reader)
          mask0 = mask0 and 0x00010000.inv()
        }
        // geo clears no bit because it has no default; its absence is caught by missingProperty on
        // both construction paths instead.
        17 -> geo = geoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("geo", "geo", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xFFFE0000 is -1 with the low seventeen bits cleared, meaning ua through connectiontype were
    // all present. If only ifa is absent, bit 0x1000 stays set, mask0 is 0xFFFE1000, and the
    // reflective path runs instead.
    if (mask0 == 0xFFFE0000.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      ua as String
      // Like the ua cast above, these cannot fail here: a matching mask means each string was
      // read, and a null read would already have thrown.
      os as String
      osv as String
      language as String
      make as String
      model as String
      hwv as String
      @Suppress("UNCHECKED_CAST")
      return RtbBodyData.ClientDevice(geo = geo ?: throw Util.missingProperty("geo", "geo", reader),
          ua = ua,
          os = os,
          osv = osv,
          language = language,
          make = make,
          model = model,
          hwv = hwv,
          h = h,
          w = w,
          ppi = ppi,
          pxratio = pxratio,
          js = js,
          ifa = ifa,
          lmt = lmt,
          dnt = dnt,
          devicetype = deviceType,
          connectiontype = connectionType)
    }

    // Reflectively get the primary constructor the first time this is called, then store and reuse it for later.
    var localConstructor = this.cachedConstructor
    if (localConstructor == null) {
      // The parameter types mirror the synthetic defaults constructor: the eighteen properties in
      // declared order with geo last, then the int mask and the marker. A mismatch in type or
      // order makes the lookup throw NoSuchMethodException.
      localConstructor = RtbBodyData.ClientDevice::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          RtbBodyData.ClientDevice.Geo::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.cachedConstructor = localConstructor
    }
    // mask0 tells the constructor which arguments to replace with their defaults; the trailing
    // null fills the marker slot.
    return localConstructor.newInstance(ua, os, osv, language, make, model, hwv, h, w, ppi, pxratio, js, ifa, lmt, dnt,
        deviceType, connectionType,
        geo ?: throw Util.missingProperty("geo", "geo", reader),
        mask0,
        null)
  }

  /**
   * Writes all eighteen keys in the same order as options; the value must be non-null, so callers
   * that need null go through nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: RtbBodyData.ClientDevice?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ua")
    stringAdapter.toJson(writer, value_.ua)
    writer.name("os")
    stringAdapter.toJson(writer, value_.os)
    writer.name("osv")
    stringAdapter.toJson(writer, value_.osv)
    writer.name("language")
    stringAdapter.toJson(writer, value_.language)
    writer.name("make")
    stringAdapter.toJson(writer, value_.make)
    writer.name("model")
    stringAdapter.toJson(writer, value_.model)
    writer.name("hwv")
    stringAdapter.toJson(writer, value_.hwv)
    writer.name("h")
    intAdapter.toJson(writer, value_.h)
    writer.name("w")
    intAdapter.toJson(writer, value_.w)
    writer.name("ppi")
    intAdapter.toJson(writer, value_.ppi)
    writer.name("pxratio")
    intAdapter.toJson(writer, value_.pxratio)
    writer.name("js")
    intAdapter.toJson(writer, value_.js)
    writer.name("ifa")
    // A null ifa is handed to the nullable adapter, so whether the key appears as null depends on
    // the writer's serializeNulls setting.
    ifaAdapter.toJson(writer, value_.ifa)
    writer.name("lmt")
    intAdapter.toJson(writer, value_.lmt)
    writer.name("dnt")
    intAdapter.toJson(writer, value_.dnt)
    writer.name("devicetype")
    intAdapter.toJson(writer, value_.devicetype)
    writer.name("connectiontype")
    intAdapter.toJson(writer, value_.connectiontype)
    writer.name("geo")
    geoAdapter.toJson(writer, value_.geo)
    writer.endObject()
  }

  override fun toString(): String {
    // Capacity 46 is the exact length of the result: 21 prefix characters, 24 for the type name
    // and the closing parenthesis.
    return StringBuilder(46)
        .append("GeneratedJsonAdapter(")
        .append("RtbBodyData.ClientDevice")
        .append(')')
        .toString()
  }
}
