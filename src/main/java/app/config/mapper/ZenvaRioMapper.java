/*
 * Maps ZenvaRio data into domain objects: age groups with their minimum and maximum ages, and
 * modes with spending and play-time limits. Each mode carries per-date game-time rules whose play
 * intervals are turned from time strings into millisecond values. mapZenvaRio is the entry point;
 * it calls mapAgeGroups and mapModes, which descend through mapTimeRules and mapIntervals to
 * parseIntParts and atTimeOfDay.
 */
package app.config.mapper;

import com.ixtenix.felis.core.FelisLocator;
import com.ixtenix.felis.core.config.domain.AgeGroupType;
import com.ixtenix.felis.core.config.domain.ZenvaRio;
import com.ixtenix.felis.core.config.domain.ZenvaRioMode;
import com.ixtenix.felis.core.config.domain.GameTimeRule;
import com.ixtenix.felis.core.config.domain.PlayInterval;
import com.ixtenix.felis.core.config.dto.AgeGroupTypeData;
import com.ixtenix.felis.core.config.dto.ZenvaRioData;
import com.ixtenix.felis.core.config.dto.ZenvaRioModeData;
import com.ixtenix.felis.core.config.dto.GameTimeRuleData;
import com.ixtenix.felis.core.config.dto.PlayIntervalData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.collections.CollectionsKt;
import kotlin.text.f0_2;

public abstract class ZenvaRioMapper {
    // Adds the hours and minutes of the given time parts to the date, minus the device's time offset
    public static final long atTimeOfDay(long date, int[] timeParts) {
        // The value u0 derives from timeParts is scaled by 60 minutes, 60 seconds and 1000 ms,
        // 3,600,000 ms per unit, and the value from S0 by 60,000 ms. For example 2 and 30 give
        // 7,200,000 + 1,800,000 = 9,000,000 ms before the offset is subtracted.
        long hourMinutes = kotlin.collections.r_2.u0(timeParts) * TimeUnit.HOURS.toMinutes(1L);
        TimeUnit minutes = TimeUnit.MINUTES;
        long hourSeconds = hourMinutes * minutes.toSeconds(1L);
        TimeUnit seconds = TimeUnit.SECONDS;
        return date + (hourSeconds * seconds.toMillis(1L) + kotlin.collections.r_2.S0(timeParts) * minutes.toSeconds(1L) * seconds.toMillis(1L)
                - FelisLocator.getEnvironmentInfo().getDeviceInfo().getTimeZoneOffset());
    }

    /**
     * Copies each age group's id and age bounds in order; null data or a missing list gives an
     * empty list.
     */
    public static final List<AgeGroupType> mapAgeGroups(ZenvaRioData data) {
        if (data != null) {
            List<AgeGroupTypeData> ageGroups = data.getAgeGroupTypes();
            if (ageGroups != null) {
                ArrayList<AgeGroupType> result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(ageGroups, 10));
                for (AgeGroupTypeData ageGroup : ageGroups) {
                    result.add(new AgeGroupType(ageGroup.getId(), ageGroup.getMinAge(), ageGroup.getMaxAge()));
                }
                return result;
            }
        }
        return CollectionsKt.emptyList();
    }

    public static final ZenvaRio mapZenvaRio(ZenvaRioData data) {
        if (data == null) {
            return null;
        }
        return new ZenvaRio(mapAgeGroups(data), mapModes(data));
    }

    public static final List<GameTimeRule> mapTimeRules(ZenvaRioModeData mode) {
        // Unlike the mode list, the rule list is iterated without a null check, so every mode must
        // carry one.
        List<GameTimeRuleData> rules = mode.getGameTimeRules();
        ArrayList<GameTimeRule> result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(rules, 10));
        for (GameTimeRuleData rule : rules) {
            // The rule's date is stored on the rule and also serves as the base for all of its
            // intervals.
            result.add(new GameTimeRule(rule.getDate(), rule.getMaxInGameTimeMinutes(), mapIntervals(rule)));
        }
        return result;
    }

    public static final List<ZenvaRioMode> mapModes(ZenvaRioData data) {
        if (data != null) {
            List<ZenvaRioModeData> modes = data.getModes();
            if (modes != null) {
                ArrayList<ZenvaRioMode> result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(modes, 10));
                for (ZenvaRioModeData mode : modes) {
                    result.add(new ZenvaRioMode(mode.getAgeGroupTypeId(), mode.getMaxIapPrice(),
                            mode.getMaxMonthlyExpenditure(), mode.getMaxInGameTimeMinutes(), mapTimeRules(mode)));
                }
                return result;
            }
        }
        return CollectionsKt.emptyList();
    }

    public static final List<PlayInterval> mapIntervals(GameTimeRuleData rule) {
        // Both ends of an interval use the rule's date as their base, so an end time earlier than
        // the start gives an end value before the start on the same date, not on the following
        // day.
        List<PlayIntervalData> intervals = rule.getPlayIntervals();
        ArrayList<PlayInterval> result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(intervals, 10));
        for (PlayIntervalData interval : intervals) {
            result.add(new PlayInterval(atTimeOfDay(rule.getDate(), parseIntParts(interval.getStartHour())),
                    atTimeOfDay(rule.getDate(), parseIntParts(interval.getEndHour()))));
        }
        return result;
    }

    // Splits a time such as "HH:MM" into its numeric parts
    public static final int[] parseIntParts(String time) {
        // The interval list must be non-null here, and each start and end string must consist of
        // numeric parts.
        List<String> parts = f0_2.T0(time, new String[]{":"}, false, 0, 6, null);
        ArrayList<Integer> values = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(parts, 10));
        for (String part : parts) {
            // Integer.parseInt accepts leading zeros, so "08" gives 8; a non-numeric or empty part
            // throws NumberFormatException and aborts the whole mapping.
            values.add(Integer.parseInt(part));
        }
        return CollectionsKt.toIntArray(values);
    }
}
