/*
 * Serializable user profile holding identity, contact, role and status fields together with a
 * session token and time; every field, including flags such as anonymous, is stored as a string.
 */
package com.norriza.lydiacaresgh.adapters;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class User implements Serializable {
    public String id;
    public String name;
    public String email;
    public String phone;
    public String image;
    public String gender;
    public String referral_code;
    public String role;
    public String status;
    public String anonymous;
    public String first_name;
    public String last_name;
    public String session_token;
    public String session_time;
    public String created_at;
    public String updated_at;
}
