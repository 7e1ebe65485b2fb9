/*
 * Callback both image adapters use to report a tapped image's position and item.
 */
package com.solnevia.xuesitang.biz.file.ui.adapter;

import com.solnevia.xuesitang.bean.DetailRequestBean;

public interface OnImageItemClickListener {
    void onItemClick(int position, DetailRequestBean.ImagesBean data);
}
