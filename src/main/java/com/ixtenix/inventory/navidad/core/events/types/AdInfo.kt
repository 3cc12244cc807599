/*
 * Builds an impression AdInfoEvent from an ad adapter's current selection and dispatches it from a
 * coroutine. dispatchWithWait launches on the app scope and hands the selection's properties from
 * waitFor to createAdInfoEvent. createAdInfoEvent takes the price from RTB extensions first, then
 * from partner properties, then from the configured expected CPM that findAdAdapterConfig finds.
 * It then maps the chosen precision and source to a RevenueSourcePrecision entry.
 */
package com.ixtenix.inventory.navidad.core.events.types

import ads.adapter.AbstractAdAdapter
import com.ixtenix.inventory.api.core.AdTypes
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.core.common.waitFor
import com.ixtenix.inventory.navidad.core.selection.AdSelection
import com.ixtenix.inventory.navidad.o7.config.AdAdapterConfig
import kotlinx.coroutines.launch
import java.util.Locale

private val supportedAdTypes = listOf(AdTypes.BANNER, AdTypes.MREC, AdTypes.NATIVE)

fun adTypes(): List<AdTypes> = supportedAdTypes

fun dispatchWithWait(appServices: AppServices, adAdapter: AbstractAdAdapter) {

  appServices.scopeProvider.scope.launch {
    waitFor(condition = { adAdapter.adSelection?.properties }) { properties ->
      adAdapter.createAdInfoEvent(appServices, properties)
        ?.let { adInfoEvent ->
          appServices.eventDispatcher.dispatch(adInfoEvent)
        }
    }
  }
}

/**
 * Returns null when there is no selection or the chosen source gives no price. Each branch returns
 * a list that is destructured by position, so every branch must keep the order price, partner,
 * precision, source.
 */
fun AbstractAdAdapter.createAdInfoEvent(appServices: AppServices, properties: Map<String, Any?>?): AdInfoEvent? {
  return adSelection
    ?.let { ms ->
      val rtbExtensions = adSelection?.rtbContext?.extensions
      val (price, revenuePartner, revenuePrecision, revenueSourcePartner) = when {
        // RTB data wins only when the extensions are non-empty and the provider is not exactly
        // "Amazon". An Amazon RTB result falls through to the later branches.
        rtbExtensions != null && rtbExtensions.isNotEmpty() && rtbExtensions["adProvider"] != "Amazon" -> {
          adSelection
            ?.rtbContext
            ?.extensions
            ?.let {
              // The bid is divided by 1000 and printed with ten decimals in an English locale, so
              // the separator is always a dot. For example, "2500" gives "2.5000000000", while a
              // non-numeric string gives null and so no event.
              val price = it["winningBid"]?.let { it as String }?.toDoubleOrNull()?.run { "%.10f".format(Locale.ENGLISH, this.div(1000)) }

              listOf(
                price,
                it["revenuePartner"],
                AdInfoEventData.PricePrecision.PRECISE,
                AdInfoEventData.RevenueSource.O7HB
              )
            } ?: run {

            listOf(
              score?.toString(),
              adProviderId,
              AdInfoEventData.PricePrecision.ESTIMATED,
              AdInfoEventData.RevenueSource.O7RANKS
            )
          }
        }

        properties?.get("price") != null -> {
          listOf(
            properties["price"]?.toString(),
            properties["revenuePartner"]?.toString(),
            AdInfoEventData.PricePrecision.getFromString(properties["pricePrecision"]?.toString()),
            AdInfoEventData.RevenueSource.PARTNER
          )
        }

        else -> {
          // Expected CPM is per thousand, so dividing by 1000 gives a per-impression price: 1.2
          // becomes "0.0012000000". With no matching config the price is null and no event is
          // built.
          val price = findAdAdapterConfig(appServices, ms, adProviderId)?.expectedCPM?.run { "%.10f".format(Locale.ENGLISH, this.div(1000)) }

          listOf(
            price,
            adNetworkName,
            AdInfoEventData.PricePrecision.ESTIMATED,
            AdInfoEventData.RevenueSource.O7RANKS
          )
        }

      }

      // A precision and source pair with no matching entry becomes PARTNER_UNKNOWN, and that
      // entry's sourcePartner then goes into the event data.
      val revenuePrecisionSourcePartner = RevenueSourcePrecision
                                            .entries.find { pricePrecisionSource ->
          pricePrecisionSource.pricePrecision == revenuePrecision &&
          pricePrecisionSource.sourcePartner == revenueSourcePartner
        } ?: RevenueSourcePrecision.PARTNER_UNKNOWN

      (price as String?)?.run {
        AdInfoEvent(
          ms.adUnit,
          adProviderId,
          ms.timestamp,
          this,
          0L,
          AdInfoEventData(
            ms.adSelectorId,
            ms.requestId,
            revenuePartner as String?,
            revenuePrecisionSourcePartner.sourcePartner,
            revenuePrecisionSourcePartner,
            properties?.get("priceCurrency")?.toString() ?: "USD",
            revenuePrecision as AdInfoEventData.PricePrecision?,
            this,
            AdInfoEventData.Type.IMPRESSION_EVENT,
            properties?.get("lifetimeRevenue")?.toString(),
            properties?.get("sequence")?.toString()?.toIntOrNull()
          )
        )
      }

    }
}

/**
 * If the selector has no enabled configs, the first block item with an active config for this id
 * wins. When that finds nothing, or the enabled list is non-empty, the enabled list is searched,
 * and no match gives null.
 */
private fun findAdAdapterConfig(appServices: AppServices, selection: AdSelection, adapterId: String?): AdAdapterConfig? =
  appServices.configProvider
    .config
    ?.findFirstSelector(selection.adUnit)
    ?.let { selector ->
      selector.enabledAdAdapterConfigs
        .takeIf { it.isEmpty() }
        ?.let {
          selector.blockConfiguration
            ?.blockConfigurationItem
            ?.firstNotNullOfOrNull { configurationItem ->
              configurationItem.activeAdAdapterConfigs
                .find { it.adProviderId == adapterId }
            }
        }
        ?: selector.enabledAdAdapterConfigs.find { it.adProviderId == adapterId }
    }
