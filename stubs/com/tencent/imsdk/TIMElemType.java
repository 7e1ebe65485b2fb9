/* Stand-in for the Tencent IM SDK (com.tencent.imsdk), whose served build carries only Android
 * native libraries: messages travel through the backend stand-in's IM relay (setting im.url). */
package com.tencent.imsdk;

public enum TIMElemType {
    Text, Image, Custom, GroupTips
}
