package com.tencent.ysdk.shell;

import java.util.LinkedList;

public final class ChunkCache
{
  private volatile LinkedList chunks = new LinkedList();
  private Object lock = new Object();
  public volatile long totalSize = 0L;
  
  public final void clear()
  {
    synchronized (this.lock)
    {
      while (take() != null) {}
      return;
    }
  }
  
  // Queues a copy of the first paramLong2 bytes of the buffer
  public final void put(int paramInt, long paramLong1, byte[] paramArrayOfByte, long paramLong2)
  {
    synchronized (this.lock)
    {
      LinkedList localLinkedList = this.chunks;
      byte[] arrayOfByte = new byte[(int)paramLong2];
      System.arraycopy(paramArrayOfByte, 0, arrayOfByte, 0, (int)paramLong2);
      localLinkedList.addLast(new Chunk(paramInt, paramLong1, arrayOfByte, paramLong2));
      this.totalSize += paramLong2;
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
        Chunk localChunk = (Chunk)this.chunks.removeFirst();
        this.totalSize -= localChunk.size;
        return localChunk;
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
    
    public Chunk(int paramInt, long paramLong1, byte[] paramArrayOfByte, long paramLong2)
    {
      this.type = paramInt;
      this.timestamp = paramLong1;
      this.data = paramArrayOfByte;
      this.size = paramLong2;
    }
  }
}
