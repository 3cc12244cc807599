/*
 * Implements q0_2.pgla by forwarding a, b and c with their arguments unchanged to the wrapped p0_2
 * instance and returning its results; it adds no behavior of its own.
 */
package pgl.client;

import java.util.Map;

import ms.bz.bd.c.Pgl.p0_2;
import ms.bz.bd.c.Pgl.q0_2;

public final class PglDelegate implements q0_2.pgla {
    public final q0_2.pgla delegate;

    public PglDelegate(p0_2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public Map<String, String> a(String str, byte[] bArr) {
        return this.delegate.a(str, bArr);
    }

    @Override
    public void b(String str) {
        this.delegate.b(str);
    }

    @Override
    public void c(String str) {
        this.delegate.c(str);
    }
}
