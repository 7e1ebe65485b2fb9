/*
 * Holds a list of UpdateVersionBean entries in list, with a plain getter and setter.
 */
package com.solnevia.xuesitang.bean;

import java.util.List;

public class ValidateListBean {


    public List<UpdateVersionBean> list;

    public List<UpdateVersionBean> getList() {
        return list;
    }

    public void setList(List<UpdateVersionBean> list) {
        this.list = list;
    }
}
