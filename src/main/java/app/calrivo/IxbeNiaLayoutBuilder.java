/*
 * Groups layout settings into rows and fills each ICONS row with items taken from the shared items
 * list in the order given by that setting's priority plan. buildRows runs from the constructor
 * using the device orientation: portrait takes one setting per row, landscape merges two
 * consecutive settings into one row. buildRow creates a fixed number of blank slots, then fills
 * each slot from the plan and removes each placed item from items so it is used once. Callers read
 * the result through getRows.
 */
package app.calrivo;

import android.content.Context;

import com.ixtenix.felis.core.config.domain.IxbeNiaConfig;
import com.ixtenix.felis.core.config.domain.LayoutSetting;
import com.ixtenix.felis.core.config.domain.LayoutUnitType;
import com.ixtenix.felis.core.config.domain.PriorityPlan;
import com.ixtenix.felis.ixbenia.data.GWBaseData;

import ixbenia.IxbeNiaUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is responsible to insert given data items to layout compliance with layout data plan.
 */
public class IxbeNiaLayoutBuilder {
    /**
     * Filled once by the constructor; each inner list is one row of placed items and blank slots.
     */
    public ArrayList<ArrayList<GWBaseData>> rows;
    public Context context;
    public IxbeNiaConfig config;
    public List<LayoutSetting> layoutSettings;
    /**
     * The same list the caller passed in, not a copy, so placing items shrinks the caller's list
     * too.
     */
    public ArrayList<GWBaseData> items;

    public IxbeNiaLayoutBuilder(final Context context, final IxbeNiaConfig config,
                                 final List<LayoutSetting> layoutSettings,
                                 final ArrayList<GWBaseData> items) {
        this.context = context;
        this.config = config;
        this.layoutSettings = layoutSettings;
        this.items = items;

        rows = new ArrayList<>();
        buildRows(IxbeNiaUtils.isPortrait(context));
    }

    public final void buildRows(final boolean isPortrait) {
        int i = 0;
        final int step;

        if (isPortrait) {
            step = 1;
        } else {
            step = 2;
        }

        // Each pass covers step settings starting at i; e.g. landscape with 5 settings covers 0-1,
        // 2-3, then 4 alone because of the bounds check.
        while (i < layoutSettings.size()) {
            final ArrayList<GWBaseData> row = new ArrayList<>();

            int nonIconCount = 0;
            for (int rows = 0; rows < step; rows++) {
                if (i + rows >= layoutSettings.size()) {
                    break;
                }
                final LayoutSetting layoutSetting = layoutSettings.get(i + rows);
                if (layoutSetting.getUnitType() == LayoutUnitType.ICONS) {
                    if (items.size() > 0) {
                        row.addAll(buildRow(layoutSetting.getPriorityPlan(), i + rows));
                    }
                } else {
                    nonIconCount++;
                }
            }
            // An empty row whose settings were all ICONS means no item could be placed, so
            // building stops. A row empty because it held non-icon settings is skipped and the
            // loop goes on.
            if (!row.isEmpty()) {
                rows.add(row);
            } else {
                if (nonIconCount == 0) {
                    break;
                }
            }

            i += step;
        }
    }

    public final ArrayList<GWBaseData> buildRow(final List<PriorityPlan> plan, final int rowIdx) {
        final ArrayList<GWBaseData> row = new ArrayList<>();

        // Slot count comes from IxbeNiaUtils.getMaxPositions; every slot starts as a blank
        // GWBaseData.
        final int count = IxbeNiaUtils.getMaxPositions(context);
        for (int i = 0; i < count; ++i) {
            row.add(i, new GWBaseData());
        }
        final int rowIndex = rowIdx;
        final int rowLenght = row.size();
        for (int pos = 0; pos < rowLenght; pos++) {
            // the first plan entry that still has a matching item fills the position
            plans:
            for (int i = 0; i < plan.size(); i++) {
                final PriorityPlan p = plan.get(i);
                // APP and CP entries count only once IxbeNiaUtils.getSession is at least
                // config.getBoardingIconsSession(); MINI_GAME has no such gate.
                if (p.equals(PriorityPlan.APP) && config.getBoardingIconsSession() <= IxbeNiaUtils.getSession(context)) {
                    for (final GWBaseData item : items) {
                        if (item.getType() == GWBaseData.ItemType.APP && items.contains(item)) {
                            final GWBaseData assignedItem = assignPosition(item, pos, rowIndex);
                            row.set(pos, assignedItem);
                            // The item is removed inside the for-each, but break plans follows at
                            // once, so the iterator is never advanced after the change.
                            items.remove(assignedItem);
                            break plans;
                        }
                    }
                } else if (p.equals(PriorityPlan.CP) && config.getBoardingIconsSession() <= IxbeNiaUtils.getSession(context)) {
                    for (final GWBaseData item : items) {
                        if (item.getType() == GWBaseData.ItemType.CP && items.contains(item)) {
                            final GWBaseData assignedItem = assignPosition(item, pos, rowIndex);
                            row.set(pos, assignedItem);
                            items.remove(assignedItem);
                            break plans;
                        }
                    }
                } else if (p.equals(PriorityPlan.MINI_GAME)) {
                    for (final GWBaseData item : items) {
                        if (item.getType() == GWBaseData.ItemType.MINI_GAME && items.contains(item)) {
                            final GWBaseData assignedItem = assignPosition(item, pos, rowIndex);
                            row.set(pos, assignedItem);
                            items.remove(assignedItem);
                            break plans;
                        }
                    }
                }
            }
        }

        //drop the unnamed placeholders when none of the positions was filled
        List<GWBaseData> list = new ArrayList<>();
        boolean removeAll = true;
        for (int i = 0; i < row.size(); i++) {
            if (row.get(i).getName() == null) {
                list.add(row.get(i));
            } else {
                removeAll = false;
            }
        }
        // A row with any named slot is returned whole, blanks included, so column indexes still
        // match slot positions.
        if (removeAll) {
            row.removeAll(list);
        }

        return row;
    }

    public ArrayList<ArrayList<GWBaseData>> getRows() {
        return rows;
    }

    /**
     * Row and column are written into the item itself and the unit type is set to "icon". The same
     * object is returned, which is what lets buildRow remove it from items.
     */
    public final GWBaseData assignPosition(final GWBaseData item, final int pos, final int rowIdx) {
        item.setRowIdx(rowIdx);
        item.setColIdx(pos);
        item.setUnitId(item.getUnitId());
        item.setUnitTypeStr("icon");

        return item;
    }
}
