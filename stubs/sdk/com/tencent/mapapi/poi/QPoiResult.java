/*
 * Stand-in for the Tencent map SDK's QPoiResult: the first page of a QSearch place search (at most
 * the searcher's page capacity) and the number of places found in all.
 */
package com.tencent.mapapi.poi;

import java.util.ArrayList;
import java.util.List;

public class QPoiResult {

    private final List<QPoiInfo> poiInfoList;
    private final int totalNum;

    public QPoiResult(List<QPoiInfo> poiInfoList, int totalNum) {
        this.poiInfoList = new ArrayList<QPoiInfo>(poiInfoList);
        this.totalNum = totalNum;
    }

    public List<QPoiInfo> getPoiInfoList() {
        return poiInfoList;
    }

    public int getTotalNum() {
        return totalNum;
    }
}
