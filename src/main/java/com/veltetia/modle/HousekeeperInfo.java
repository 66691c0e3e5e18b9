/*
 * Holder for four plain strings: name, photo, remarks and phone.
 */
package com.veltetia.modle;

//管家信息
public class HousekeeperInfo {
    public String name;
    public String photo;
    public String remarks;
    public String phone;
}
