/*
 * Carries the common fields of a server response: an error message and code, a result value, a
 * detail payload, a generic list, a recharge address, a balance and a vip value. Every field has a
 * getter, but only the error message and the result have setters, so the other fields are never
 * changed through this class's public methods.
 */
package com.belranex.videobook.model.bean;

import java.io.Serializable;
import java.util.List;

public class BaseRsp<T> implements Serializable {
    private String err_msg;//错误信息
    private Integer err_code;//错误码

    private Integer result;
    /**
     * Typed as ChapterDetailBean whatever T is; only list uses the type parameter.
     */
    private ChapterDetailBean data;//详细内容
    private List<T> list;
    private String recharge_url;//充值地址
    private String diam_balance;//余额
    private String vip;

    /**
     * @return 错误提示信息
     */
    public String getErrMsg() {
        return err_msg;
    }

    /**
     * @return 错误提示码
     */
    public Integer getErrCode() {
        return err_code;
    }

    public String getDiam_balance() {
        return diam_balance;
    }

    public ChapterDetailBean getData() {
        return data;
    }

    public List<T> getList() {
        return list;
    }

    public String getRecharge_url() {
        return recharge_url;
    }

    public Integer getResult() {
        return result;
    }

    /**
     * @param errMsg 错误提示信息
     */
    public void setErrMsg(String errMsg) {
        this.err_msg = errMsg;
    }

    public void setResult(Integer result) {
        this.result = result;
    }

    public String getVip() {
        return vip;
    }
}
