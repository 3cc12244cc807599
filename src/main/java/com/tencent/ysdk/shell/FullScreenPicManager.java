/*
 * Keeps one shared manager that opens a full-screen picture viewer. Each getInstance call rebinds
 * it to the given activity. showPictures builds a new loader for that activity, attaches a fresh
 * listener and shows the list starting at the given position.
 */
package com.tencent.ysdk.shell;

import android.app.Activity;

import java.util.ArrayList;

public class FullScreenPicManager
{
    
    private Activity mContext;
    
    private FullScreenPicLoader imageLoader;
    
    public static String fullScreenPicTag = "FullScreenPic";
    
    private static volatile FullScreenPicManager instance;
    
    private FullScreenPicManager(Activity mContext)
    {
        super();
        this.mContext = mContext;
    }
    
    // 供外部获取本类的实例
    public static synchronized FullScreenPicManager getInstance(Activity mContext)
    {
        if (instance == null)
        {
            instance = new FullScreenPicManager(mContext);
        }
        // This is overwritten on every call, so the viewer opens on whichever activity was passed
        // last.
        instance.mContext = mContext;
        return instance;
    }
    
    public void showPictures(ArrayList imageBeans, int position)
    {
        imageLoader = new FullScreenPicLoader(mContext);
        imageSource = new FullScreenPicListener();
        imageLoader.setListener(imageSource);
        imageLoader.show(imageBeans, position);
    }
    
    // 查看大图时
    private FullScreenPicListener imageSource;
}
