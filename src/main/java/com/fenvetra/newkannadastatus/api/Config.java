/*
 * Holds string constants, implicitly public static final as interface fields, for two server URLs,
 * a project id and a message key.
 */
package com.fenvetra.newkannadastatus.api;

public interface Config {

    String SERVER_URL = "http://status-api.example/app/";
    String APP_SERVER_URL = "http://push-api.example/app/testing.php?shareRegId=1";

    String GOOGLE_PROJECT_ID = "YOUR_GOOGLE_PROJECT_ID";
    String MESSAGE_KEY = "m";
}
