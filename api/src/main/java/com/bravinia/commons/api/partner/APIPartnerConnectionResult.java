package com.bravinia.commons.api.partner;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * What the partner opens of the connection service hand out: the token.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "apiPartnerConnectionResult")
public class APIPartnerConnectionResult {

    protected String token;

    public String getToken() {
        return token;
    }

    public void setToken(String value) {
        this.token = value;
    }
}
