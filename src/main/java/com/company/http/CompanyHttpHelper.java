package com.company.http;

import android.net.Uri;

public class CompanyHttpHelper {
    public static final String AUTHORIZATION_KEY            = "Authorization";
    public static final String Address = "";

    public static String getHostAddress() {
        return Address;
    }

    public static String getRegisterUrl(String email, String nick, String password, String resoureID) {
        // With email a, nick n and password p, the result is the host and path followed by
        // ?email=a&nick=n&password=p&ref=android:1, with each value percent-encoded.
        StringBuilder app = new StringBuilder(getHostAddress()).append("/user/codoonmobileregist?");
        app.append("email=");
        app.append(Uri.encode(email));
        app.append("&nick=");
        app.append(Uri.encode(nick));
        app.append("&password=");
        app.append(Uri.encode(password));
        app.append("&ref=android:");
        app.append("1");
        return app.toString();
    }
}
