// Stand-in for the Baidu location SDK's Address: the address parts of a fix.
package com.baidu.location;

public class Address {
    public String town;
    String country, countryCode, province, city, district, street, streetNumber, address;
}
