/*
 * Process-wide holder for the current User. Both reads and writes go through one lock object, so a
 * thread that reads after a set sees the newly stored reference.
 */
package cn.sytarex.orbit.manager;

import cn.sytarex.sdk.model.User;

public enum UserManager {
  INSTANCE;
  private Object userLock = new Object();

  private User user;

  public static UserManager getInstance() {
    return INSTANCE;
  }

  public User getUser() {
    synchronized (userLock) {
      return user;
    }
  }

  public void setUser(User user) {
    synchronized (userLock) {
      this.user = user;
    }
  }
}
