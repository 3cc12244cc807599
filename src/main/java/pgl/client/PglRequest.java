/*
 * Builder-style wrapper over pblv. Builder's addHeader, setTimeout, setMethod and setBody each
 * call into the pblv.pgla base and return the builder, so calls can be chained. build passes the
 * result of b() to PglRequest, which stores it as the value that PglClient.initialize hands to
 * q0_2.c. The int parameter of the two-argument constructor is ignored.
 */
package pgl.client;

import ms.bz.bd.c.Pgl.pblv;

public final class PglRequest extends pblv {

    public final pblv request;

    public PglRequest(pblv.pgla builder) {
        this.request = builder;
    }

    public final pblv getRequest() {
        return request;
    }

    public PglRequest(pblv.pgla builder, int unused) {
        this(builder);
    }

    public static class Builder extends pblv.pgla<Builder> {

        public Builder(String uri, String host, String token, int metadata) {
            super(uri, host, token, metadata);
        }

        public Builder addHeader(String name, String value) {
            c(name, value);
            return this;
        }

        public Builder setTimeout(int timeout) {
            e(timeout);
            return this;
        }

        public Builder setMethod(String method) {
            f(method);
            return this;
        }

        public Builder setBody(String body) {
            g(body);
            return this;
        }

        public PglRequest build() {
            return new PglRequest(b(), 0);
        }
    }
}
