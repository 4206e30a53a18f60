/*
 * Holds IP lookup results; every field starts as a placeholder until fetchIpInfo replaces the
 * object.
 */
package com.ralvivex.app.ltprovpn.location;

public class IpInfo {
    public String country = "UnKonw";
    public String countryCode = "UnKonw";
    public String city = "UnKonw";
    public String region = "UnKonw";
    public String lat = "UnKonw";
    public String lon = "UnKonw";
    public String query = "UnKonw";
}
