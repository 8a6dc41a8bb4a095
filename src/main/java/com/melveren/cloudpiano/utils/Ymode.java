/*
 * Builds YMODEM-style packets for sending either a firmware file or a list of 7-byte music
 * records. Each packet is a byte array that starts with a marker, a block number and that number's
 * complement; GetCRC computes a CRC-16 over any buffer but none of the builders call it. A
 * transfer opens with a block-0 header, sends numbered data blocks, then uses PrepareEND and
 * PrepareLast to finish. The music path keeps record bytes that did not fit one block in lastByte
 * and prepends them on the next call, so its calls must stay in order on one instance.
 */
package com.melveren.cloudpiano.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.List;

public class Ymode {
    /**
     * 文件头标识   128为SOH 1024为STX
     */
    private int PACKET_HEADER = 3;          /* start, block, block-complement */
    /**
     * crc校验结尾
     */
    private int PACKET_TRAILER = 2;          /* CRC bytes */
    private int PACKET_OVERHEAD = PACKET_HEADER + PACKET_TRAILER;
    private int PACKET_SIZE = 128;
    private int PACKET_1K_SIZE = 1024;
    private int SOH = 0x01;  /* Start Of Header */
    private int STX = 0x02;    /* Start Of Text */
    private int EOT = 0x04;          /* End Of Transmission */
    private int ACK = 0x06;             /* Acknowledge */
    private int NAK = 0x15;                /* Negative Acknowledge */
    private int CA = 0x18;             /* Cancel */
    /**
     * Record bytes that spilled past the previous music block; in the traced cases it holds 0 to 6
     * bytes.
     */
    private byte[] lastByte = new byte[0];

    /**
     * Block 0 is a 131-byte SOH packet whose payload is a name, a zero byte, the file size as
     * decimal ASCII, then zero padding.
     */
    public byte[] PrepareHeader(String fileName) {//准备报头
        byte[] tempByte = new byte[PACKET_SIZE + PACKET_HEADER];
        long fileSize = 0;
        int j = 0;
        //计算文件大小
        File file = new File(fileName);
        try {
            FileInputStream fis = new FileInputStream(file);
            FileChannel fc = fis.getChannel();
            fileSize = fc.size();
            fis.close();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        //准备数据头
        tempByte[j++] = (byte) SOH;
        tempByte[j++] = 0x00;
        tempByte[j++] = (byte) 0xFF;
        int k = j;
        //加入文件名称
        Log.e("ymodem", "name" + file.getName());
        // The name written is this fixed string, not the name of the file that was measured.
        byte[] fnb = "PianoMain_APP.bin".getBytes();
        for (int k2 = 0; k2 < fnb.length; k2++) {
            tempByte[k++] = fnb[k2];
        }
        tempByte[k++] = 0x00;
        j = k;
        Log.e("ymodem", "fileSize" + fileSize + "i" + j);
        // A size of 20480 becomes the five ASCII bytes "20480" right after the name's zero byte.
        String fs = String.valueOf(fileSize);
        //加入文件大小
        for (int k3 = 0; k3 < fs.length(); k3++) {
            tempByte[j] = fs.getBytes()[k3];
            j++;
        }

        for (int k4 = j; k4 < PACKET_SIZE + PACKET_HEADER; k4++) {
            tempByte[k4] = 0x00;
        }

        return tempByte;
    }

    /**
     * CRC-16 with polynomial 0x1021 and initial value 0 over the first len bytes; the result is in
     * the range 0 to 0xFFFF.
     */
    public int GetCRC(byte aa[], int len) {// 返回数组的摘要信息（CRC校验和）
        int crc, i;
        crc = 0;
        int p = 0;
        while (--len >= 0) {
            // The cast sign-extends negative bytes, but this only sets bits above 15; the 0x8000
            // test reads bit 15 and the mask clears the rest.
            crc = crc ^ (int) aa[p] << 8;
            p++;
            i = 8;
            do {
                if ((crc & 0x8000) != 0) {
                    crc = crc << 1 ^ 0x1021;
                } else {
                    crc = crc << 1;
                }
            } while (--i != 0);
            crc = (crc & 0xffff);
        }
        return crc;
    }

    /**
     * a1 is the file size and start the read offset; the return value is the count of file bytes
     * placed, which the caller adds to start.
     */
    public int PrepareDate(String fileName, byte[] tempByte, int a1, int start, int filenumber) {
        //载入字节
        int size = 0;
        int k = 0;

        if (a1 - start < PACKET_1K_SIZE) {
            size = a1 - start;
        } else {
            size = PACKET_1K_SIZE;
        }

        // STX is used only when the buffer is 1027 bytes long, but the padding loop below writes
        // up to index 1026 in every case.
        if (tempByte.length == PACKET_1K_SIZE + PACKET_HEADER) {
            tempByte[k++] = (byte) STX;
        } else {
            tempByte[k++] = (byte) SOH;
        }
        tempByte[k++] = (byte) filenumber;
        tempByte[k++] = (byte) (~(filenumber));

        byte[] WRByte = new byte[size];
        Log.e("ymode", "size " + size + " readSize " + start + " fileSize " + a1);

        try {
            RandomAccessFile read = new RandomAccessFile(fileName, "r");
            read.seek(start);
            read.read(WRByte);
            read.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        int k1 = PACKET_HEADER;
        for (int j = 0; j < size; j++)
            tempByte[k1++] = (byte) WRByte[j];
        // Example: a1=3000 and start=2048 give size 952, so data fills 3..954 and 0x1A fills
        // 955..1026.
        if (size <= PACKET_1K_SIZE) {
            int s = PACKET_HEADER + size;
            for (int i = s; i < 1024 + PACKET_HEADER; i++)
                tempByte[i] = (byte) 0x1a;
        }
        return size;

    }

    /**
     * "end" yields EOT; any other string yields CA. A null argument throws.
     */
    public byte[] PrepareEND(String end) {
        byte[] tempByte = new byte[1];

        if (end.equals("end"))
            tempByte[0] = (byte) EOT;
        else {
            tempByte[0] = (byte) CA;
        }
        return tempByte;
    }

    /**
     * An all-zero block 0, with an empty name, that closes the batch.
     */
    public byte[] PrepareLast() {
        byte[] tempByte = new byte[PACKET_SIZE + PACKET_HEADER];

        //准备数据头
        tempByte[0] = (byte) SOH;
        tempByte[1] = 0x00;
        tempByte[2] = (byte) 0xFF;

        for (int k4 = 3; k4 < PACKET_SIZE + PACKET_HEADER; k4++) {
            tempByte[k4] = 0x00;
        }
        return tempByte;
    }

    /**
     * 乐谱
     */
    public byte[] PrepareMusicHeader(String name, List<byte[]> list) {
        // The size sent is seven bytes per list entry; the name, its zero byte and the digits must
        // fit in 128 bytes.
        byte[] tempByte = new byte[PACKET_SIZE + PACKET_HEADER];
        long fileSize = 0;
        int j = 0;
        fileSize = list.size() * 7;
        //准备数据头
        tempByte[j++] = (byte) SOH;
        tempByte[j++] = 0x00;
        tempByte[j++] = (byte) 0xFF;
        int k = j;
        //加入文件名称
        byte[] fnb = new byte[0];
        try {
            // If GBK is not available, the name stays empty.
            fnb = name.getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        for (int k2 = 0; k2 < fnb.length; k2++) {
            tempByte[k++] = fnb[k2];
        }
        tempByte[k++] = 0x00;
        j = k;
        String fs = String.valueOf(fileSize);
        //加入文件大小
        for (int k3 = 0; k3 < fs.length(); k3++) {
            tempByte[j] = fs.getBytes()[k3];
            j++;
        }

        for (int k4 = j; k4 < PACKET_SIZE + PACKET_HEADER; k4++) {
            tempByte[k4] = 0x00;
        }
        return tempByte;
    }

    /**
     * Removes records from the caller's list and returns how many payload bytes were placed, at
     * most 1024.
     */
    public int PrepareMusicDate(byte[] tempByte, List<byte[]> list, int filenumber) {
        //载入字节
        int size = 0;
        int k = 0;
        int a1 = lastByte.length + list.size() * 7;

        if (a1 < PACKET_1K_SIZE) {
            size = a1;
        } else {
            size = PACKET_1K_SIZE;
        }
        Log.e("aaaaa", list.size() + "////" + a1 + "////" + lastByte.length);
        if (size == PACKET_1K_SIZE) {
            tempByte[k++] = (byte) STX;
        } else {
            tempByte[k++] = (byte) SOH;
        }
        // Byte 0 ends up STX whatever size is, so tempByte must be 1027 bytes long.
        tempByte[0] = (byte) STX;
        tempByte[k++] = (byte) filenumber;
        tempByte[k++] = (byte) (~(filenumber));

        // Seven spare bytes leave room for one extra record appended past size.
        ByteBuffer byteBuffer = ByteBuffer.allocate(size + 7);
        byteBuffer.put(lastByte);
        lastByte = new byte[0];
        // With no leftover and 1024 bytes, 146 records give 1022 bytes, so one more is taken
        // (1029).
        for (int i = 0; i < size / 7; i++) {
            byteBuffer.put(list.remove(0));
        }
        if (byteBuffer.position() < size && list.size() > 0) {
            byteBuffer.put(list.remove(0));
        }
        ((Buffer) byteBuffer).flip();
        byte[] WRByte = new byte[size];
        byteBuffer.get(WRByte, 0, size);
        // Continuing that example, 5 bytes stay in lastByte; on the next call 5+1022=1027, 1024
        // are sent and 3 are kept.
        if (byteBuffer.limit() > byteBuffer.position()) {
            lastByte = new byte[byteBuffer.limit() - byteBuffer.position()];
            byteBuffer.get(lastByte, 0, lastByte.length);
            Log.e("aaaaa", "剩余" + lastByte.length);
        }
        int k1 = PACKET_HEADER;
        for (int j = 0; j < size; j++)
            tempByte[k1++] = (byte) WRByte[j];
        // Short final blocks are padded with 0xFF, not 0x1A as in PrepareDate.
        if (size <= PACKET_1K_SIZE) {
            int s = PACKET_HEADER + size;
            for (int i = s; i < 1024 + PACKET_HEADER; i++)
                tempByte[i] = (byte) 0xff;
        }
        return size;

    }
}
