package com.draveno.main.bean;

import com.draveno.common.bean.DataListner;

/**
 * What a login form has typed: the phone and its check string (password or SMS code). Each change
 * tells the listener whether both are filled, which enables the form's button.
 */
public class LoginCommitBean {
    private String phoneString = "";
    private String checkString = "";
    private DataListner dataListner;

    public void setDataListner(DataListner dataListner) {
        this.dataListner = dataListner;
    }

    public String getPhoneString() {
        return phoneString;
    }

    public void setPhoneString(String phoneString) {
        this.phoneString = phoneString;
        notifyChange();
    }

    public String getCheckString() {
        return checkString;
    }

    public void setCheckString(String checkString) {
        this.checkString = checkString;
        notifyChange();
    }

    private void notifyChange() {
        if (dataListner != null) {
            dataListner.compelete(phoneString.length() == 11 && checkString.length() > 0);
        }
    }
}
