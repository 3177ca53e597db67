/*
 * Serializable holder for a courier company and a tracking number, set and read through plain
 * accessors that apply no checks.
 */
package cn.renvarel.infoplatform.gdut.schtool.express.track;

import java.io.Serializable;

public class ExpressQuery implements Serializable {
    private String company  ;
    private String number   ;

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
