/*
 * Three keys built from "GET", k.c and null, and one accessor per key that reads the request's
 * value through coil3.m.b and casts it.
 */
package coil3.network;

public abstract class f {

    public static final coil3.l.c_2 a = new coil3.l.c_2("GET");

    public static final coil3.l.c_2 b = new coil3.l.c_2(k.c);

    public static final coil3.l.c_2 c = new coil3.l.c_2(null);

    public static final m a(coil3.request.o request) {
        return (m) coil3.m.b(request, c);
    }

    public static final k b(coil3.request.o request) {
        return (k) coil3.m.b(request, b);
    }

    public static final String c(coil3.request.o request) {
        return (String) coil3.m.b(request, a);
    }
}
