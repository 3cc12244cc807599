/*
 * Builds a DnsRecord from a single string; implementations decide how.
 */
package com.tencent.ysdk.shell;

public interface RequestFactory {
    DnsRecord create(String str);
}
