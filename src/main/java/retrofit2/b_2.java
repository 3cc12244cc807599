/*
 * Supplies built-in Retrofit converters for raw request and response bodies and for Void and Unit
 * results. Each converter is a stateless singleton held in a static field named a. Both factory
 * methods return null for types they do not handle, which leaves those types to other converter
 * factories.
 */
package retrofit2;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

import kotlin.Unit;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public final class b_2 extends Converter.Factory {

  @Nullable
  @Override public Converter<?, RequestBody> requestBodyConverter(
      Type type,
      Annotation[] parameterAnnotations,
      Annotation[] methodAnnotations,
      Retrofit retrofit) {
    if (RequestBody.class.isAssignableFrom(Utils.h(type))) {
      return b_3.a;
    }
    return null;
  }

  @Nullable
  @Override public Converter<ResponseBody, ?> d(
      Type type, Annotation[] annotations, Retrofit retrofit) {
    if (type == ResponseBody.class) {
      // With a za.w_2 annotation the body is passed through unread and stays open, so the caller
      // must close it; otherwise a_2 is used.
      return Utils.l(annotations, za.w_2.class)
          ? c_2.a
          : a_2.a;
    }
    if (type == Void.class) {
      return f_2.a;
    }
    if (Utils.m(type)) {
      return e_2.a;
    }
    return null;
  }

  public static final class f_2 implements Converter<ResponseBody, Void> {
    public static final f_2 a = new f_2();

    @Override public Void convert(ResponseBody value) {
      // The body is closed without being read, since the result carries no data.
      value.close();
      return null;
    }
  }

  public static final class b_3 implements Converter<RequestBody, RequestBody> {
    public static final b_3 a = new b_3();

    @Override public RequestBody convert(RequestBody value) {
      return value;
    }
  }

  public static final class c_2
      implements Converter<ResponseBody, ResponseBody> {
    public static final c_2 a =
        new c_2();

    @Override public ResponseBody convert(ResponseBody value) {
      return value;
    }
  }

  public static final class a_2
      implements Converter<ResponseBody, ResponseBody> {
    public static final a_2 a = new a_2();

    @Override public ResponseBody convert(ResponseBody value) throws IOException {
      try {
        // The finally block closes the original body even when Utils.a throws, so only the
        // returned value is left for the caller.
        return Utils.a(value);
      } finally {
        value.close();
      }
    }
  }

  public static final class e_2 implements Converter<ResponseBody, Unit> {
    public static final e_2 a = new e_2();

    @Override public Unit convert(ResponseBody value) {
      // The body is closed unread, and the shared Unit.INSTANCE stands in for the empty result.
      value.close();
      return Unit.INSTANCE;
    }
  }

  public static final class d_2 implements Converter<Object, String> {
    public static final d_2 a = new d_2();

    @Override public String convert(Object value) {
      // A null value throws NullPointerException here.
      return value.toString();
    }
  }
}
