/*
 * Data list whose contents can be read back as a raw byte array.
 */
package app.buffer;

public interface ByteDataList
extends DataList {
    public byte[] getData();
}
