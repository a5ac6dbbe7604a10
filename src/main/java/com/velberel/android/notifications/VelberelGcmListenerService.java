/*
 * Turns incoming push messages into a custom notification that opens SplashActivity when tapped.
 * Each message first injects monitoringUtils through the application's net component, then gives
 * Intercom pushes to the Intercom client and stops there. Other messages build a RemoteViews
 * layout, pick body text from either a campaign field or a parsed NotificationMessage, and may add
 * extras or a call-support button depending on the message type. showNotification clears all
 * earlier notifications and posts the new one under a fixed id, so at most one notification from
 * this service is on screen.
 */
package com.velberel.android.notifications;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;
import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.ui.splash.SplashActivity;
import com.velberel.baseandroid.models.MonitoringPoint;
import com.velberel.baseandroid.models.NotificationMessage;
import com.velberel.baseandroid.utils.MonitoringUtils;

import io.intercom.android.sdk.push.IntercomPushClient;

import javax.inject.Inject;

/**
 * Service used to receive GCM notifications.
 */
public class VelberelGcmListenerService extends GcmListenerService {
  @Inject MonitoringUtils monitoringUtils;

  private final IntercomPushClient intercomPushClient = new IntercomPushClient();

  @Override
  public void onMessageReceived(String from, Bundle bundle) {
    ((Application) getApplication()).getNetComponent().inject(this);
    Log.d("NOTIFICATION_RECEIVED", "onMessageReceived: ");

    super.onMessageReceived(from, bundle);
    // An Intercom push is fully handled by its client, and the early return skips the custom
    // notification.
    if (intercomPushClient.isIntercomPush(bundle)) {
      intercomPushClient.handlePush(getApplication(), bundle);
      return;
    }

    Bundle dataBundle = new Bundle();
    RemoteViews notificationView = generateCustomNotificationView();
    String messageBody = "";
    // A bundle carrying mp_campaign_id takes its body directly from mp_message. A bundle with
    // neither this key nor messageWrapper keeps the empty body and still shows a notification.
    if (bundle.containsKey("mp_campaign_id")) {
      messageBody = bundle.getString("mp_message");
    } else if (bundle.getString("messageWrapper") != null) {
      monitoringUtils.monitorPoint(
          new MonitoringPoint("notification_received").addPoint("count", "1"));
      NotificationMessage message =
          NotificationMessage.fromString(bundle.getString("messageWrapper"));

      if (NotificationMessage.DEPOSIT_OR_WITHDRAW == message.getMessageType()) {
        // A missing amount or balance counts as 0.0. For example, amount "-50" and balance "120"
        // give "You have successfully withdrew $50.0\n your balance now is 120.0"; an amount of
        // exactly 0 also takes the withdrawal wording.
        Double amount =
            message.getMessage().get("amount") == null
                ? 0.0
                : Double.valueOf(message.getMessage().get("amount"));
        Double balance =
            message.getMessage().get("balance") == null
                ? 0.0
                : Double.valueOf(message.getMessage().get("balance"));

        messageBody =
            amount > 0
                ? "You have successfully deposited $" + amount
                : "You have successfully withdrew $"
                    + Math.abs(amount)
                    + "\n your balance now is "
                    + balance;
      } else if (NotificationMessage.KYC_FAILED_DUE_TO_ID_PHOTO == message.getMessageType()) {
        messageBody = message.getMessage().get("message");
        // These extras travel in the tap intent to SplashActivity, carrying the flag and user id
        // for the ID-photo upload.
        dataBundle.putBoolean("com.velberel.android.SHOULD_UPLOAD_ID_PHOTO", true);
        dataBundle.putString("com.velberel.android.USER_ID", message.getMessage().get("userId"));
      } else if (NotificationMessage.KYC_NOT_APPROVED_DUE_DUPLICATE_USERS == message.getMessageType()) {
        messageBody = message.getMessage().get("message");
        // The action line and button start hidden in the layout and are shown only for this
        // message type, with the button wired to dial support.
        notificationView.setViewVisibility(R.id.action_line, View.VISIBLE);
        notificationView.setViewVisibility(R.id.action_button_1, View.VISIBLE);
        notificationView.setOnClickPendingIntent(R.id.action_button_1, generateCallSupportIntent());
      } else {
        messageBody = message.getMessage().get("message");
      }
    }
    // The body is parsed as HTML, so markup in the message text is rendered rather than shown
    // literally.
    notificationView.setTextViewText(R.id.nofitication_text, Html.fromHtml(messageBody));
    showNotification(notificationView, dataBundle);
  }

  private void showNotification(RemoteViews remoteViews, Bundle extras) {

    NotificationManager notificationManager =
        (NotificationManager) getSystemService(this.NOTIFICATION_SERVICE);
    // Clearing every notification before posting keeps only the newest message visible.
    notificationManager.cancelAll();
    final long when = System.currentTimeMillis();
    Intent intent = new Intent(this, SplashActivity.class);
    intent.putExtras(extras);
    NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
    builder
        .setSmallIcon(R.drawable.lion_launchicon)
        .setContentText("Notification from Velberel")
        .setWhen(when);
    builder.setDefaults(23);
    PendingIntent pendingIntent =
        PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    builder.setContentIntent(pendingIntent);
    builder.setCustomContentView(remoteViews);
    builder.setCustomBigContentView(remoteViews);

    // The fixed id 1 makes each post replace the previous notification.
    notificationManager.notify(1, builder.build());
  }

  /**
   * The layout is built fresh for each message, so visibility changes made for one message never
   * carry into the next.
   */
  private RemoteViews generateCustomNotificationView() {
    RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.custom_notification);
    remoteViews.setImageViewResource(R.id.notifimage, R.drawable.lion_launchicon);
    remoteViews.setTextViewText(R.id.title, "Message From Velberel");
    remoteViews.setTextColor(R.id.nofitication_text, getResources().getColor(R.color.gray_5f));
    return remoteViews;
  }

  private PendingIntent generateCallSupportIntent() {
    String uri = "tel:" + this.getString(R.string.velberel_contact_phone);
    // ACTION_CALL dials immediately rather than opening the dialer, which requires the call-phone
    // permission at the time of the tap.
    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(uri));
    return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
  }
}
