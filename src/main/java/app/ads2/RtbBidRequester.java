/*
 * Sends RTB impressions for a context's bid list through the fetcher, running the work on the
 * given task executor. requestBids checks its input, builds a completion listener and hands both
 * to the fetcher. The listener's callbacks receive the response, error or timeout together with a
 * task context, from which each reads the key_url entry.
 */
package app.ads2;

import app.logging.NavidadLogs;
import app.logging2.Logger2;

import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbContext;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbFetcher;
import com.ixtenix.inventory.navidad.core.common.CompletionListener;
import com.ixtenix.inventory.navidad.core.common.TaskContext;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;

import java.util.List;

import okhttp3.Response;

public class RtbBidRequester {

   public final RtbFetcher fetcher;
   /**
    * Passed to sendImpressions on every request, so all requests from one requester share this
    * executor.
    */
   public final TaskExecutorService tracker;

   public RtbBidRequester(RtbFetcher fetcher, TaskExecutorService tracker) {
      this.fetcher = fetcher;
      this.tracker = tracker;
   }

   /**
    * Returns without calling the fetcher when the context is null or its bid list is null or
    * empty, so sendImpressions is only reached with at least one bid.
    */
   public void requestBids(RtbContext context) {
      if (context == null) {
         NavidadLogs.getLogger().getClass();
         return;
      }

      List<String> bids = context.getBids();
      if (bids == null || bids.isEmpty()) {
         NavidadLogs.getLogger().getClass();
         return;
      }

      // --- Создаем обработчик ответа ---
      CompletionListener completionListener = new CompletionListener() {
         @Override
         public void onComplete(Object result, TaskContext taskContext) {
            // The result is cast to an OkHttp Response, so the fetcher must complete with that
            // type; any other object throws ClassCastException here.
            handleResponse((Response) result, taskContext);
         }

         @Override
         public void onError(Throwable t, TaskContext taskContext) {
            String url = (String) taskContext.get("key_url");
            Logger2 logger = NavidadLogs.getLogger();
            t.getMessage();
            logger.getClass();
         }

         @Override
         public void onTimeout(TaskContext taskContext) {
            String url = (String) taskContext.get("key_url");
            NavidadLogs.getLogger().getClass();
         }

         public void handleResponse(Response response, TaskContext taskContext) {
            String url = (String) taskContext.get("key_url");
            Logger2 logger = NavidadLogs.getLogger();
            boolean success = response.isSuccessful();
            int code = response.code();
            logger.getClass();
         }
      };

      // --- Запускаем отправку ---
      fetcher.sendImpressions(bids, context, completionListener, tracker);
   }
}
