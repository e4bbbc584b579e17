// Stand-in for the platform: the context the platform hands to a template builder.
package org.welvelix.commons.api.notification;

import org.welvelix.commons.api.notification.model.NotificationInfo;

public interface NotificationContext {
  NotificationInfo getNotificationInfo();
}
