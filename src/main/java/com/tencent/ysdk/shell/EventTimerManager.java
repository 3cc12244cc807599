/*
 * Keeps stopwatch records for pairs of a main event and a sub event, where the one-argument
 * overloads pass -1 as the sub event. startTimer creates a record or moves its start, and
 * stopTimer closes the open span and adds it to the total. getTimer reads a record, folding in a
 * span still open. For a bare main event with no record of its own, getTimer sums that event's
 * sub-event records. Each public call first checks the pair with validateEvent and only logs when
 * it is rejected.
 */
package com.tencent.ysdk.shell;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class EventTimerManager
{
  /**
   * Each TimerKey pair maps to one mutable record that start, stop and get update in place.
   */
  private Map timerMap = new HashMap();
  
  public void stopTimer(int mainEvent)
  {
    stopTimer(mainEvent, -1);
  }
  
  public TimerRecord getTimer(int mainEvent)
  {
    return getTimer(mainEvent, -1);
  }
  
  public void startTimer(int mainEvent)
  {
    startTimer(mainEvent, -1);
  }
  
  public void stopTimer(int mainEvent, int subEvent)
  {
    int result = validateEvent(mainEvent, subEvent);
    if ((result != 0) && (result != 2))
    {
      LogUtil.warn("TimerUtil", "event validate result is " + result);
      return;
    }
    TimerKey key = new TimerKey(mainEvent, subEvent);
    if (this.timerMap.containsKey(key))
    {
      TimerRecord record = (TimerRecord)this.timerMap.get(key);
      
      // An end time after the start time means the last span is already closed, so a second stop
      // adds nothing.
      if (record.getEndTime() > record.getStartTime())
      {
        LogUtil.warn("TimerUtil", "event (" + mainEvent + "," + subEvent + ") is not running");
        return;
      }
      long startTimee = record.getStartTime();
      long endTime = System.currentTimeMillis();
      
      record.setEndTime(endTime);
      // Spans accumulate: started at 1000 with a total of 300 and stopped at 1400, the total
      // becomes 700.
      record.setTotalTime(endTime - startTimee + record.getTotalTime());
    }
    else
    {
      LogUtil.warn("TimerUtil", "no such event (" + mainEvent + "," + subEvent + ") in the map");
    }
  }
  
  public TimerRecord getTimer(int mainEvent, int subEvent)
  {
    int result = validateEvent(mainEvent, subEvent);
    if ((result != 0) && (result != 2))
    {
      LogUtil.warn("TimerUtil", "event validate result is " + result);
      return null;
    }
    TimerKey key = new TimerKey(mainEvent, subEvent);
    if (this.timerMap.containsKey(key))
    {
      TimerRecord record = (TimerRecord)this.timerMap.get(key);
      // An end before the first start means the timer was never stopped. The open span is added to
      // the total and restarted at now, so a later stop does not count it twice. Read at 1500
      // after a start at 1000, the total gains 500 and start becomes 1500; a stop at 1800 then
      // adds 300.
      if (record.getEndTime() < record.getFirstTime())
      {
        long endTime = System.currentTimeMillis();
        record.setEndTime(endTime);
        record.setTotalTime(record.getTotalTime() + (endTime - record.getStartTime()));
        record.setStartTime(endTime);
      }
      return record;
    }
    // Without a sub event, aggregate every record of the main event.
    if (subEvent == -1)
    {
      TimerRecord newRecord = new TimerRecord(key);
      // lastTime holds the summed totals; with no matching record the result has total 0, first
      // time Long.MAX_VALUE and end time Long.MIN_VALUE.
      long firstTime = Long.MAX_VALUE;long lastTime = 0L;
      long endTime = Long.MIN_VALUE;
      for (Map.Entry<TimerKey, TimerRecord> entry : (Set<Map.Entry<TimerKey, TimerRecord>>)this.timerMap.entrySet()) {
        if (((TimerKey)entry.getKey()).getMainEvent() == key.getMainEvent())
        {
          lastTime += ((TimerRecord)entry.getValue()).getTotalTime();
          firstTime = Math.min(firstTime, ((TimerRecord)entry.getValue()).getFirstTime());
          endTime = Math.max(endTime, ((TimerRecord)entry.getValue()).getEndTime());
        }
      }
      newRecord.setTotalTime(lastTime);
      newRecord.setFirstTime(firstTime);
      newRecord.setEndTime(endTime);
      return newRecord;
    }
    return null;
  }
  
  public void startTimer(int mainEvent, int subEvent)
  {
    int result = validateEvent(mainEvent, subEvent);
    if ((result != 0) && (result != 2))
    {
      LogUtil.warn("TimerUtil", "event validate result is " + result);
      return;
    }
    TimerKey key = new TimerKey(mainEvent, subEvent);
    long currentTime = System.currentTimeMillis();
    if (this.timerMap.containsKey(key))
    {
      TimerRecord record = (TimerRecord)this.timerMap.get(key);
      // Restarting keeps firstTime and totalTime, so later stops keep adding to the same total.
      record.setStartTime(currentTime);
    }
    else
    {
      TimerRecord record = new TimerRecord(key);
      record.setFirstTime(currentTime);
      record.setStartTime(currentTime);
      this.timerMap.put(key, record);
    }
  }
  
  /**
   * Returns -1 for a main event outside 1 to 6, 1 for a sub event that is neither -1 nor 10000 to
   * 10006, and 2 otherwise; (3, 10002) gives 2 and (3, 7) gives 1, so callers go on only for 2.
   */
  private int validateEvent(int mainEvent, int subEvent)
  {
    switch (mainEvent)
    {
    case 1: 
    case 2: 
    case 3: 
    case 4: 
    case 5: 
    case 6: 
      break;
    default: 
      LogUtil.warn("TimerUtil", "no such mainEvent " + mainEvent);
      return -1;
    }
    switch (subEvent)
    {
    case -1: 
    case 10000: 
    case 10001: 
    case 10002: 
    case 10003: 
    case 10004: 
    case 10005: 
    case 10006: 
      return 2;
    }
    LogUtil.warn("TimerUtil", "no such subEvent " + subEvent);
    return 1;
  }
}
