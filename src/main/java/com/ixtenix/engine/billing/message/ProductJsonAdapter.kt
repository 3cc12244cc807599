/*
 * Converts Product to and from JSON using the short keys id, t and rA. fromJson collects the three
 * values and uses a bit mask to record whether rA appeared. When rA is present it calls the
 * constructor directly. When rA is absent it calls Kotlin's default-argument constructor by
 * reflection, so Product's own default for removeAds applies. That reflected constructor is looked
 * up once and cached. Writing goes through writeProduct, which emits all three keys.
 */
package com.ixtenix.engine.billing.message

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ProductJsonAdapter(moshi: Moshi) : JsonAdapter<Product>() {
    /**
     * Index order here is what the when branches in fromJson match on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "t", "rA")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "id"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!,
        emptySet(),
        "typeValue"
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType!!,
        emptySet(),
        "removeAds"
    )

    /**
     * The cache is filled on first use; concurrent first calls may each look up the constructor,
     * and each stores an equivalent value.
     */
    @Volatile
    private var constructor: Constructor<Product>? = null

    override fun fromJson(reader: JsonReader): Product {
        var id: String? = null
        var typeValue: Int? = null
        var removeAds = false
        // Bit 2 stays set while "rA" is absent, so the constructor default is used for removeAds
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> typeValue = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("typeValue", "t", reader)
                2 -> {
                    removeAds = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("removeAds", "rA", reader)
                    // -5 is -1 with only the bit of value 4 cleared (...11111011), marking the
                    // third parameter, removeAds, as supplied.
                    mask = -5
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // For example, {"id":"p","t":2,"rA":false} leaves mask at -5 and takes this direct call;
        // without rA the mask stays -1 and the reflective path below gives removeAds true.
        if (mask == -5) {
            return Product(
                id ?: throw Util.missingProperty("id", "id", reader),
                typeValue ?: throw Util.missingProperty("typeValue", "t", reader),
                removeAds
            )
        }

        // The parameter list is Product's three constructor types plus the int mask and
        // DefaultConstructorMarker that Kotlin appends to its default-argument constructor, so it
        // must track Product's declaration.
        val localConstructor = constructor
            ?: Product::class.java.getDeclaredConstructor(
                String::class.java,
                Int::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructor = it }
        // The marker argument is passed as null, and id and t are checked on this path too because
        // they have no defaults.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            typeValue ?: throw Util.missingProperty("typeValue", "t", reader),
            removeAds,
            mask,
            null
        )
    }

    /**
     * A null product raises NullPointerException; nullable values need the adapter wrapped with
     * nullSafe().
     */
    fun writeProduct(writer: JsonWriter, product: Product?) {
        if (product == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, product.id)
        writer.name("t")
        intAdapter.toJson(writer, product.typeValue)
        writer.name("rA")
        booleanAdapter.toJson(writer, product.removeAds)
        writer.endObject()
    }

    override fun toJson(writer: JsonWriter, value: Product?) {
        writeProduct(writer, value)
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Product)"
    }
}
