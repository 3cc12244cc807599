/*
 * Runs patch tasks on a thread pool and keeps a list of the tasks currently running so their
 * listeners can be told how many there are. beforeExecute adds each task to a synchronized list
 * and sends the list size to every listed task's listener. afterExecute reads a finished
 * PatchTask's result through Future.get and logs a null result with its exception. It then removes
 * the task from the list and calls the listener's onTaskFinished. Threads come from
 * NamedThreadFactory, and AbortPolicy rejects work the pool cannot take with
 * RejectedExecutionException.
 */
package com.tencent.ysdk.shell;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ApkPatchThreadPoolExecutor extends ThreadPoolExecutor {
   /**
    * Holds tasks that have started but not yet finished; worker threads add and remove entries
    * concurrently, hence the synchronized wrapper.
    */
   private List pendingTasks = Collections.synchronizedList(new ArrayList());

   public ApkPatchThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit timeUnit, BlockingQueue blockingQueue) {
      super(corePoolSize, maximumPoolSize, keepAliveTime, timeUnit, blockingQueue, new NamedThreadFactory("apkpatch"), new AbortPolicy());
   }

   /**
    * Every entry is cast to PatchTask, and each listener gets the same count: with two tasks
    * running, both listeners receive 2.
    */
   private void notifyQueueSize() {
      for (Runnable r : (List<Runnable>) this.pendingTasks) {
         PatchTask patchTask = (PatchTask)r;
         patchTask.listener.onQueueSizeChanged(this.pendingTasks.size());
      }

   }

   @Override
   public void afterExecute(Runnable runnable, Throwable t) {
      super.afterExecute(runnable, t);
      // Future-based tasks catch their own exceptions, so t is null here and the real error has
      // to be recovered through get(). get() returns at once because the task has already run.
      if (runnable instanceof PatchTask && t == null) {
         PatchTask patchTask = (PatchTask)runnable;

         Object res = null;
         try {
            Future future = (Future)runnable;
            res = future.get();
         } catch (CancellationException ce) {
            t = ce;
         } catch (ExecutionException ee) {
            t = ee.getCause();
         } catch (InterruptedException ie) {
            t = ie;
         }

         if (res == null) {
            t.printStackTrace();
            LogUtil.error("ApkPatchThreadPoolExecutor", "result == null, exception: " + t.getClass().getSimpleName());
         }

         // The task leaves the running list before its listener hears that it finished.
         this.pendingTasks.remove(patchTask);
         patchTask.listener.onTaskFinished();
      } else {
         LogUtil.debug("ApkPatchThreadPoolExecutor", "r: " + runnable);
         LogUtil.debug("ApkPatchThreadPoolExecutor", "t: " + t);
      }
   }

   @Override
   public void beforeExecute(Thread thread, Runnable runnable) {
      super.beforeExecute(thread, runnable);
      this.pendingTasks.add(runnable);
      try {
         // Listener errors are swallowed because an exception thrown from beforeExecute would stop
         // the task from running at all.
         this.notifyQueueSize();
      } catch (Throwable ignored) {
      }

   }

   public static class NamedThreadFactory implements ThreadFactory {
      /**
       * Static, so each factory instance gets its own number: the first factory named "apkpatch"
       * yields threads "pool-apkpatch1-thread-1", "pool-apkpatch1-thread-2" and so on.
       */
      private static final AtomicInteger poolCounter = new AtomicInteger(1);
      private final AtomicInteger threadCounter = new AtomicInteger(1);
      private final ThreadGroup group;
      private final String namePrefix;

      public NamedThreadFactory(String name) {
         final SecurityManager sm = System.getSecurityManager();
         this.group = sm != null ? sm.getThreadGroup() : Thread.currentThread().getThreadGroup();
         this.namePrefix = "pool-" + name + poolCounter.getAndIncrement() + "-thread-";
      }

      @Override
      public Thread newThread(Runnable r) {
         // A stack size of 0 leaves the size to the VM. New threads inherit daemon status and
         // priority from the creating thread, so both are reset to non-daemon and priority 5.
         Thread t = new Thread(this.group, r, this.namePrefix + this.threadCounter.getAndIncrement(), 0L);
         if (t.isDaemon()) {
            t.setDaemon(false);
         }

         if (t.getPriority() != 5) {
            t.setPriority(5);
         }

         return t;
      }
   }
}
