/* Stand-in for the Tencent IM SDK (com.tencent.imsdk), whose served build carries only Android
 * native libraries: messages travel through the backend stand-in's IM relay (setting im.url). */
package com.tencent.imsdk;

/** Opaque bytes, carried base64-encoded by the relay. */
public class TIMCustomElem extends TIMElem {
    byte[] data;

    public TIMCustomElem() {
        type = TIMElemType.Custom;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
