/*
 * Receives push messages and turns each one that carries a notification payload into a local
 * notification whose tap opens the test screen. Data-only messages produce no notification. Every
 * notification is posted with id 0, so a new one replaces the one still showing.
 */
package com.zendatec.iqtest;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // 데이터 전용 메시지에는 알림 페이로드가 없음
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        if (notification != null) {
            sendNotification(notification.getBody());//getbody() 알림 페이로드의 본문.
        }
    }
    private void sendNotification(String messageBody) {
        Intent intent = new Intent(this, MainActivity.class);
        // If the test screen is already in the task, the activities above it are cleared instead
        // of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets the pending intent be used only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,intent, PendingIntent.FLAG_ONE_SHOT);

        // The device's default notification sound is attached to the notification.
        Uri defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("IQ TEST")
                .setContentText(messageBody)
                .setAutoCancel(true) //이렇게 하면 사용자가 선택하면 알림을 취소 할 수 있습니다.
                .setSound(defaultUri)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 makes each new message replace the previous notification.
        notificationManager.notify(0 /* ID of notification */,notificationBuilder.build());
    }
}
