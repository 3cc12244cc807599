/*
 * Builds the app's notifications. buildNotification works out the title, the sound and a tap
 * intent that opens this package's own launcher activity. It then calls ensureChannel so a
 * matching channel exists and returns an unbuilt NotificationCompat.Builder for the caller to
 * finish. The channel id follows the sound choice, so notifications with sound and silent ones go
 * to separate channels. Below API 26 no channel is created, and before API 31 a RemoteViews layout
 * can replace the standard content view.
 */
package com.ixtenix.felis.core.notifications

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import com.ixtenix.felis.core.R

class NotificationBuilder {

    @SuppressLint("InlinedApi")
    @Suppress("DEPRECATION")
    fun ensureChannel(manager: NotificationManager, id: String, sound: Uri?) {
        // Channels exist only from API 26; on earlier releases the sound set on the builder
        // applies directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        // An existing channel is left as it is, so the sound passed in only takes effect the first
        // time this id is created.
        if (manager.getNotificationChannel(id) != null) return

        // The id doubles as the visible channel name, so "reminder" becomes "Reminder".
        val name = id.replaceFirstChar { ch -> ch.titlecase() }

        val channel = NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT).apply {
            setSound(
                sound,
                AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build()
            )
        }
        manager.createNotificationChannel(channel)
    }

    fun buildNotification(context: Context, notificationData: NotificationData, notificationManager: NotificationManager): NotificationCompat.Builder {
        // A null or empty title falls back to the app name.
        val title = notificationData.title?.takeIf { it.isNotEmpty() } ?: context.getString(R.string.app_name)
        val text = notificationData.text
        val iconResId = R.drawable.push_message

        // Only notifications with sound get the bundled raw resource URI, and a null URI also
        // selects the silent channel below.
        val soundUri =
            if (notificationData.playSound)
                "android.resource://${context.packageName}/raw/tf_notification".toUri()
            else null

        val color: Int = ContextCompat.getColor(context, R.color.notification_color)

        // Launcher activity (package-scoped so we don't hit other apps)
        val launch = Intent(Intent.ACTION_MAIN).apply {
            addCategory(Intent.CATEGORY_LAUNCHER)
            `package` = context.packageName
        }
        // The query is scoped to this package and takes the first launcher activity it finds; if
        // none resolves, the intent stays implicit but limited to this package.
        val resolvedLauncher = context.packageManager.queryIntentActivities(launch, 0).firstOrNull()

        val launchIntent = Intent(launch).apply {
            if (resolvedLauncher != null) {
                setClassName(resolvedLauncher.activityInfo.packageName, resolvedLauncher.activityInfo.name)
            }
            // SINGLE_TOP together with CLEAR_TOP reuses a running instance of the launcher
            // activity instead of stacking a new copy.
            addFlags(
                Intent.FLAG_ACTIVITY_SINGLE_TOP or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
            )
            putExtra("altId", notificationData.id)
            putExtra("appLaunchedViaNotification", System.currentTimeMillis())
        }

        // Masking the clock to its low 28 bits keeps the request code a non-negative Int. The code
        // varies between calls, so FLAG_UPDATE_CURRENT does not overwrite the extras of an earlier
        // notification's PendingIntent.
        val contentPI = PendingIntent.getActivity(
            context, (System.currentTimeMillis() and 0x0FFFFFFF).toInt(), launchIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        // For example, playSound true gives channel "default" with the raw sound, and false gives
        // "reminder" with a null sound.
        val channelId = if (soundUri != null) "default" else "reminder"
        ensureChannel(notificationManager, channelId, soundUri)

        val richRemoteView =
            when {
                // From API 31 the custom layout is skipped whatever the resource flag says.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> null
                context.resources.getBoolean(R.bool.felis_rich_notifications) -> {
                    RemoteViews(context.packageName, R.layout.rich_notification_layout)
                        .apply {
                            setTextViewText(R.id.rich_notification_title, title)
                            setTextViewText(R.id.rich_notification_text, text)
                        }
                }
                else -> null
            }

        val builder = NotificationCompat.Builder(context, channelId)
            .setContentTitle(title)
            .setContentText(text)
            .setSmallIcon(iconResId)
            .setColor(color)
            .setAutoCancel(true)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setContentIntent(contentPI)
            .setSound(soundUri)

        // The custom view is attached only when one was built, so the standard title and text
        // layout stays in place otherwise.
        richRemoteView?.run {
            builder.setCustomContentView(
                richRemoteView
            )
        }

        return builder
    }
}
