/*
 * Lists the data-center regions. toString returns each region's short endpoint token instead of
 * the constant name, for example "aws" for US.
 */
package com.webengage.sdk.android;

public enum Environment {
    US("aws"),
    IN("in"),
    KSA("ksa"),
    EUG("eug");

    private final String endpoint;

    Environment(String endpoint) {
        this.endpoint = endpoint;
    }


    @Override
    public String toString() {
        return endpoint;
    }
}
