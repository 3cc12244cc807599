/*
 * Parses a server response into a trace id, a list of SingleInstructionModel and a duration, after
 * the base class has read the common fields. These fields are filled only when ret is 0 and each
 * key is present; otherwise they keep their defaults of null, null and 0.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.module.antiaddiction.impl.model.SingleInstructionModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class JudgeTimingResponse extends BaseIconModule {
	private int duration;
	private String traceId;
	private List instructions;

	public List getInstructions() {
		return this.instructions;
	}

	@Override // com.tencent.ysdk.shell.BaseIconModule
	public void parse(JsonWrapper jsonResponse) {
		ZenvaRioManager.getInstance().log("返回数据: " + jsonResponse.toString());
		super.parseCommonFields(jsonResponse);
		if (this.ret == 0) {
			try {
				if (jsonResponse.has("traceId")) {
					this.traceId = jsonResponse.optString("traceId");
				}
				if (jsonResponse.has("context")) {
					jsonResponse.optString("context");
				}
				if (jsonResponse.has("instructions")) {
					// A JSONException here, such as an element that isn't an object, ends parsing
					// early. Duration is then not read, and instructions holds only the elements
					// before the bad one.
					JSONArray instructionsJsonObj = jsonResponse.getJSONArray("instructions");
					// An empty array leaves instructions null rather than an empty list, so
					// getInstructions can return null.
					if (instructionsJsonObj.length() > 0) {
						this.instructions = new ArrayList();
						for (int i = 0; i < instructionsJsonObj.length(); i++) {
							SingleInstructionModel sim = new SingleInstructionModel(instructionsJsonObj.getJSONObject(i));
							this.instructions.add(sim);
						}
					}
				}
				if (jsonResponse.has("duration")) {
					this.duration = jsonResponse.optInt("duration");
				}
			} catch (JSONException e) {
				YLog.error("JudgeTimingResponse parse json error");
			}
		}
	}

	public int getDuration() {
		return this.duration;
	}

	public String getTraceId() {
		return this.traceId;
	}
}
