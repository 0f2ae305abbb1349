/*
 * Plain Serializable holder for a registration form's fields, all kept as strings including date
 * of birth, with no validation or cross-checks between them.
 */
package com.norriza.lydiacaresgh.datastore;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class RegistrationForm implements Serializable {
    public String firstname;
    public String surname;
    public String phoneNumber;
    public String email;
    public String password;
    public String confirmPassword;
    public String gender;
    public String dateOfBirth;
}
