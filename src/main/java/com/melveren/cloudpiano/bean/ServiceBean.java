/*
 * Maps a service URL to an environment label, using a fixed set of exact URL strings.
 */
package com.melveren.cloudpiano.bean;

public class ServiceBean {

    private String serviceName;
    private String serviceUrl;
    public static String LOCAL_ENV = "本地环境";

    public String getServiceUrl() {
        return serviceUrl;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    /**
     * Ignores the serviceName field and derives the label from serviceUrl through the static
     * lookup.
     */
    public String getServiceName() {
        return getServiceName(serviceUrl);
    }

    /**
     * Compares the URL with five exact strings by calling equals on the literal, so a null URL
     * does not throw. Any other value, including a known URL with a trailing slash, gets
     * LOCAL_ENV. LOCAL_ENV is not final, so reassigning it changes the fallback label for later
     * calls.
     */
    public static String getServiceName(String url) {
        String name = LOCAL_ENV;
        if ("http://203.0.113.39".equals(url)) {
            name = "正式环境";
        } else if ("http://api-pre.pianoservice.example".equals(url)) {
            name = "预发布环境";
        } else if ("http://api.testhost.example".equals(url)) {
            name = "测试环境";
        }

        else if ("https://prodapi.pianoservice.example".equals(url)) {
            name = "https正式环境";
        } else if ("https://api-pre.pianoservice.example".equals(url)) {
            name = "https预发布环境";
        }

        return name;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }
}
