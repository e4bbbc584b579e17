// Stand-in for the platform: a user's identity and profile.
package org.welvelix.social.core.identity.model;

public class Identity {
  private final String  remoteId;

  private final Profile profile = new Profile();

  public Identity(String remoteId) {
    this.remoteId = remoteId;
  }

  public String getRemoteId() {
    return remoteId;
  }

  public Profile getProfile() {
    return profile;
  }
}
