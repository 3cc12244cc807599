/*
 * Maps optional remote settings for age groups and per-group limit modes into domain objects. Each
 * mode carries dated game-time rules. Each rule's play intervals turn "HH:MM" strings into
 * absolute timestamps: the hour and minute offset is added to the rule's date, then the device
 * timezone offset from FelisLocator is subtracted.
 */
package app.config.mapping

import com.ixtenix.felis.core.FelisLocator
import com.ixtenix.felis.core.config.domain.AgeGroupType
import com.ixtenix.felis.core.config.domain.ZenvaRio
import com.ixtenix.felis.core.config.domain.ZenvaRioMode
import com.ixtenix.felis.core.config.domain.GameTimeRule
import com.ixtenix.felis.core.config.domain.PlayInterval
import com.ixtenix.felis.core.config.dto.ZenvaRioData
import com.ixtenix.felis.core.config.dto.ZenvaRioModeData
import com.ixtenix.felis.core.config.dto.GameTimeRuleData
import java.util.concurrent.TimeUnit

object ZenvaRioMapper {

    fun toZenvaRio(data: ZenvaRioData?): ZenvaRio? =
        data?.let {
            ZenvaRio(
                ageGroupType = data.toAgeGroupTypes(),
                modes = data.toZenvaRioModes()
            )
        }

    fun ZenvaRioData?.toAgeGroupTypes(): List<AgeGroupType> =
        this?.ageGroupTypes?.map {
            AgeGroupType(
                id = it.id,
                minAge = it.minAge,
                maxAge = it.maxAge
            )
        }.orEmpty()

    fun ZenvaRioData?.toZenvaRioModes(): List<ZenvaRioMode> =
        this?.modes?.map {
            ZenvaRioMode(
                ageGroupType = it.ageGroupType,
                maxIapPrice = it.maxIapPrice,
                maxMonthlyExpenditure = it.maxMonthlyExpenditure,
                maxInGameTimeMinutes = it.maxInGameTimeMinutes,
                gameTimeRules = it.toGameTimeRules()
            )
        }.orEmpty()

    /**
     * The receiver is asserted non-null, so a null receiver throws NullPointerException, and the
     * rule list is read without a fallback.
     */
    fun ZenvaRioModeData?.toGameTimeRules(): List<GameTimeRule> = this!!.gameTimeRules.map {
        GameTimeRule(
            date = it.date,
            maxInGameTimeMinutes = it.maxInGameTimeMinutes,
            playIntervals = it.toPlayIntervals()
        )
    }

    fun GameTimeRuleData?.toPlayIntervals(): List<PlayInterval> =
        this!!.playIntervals.map {
            PlayInterval(
                startTimestamp = this.date.toDeviceTime(it.startHour.parseTimeRange()),
                endTimestamp = this.date.toDeviceTime(it.endHour.parseTimeRange())
            )
        }

    // Adds the [hours, minutes] offset to the date and shifts it by the device time offset.
    fun Long.toDeviceTime(time: IntArray): Long =
        this + time.first() * TimeUnit.HOURS.toMinutes(1) * TimeUnit.MINUTES.toSeconds(1) * TimeUnit.SECONDS.toMillis(1) +
                time.last() * TimeUnit.MINUTES.toSeconds(1) * TimeUnit.SECONDS.toMillis(1) -
                FelisLocator.environmentInfo.deviceInfo.timezoneOffset

    /**
     * Splits on colons and parses each part, and a non-numeric part throws NumberFormatException.
     * With a single part such as "9", toDeviceTime uses that value as both hour and minute.
     */
    fun String.parseTimeRange(): IntArray = split(":").map { it.toInt() }.toIntArray()

}
