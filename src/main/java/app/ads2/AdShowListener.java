package app.ads2;

import com.ixtenix.inventory.api.adapter.errors.AdAdapterShowErrors;

/**
 * Слушатель событий показа рекламы.
 * */
public interface AdShowListener {

   /**
    * Событие успешной демонстрации рекламы.
    * */
   void onAdShown();

   /**
    * Событие закрытия рекламного контента.
    * */
   void onAdClosed();

   /**
    * Событие завершения показа рекламы.
    * */
   void onAdCompleted();

   /**
    * Событие, которое является сигналом ошибки отображения рекламы.
    * @param adError ошибка демонстрации рекламы.
    * */
   void onShowFailed(AdAdapterShowErrors adError, String adUnitId);

   /**
    * Общий callback для рекламных событий.
    */
   void onAdEvent(String adUnitId, String eventName);
}
