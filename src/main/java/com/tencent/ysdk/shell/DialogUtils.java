/*
 * Runs UI work on the main thread. showDialog posts a dialog's show() to its owner activity's
 * decor view. runInUiThread runs a task at once when already on the main thread, or otherwise
 * posts it to the current activity's decor view. Both return false and do nothing when the input
 * is null or the activity is missing or finishing, and return true once the work has been run or
 * queued.
 */
package com.tencent.ysdk.shell;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.tencent.ysdk.shell.framework.AppContext;

/**
 * 主要用于弹框显示之类UI逻辑处理
 *
 */
public class DialogUtils
{
    /**
     * 在UI主线程中显示弹框
     */
    public static boolean showDialog(final Dialog dialog)
    {
        if (dialog == null)
        {
            return false;
        }
        
        // Only the activity set as the dialog's owner is used, so a dialog whose owner was never
        // set is refused here.
        Activity dialogActivity = dialog.getOwnerActivity();
        if (dialogActivity == null)
        {
            YLog.e("YSDK.DialogUtils", "act is null");
            return false;
        }
        
        if (dialogActivity.isFinishing())
        {
            YLog.e("YSDK.DialogUtils", "activity is finishing");
            return false;
        }
        
        try
        {
            // Posting defers show() until the view's message queue reaches it, so true means
            // queued, not shown; the inner catch discards any failure at show time.
            dialogActivity.getWindow().getDecorView().post(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        dialog.show();
                    }
                    catch (Throwable t)
                    {
                    
                    }
                }
            });
            
            return true;
        }
        catch (Throwable t)
        {
            YLog.e("YSDK.DialogUtils", "showSelf error " + t.getLocalizedMessage());
            return false;
        }
    }
    
    /**
     * 在UI主线程中执行
     */
    public static boolean runInUiThread(final Runnable runnable)
    {
        if (runnable == null)
        {
            return false;
        }
        // The activity comes from the shared app context, not from the caller.
        Activity mContext = AppContext.getInstance().getActivity();
        if (mContext == null || mContext.isFinishing())
        {
            return false;
        }
        try
        {
            // 立即显示UI界面
            if (Looper.myLooper() == Looper.getMainLooper())
            {
                runnable.run();
            }
            else
            {
                mContext.getWindow().getDecorView().post(runnable);
            }
            return true;
        }
        catch (Exception e)
        {
            YLog.e("YSDK.DialogUtils", "showDialogInUiThread fail " + e.getMessage());
            return false;
        }
    }
}
