package com.dorvinia.Couplephotoseditor.api;

public class Confige {
    public static final String ApiKey = "couple_photo_suit";
    public static final String Ads_Id = "1";
    /**
     * The grid-ad server. It is a setting: the system property gridad.url points the app at
     * another server (the README's start serves the stand-in in stubs/gridad here).
     */
    public static final String BASE_URL = "http://localhost:8099/";
}
