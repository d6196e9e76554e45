/*
 * Wraps a single Hjmain under the field result, with no other content.
 */
package com.meldalix.model.hj;

/**
 * 环境数据应答
 */
public class Hjhead {

    private Hjmain result;

    public Hjmain getResult() {
        return result;
    }

    public void setResult(Hjmain result) {
        this.result = result;
    }
}
