/*
 * Stand-in for the Tencent map SDK's QPlaceMark, the answer to a reverse-geocoding search
 * (QSearch.QSearchListener). The stand-in's QSearch offers place search only, so it never
 * produces one; the type is here for the listener's signature.
 */
package com.tencent.mapapi.poi;

public class QPlaceMark {

    private QPlaceMark() {
    }
}
