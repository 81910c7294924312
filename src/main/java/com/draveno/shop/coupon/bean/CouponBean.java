/*
 * Plain data holder with getters and setters only; the money value is kept as a String, so no
 * numeric parsing or arithmetic happens here.
 */
package com.draveno.shop.coupon.bean;

/**
 * A coupon: its name and its value.
 */
public class CouponBean {
    private String id;
    private String name;
    private String money;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
