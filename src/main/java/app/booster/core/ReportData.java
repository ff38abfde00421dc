/*
 * Plain data holder for a report: a protocol number, a version string, an error code, a device
 * type and four counters. Each field has a @JsonKey annotation that gives its key name. The
 * getters and setters only read and write the fields, and toString joins every field in declared
 * order.
 */
package app.booster.core;

public class ReportData {
    /**
     * Fields start at 0, or null for version, until a setter runs; nothing here checks ranges or
     * requires that all fields be set.
     */
    @JsonKey(value = "protocol")
    private int protocol;
    @JsonKey(value = "ver")
    private String version;
    @JsonKey(value = "err")
    private int error;
    @JsonKey(value = "device_type")
    private int deviceType;
    @JsonKey(value = "normal_times")
    private int normalTimes;
    @JsonKey(value = "duplicate_times")
    private int duplicateTimes;
    @JsonKey(value = "update_times")
    private int updateTimes;
    @JsonKey(value = "recall_times")
    private int recallTimes;

    public int getDeviceType() {
        return deviceType;
    }

    public int getDuplicateTimes() {
        return duplicateTimes;
    }

    public int getError() {
        return error;
    }

    public int getNormalTimes() {
        return normalTimes;
    }

    public int getProtocol() {
        return protocol;
    }

    public int getRecallTimes() {
        return recallTimes;
    }

    public int getUpdateTimes() {
        return updateTimes;
    }

    public String getVersion() {
        return version;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setDuplicateTimes(int duplicateTimes) {
        this.duplicateTimes = duplicateTimes;
    }

    public void setError(int error) {
        this.error = error;
    }

    public void setNormalTimes(int normalTimes) {
        this.normalTimes = normalTimes;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public void setRecallTimes(int recallTimes) {
        this.recallTimes = recallTimes;
    }

    public void setUpdateTimes(int updateTimes) {
        this.updateTimes = updateTimes;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Each value follows a decoded label, so the output order is fixed: protocol, version,
        // error, device type, then the normal, duplicate, update and recall counters.
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(""));
        sb.append(protocol);
        sb.append(StringDecoder.decode(""));
        sb.append(version);
        sb.append(StringDecoder.decode(""));
        sb.append(error);
        sb.append(StringDecoder.decode(""));
        sb.append(deviceType);
        sb.append(StringDecoder.decode(""));
        sb.append(normalTimes);
        sb.append(StringDecoder.decode(""));
        sb.append(duplicateTimes);
        sb.append(StringDecoder.decode(""));
        sb.append(updateTimes);
        sb.append(StringDecoder.decode(""));
        sb.append(recallTimes);
        return sb.toString();
    }
}
