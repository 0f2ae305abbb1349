/*
 * Constant endpoint strings for the booking backend's list, login and profile-update calls; the
 * reset and add-booking constants point at the same profile-update endpoint.
 */
package com.norriza.lydiacaresgh.network;

public class Config {
    public static final String API_BOOKINGS_SERVER = "https://192.168.8.100/frontendBooking/api/listbooking.php";
    public static final String API_LOGIN_SERVER = "https://192.168.8.100/frontendBooking/api/login.php";
    public static final String API_ADD_BOOK_SERVER = "https://192.168.8.100/frontendBooking/api/profileUpdates.php";
    public static final String API_RESET_SERVER = "https://192.168.8.100/frontendBooking/api/profileUpdates.php";
}
