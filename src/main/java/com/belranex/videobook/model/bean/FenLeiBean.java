/*
 * Read-only category record of id, name and type, with getters only; type names the reader group
 * the category belongs to.
 */
package com.belranex.videobook.model.bean;

import java.io.Serializable;

/**
 * 分类; type is "男频" or "女频".
 */
public class FenLeiBean implements Serializable {
    private String id;
    private String name;
    private String type;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
