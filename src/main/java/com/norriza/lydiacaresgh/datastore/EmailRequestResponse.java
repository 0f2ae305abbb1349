/*
 * Carries email, token, SMS code, reset URLs and password fields as one object that can move
 * between Android components, either by Java serialization or as a Parcelable. The Parcel
 * constructor and writeToParcel handle the same eight strings in the same order. CREATOR rebuilds
 * instances from a Parcel through that constructor.
 */
package com.norriza.lydiacaresgh.datastore;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class EmailRequestResponse implements Serializable, Parcelable {

    public String email;
    public String _token;
    public String smsCode;
    public String resetUrl;
    public String resetUrl2;
    public String newPassword;
    public String newPasswordConfirm;
    public String oldPassword;

    public EmailRequestResponse() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A new field must go at the
     * same position in both methods, or every later value shifts into the wrong field.
     */
    public EmailRequestResponse(Parcel in) {
        email = in.readString();
        _token = in.readString();
        smsCode = in.readString();
        resetUrl = in.readString();
        resetUrl2 = in.readString();
        newPassword = in.readString();
        newPasswordConfirm = in.readString();
        oldPassword = in.readString();
    }

    public static final Creator<EmailRequestResponse> CREATOR = new Creator<EmailRequestResponse>() {
        @Override
        public EmailRequestResponse createFromParcel(Parcel in) {
            return new EmailRequestResponse(in);
        }

        @Override
        public EmailRequestResponse[] newArray(int size) {
            return new EmailRequestResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(email);
        parcel.writeString(_token);
        parcel.writeString(smsCode);
        parcel.writeString(resetUrl);
        parcel.writeString(resetUrl2);
        parcel.writeString(newPassword);
        parcel.writeString(newPasswordConfirm);
        parcel.writeString(oldPassword);
    }
}
