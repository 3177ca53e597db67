/* Stand-in for the Easemob chat SDK (com.easemob, stubs/sdk): a location message's body (address, latitude, longitude). */
package com.easemob.chat;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationMessageBody extends MessageBody {
    final String address;
    final double latitude;
    final double longitude;

    public LocationMessageBody(String address, double latitude, double longitude) {
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    void write(JSONObject json) throws JSONException {
        json.put("addr", address == null ? "" : address).put("lat", latitude).put("lng", longitude);
    }

    @Override
    public String toString() {
        return "location:" + address + ",lat:" + latitude + ",lng:" + longitude;
    }
}
