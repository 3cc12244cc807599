/*
 * Finds a ZIP file's end of central directory (EOCD) record by reading the file's tail into a
 * little-endian buffer and scanning it backwards. It then reads the central directory's size and
 * offset from that record. readEndRecord pairs the record slice, which the getters read, with its
 * file offset, which hasZip64EndLocator takes.
 */
package com.tencent.ysdk.shell;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ZipDirectoryReader{

   private static void checkLittleEndian(ByteBuffer buf) {
      if(buf.order() != ByteOrder.LITTLE_ENDIAN) {
         throw new IllegalArgumentException("ByteBuffer byte order must be little endian");
      }
   }

   /**
    * The offset is read relative to the buffer's current position, so the slice from
    * readEndRecord, at position 0, can be passed directly.
    */
   public static long getCentralDirectoryOffset(ByteBuffer eocd) {
      checkLittleEndian(eocd);
      return readUnsignedInt(eocd, eocd.position() + 16);
   }

   public static long getCentralDirectorySize(ByteBuffer eocd) {
      checkLittleEndian(eocd);
      return readUnsignedInt(eocd, eocd.position() + 12);
   }

   // Checks for the ZIP64 end of central directory locator ("PK\6\7", read big-endian) just before the EOCD record.
   public static boolean hasZip64EndLocator(RandomAccessFile file, long eocdStartIndex) throws IOException {
      // The locator is 20 bytes long and sits right before the EOCD, so a record starting before
      // byte 20 cannot have one.
      long locatorStartIndex = eocdStartIndex - 20L;
      if(locatorStartIndex < 0L) {
         return false;
      } else {
         file.seek(locatorStartIndex);
         return file.readInt() == 1347094023;
      }
   }

   private static long readUnsignedInt(ByteBuffer buf, int position) {
      // The mask keeps the low 32 bits, so an int of -1 becomes 4294967295 instead of a negative
      // long.
      return (long)buf.getInt(position) & 4294967295L;
   }

   private static int readUnsignedShort(ByteBuffer buf, int position) {
      return buf.getShort(position) & '\uffff';
   }

   // Tries an EOCD record without a comment first, then with the largest possible comment.
   public static Pair2 readEndRecord(RandomAccessFile file) throws IOException {
      if(file.length() < 22L) {
         return null;
      }
      Pair2 result = readEndRecord(file, 0);
      return result != null?result:readEndRecord(file, '\uffff');
   }

   private static Pair2 readEndRecord(RandomAccessFile file, int maxCommentSize) throws IOException {
      if(maxCommentSize >= 0 && maxCommentSize <= '\uffff') {
         long eocdWithoutCommentStartPos = file.length();
         if(eocdWithoutCommentStartPos < 22L) {
            return null;
         } else {
            int maxEocdSize = 22 + maxCommentSize;
            // Files shorter than 22 + maxCommentSize are read whole; a 100-byte file with
            // maxCommentSize 65535 gives a 100-byte buffer at offset 0.
            int bufSize = (int)Math.min((long)maxEocdSize, eocdWithoutCommentStartPos);
            ByteBuffer buf = ByteBuffer.allocate(bufSize);
            buf.order(ByteOrder.LITTLE_ENDIAN);
            long bufOffsetInFile = eocdWithoutCommentStartPos - (long)buf.capacity();
            file.seek(bufOffsetInFile);
            file.readFully(buf.array(), buf.arrayOffset(), buf.capacity());
            int eocdOffsetInBuf = findEndRecordOffset(buf);
            if(eocdOffsetInBuf == -1) {
               return null;
            } else {
               ((Buffer) buf).position(eocdOffsetInBuf);
               // The slice starts at the signature, so its index 0 is the record start that the
               // field getters count from.
               ByteBuffer eocdBuf = buf.slice();
               eocdBuf.order(ByteOrder.LITTLE_ENDIAN);
               long eocdOffsetInFile = bufOffsetInFile + (long)eocdOffsetInBuf;
               return Pair2.of(eocdBuf, Long.valueOf(eocdOffsetInFile));
            }
         }
      } else {
         throw new IllegalArgumentException("maxCommentSize: " + maxCommentSize);
      }
   }

   // Scans backwards from the end for the EOCD signature whose comment length matches the remaining bytes.
   private static int findEndRecordOffset(ByteBuffer buf) {
      checkLittleEndian(buf);
      int bufSize = buf.capacity();
      if(bufSize < 22) {
         return -1;
      } else {
         int eocdStartPos = bufSize - 22;
         // A comment can be at most 65535 bytes and cannot reach before the buffer start, which
         // limits how far back the scan goes.
         int maxCommentLength = Math.min(eocdStartPos, '\uffff');

         for(int endRecOffsetInBuf = 0; endRecOffsetInBuf <= maxCommentLength; ++endRecOffsetInBuf) {
            int index = eocdStartPos - endRecOffsetInBuf;
            if(buf.getInt(index) == 101010256) {
               int commentLength = readUnsignedShort(buf, index + 22 - 2);
               // The stored comment length must equal the bytes after the 22-byte record, which
               // rejects signature bytes found inside a comment; a record at index 10 of a 40-byte
               // buffer needs a comment length of 8.
               if(commentLength == endRecOffsetInBuf) {
                  return index;
               }
            }
         }

         return -1;
      }
   }
}
