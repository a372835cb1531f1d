/*
 * Registers a notification channel built from values held in a NotificationChannelConfig subclass.
 * createChannel reads the name, description, importance, id, vibration flag and lock-screen
 * visibility through the config's getters, so a subclass can override any getter to supply its own
 * value.
 */
package app.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public class NotificationHelper {
    public static String createChannel(Context context, NotificationChannelConfig config) {
        // Channels exist only from Android O; on earlier versions nothing is registered and null
        // is returned, so callers must allow for a null id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The user-visible name of the channel.
            CharSequence channelName = config.getChannelName();
            // The user-visible description of the channel.
            String description = config.getDescription();
            int importance = config.getImportance();
            String channelId = config.getChannelId();
            boolean vibrationEnabled = config.isVibrationEnabled();
            int lockscreenVisibility = config.getLockscreenVisibility();

            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            channel.setDescription(description);
            channel.enableVibration(vibrationEnabled);
            channel.setLockscreenVisibility(lockscreenVisibility);
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Calling this again with the same id does not create a second channel.
            notificationManager.createNotificationChannel(channel);
            return channelId;
        }
        return null;
    }

    /**
     * Abstract only so that it is subclassed; it declares no abstract methods. title, tag and
     * priority are not read by createChannel.
     */
    public abstract static class NotificationChannelConfig {
        public String channelId;
        public String title;
        public String tag;
        public CharSequence channelName;
        public String description;
        public boolean vibrationEnabled;
        public int priority;
        public int importance;
        public int lockscreenVisibility;

        public String getDescription() {
            return description;
        }

        public String getChannelId() {
            return channelId;
        }

        public int getImportance() {
            return importance;
        }

        public int getLockscreenVisibility() {
            return lockscreenVisibility;
        }

        public CharSequence getChannelName() {
            return channelName;
        }

        public String getTag() {
            return tag;
        }

        public String getTitle() {
            return title;
        }

        public int getPriority() {
            return priority;
        }

        public boolean isVibrationEnabled() {
            return vibrationEnabled;
        }
    }
}
