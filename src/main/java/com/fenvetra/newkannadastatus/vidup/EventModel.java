package com.fenvetra.newkannadastatus.vidup;

/**
 * Posted on EventBus by NetworkCallNew when an upload ends; name is "response".
 */
public class EventModel {
    private String name;
    private String message;

    /**
     * Both values are kept as given, null included.
     */
    public EventModel(String name, String message) {
        this.name = name;
        this.message = message;
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }
}
