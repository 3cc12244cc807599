/*
 * Holds a result code, sub-code, message, token, type and flags, filled through the nested Builder
 * and read back through getters. The constructor copies each value once, so later Builder changes
 * do not affect an instance that is already built.
 */
package com.tencent.ysdk.shell;

import android.text.TextUtils;

class AppInfo3 {
	private int code;
	private int subCode;
	private String message;
	private String token;
	private int type;
	private int flags;

	public AppInfo3(Builder builder) {
		code = builder.code;
		subCode = builder.subCode;
		type = builder.type;
		message = builder.message;
		token = builder.token;
		flags = builder.flags;
	}

	/**
	 * True only when both token and message are non-null and non-empty. Codes, type and flags play
	 * no part, so a Builder that never set either string yields an invalid object.
	 */
	public boolean isValid() {
		return !TextUtils.isEmpty(token) && !TextUtils.isEmpty(message);
	}

	public String getToken() {
		return token;
	}

	public int getCode() {
		return code;
	}

	public int getSubCode() {
		return subCode;
	}

	public String getMessage() {
		return message;
	}

	public int getType() {
		return type;
	}

	public int getFlags() {
		return flags;
	}

	/**
	 * Package-visible fields default to 0 and null, so any value left unset reaches AppInfo3
	 * unchanged.
	 */
	public static class Builder {
		int code;
		int subCode;
		int type;
		String message;
		String token;
		int flags;

		public Builder setCode(int code) {
			this.code = code;
			return this;
		}

		public Builder setSubCode(int subCode) {
			this.subCode = subCode;
			return this;
		}

		public Builder setToken(String token) {
			this.token = token;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setType(int type) {
			this.type = type;
			return this;
		}

		public Builder setFlags(int flags) {
			this.flags = flags;
			return this;
		}

		public AppInfo3 build() {
			return new AppInfo3(this);
		}
	}
}
