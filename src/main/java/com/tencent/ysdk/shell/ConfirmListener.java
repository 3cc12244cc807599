/*
 * Callback pair: one method for confirmation, one for cancellation.
 */
package com.tencent.ysdk.shell;

public interface ConfirmListener {
	void onConfirm();
	void onCancel();
}
