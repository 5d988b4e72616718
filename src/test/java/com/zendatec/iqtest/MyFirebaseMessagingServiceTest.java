/*
 * Feeds MyFirebaseMessagingService two RemoteMessages built from raw bundles, one with data only
 * and one flagged as a notification message. After each, it checks what the shadow
 * NotificationManager holds. Only the notification message may post, and its notification must
 * open MainActivity.
 */
package com.zendatec.iqtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.RingtoneManager;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    @Test
    public void notificationMessageIsPostedAndDataOnlyIsNot() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Bundle data = new Bundle();
        data.putString("key", "value");
        // A bundle with no gcm.n keys is a data-only message; a size of 0 means nothing was
        // posted.
        service.onMessageReceived(new RemoteMessage(data));
        assertEquals(0, shadowOf(manager).size());

        Bundle message = new Bundle();
        // gcm.n.e set to 1 marks the bundle as a notification message, with its title and body in
        // gcm.n.title and gcm.n.body.
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", "title");
        message.putString("gcm.n.body", "새 문제가 있어요");
        service.onMessageReceived(new RemoteMessage(message));
        // Reads the notification posted under id 0.
        Notification notification = shadowOf(manager).getNotification(0);
        // The posted title is the fixed IQ TEST, not the message's own title, while the body is
        // passed through unchanged.
        assertEquals("IQ TEST", shadowOf(notification).getContentTitle());
        assertEquals("새 문제가 있어요", shadowOf(notification).getContentText());
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), notification.sound);
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
