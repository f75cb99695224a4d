/*
 * Holds a single public flag, ok, telling whether a request succeeded.
 */
package com.belranex.videobook.model.bean;

public class BaseBean {
    //是否请求成功
    public boolean ok;
}
