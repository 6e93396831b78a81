/*
 * Mutable pair of strings for an address, its name and its description; the sole constructor sets
 * both together and the setters replace them one at a time.
 */
package com.app.mmbod.laundrymm.model.editprofile;

public class Address {
    private String nameAdress;
    /**
     * The field name begins with a capital D, so the constructor and setter can assign it without
     * this, since the lower-case parameter does not shadow it.
     */
    private String DescriptionAddress;

    public Address(String nameAdress, String descriptionAddress) {
        this.nameAdress = nameAdress;
        DescriptionAddress = descriptionAddress;
    }

    public String getNameAdress() {
        return nameAdress;
    }

    public void setNameAdress(String nameAdress) {
        this.nameAdress = nameAdress;
    }

    public String getDescriptionAddress() {
        return DescriptionAddress;
    }

    public void setDescriptionAddress(String descriptionAddress) {
        DescriptionAddress = descriptionAddress;
    }
}
