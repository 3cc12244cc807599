/*
 * Suspends a coroutine, in Kotlin continuation form, until a Lifecycle is at least a given state.
 * One overload takes a Lifecycle and the other takes a LifecycleOwner. Both reject targets below
 * CREATED. They then ask Dispatchers.Main.immediate whether a dispatch is needed. When the caller
 * is already on that thread, they return at once if the state is reached and throw if the
 * lifecycle is destroyed. Otherwise they call suspendWithStateAtLeastUnchecked with a block that
 * does nothing.
 */
package com.ixtenix.felis.core.util;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleDestroyedException;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.WithLifecycleStateKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public abstract class LifecycleWaits {

   public static final Object awaitState(Lifecycle lifecycle, Lifecycle.State state, Continuation completion) {
      // compareTo follows enum order, DESTROYED < INITIALIZED < CREATED < STARTED < RESUMED, so
      // INITIALIZED throws here and STARTED passes.
      if (state.compareTo(Lifecycle.State.CREATED) < 0) {
         throw new IllegalArgumentException("target state must be CREATED or greater, found " + state);
      } else {
         CoroutineDispatcher dispatcher = Dispatchers.getMain().getImmediate();
         // The immediate main dispatcher reports false when the caller already runs on the main
         // thread, which enables the synchronous fast path.
         boolean dispatchNeeded = dispatcher.isDispatchNeeded(completion.getContext());

         Object result;
         // Already in the target state on the main thread: no need to suspend
         if (!dispatchNeeded) {
            // Checked before the state comparison because a destroyed lifecycle never moves to any
            // later state, so waiting would never end.
            if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
               throw new LifecycleDestroyedException();
            }

            if (lifecycle.getCurrentState().compareTo(state) >= 0) {
               return Unit.INSTANCE;
            }
         }

         // The block only returns Unit, so the call is a pure wait. dispatchNeeded and the
         // dispatcher go through so the helper knows whether to switch to main before observing.
         result = WithLifecycleStateKt.suspendWithStateAtLeastUnchecked(lifecycle, state, dispatchNeeded, dispatcher, new Function0() {
            @Override
            public final Object invoke() {
               return Unit.INSTANCE;
            }
         }, completion);

         // COROUTINE_SUSPENDED must be returned unchanged to signal suspension; any other result
         // becomes Unit.
         return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
      }
   }

   public static final Object awaitState(LifecycleOwner owner, Lifecycle.State state, Continuation completion) {
      // The lifecycle is read from the owner once, and every check after that mirrors the
      // Lifecycle overload step for step.
      Lifecycle lifecycle = owner.getLifecycle();
      if (state.compareTo(Lifecycle.State.CREATED) < 0) {
         throw new IllegalArgumentException("target state must be CREATED or greater, found " + state);
      } else {
         CoroutineDispatcher dispatcher = Dispatchers.getMain().getImmediate();
         boolean dispatchNeeded = dispatcher.isDispatchNeeded(completion.getContext());

         Object result;
         // Already in the target state on the main thread: no need to suspend
         if (!dispatchNeeded) {
            if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
               throw new LifecycleDestroyedException();
            }

            if (lifecycle.getCurrentState().compareTo(state) >= 0) {
               return Unit.INSTANCE;
            }
         }

         result = WithLifecycleStateKt.suspendWithStateAtLeastUnchecked(lifecycle, state, dispatchNeeded, dispatcher, new Function0() {
            @Override
            public final Object invoke() {
               return Unit.INSTANCE;
            }
         }, completion);

         return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
      }
   }
}
