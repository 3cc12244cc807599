/*
 * Thread-safe FIFO queue of timestamped byte chunks that keeps a running byte total. put appends a
 * private copy at the tail, take removes from the head, and clear drains through take. All three
 * work under one lock object.
 */
package com.tencent.ysdk.shell;

import java.util.LinkedList;

public final class ChunkCache
{
  private volatile LinkedList chunks = new LinkedList();
  private Object lock = new Object();
  /**
   * Sum of size over all queued chunks. It is changed only inside the lock and can be read without
   * it because it is volatile.
   */
  public volatile long totalSize = 0L;
  
  public final void clear()
  {
    synchronized (this.lock)
    {
      // Draining through take, instead of clearing the list, subtracts each removed size, so
      // totalSize stays in step with the queue.
      while (take() != null) {}
      return;
    }
  }
  
  // Queues a copy of the first size bytes of the buffer
  public final void put(int type, long timestamp, byte[] data, long size)
  {
    synchronized (this.lock)
    {
      LinkedList chunkList = this.chunks;
      // size must fit in an int and not exceed data.length, or the allocation or arraycopy throws.
      // Copying lets the caller reuse its buffer as soon as put returns.
      byte[] copy = new byte[(int)size];
      System.arraycopy(data, 0, copy, 0, (int)size);
      chunkList.addLast(new Chunk(type, timestamp, copy, size));
      this.totalSize += size;
      return;
    }
  }
  
  // Removes and returns the oldest chunk, or null when the cache is empty
  public final Chunk take()
  {
    synchronized (this.lock)
    {
      if (this.chunks.size() > 0)
      {
        Chunk chunk = (Chunk)this.chunks.removeFirst();
        this.totalSize -= chunk.size;
        return chunk;
      }
      return null;
    }
  }
  
  public static final class Chunk
  {
    public byte[] data;
    public long size;
    public long timestamp;
    public int type;
    
    public Chunk(int type, long timestamp, byte[] data, long size)
    {
      this.type = type;
      this.timestamp = timestamp;
      this.data = data;
      this.size = size;
    }
  }
}
