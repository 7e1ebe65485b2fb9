/* Stand-in for the Tencent IM SDK (com.tencent.imsdk), whose served build carries only Android
 * native libraries: messages travel through the backend stand-in's IM relay (setting im.url). */
package com.tencent.imsdk.ext.message;

import java.util.ArrayList;
import java.util.List;

/** Which receivers of a batch send failed. */
public class TIMBatchOprDetailInfo {
    final List<String> failedIds = new ArrayList<>();
}
