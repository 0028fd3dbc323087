package com.lorrorex.courser.model.contact;


public class AndroidConfig extends ContractBase {
    public boolean show_third_login;

    public boolean isShowThirdLogin() {
        return show_third_login;
    }

    public void setShowThirdLogin(boolean show_third_login) {
        this.show_third_login = show_third_login;
    }
}
