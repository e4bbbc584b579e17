// Stand-in for the platform: a built message, its recipient, subject and body.
package org.welvelix.commons.api.notification.model;

public record MessageInfo(String to, String subject, String body) {
}
