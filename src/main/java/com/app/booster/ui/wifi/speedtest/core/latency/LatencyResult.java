/*
 * Holds one ping outcome (latency, ip and host) and lets it pass between components as a
 * Parcelable.
 */
package com.app.booster.ui.wifi.speedtest.core.latency;

import android.os.Parcel;
import android.os.Parcelable;

import app.booster.core.StringDecoder;

public class LatencyResult implements Parcelable {
    private int latency;
    private String ip;
    private String host;

    public LatencyResult() {
    }

    /**
     * Fields are read in the same order writeToParcel writes them: the int latency, then ip, then
     * host. Changing one order without the other mixes up the fields.
     */
    public LatencyResult(Parcel in) {
        latency = in.readInt();
        ip = in.readString();
        host = in.readString();
    }

    public int getLatency() {
        return latency;
    }

    public String getHost() {
        return host;
    }

    public String getIp() {
        return ip;
    }

    public void setLatency(int latency) {
        this.latency = latency;
    }

    @Override
    public int describeContents() {
        // Returns zero because the parcel holds no file descriptors.
        return 0;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    @Override
    public String toString() {
        return StringDecoder.decode("") + latency + StringDecoder.decode("") + ip + '\'' + StringDecoder.decode("") + host + '\'' + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(latency);
        dest.writeString(ip);
        dest.writeString(host);
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel and to allocate typed arrays of
     * them.
     */
    public static final Parcelable.Creator<LatencyResult> CREATOR = new Parcelable.Creator<LatencyResult>() {
        @Override
        public LatencyResult createFromParcel(Parcel source) {
            return new LatencyResult(source);
        }

        @Override
        public LatencyResult[] newArray(int size) {
            return new LatencyResult[size];
        }
    };
}
