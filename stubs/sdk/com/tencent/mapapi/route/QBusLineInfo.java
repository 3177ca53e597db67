/*
 * Stand-in for the Tencent map SDK's QBusLineInfo, the answer to a bus-line search
 * (QSearch.QSearchListener). The stand-in's QSearch offers place search only, so it never
 * produces one; the type is here for the listener's signature.
 */
package com.tencent.mapapi.route;

public class QBusLineInfo {

    private QBusLineInfo() {
    }
}
