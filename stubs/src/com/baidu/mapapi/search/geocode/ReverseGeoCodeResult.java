// Stand-in for the Baidu Map SDK's ReverseGeoCodeResult (com.baidu.mapapi.search.geocode): address of a point.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    final AddressComponent addressDetail = new AddressComponent();

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public static class AddressComponent {
        public String city;
    }
}
