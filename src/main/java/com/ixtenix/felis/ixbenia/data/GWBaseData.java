package com.ixtenix.felis.ixbenia.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One tile of the game wall: a mini game, a cross-promotion offer or a connected app, with the row
 * and column it is placed at. A tile built with no arguments is an empty placeholder.
 */
public class GWBaseData {

    public enum ItemType {
        MINI_GAME("minigame"),
        CP("cp"),
        APP("app"),
        EXTERNAL("external");

        private final String name;

        ItemType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public enum BadgeType {
        NOTIFICATION,
        NEW;

        /**
         * Null for a missing or unknown badge.
         */
        public static BadgeType fromString(String value) {
            if (value == null) {
                return null;
            }
            for (BadgeType type : values()) {
                if (type.name().equalsIgnoreCase(value)) {
                    return type;
                }
            }
            return null;
        }
    }

    private ItemType type;
    private String appId;
    private String name;
    private String iconUrl;
    private BadgeType badgeType;
    private String unitId;
    private String unitTypeStr;
    private int rowIdx = -1;
    private int colIdx = -1;

    public GWBaseData() {
    }

    public GWBaseData(ItemType type, String appId, String name, String iconUrl, BadgeType badgeType) {
        this.type = type;
        this.appId = appId;
        this.name = name;
        this.iconUrl = iconUrl;
        this.badgeType = badgeType;
    }

    public ItemType getType() {
        return type;
    }

    public String getAppId() {
        return appId;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public BadgeType getBadgeType() {
        return badgeType;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getUnitTypeStr() {
        return unitTypeStr;
    }

    public void setUnitTypeStr(String unitTypeStr) {
        this.unitTypeStr = unitTypeStr;
    }

    public int getRowIdx() {
        return rowIdx;
    }

    public void setRowIdx(int rowIdx) {
        this.rowIdx = rowIdx;
    }

    public int getColIdx() {
        return colIdx;
    }

    public void setColIdx(int colIdx) {
        this.colIdx = colIdx;
    }

    /**
     * The tile's place and kind as JSON text, sent with the wall's analytics events.
     */
    public String prepareItemConf() {
        JSONObject conf = new JSONObject();
        try {
            conf.put("id", appId);
            conf.put("lx", rowIdx);
            conf.put("ly", colIdx);
            conf.put("t", type != null ? type.getName() : null);
        } catch (JSONException e) {
            return "";
        }
        return conf.toString();
    }
}
