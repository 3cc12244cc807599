/*
 * Package-private interface that extends BaseListener and declares no members of its own.
 */
package com.tencent.ysdk.shell;

interface ResultListenerBase extends BaseListener {
}
