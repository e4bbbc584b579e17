// Stand-in for the platform: keeps the users' identities in memory.
package org.welvelix.social.core.manager;

import java.util.HashMap;
import java.util.Map;

import org.welvelix.social.core.identity.model.Identity;

public class IdentityManager {
  private final Map<String, Identity> identities = new HashMap<>();

  public Identity getOrCreateIdentity(String providerId, String remoteId, boolean forceLoadProfile) {
    return identities.computeIfAbsent(providerId + ":" + remoteId, key -> new Identity(remoteId));
  }
}
