// Stand-in for the Baidu location SDK: location request options.
package com.baidu.location;

public class LocationClientOption {
    String coorType = "GCJ02";
    boolean autoNotify, openGps, needAltitude, needAddress, needDescribe, needPoiList;

    public void setCoorType(String v) { coorType = v; }
    public void setOpenAutoNotifyMode() { autoNotify = true; }
    public void setOpenGps(boolean v) { openGps = v; }
    public void setIsNeedAltitude(boolean v) { needAltitude = v; }
    public void setIsNeedAddress(boolean v) { needAddress = v; }
    public void setIsNeedLocationDescribe(boolean v) { needDescribe = v; }
    public void setIsNeedLocationPoiList(boolean v) { needPoiList = v; }
}
