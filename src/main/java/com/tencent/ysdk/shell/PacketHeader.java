/*
 * Reads a packet header from a stream, keeping type as read and passing offset, size and count
 * through ByteOrderUtil.convert.
 */
package com.tencent.ysdk.shell;

import java.io.DataInputStream;
import java.io.IOException;

public class PacketHeader
{
  public int type;
  public int size;
  public int offset;
  public int count;
  public boolean useLongFormat = false;

  /**
   * Consumes 16 bytes in the default format and 24 when useLongFormat is set, which leaves size
   * and count unchanged.
   */
  public void readFrom(DataInputStream inStream) throws IOException {
    this.type = inStream.readInt();
    this.offset = ByteOrderUtil.convert(inStream.readInt());

    if (!this.useLongFormat) {
      this.size = ByteOrderUtil.convert(inStream.readInt());
      this.count = ByteOrderUtil.convert(inStream.readInt());
    } else {
      // the long-format values are read and converted but not kept
      ByteOrderUtil.convert(inStream.readLong());
      ByteOrderUtil.convert(inStream.readLong());
    }
  }
}
