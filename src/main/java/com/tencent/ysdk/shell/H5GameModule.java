/*
 * Turns on H5GameManager during prepare only when YSDK_H5GAME_SWITCH is true; the switch defaults
 * to off.
 */
package com.tencent.ysdk.shell;

public class H5GameModule extends BaseModuleImpl {
	public H5GameModule() {
		this.name = "h5game";
	}

	@Override
	public void onPrepare() {
		super.onPrepare();
		if (!SwitchConfig.getBoolean("YSDK_H5GAME_SWITCH", false)) {
			YLog.d("YSDK H5GAME", "H5GameModule is closed");
			return;
		}
		H5GameManager.getInstance().enabled = true;
	}
}
