/*
 * Serializable holder for one fee option whose four strings can only be read, through getters.
 */
package com.belranex.videobook.model.bean;

import java.io.Serializable;

public class FeeBean implements Serializable {

    /**
     * title :
     * payway :
     * price :
     * feecode :
     */

    private String title;
    private String payway;
    /**
     * Price is stored as text, so callers must parse it before doing arithmetic.
     */
    private String price;
    private String feecode;

    public String getFeecode() {
        return feecode;
    }

    public String getPayway() {
        return payway;
    }

    public String getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

}
