/*
 * Holds the device fields as plain data, with one getter and setter pair per field. A bean-style
 * JSON writer therefore emits them as version, channel, lang, dtype, did and country. Unset
 * strings stay null, and dtype stays 0.
 */
package com.fennedex.challenge.plus.weekly;

/** The device description that each weekend request carries, written as JSON by Jackson. */
public class DeviceBean {
    private String version;
    private String channel;
    private String lang;
    private int dtype;
    private String did;
    private String country;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public int getDtype() {
        return dtype;
    }

    public void setDtype(int dtype) {
        this.dtype = dtype;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
