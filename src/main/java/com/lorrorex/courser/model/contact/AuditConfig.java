package com.lorrorex.courser.model.contact;


public class AuditConfig extends ContractBase {
    public AndroidConfig android_config;
    public String exchange_url;
    public boolean force_fill_profile;
    public PlayerConfig player_config;
    public boolean rongyun_only;
    public boolean show_exchange;

    public AndroidConfig getAndroidConfig() {
        return android_config;
    }

    public String getExchangeUrl() {
        return exchange_url;
    }

    public PlayerConfig getPlayerConfig() {
        return player_config;
    }

    public boolean isShowExchange() {
        return show_exchange;
    }

    public void setAndroidConfig(AndroidConfig android_config) {
        this.android_config = android_config;
    }

    public void setExchangeUrl(String exchange_url) {
        this.exchange_url = exchange_url;
    }

    public void setForceFillProfile(boolean force_fill_profile) {
        this.force_fill_profile = force_fill_profile;
    }

    public void setPlayerConfig(PlayerConfig player_config) {
        this.player_config = player_config;
    }

    public void setRongyun_only(boolean rongyun_only) {
        this.rongyun_only = rongyun_only;
    }

    public void setShowExchange(boolean show_exchange) {
        this.show_exchange = show_exchange;
    }
}
