/*
 * Declares the stored-purchase operations used by purchase verification: lookups by id or purchase
 * token, inserts, deletes, and updates of verification state, processor state and order id. Each
 * method follows the Kotlin suspend calling convention, so it takes a Continuation and returns
 * either its result or a suspension marker, and Java callers must supply a continuation. The one
 * concrete method is built on the abstract setVerificationState.
 */
package billing2;

import com.ixtenix.felis.billing.core.database.ProcessorState;
import com.ixtenix.felis.billing.core.database.Purchase;
import com.ixtenix.felis.billing.core.database.VerificationState;
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public abstract class PurchaseVerificationDao {

    public abstract Object getAll(Continuation<? super List<Purchase>> continuation);

    public abstract Object findById(long id, Continuation<? super Purchase> continuation);

    /**
     * Returns a list because a token lookup may match several stored purchases or none.
     */
    public abstract Object findByPurchaseToken(String purchaseToken, Continuation<? super List<Purchase>> continuation);

    public abstract Object insert(Purchase purchase, Continuation<? super Long> continuation);

    public abstract Object deleteById(long id, Continuation<? super Unit> continuation);

    public abstract Object delete(Purchase purchase, Continuation<? super Unit> continuation);

    public abstract Object updateVerificationData(long id, VerificationState verificationState, PurchaseVerificationDataImpl verificationData, Continuation<? super Integer> continuation);

    public abstract Object updateVerificationState(long id, VerificationState verificationState, Continuation<? super Integer> continuation);

    public abstract Object insertAll(List<Purchase> purchases, Continuation<? super List<Long>> continuation);

    /**
     * Takes no id or token, so which purchases it changes is decided by the implementation.
     */
    public abstract Object setVerificationState(VerificationState verificationState, Continuation<? super Integer> continuation);

    public abstract Object updateProcessorState(long id, ProcessorState processorState, Continuation<? super Integer> continuation);

    public abstract Object setProcessorStateByToken(String purchaseToken, ProcessorState processorState, Continuation<? super Integer> continuation);

    public abstract Object updateOrderId(String purchaseToken, String orderId, Continuation<? super Integer> continuation);

    public final Object markUnverified(Continuation<? super Integer> continuation) {
        return setVerificationState(VerificationState.Unverified, continuation);
    }
}
