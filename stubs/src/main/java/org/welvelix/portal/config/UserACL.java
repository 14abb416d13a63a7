// Stand-in for the platform's access rules: names the administrators group.
package org.welvelix.portal.config;

public class UserACL {

  private final String adminGroups;

  public UserACL(String adminGroups) {
    this.adminGroups = adminGroups;
  }

  public String getAdminGroups() {
    return adminGroups;
  }
}
