package com.tencent.ysdk.shell;

import com.tencent.ysdk.shell.framework.AppContext;

public class PipelineFactory
{
  public static Pipeline createPipeline(AppContext paramAppContext, Pipeline.PipelineCallback paramPipelineCallback)
  {
    HandlerChain localHandlerChain = new HandlerChain(paramAppContext.getContext(), paramPipelineCallback);
    DownloadHandler localDownloadHandler = new DownloadHandler(paramAppContext);
    GenericAuthTask localGenericAuthTask = new GenericAuthTask(paramAppContext);
    localHandlerChain.addHandler(localDownloadHandler);
    localHandlerChain.addHandler(localGenericAuthTask);
    return localHandlerChain;
  }
}
