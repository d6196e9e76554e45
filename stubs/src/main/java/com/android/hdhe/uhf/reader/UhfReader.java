// Stand-in for the hdhe UHF reader SDK (com.android.hdhe.uhf.reader): a simulated reader whose tags in range are the EPCs listed in the system property meldalix.uhf.tags (comma-separated hex); tag memory is kept in static memory for the process.
package com.android.hdhe.uhf.reader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UhfReader {
    private static final UhfReader INSTANCE = new UhfReader();
    /** Tag memory by the EPC the property names it with; bank 1 = CRC(2) PC(2) EPC, bank 3 = user memory. */
    private static final Map<String, byte[][]> TAGS = new LinkedHashMap<String, byte[][]>();

    private UhfReader() {
    }

    public static UhfReader getInstance() {
        return INSTANCE;
    }

    public void setOutputPower(int value) {
    }

    /** The EPCs of the tags in range (empty when none). */
    public List<byte[]> inventoryRealTime() {
        List<byte[]> epcs = new ArrayList<byte[]>();
        for (byte[][] tag : tagsInRange()) {
            byte[] epc = new byte[tag[1].length - 4];
            System.arraycopy(tag[1], 4, epc, 0, epc.length);
            epcs.add(epc);
        }
        return epcs;
    }

    /** Reads length words from startAddr (in words) of a bank of the first tag in range; null when none. */
    public byte[] readFrom6C(int memBank, int startAddr, int length, byte[] accessPassword) {
        byte[][] tag = firstTag();
        if (tag == null || memBank < 0 || memBank > 3 || startAddr < 0 || length <= 0) {
            return null;
        }
        synchronized (TAGS) {
            ensure(tag, memBank, (startAddr + length) * 2);
            byte[] out = new byte[length * 2];
            System.arraycopy(tag[memBank], startAddr * 2, out, 0, out.length);
            return out;
        }
    }

    /** Writes dataLen words of data at startAddr (in words) of a bank of the first tag in range; false when none. */
    public boolean writeTo6C(byte[] password, int memBank, int startAddr, int dataLen, byte[] data) {
        byte[][] tag = firstTag();
        if (tag == null || data == null || memBank < 0 || memBank > 3 || startAddr < 0 || dataLen <= 0) {
            return false;
        }
        synchronized (TAGS) {
            ensure(tag, memBank, (startAddr + dataLen) * 2);
            System.arraycopy(data, 0, tag[memBank], startAddr * 2, Math.min(data.length, dataLen * 2));
        }
        return true;
    }

    public void powerOff() {
    }

    public void close() {
    }

    private static byte[][] firstTag() {
        List<byte[][]> tags = tagsInRange();
        return tags.isEmpty() ? null : tags.get(0);
    }

    private static List<byte[][]> tagsInRange() {
        List<byte[][]> list = new ArrayList<byte[][]>();
        String prop = System.getProperty("meldalix.uhf.tags", "");
        synchronized (TAGS) {
            for (String s : prop.split(",")) {
                String epc = s.trim().toUpperCase();
                if (epc.isEmpty()) {
                    continue;
                }
                byte[][] tag = TAGS.get(epc);
                if (tag == null) {
                    byte[] e = Tools.HexString2Bytes(epc);
                    byte[] bank1 = new byte[4 + e.length];
                    bank1[2] = (byte) ((e.length / 2) << 3);
                    System.arraycopy(e, 0, bank1, 4, e.length);
                    tag = new byte[][]{new byte[8], bank1, Tools.HexString2Bytes("E2003412" + epc), new byte[64]};
                    TAGS.put(epc, tag);
                }
                list.add(tag);
            }
        }
        return list;
    }

    /** Grows a bank with zeros to at least size bytes. */
    private static void ensure(byte[][] tag, int bank, int size) {
        if (tag[bank].length < size) {
            byte[] grown = new byte[size];
            System.arraycopy(tag[bank], 0, grown, 0, tag[bank].length);
            tag[bank] = grown;
        }
    }
}
