/*
 * Gson-mapped postal address with six string parts and a default flag. It is built either empty
 * and filled by setters, or all at once through the full constructor.
 */
package com.app.mmbod.laundrymm.rest.model.order.address;

import com.google.gson.annotations.SerializedName;

public class Address {

    @SerializedName("name")
    private String name;
    @SerializedName("home_no")
    private String home_no;
    @SerializedName("street_name")
    private String street_name;
    @SerializedName("city")
    private String city;
    @SerializedName("unit_no")
    private String unit_no;
    @SerializedName("town_ship")
    private String town_ship;
    @SerializedName("default")
    private boolean _default;

    /**
     * The no-argument constructor gives Gson and callers a blank instance to fill through setters.
     */
    public Address() {
    }

    public Address(String name, String home_no, String street_name, String city, String unit_no, String town_ship, boolean _default) {
        this.name = name;
        this.home_no = home_no;
        this.street_name = street_name;
        this.city = city;
        this.unit_no = unit_no;
        this.town_ship = town_ship;
        this._default = _default;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHome_no() {
        return home_no;
    }

    public void setHome_no(String home_no) {
        this.home_no = home_no;
    }

    public String getStreet_name() {
        return street_name;
    }

    public void setStreet_name(String street_name) {
        this.street_name = street_name;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getUnit_no() {
        return unit_no;
    }

    public void setUnit_no(String unit_no) {
        this.unit_no = unit_no;
    }

    public String getTown_ship() {
        return town_ship;
    }

    public void setTown_ship(String town_ship) {
        this.town_ship = town_ship;
    }

    /**
     * Accessor names keep the underscored field names, such as is_default and set_default, instead
     * of JavaBean style.
     */
    public boolean is_default() {
        return _default;
    }

    public void set_default(boolean _default) {
        this._default = _default;
    }
}
