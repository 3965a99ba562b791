// Stand-in for the ad network SDK's ad error (shrunk name c); an ad service is not rebuilt here.
package com.facebook.ads;

public class c {
    private final String message;

    public c(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
