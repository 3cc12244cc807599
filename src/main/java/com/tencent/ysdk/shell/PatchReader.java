/*
 * Reads a patch file as one sequential stream. readPatchHeader must come first, because it records
 * the header whose counts the later calls use. The index readers, the item-header readers,
 * readEntryData and skipEntryData all consume from the same stream position, so their calls must
 * follow the file's layout, ending with the one-byte trailer. entryBytesRead tracks progress
 * inside the current item, while totalBytesRead accumulates across the stream.
 */
package com.tencent.ysdk.shell;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Patch文件读取工具
 * 读取操作至迭代到文件末尾,readNextEntryHeader()返回null
 */
public class PatchReader extends DataInputStream {

    /**
     * Set by readPatchHeader. readNextEntryHeader throws while it is null, and both index readers
     * dereference it.
     */
    private PatchHeader patchHeader;

    /**
     * The entry that readEntryData and skipEntryData work on. It is null before the first header
     * and after the last one.
     */
    private PatchEntry currentEntry;

    private PatchItemHeader currentItemHeader;

    private List diffEntries;

    private List fileEntries;

    /**
     * Counts the headers returned by readNextEntryHeader and is compared with fileItemCount to
     * detect the end.
     */
    private int entryCount = 0;  // read entry count

    /**
     * Counts the bytes read or skipped of the current entry and is reset by readNextEntryHeader().
     */
    public int entryBytesRead;   // read bytes of current entry

    private long totalBytesRead = 0;

    public PatchReader(InputStream in) {
        super(in);
    }

    public int getEntryCount() {
        return entryCount;
    }

    public long getTotalBytesRead() {
        return totalBytesRead;
    }

    /**
     * 获取Patch文件Header数据
     */
    public PatchHeader readPatchHeader() throws IOException {
        patchHeader = new PatchHeader();
        // The layout, read big-endian as DataInputStream does, is: an unsigned short magic, a
        // short version, a short type, two 32-byte MD5 fields and an int version code. Then comes
        // a package name with a short length prefix, which must be non-empty.
        patchHeader.magic = readUnsignedShort();
        patchHeader.version = readShort();
        patchHeader.patchType = readShort();
        byte md5SrcApk[] = new byte[32];
        readFully(md5SrcApk, 0, 32);
        patchHeader.oldApkMd5 = md5SrcApk;
        byte md5DestApk[] = new byte[32];
        readFully(md5DestApk, 0, 32);
        patchHeader.newApkMd5 = md5DestApk;
        patchHeader.localVersionCode = readInt();
        patchHeader.packageNameSize = readShort();
        if (patchHeader.packageNameSize > 0) {
            byte packageName[] = new byte[patchHeader.packageNameSize];
            readFully(packageName, 0, patchHeader.packageNameSize);
            patchHeader.packageName = packageName;
        } else {
            throw new IOException("patchFileHeader.packageNameSize = " + patchHeader.packageNameSize);
        }
        // The version name may be empty (size 0), but a negative size is rejected. fileItemCount
        // must be positive.
        patchHeader.localVersionNameSize = readShort();

        if (patchHeader.localVersionNameSize > 0) {
            byte localVersionName[] = new byte[patchHeader.localVersionNameSize];
            readFully(localVersionName, 0, patchHeader.localVersionNameSize);
            patchHeader.localVersionName = localVersionName;
        } else if (patchHeader.localVersionNameSize < 0) {
            throw new IOException("patchFileHeaderV2.localVersionNameSize = " + patchHeader.localVersionNameSize);
        }

        patchHeader.fileItemCount = readInt();
        if (patchHeader.fileItemCount <= 0) {
            throw new IOException("patchFileHeaderV2.fileItemCount = " + patchHeader.fileItemCount);
        }

        // Only types 0x40 and 0x80 carry three more ints, each required to be positive. For other
        // types diffFileCount is not read here, yet both index readers size their loops from it.
        if (patchHeader.patchType == 0x40 || patchHeader.patchType == 0x80) {
            patchHeader.newApkSize = readInt();
            if (patchHeader.newApkSize <= 0) {
                throw new IOException("patchFileHeaderV2.newApkSize = " + patchHeader.newApkSize);
            }

            patchHeader.diffFileCount = readInt();
            if (patchHeader.diffFileCount <= 0) {
                throw new IOException("patchFileHeaderV2.diffFileCount = " + patchHeader.diffFileCount);
            }

            patchHeader.oldMergeTotalSize = readInt();
            if (patchHeader.oldMergeTotalSize <= 0) {
                throw new IOException("patchFileHeaderV2.oldMergeTotalSize = " + patchHeader.oldMergeTotalSize);
            }
        }

        // The total grows by a fixed constant plus both string lengths, whatever the patch type.
        totalBytesRead += 86 + 78 + patchHeader.localVersionNameSize + patchHeader.packageNameSize;

        return patchHeader;
    }

    /**
     * 结尾标记
     */
    public PatchTrailer readTrailer() throws IOException {
        PatchTrailer patchTrailer = new PatchTrailer();
        // The trailer byte's value is discarded; one byte is consumed and counted.
        readByte();
        totalBytesRead += 1;
        return patchTrailer;
    }

    /**
     * 获取文件索引
     */
    public List readFileEntries() throws IOException {
        // The loop count comes from diffFileCount, not from fileItemCount.
        fileEntries = new ArrayList(patchHeader.diffFileCount);

        for (int i = 0; i < patchHeader.diffFileCount; i++) {
            int hash = readInt();
            // A hash equal to this value is reported, but the entry is still read and added
            // normally.
            if (hash == 65236679) {
                ErrorReporter.report("error65236679", "65236679");
            }
            byte type = readByte();

            byte[] name;
            int nameSize;

            // Types above 9 carry a name with an int length prefix: a negative length throws and
            // zero gives an empty name. Types 9 and below have no name, and name stays null.
            if (type > 9) {
                nameSize = readInt();
                if (nameSize < 0) {
                    throw new IOException("patchFileEntry.nameSize = " + nameSize);
                }
                name = new byte[nameSize];
                readFully(name);
            } else {
                name = null;
                nameSize = 0;
            }

            int offset = readInt();
            int size = readInt();

            PatchFileEntry fileEntry = new PatchFileEntry(hash, offset, size, type, nameSize, name);
            fileEntries.add(fileEntry);
        }

        return fileEntries;
    }

    /**
     * 获取差分文件索引
     */
    public List readDiffEntries() throws IOException {
        diffEntries = new ArrayList(patchHeader.diffFileCount);

        for (int i = 0; i < patchHeader.diffFileCount; i++) {

            // Diff entries have a fixed size: int hash, byte type, int file size and int patch
            // offset, so size comes before offset, the reverse of file entries. Neither index
            // reader adds to totalBytesRead.
            int hash = readInt();

            byte type = readByte();

            int sizeOfFile = readInt();

            int patchOffset = readInt();

            PatchDiffEntry diffEntry = new PatchDiffEntry(hash, sizeOfFile, patchOffset, type);

            diffEntries.add(diffEntry);
        }
        return diffEntries;
    }

    /**
     * 读取文件Item Header
     */
    public PatchItemHeader readFileHeader() throws IOException {
        currentItemHeader = new PatchItemHeader();
        currentItemHeader.localHeader = new LocalFileHeader();
        currentItemHeader.localHeader.readFrom(this);
        // Bit 3 (0x08) of the flags means a data descriptor follows the local header, as in the
        // ZIP format.
        if ((currentItemHeader.localHeader.flags & 1 << 3) == (1 << 3)) {
            currentItemHeader.dataDescriptor = new DataDescriptor();
            currentItemHeader.dataDescriptor.readFrom(this);
        }
        currentItemHeader.type = readByte();
        // Type 2 items carry a source offset and a source length; other types end after the type
        // byte.
        if (currentItemHeader.type == 2) {
            currentItemHeader.sourceOffset = readInt();
            currentItemHeader.sourceLength = readInt();
        }
        totalBytesRead += currentItemHeader.getHeaderLength();
        return currentItemHeader;
    }

    /**
     * 获取下一个文件Header
     */
    public PatchEntry readNextEntryHeader() throws IOException {
        if (patchHeader == null) {
            throw new IOException("PatchHeader is null.");
        }

        // Once fileItemCount headers have been returned, every call returns null and clears the
        // current entry. With fileItemCount 3, for example, the fourth call returns null.
        if (entryCount >= patchHeader.fileItemCount) {
            entryBytesRead = 0;
            currentEntry = null;
            return null;
        }

        currentEntry = new PatchEntry();
        // Resetting the counter here lets readEntryData count the new entry's bytes from zero.
        entryBytesRead = 0;

        currentEntry.localHeader = new LocalFileHeader();
        currentEntry.localHeader.readFrom(this);
        if ((currentEntry.localHeader.flags & 1 << 3) == (1 << 3)) {
            currentEntry.dataDescriptor = new DataDescriptor();
            currentEntry.dataDescriptor.readFrom(this);
        }
        currentEntry.type = readByte();
        currentEntry.size = getEntrySize(currentEntry);
        entryCount++;
        totalBytesRead += currentEntry.getHeaderLength() + 1;
        return currentEntry;
    }

    /**
     * 获取文件大小
     */
    public int getEntrySize(PatchEntry currentHeader) {
        // Stored entries (method 0) use the uncompressed size, and all others use the compressed
        // size. When the flags announce a descriptor and its signature is 0x504B0708, the
        // descriptor's size is used instead of the local header's.
        if (currentHeader.localHeader.compressionMethod == 0) {  // 未压缩
            if ((currentEntry.localHeader.flags & 0x08) == 0x08) {
                if (currentHeader.dataDescriptor != null && currentHeader.dataDescriptor.signature == 0x504B0708) {  // dd
                    return currentHeader.dataDescriptor.uncompressedSize;
                }
            }
            return currentHeader.localHeader.uncompressedSize;
        } else {
            if ((currentEntry.localHeader.flags & 0x08) == 0x08) {
                if (currentHeader.dataDescriptor != null && currentHeader.dataDescriptor.signature == 0x504B0708) {
                    return currentHeader.dataDescriptor.compressedSize;
                }
            }
            return currentHeader.localHeader.compressedSize;
        }
    }

    /**
     * 读取文件数据
     */
    public int readEntryData(byte[] b, int off, int len) throws IOException {
        if (currentEntry == null) {
            throw new IOException("getNextEntryHeader first");
        }
        // Reads never cross the entry's end. With size 100, 60 bytes already read and len 64, at
        // most 40 bytes are requested. Once all 100 are read, the method returns -1 without
        // touching the stream.
        int left = currentEntry.size - entryBytesRead;
        if (left <= 0) {
            return -1;
        }
        int minLen = left < len ? left : len;
        // read may return fewer bytes than asked, so a caller has to keep calling until it gets
        // -1.
        int readCount = read(b, off, minLen);
        if (readCount > 0) {
            entryBytesRead += readCount;
        }
        totalBytesRead += readCount;
        return readCount;
    }

    /**
     * 跳过当前文件数据
     */
    public long skipEntryData() throws IOException {
        if (currentEntry == null) {
            throw new IOException("getNextEntryHeader first");
        }
        // Skips only what readEntryData() left of the entry, and counts the bytes actually skipped.
        // The return value is that count.
        int skipped = skipBytes(currentEntry.size - entryBytesRead);
        entryBytesRead += skipped;
        totalBytesRead += skipped;
        return skipped;
    }
}
