/*
 * Server base addresses; URL and URL_L append platform paths to the shared ip host.
 */
package com.talrivel.easyestimate.c.config;

/**
 * 接口地址
 */

public class YiPingGuUrl {

        public static final String ip = "http://estimate.example/";

        public static final String URL = ip + "ypgplatform/mobile/";
    public static final String AD_URL = "http://demo.example:3080/cyp_platform/mobile/";
    public static final String URL_L = ip + "dkcplatform/";
}
