/*
 * Pair of string values with getters only, both null in a new instance.
 */
package com.FenveNia.NanHaoService.FormatBean;

public class TestpaperSign {
    private String signid;
    private String signname;

    public String getSignid() {
        return signid;
    }

    public String getSignname() {
        return signname;
    }
}
