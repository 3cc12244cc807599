/*
 * Plugs Moshi into Retrofit. For each body type Retrofit asks about, it looks up a Moshi
 * JsonAdapter keyed by the type and its JsonQualifier annotations, applies the configured flags,
 * and wraps the result in a request or response converter. The four boolean fields fix this
 * behaviour for the life of the factory, and create sets all four to false.
 */
package app.moshi.converter;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonQualifier;
import com.squareup.moshi.Moshi;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * A converter factory which uses Moshi to convert objects to and from JSON.
 */
public final class MoshiConverterFactory extends Converter.Factory {
    /**
     * Create an instance using {@code moshi} for conversion.
     */
    public static MoshiConverterFactory create(Moshi moshi) {
        // Fails fast on a null Moshi instead of at the first conversion.
        if (moshi == null) throw new NullPointerException("moshi == null");
        return new MoshiConverterFactory(moshi, false, false, false, false);
    }

    public final Moshi moshi;
    public final boolean lenient;
    public final boolean failOnUnknown;
    public final boolean serializeNulls;
    /**
     * Only request conversion reads this flag; it picks a body that encodes when it is written
     * rather than at conversion time.
     */
    public final boolean streaming;

    public MoshiConverterFactory(
            Moshi moshi,
            boolean lenient,
            boolean failOnUnknown,
            boolean serializeNulls,
            boolean streaming) {
        this.moshi = moshi;
        this.lenient = lenient;
        this.failOnUnknown = failOnUnknown;
        this.serializeNulls = serializeNulls;
        this.streaming = streaming;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(
            Type type,
            Annotation[] parameterAnnotations,
            Annotation[] methodAnnotations,
            Retrofit retrofit) {
        // Only the parameter annotations take part in the adapter lookup; methodAnnotations is not
        // read.
        JsonAdapter<?> adapter = moshi.adapter(type, jsonAnnotations(parameterAnnotations));
        // The flags are applied in the fixed order lenient, failOnUnknown, serializeNulls, and
        // each one replaces the adapter with the result of a call on it; responseBodyConverter
        // uses the same order.
        if (lenient) {
            adapter = adapter.f();
        }
        if (failOnUnknown) {
            adapter = adapter.a();
        }
        if (serializeNulls) {
            adapter = adapter.h();
        }
        return new MoshiRequestBodyConverter<>(adapter, streaming);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                            Annotation[] annotations,
                                                            Retrofit retrofit) {
        JsonAdapter<?> adapter = moshi.adapter(type, jsonAnnotations(annotations));
        if (lenient) {
            adapter = adapter.f();
        }
        if (failOnUnknown) {
            adapter = adapter.a();
        }
        if (serializeNulls) {
            adapter = adapter.h();
        }
        return new MoshiResponseBodyConverter<>(adapter);
    }

    public static Set<? extends Annotation> jsonAnnotations(Annotation[] annotations) {
        Set<Annotation> result = null;
        for (Annotation annotation : annotations) {
            if (annotation.annotationType().isAnnotationPresent(JsonQualifier.class)) {
                if (result == null) result = new LinkedHashSet<>();
                result.add(annotation);
            }
        }
        return result != null ? Collections.unmodifiableSet(result) : Collections.<Annotation>emptySet();
    }
}
