/*
 * Builds the pipeline as a HandlerChain over the app's Context and the given callback. The
 * download handler is added first, then the auth task.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.shell.framework.AppContext;

public class PipelineFactory
{
  public static Pipeline createPipeline(AppContext appContext, Pipeline.PipelineCallback callback)
  {
    HandlerChain handlerChain = new HandlerChain(appContext.getContext(), callback);
    DownloadHandler downloadHandler = new DownloadHandler(appContext);
    GenericAuthTask authTask = new GenericAuthTask(appContext);
    handlerChain.addHandler(downloadHandler);
    handlerChain.addHandler(authTask);
    return handlerChain;
  }
}
