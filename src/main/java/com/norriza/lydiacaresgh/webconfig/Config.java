package com.norriza.lydiacaresgh.webconfig;

public final class Config {

    /**
     * Paths appended to this root start without a slash because the root already ends with one, so
     * LOGIN_URL is ".../care-app/login/". The system property lydia.app.root points it elsewhere.
     */
    public static final String APP_ROOT_URL = System.getProperty("lydia.app.root", "https://www.apphost.example/hub/projects/care-app/");
    /**
     * This root has no trailing slash, so anything added to it must start with "/". The system
     * property lydia.devless.root points it elsewhere.
     */
    public static final String DEVLESS_APP_ROOT_URL = System.getProperty("lydia.devless.root", "https://www.apphost.example/hub/projects/care");
    /**
     * Gives ".../care/api/v1/service/"; callers append service names directly.
     */
    public static final String DEVLESS_APP_SERVICE_URL = DEVLESS_APP_ROOT_URL.concat("/api/v1/service/");
    public static final String LOGIN_URL = APP_ROOT_URL + "login/";
    public static final String IMAGE_ROOT_URL = APP_ROOT_URL + "images/";
    public static final String SLIDER_IMAGE_ROOT_URL = APP_ROOT_URL + "images/slider-images/";
    public static final String FEEDS_IMAGE_ROOT_URL = APP_ROOT_URL + "images/feeds/";
    public static final String CONTRACEPTIVE_IMAGE_ROOT_URL = APP_ROOT_URL + "images/contraceptives/";
    public static final String USER_IMAGE_ROOT_URL = APP_ROOT_URL + "images/users/";
    public static final String REGISTRATION_URL = APP_ROOT_URL + "api/v1/register";
    public static String RESET_PASSWORD_FOR_PASSWORD_URL = APP_ROOT_URL + "api/v1/auth/password/reset/";
    public static String RESET_PASSWORD_FOR_EMAIL_URL = APP_ROOT_URL + "api/v1/password/reset/code/generic/send/";
    public static String REGISTRATION_VERIFICATION_URL = APP_ROOT_URL + "api/v1/auth/register/verify/";
    public static String RESET_PASSWORD_FOR_VERIFICATION_URL = APP_ROOT_URL + "api/v1/auth/password/reset/verification/code/check/";
    public static String RESEND_REGISTRATION_VERIFICATION_URL = APP_ROOT_URL + "api/v1/auth/register/re/request/verificationCode/";

    public static final String UPDATE_PROFILE = APP_ROOT_URL + "api/v1/update/mobile/user/";

}
