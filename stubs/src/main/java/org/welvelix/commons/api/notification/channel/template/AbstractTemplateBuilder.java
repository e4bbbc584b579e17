// Stand-in for the platform: the base of a channel's builder of one plugin's message.
package org.welvelix.commons.api.notification.channel.template;

import org.welvelix.commons.api.notification.NotificationContext;
import org.welvelix.commons.api.notification.model.MessageInfo;

public abstract class AbstractTemplateBuilder {
  public abstract MessageInfo buildMessage(NotificationContext ctx);
}
