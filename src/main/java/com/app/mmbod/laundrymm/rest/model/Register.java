package com.app.mmbod.laundrymm.rest.model;

public class Register {
    /**
     * username, gender and birth_date start as empty strings, so default Gson writes them even if
     * never set, while the other fields are left out while null.
     */
    private String username = "";
    private String email;
    private String password;
    /**
     * Read and written through getFullname and setFullname, and sent under the key "fullname".
     */
    private String fullname;
    private String gender = "";
    private String birth_date = "";
    private String phone_number;

    /**
     *
     * @return
     * The username
     */
    public String getUsername() {
        return username;
    }

    /**
     *
     * @param mUsername
     * The username
     */
    public void setUsername(String mUsername) {
        this.username = mUsername;
    }

    /**
     *
     * @return
     * The email
     */
    public String getEmail() {
        return email;
    }

    /**
     *
     * @param mEmail
     * The email
     */
    public void setEmail(String mEmail) {
        this.email = mEmail;
    }

    /**
     *
     * @return
     * The password
     */
    public String getPassword() {
        return password;
    }

    /**
     *
     * @param mPassword
     * The password
     */
    public void setPassword(String mPassword) {
        this.password = mPassword;
    }

    /**
     *
     * @return
     * The full name
     */
    public String getFullname() {
        return fullname;
    }

    /**
     *
     * @param mFullname
     * The full name
     */
    public void setFullname(String mFullname) {
        this.fullname = mFullname;
    }


    /**
     *
     * @return
     * The gender
     */
    public String getGender() {
        return gender;
    }

    /**
     *
     * @param mGender
     * The gender
     */
    public void setGender(String mGender) {
        this.gender = mGender;
    }

    /**
     *
     * @return
     * The birthdate
     */
    public String getBirthdate() {
        return birth_date;
    }

    /**
     *
     * @param mBirthdate
     * The birthdate
     */
    public void setBirthdate(String mBirthdate) {
        this.birth_date = mBirthdate;
    }

    /**
     *
     * @return
     * The phoneNumber
     */
    public String getPhoneNumber() {
        return phone_number;
    }

    /**
     *
     * @param mPhoneNumber
     * The phoneNumber
     */
    public void setPhoneNumber(String mPhoneNumber) {
        this.phone_number = mPhoneNumber;
    }

}
