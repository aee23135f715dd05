package app.response;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out the ids of posted notifications, so each notification gets its own.
 */
public class NotificationIds {
    public static final AtomicInteger counter = new AtomicInteger(0);
}
