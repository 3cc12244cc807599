package app.ads2;

import com.ixtenix.inventory.api.adapter.errors.AdAdapterLoadErrors;

/**
 * Слушатель результата загрузки рекламы.
 * */
public interface AdLoadListener {

   /**
    * Событие успешной загрузки рекламы.
    * */
   void onLoadSuccess();

   /**
    * Событие, которое является сигналом ошибки загрузки рекламы.
    * @param adError ошибка загрузки рекламы.
    * */
   void onLoadFailed(AdAdapterLoadErrors adError, String adUnitId);
}
