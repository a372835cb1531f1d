// Stand-in for the support library's notification builder: each setter hands its value on to
// android.app.Notification.Builder.
package c.i.a;

import android.app.Notification;
import android.content.Context;
import android.widget.RemoteViews;

public class i_2 {
    public static class d_2 {
        private final Notification.Builder builder;

        public d_2(Context context, String channelId) {
            // Needs API 26 for this channel constructor, unlike the support library's builder,
            // which also works on older Android releases.
            builder = new Notification.Builder(context, channelId);
        }

        public d_2 j(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public d_2 i(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public d_2 q(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public d_2 f(String category) {
            builder.setCategory(category);
            return this;
        }

        public d_2 t(int visibility) {
            builder.setVisibility(visibility);
            return this;
        }

        @SuppressWarnings("deprecation")
        public d_2 p(int priority) {
            builder.setPriority(priority);
            return this;
        }

        public d_2 e(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        public d_2 o(boolean onlyAlertOnce) {
            builder.setOnlyAlertOnce(onlyAlertOnce);
            return this;
        }

        public d_2 n(boolean ongoing) {
            builder.setOngoing(ongoing);
            return this;
        }

        public d_2 r(String sortKey) {
            builder.setSortKey(sortKey);
            return this;
        }

        public d_2 u(long when) {
            builder.setWhen(when);
            return this;
        }

        public d_2 g(RemoteViews bigContentView) {
            builder.setCustomBigContentView(bigContentView);
            return this;
        }

        public d_2 k(RemoteViews contentView) {
            builder.setCustomContentView(contentView);
            return this;
        }

        public Notification a() {
            return builder.build();
        }
    }
}
