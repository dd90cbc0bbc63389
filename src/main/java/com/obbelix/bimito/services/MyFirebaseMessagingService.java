/*
 * Turns incoming Firebase Cloud Messaging messages into system notifications. onMessageReceived
 * logs the sender and any data payload, then acts only when the message carries a notification
 * payload. In that case the data keys redirectLink, banner and icon choose one of six
 * near-identical branches, which differ in where a tap leads and which images are shown. Every
 * branch builds a NotificationBuilder on the channel id from resources, calls createDefaultChannel
 * on Android O and later, and posts with id 0 through the NotificationManager. onNewToken only
 * logs the refreshed registration token.
 */
package com.obbelix.bimito.services;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.obbelix.bimito.services.BigPictureStyle;
import com.obbelix.bimito.services.NotificationBuilder;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.obbelix.bimito.R;
import com.obbelix.bimito.presentation.main.MainActivity;

import com.obbelix.bimito.services.Logger;
import com.obbelix.bimito.common.util.StringUtils;

/**
 * Keeps no fields, so each callback builds everything it needs from the incoming message and
 * resources alone.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Traced example: data {redirectLink, banner} with a notification body enters the redirect
     * branch, fails the icon-and-banner test and lands in the banner-only case, so the banner
     * shows as a big picture and a tap opens the link. A message with data but no notification
     * payload is only logged and shows nothing.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage1) {
        Logger.logWithTag("MyFirebaseMsgService", "From: " + remoteMessage1.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage1.getData().size() > 0) {
            // The data map is printed in full, and only when it is non-empty; it has no other
            // effect here.
            Logger.logWithTag("MyFirebaseMsgService", "Message data payload: " + remoteMessage1.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage1.getNotification() != null) {
            // The body is read here just for the log; each branch reads it again for the content
            // text.
            String body = remoteMessage1.getNotification().getBody();

            Logger.logWithTag("MyFirebaseMsgService", "Message Notification Body: " + body);
            // redirectLink picks the tap target: with it, the tap opens that URI through an
            // ACTION_VIEW intent; without it, the tap opens MainActivity with the body as an
            // extra.
            if (remoteMessage1.getData().containsKey("redirectLink")) {
                // icon counts only together with banner; a message with icon but no banner falls
                // through to the no-banner branch and the icon is ignored.
                if (remoteMessage1.getData().containsKey("icon") && remoteMessage1.getData().containsKey("banner")) {

                    Logger.log("baner:" + remoteMessage1.getData().get("banner"));
                    Logger.log("icon:" + remoteMessage1.getData().get("icon"));
                    // loadBitmap returns the Bitmap directly, so the notification is built only
                    // after both images have been loaded on this callback's thread.
                    Bitmap bitmapLarge = StringUtils.loadBitmap(remoteMessage1.getData().get("banner"));
                    Bitmap bitmapSmall = StringUtils.loadBitmap(remoteMessage1.getData().get("icon"));

                    // The redirectLink value is parsed unchanged into the intent's data URI, and
                    // the system chooses which app handles it.
                    String actionUrl = remoteMessage1.getData().get("redirectLink");
                    String message = remoteMessage1.getNotification().getBody();

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(actionUrl));
                    PendingIntent pendingIntent;
                    // From Android 12 (S) a PendingIntent must state its mutability, so
                    // FLAG_IMMUTABLE is given there; older versions get FLAG_ONE_SHOT, which lets
                    // the intent fire only once.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                    } else {
                        pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
                    }

                    Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    // The builder uses the same resource channel id that createDefaultChannel
                    // registers, so the notification and its channel match.
                    NotificationBuilder notificationBuilder =
                            new NotificationBuilder(this, getString(R.string.default_notification_channel_id));
                    // The status-bar icon is set straight on the built notification's field rather
                    // than through a setter.
                    notificationBuilder.notification.icon = R.drawable.ic_bimito_w;
                    // The "icon" bitmap becomes the large icon, while the "banner" bitmap below
                    // becomes the expanded big picture.
                    notificationBuilder.setLargeIcon(bitmapSmall);
                    BigPictureStyle bigPictureStyle = new BigPictureStyle();
                    bigPictureStyle.bigPicture = bitmapLarge;
                    notificationBuilder.setStyle(bigPictureStyle);
                    notificationBuilder.setContentTitle(getString(R.string.app_name));
                    notificationBuilder.setContentText(message);
                    // Auto-cancel removes the notification once the user taps it and contentIntent
                    // fires.
                    notificationBuilder.setAutoCancel(true);
                    notificationBuilder.setSound(notificationSound);
                    notificationBuilder.contentIntent = pendingIntent;

                    // getSystemService can return null, so both the channel step and notify are
                    // guarded by the null checks below.
                    NotificationManager notificationManager =
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                    // Since android Oreo notification channel is needed.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
                        createDefaultChannel(notificationManager);
                    }

                    // The id is always 0, so each new message replaces whatever notification an
                    // earlier message left showing.
                    if (notificationManager != null)
                        notificationManager.notify(0, notificationBuilder.build());
                } else if (remoteMessage1.getData().containsKey("banner")) {
                    Logger.log("baner:" + remoteMessage1.getData().get("banner"));
                    // Only the banner image is loaded here, and it is used as the big picture.
                    Bitmap bitmapLarge = StringUtils.loadBitmap(remoteMessage1.getData().get("banner"));
                    String actionUrl = remoteMessage1.getData().get("redirectLink");
                    String message = remoteMessage1.getNotification().getBody();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(actionUrl));
                    PendingIntent pendingIntent;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                    } else {
                        pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
                    }
                    Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    NotificationBuilder notificationBuilder =
                            new NotificationBuilder(this, getString(R.string.default_notification_channel_id));
                    // No setLargeIcon call here, so the notification shows just the small icon
                    // next to the text.
                    notificationBuilder.notification.icon = R.drawable.ic_bimito_w;
                    BigPictureStyle bigPictureStyle = new BigPictureStyle();
                    bigPictureStyle.bigPicture = bitmapLarge;
                    notificationBuilder.setStyle(bigPictureStyle);
                    notificationBuilder.setContentTitle(getString(R.string.app_name));
                    notificationBuilder.setContentText(message);
                    notificationBuilder.setAutoCancel(true);
                    notificationBuilder.setSound(notificationSound);
                    notificationBuilder.contentIntent = pendingIntent;

                    NotificationManager notificationManager =
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                    // Since android Oreo notification channel is needed.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
                        createDefaultChannel(notificationManager);
                    }

                    if (notificationManager != null)
                        notificationManager.notify(0, notificationBuilder.build());

                } else {
                    // No images are loaded; the result is a plain text notification that opens
                    // redirectLink when tapped.
                    Logger.log("no banner");
                    String actionUrl = remoteMessage1.getData().get("redirectLink");
                    String message = remoteMessage1.getNotification().getBody();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // If redirectLink was sent with an empty value the parsed URI is empty too; no
                    // check stands between the data and the intent.
                    intent.setData(Uri.parse(actionUrl));
                    PendingIntent pendingIntent;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                    } else {
                        pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
                    }
                    Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    NotificationBuilder notificationBuilder =
                            new NotificationBuilder(this, getString(R.string.default_notification_channel_id));
                    // Same small icon, title and sound as the image branches; only the style and
                    // large icon are absent.
                    notificationBuilder.notification.icon = R.drawable.ic_bimito_w;
                    notificationBuilder.setContentTitle(getString(R.string.app_name));
                    notificationBuilder.setContentText(message);
                    notificationBuilder.setAutoCancel(true);
                    notificationBuilder.setSound(notificationSound);
                    notificationBuilder.contentIntent = pendingIntent;

                    NotificationManager notificationManager =
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                    // Since android Oreo notification channel is needed.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
                        createDefaultChannel(notificationManager);
                    }

                    // Still id 0, so a plain message also replaces an image notification shown
                    // earlier.
                    if (notificationManager != null)
                        notificationManager.notify(0, notificationBuilder.build());


                }
            } else {

                // No redirectLink: these three branches open MainActivity instead and otherwise
                // mirror the three above in how they treat banner and icon.
                if (remoteMessage1.getData().containsKey("icon") && remoteMessage1.getData().containsKey("banner")) {
                    Logger.log("baner:" + remoteMessage1.getData().get("banner"));
                    Logger.log("icon:" + remoteMessage1.getData().get("icon"));
                    Bitmap bitmapLarge = StringUtils.loadBitmap(remoteMessage1.getData().get("banner"));
                    Bitmap bitmapSmall = StringUtils.loadBitmap(remoteMessage1.getData().get("icon"));

                    String message = remoteMessage1.getNotification().getBody();
                    // An explicit intent to MainActivity; CLEAR_TOP removes activities above an
                    // existing MainActivity instead of stacking a new one on top.
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Bundle bundle = new Bundle();
                    // The body travels to MainActivity under the extra key "message".
                    bundle.putString("message", message);
                    intent.putExtras(bundle);
                    PendingIntent pendingIntent;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        // Request code 0 and the same target make this match any earlier
                        // PendingIntent for MainActivity, because extras do not count in that
                        // match; FLAG_UPDATE_CURRENT replaces the stored extras, so a tap delivers
                        // this message's body and not an older one.
                        pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                    } else {
                        // Before S the same extra update applies, combined with FLAG_ONE_SHOT
                        // instead of FLAG_IMMUTABLE.
                        pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
                    }
                    Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    NotificationBuilder notificationBuilder =
                            new NotificationBuilder(this, getString(R.string.default_notification_channel_id));
                    notificationBuilder.notification.icon = R.drawable.ic_bimito_w;
                    // As in the redirect variant, "icon" supplies the large icon and "banner" the
                    // big picture.
                    notificationBuilder.setLargeIcon(bitmapSmall);
                    BigPictureStyle bigPictureStyle = new BigPictureStyle();
                    bigPictureStyle.bigPicture = bitmapLarge;
                    notificationBuilder.setStyle(bigPictureStyle);
                    notificationBuilder.setContentTitle(getString(R.string.app_name));
                    notificationBuilder.setContentText(message);
                    notificationBuilder.setAutoCancel(true);
                    notificationBuilder.setSound(notificationSound);
                    notificationBuilder.contentIntent = pendingIntent;

                    NotificationManager notificationManager =
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                    // Since android Oreo notification channel is needed.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
                        createDefaultChannel(notificationManager);
                    }

                    if (notificationManager != null)
                        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());


                } else if (remoteMessage1.getData().containsKey("banner")) {
                    // Banner without icon and without redirect: big picture only, and a tap opens
                    // MainActivity.
                    Logger.log("baner:" + remoteMessage1.getData().get("banner"));
                    Bitmap bitmapLarge = StringUtils.loadBitmap(remoteMessage1.getData().get("banner"));
                    String message = remoteMessage1.getNotification().getBody();
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Bundle bundle = new Bundle();
                    bundle.putString("message", message);
                    intent.putExtras(bundle);
                    PendingIntent pendingIntent;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        // FLAG_UPDATE_CURRENT is needed here for the same reason as in the
                        // icon-and-banner branch above.
                        pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                    } else {
                        pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
                    }
                    Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    NotificationBuilder notificationBuilder =
                            new NotificationBuilder(this, getString(R.string.default_notification_channel_id));
                    notificationBuilder.notification.icon = R.drawable.ic_bimito_w;
                    BigPictureStyle bigPictureStyle = new BigPictureStyle();
                    bigPictureStyle.bigPicture = bitmapLarge;
                    notificationBuilder.setStyle(bigPictureStyle);
                    notificationBuilder.setContentTitle(getString(R.string.app_name));
                    notificationBuilder.setContentText(message);
                    notificationBuilder.setAutoCancel(true);
                    notificationBuilder.setSound(notificationSound);
                    notificationBuilder.contentIntent = pendingIntent;

                    NotificationManager notificationManager =
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                    // Since android Oreo notification channel is needed.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
                        createDefaultChannel(notificationManager);
                    }

                    if (notificationManager != null)
                        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());

                } else {
                    // Neither banner nor redirectLink: a text-only notification that opens
                    // MainActivity carrying the body.
                    Logger.log("no banner no redirect");
                    String message = remoteMessage1.getNotification().getBody();
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Bundle bundle = new Bundle();
                    bundle.putString("message", message);
                    intent.putExtras(bundle);
                    PendingIntent pendingIntent;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                    } else {
                        pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
                    }

                    Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    NotificationBuilder notificationBuilder =
                            new NotificationBuilder(this, getString(R.string.default_notification_channel_id));
                    notificationBuilder.notification.icon = R.drawable.ic_bimito_w;
                    notificationBuilder.setContentTitle(getString(R.string.app_name));
                    notificationBuilder.setContentText(message);
                    notificationBuilder.setAutoCancel(true);
                    notificationBuilder.setSound(notificationSound);
                    // The tap target is set on the field directly, as in every other branch.
                    notificationBuilder.contentIntent = pendingIntent;

                    NotificationManager notificationManager =
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                    // Since android Oreo notification channel is needed.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
                        createDefaultChannel(notificationManager);
                    }

                    if (notificationManager != null)
                        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());

                }
            }


        }
    }

    @Override
    public void onNewToken(String token) {
        // The token is only logged; nothing here stores it or sends it anywhere.
        Logger.logWithTag("MyFirebaseMsgService", "Refreshed token: " + token);
    }

    /**
     * Create channel for android oreo notifications.
     *
     * @param notificationManager system handler for notifications
     */
    @TargetApi(Build.VERSION_CODES.O)
    public final void createDefaultChannel(NotificationManager notificationManager) {

        // The channel id comes from resources, so it always equals the one each
        // NotificationBuilder in onMessageReceived is given.
        String channelId = getString(R.string.default_notification_channel_id);
        String channelName = "com.obbelix.bimito";
        // IMPORTANCE_HIGH lets notifications on this channel make sound and appear as heads-up
        // alerts.
        NotificationChannel mChannel = new NotificationChannel(channelId, channelName,
                NotificationManager.IMPORTANCE_HIGH);
        // The description shown in system settings is simply the channel id.
        mChannel.setDescription(channelId);
        mChannel.enableLights(true);
        mChannel.setLightColor(Color.BLUE);
        // Callers invoke this only when SDK_INT is at least O; @TargetApi only quiets lint and
        // adds no runtime check.
        notificationManager.createNotificationChannel(mChannel);

    }


}
