/*
 * Posted by AvatarLoadTask to its view, so the fetched avatar bitmap is set on the UI thread.
 */
package com.tencent.ysdk.shell.framework;

class AvatarApplyTask implements Runnable {
    final AvatarLoadTask loadTask;

    public AvatarApplyTask(AvatarLoadTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public void run() {
        this.loadTask.view.setImageBitmap(this.loadTask.cache.avatarBitmap);
    }
}
