package com.zalviren.cover.notifications;

import java.util.Objects;

/** A piece of news from the vendor for users of a version of the plugin; kept in the IDE's settings. */
public final class NotificationData {
  public String Version;
  public String Title;
  public String Message;
  public String Link;

  @Override
  public boolean equals(final Object other) {
    return other instanceof NotificationData
        && Objects.equals(Version, ((NotificationData) other).Version)
        && Objects.equals(Title, ((NotificationData) other).Title)
        && Objects.equals(Message, ((NotificationData) other).Message)
        && Objects.equals(Link, ((NotificationData) other).Link);
  }

  @Override
  public int hashCode() {
    return Objects.hash(Version, Title, Message, Link);
  }
}
