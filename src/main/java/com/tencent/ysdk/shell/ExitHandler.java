/*
 * Task of type 1 and level 1 whose handle records the recorder's current value and then commits
 * the recorder, in that order.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.shell.framework.ActivityClassRecorder;

public class ExitHandler extends BaseTask
{
  public ExitHandler(String name)
  {
    super(name);
  }

  @Override
  public int getType()
  {
    return 1;
  }

  @Override
  public int getLevel()
  {
    return 1;
  }

  @Override
  public void handle()
  {
    ActivityClassRecorder.getInstance().record(ActivityClassRecorder.getInstance().current);
    ActivityClassRecorder.getInstance().commit();
  }
}
