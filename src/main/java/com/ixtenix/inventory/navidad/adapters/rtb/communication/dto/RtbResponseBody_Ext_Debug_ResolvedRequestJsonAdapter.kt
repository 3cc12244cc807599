/*
 * Converts between JSON objects and RtbResponseBody.Ext.Debug.ResolvedRequest, which has ten keys:
 * app, at, device, id, imp, regs, source, test, tmax and user. Delegate adapters are shared by
 * type. One Map adapter reads app and device, another reads regs and source, and one Int adapter
 * reads at, test and tmax. fromJson tracks the keys it sees in a ten-bit mask and then picks the
 * primary constructor or a cached reflective one that fills defaults. toJson writes all ten keys
 * in a fixed order.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

class RtbResponseBody_Ext_Debug_ResolvedRequestJsonAdapter(moshi: Moshi) :
        JsonAdapter<RtbResponseBody.Ext.Debug.ResolvedRequest>() {
    /**
     * The branch for index n clears bit 1 shl n, so adding or reordering a name means shifting
     * both the branch and its bit, and the final -1024 check.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("app", "at", "device", "id",
            "imp", "regs", "source", "test", "tmax", "user")

    private val appAdapter: JsonAdapter<Map<String, Any>> = moshi.adapter<Map<String, Any>>(
        Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java), emptySet(), "app")

    /**
     * This single Int delegate serves at, test and tmax, both reading and writing.
     */
    private val atAdapter: JsonAdapter<Int> =
            moshi.adapter<Int>(Int::class.java, emptySet(), "at")

    private val idAdapter: JsonAdapter<String> =
            moshi.adapter<String>(String::class.java, emptySet(), "id")

    private val impAdapter: JsonAdapter<List<Impression>> = moshi.adapter<List<Impression>>(
        Types.newParameterizedType(List::class.java, Impression::class.java), emptySet(), "imp")

    private val regsAdapter: JsonAdapter<Map<String, Any>> = moshi.adapter<Map<String, Any>>(
        Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
        emptySet(), "regs")

    private val userAdapter: JsonAdapter<User> =
            moshi.adapter<User>(User::class.java, emptySet(), "user")

    @Volatile
    private var constructorRef: Constructor<RtbResponseBody.Ext.Debug.ResolvedRequest>? = null

    override fun fromJson(reader: JsonReader): RtbResponseBody.Ext.Debug.ResolvedRequest {
        var app: Map<String, Any>? = null
        // at, test and tmax start at 0 only as placeholders; when a key is absent its set bit
        // makes the constructor use the declared default.
        var at = 0
        var device: Map<String, Any>? = null
        var id: String? = null
        var imp: List<Impression>? = null
        var regs: Map<String, Any>? = null
        var source: Map<String, Any>? = null
        var test = 0
        var tmax = 0
        var user: User? = null
        // A cleared bit marks a field that was present in the JSON
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    app = appAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    // An explicit null is rejected for at, id, imp, test and tmax; the five other
                    // keys accept null.
                    at = atAdapter.fromJson(reader) ?: throw Util.unexpectedNull("at", "at",
                        reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    // device is read with the app delegate, so changing appAdapter's type also
                    // changes how device is parsed.
                    device = appAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                    mask0 = mask0 and 8.inv()
                }

                4 -> {
                    imp = impAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imp", "imp",
                        reader)
                    mask0 = mask0 and 0x10.inv()
                }

                5 -> {
                    regs = regsAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    // source shares the regs delegate in the same way.
                    source = regsAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    test = atAdapter.fromJson(reader) ?: throw Util.unexpectedNull("test", "test",
                        reader)
                    mask0 = mask0 and 0x80.inv()
                }

                8 -> {
                    // The error message names the property as tMax while the JSON key is tmax.
                    tmax = atAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tMax", "tmax",
                        reader)
                    mask0 = mask0 and 0x100.inv()
                }

                9 -> {
                    user = userAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
                -1 -> {
                    // Unknown keys are skipped along with their whole value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All ten fields present
        if (mask0 == -1024) {
            // -1 with bits 0 to 9 cleared is -1024. The id and imp casts hold because both were
            // assigned only after a null check.
            return RtbResponseBody.Ext.Debug.ResolvedRequest(
                    app = app,
                    at = at,
                    device = device,
                    id = id as String,
                    imp = imp as List<Impression>,
                    regs = regs,
                    source = source,
                    test = test,
                    tMax = tmax,
                    user = user
            )
        }
        // Missing fields take their defaults through the synthetic constructor
        val localConstructor: Constructor<RtbResponseBody.Ext.Debug.ResolvedRequest> = this.constructorRef
                ?: RtbResponseBody.Ext.Debug.ResolvedRequest::class.java.getDeclaredConstructor(Map::class.java,
                        Int::class.javaPrimitiveType, Map::class.java, String::class.java, List::class.java,
                        Map::class.java, Map::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                        User::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The ten fields are followed by the int mask and then a null marker, twelve arguments in
        // all. Example: with only id and imp present, mask0 is -1 minus 0x18, which is -25, so the
        // other eight fields take defaults.
        return localConstructor.newInstance(app, at, device, id, imp, regs, source, test, tmax, user, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: RtbResponseBody.Ext.Debug.ResolvedRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("app")
        appAdapter.toJson(writer, value.app)
        writer.name("at")
        atAdapter.toJson(writer, value.at)
        writer.name("device")
        appAdapter.toJson(writer, value.device)
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("imp")
        impAdapter.toJson(writer, value.imp)
        writer.name("regs")
        regsAdapter.toJson(writer, value.regs)
        writer.name("source")
        regsAdapter.toJson(writer, value.source)
        writer.name("test")
        atAdapter.toJson(writer, value.test)
        writer.name("tmax")
        // Written under the key tmax, which fromJson maps back to the tMax property.
        atAdapter.toJson(writer, value.tMax)
        writer.name("user")
        userAdapter.toJson(writer, value.user)
        writer.endObject()
    }

    override fun toString(): String {
        // 63 is the exact length of the result, 21 + 41 + 1 characters.
        val sb = StringBuilder(63)
        sb.append("GeneratedJsonAdapter(").append("RtbResponseBody.Ext.Debug.ResolvedRequest").append(')')
        return sb.toString()
    }
}
