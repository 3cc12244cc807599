/*
 * Turns the stop-condition names held in an AdSelectorConfig into an unmodifiable list of
 * StopCondition objects. Each name is converted to a StopConditions value and mapped to one
 * condition. A FORCE condition is always appended after the configured ones. A NO_CONFIG condition
 * follows it only when the config named none.
 */
package ad.factory;

import app.navidad.stop.AdTypeChecker;
import app.navidad.stop.FiniteIterationStopCondition;
import app.navidad.stop.NoConfigStopCondition;
import app.navidad.stop.StopCondition;
import app.navidad.stop.StorageFullStopCondition;

import com.ixtenix.inventory.navidad.core.common.StopConditions;
import com.ixtenix.inventory.navidad.o7.config.AdSelectorConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StopConditionMapper {

    /**
     * FINITE_ITERATION is the only case that reads the config, taking its max iteration. UNKNOWN
     * and any other value throw UnsupportedOperationException.
     */
    public StopCondition createStopCondition(StopConditions conditions, AdSelectorConfig config) {
        switch (conditions) {
            case FORCE:
                return new AdTypeChecker();
            case FINITE_ITERATION:
                return new FiniteIterationStopCondition(config.getMaxIteration());
            case STORAGE_FULL:
                return new StorageFullStopCondition();
            case NO_CONFIG:
                return new NoConfigStopCondition();
            case UNKNOWN:
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException();
        }
    }

    public List<StopCondition> createStopConditions(AdSelectorConfig config) {
        final List<StopCondition> conditions = new ArrayList<>();

        // Any name that converts to UNKNOWN makes the whole call throw, so no partial list is
        // returned.
        for (String stopCondition : config.stopConditionNames()) {
            final StopConditions sc = StopConditions.convertFromBeToType(stopCondition);
            final StopCondition createdCondition = createStopCondition(sc, config);
            conditions.add(createdCondition);
        }

        final StopCondition interruptStopCondition = createStopCondition(StopConditions.FORCE, config);
        conditions.add(interruptStopCondition);

        // Only the forced stop was added, so no conditions were configured
        if (conditions.size() == 1) {
            final StopCondition noConfigStop = createStopCondition(StopConditions.NO_CONFIG, config);
            conditions.add(noConfigStop);
        }

        // Worked example: the names ["FINITE_ITERATION"] give [FiniteIterationStopCondition,
        // AdTypeChecker], and no names give [AdTypeChecker, NoConfigStopCondition].
        return Collections.unmodifiableList(conditions);
    }
}
