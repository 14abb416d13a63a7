// Stand-in for the platform's organization service: group memberships held in memory.
package org.welvelix.services.organization;

import java.util.Map;
import java.util.Set;

public class OrganizationService {

  private final Map<String, Set<String>> members;

  /** @param members group id to user names */
  public OrganizationService(Map<String, Set<String>> members) {
    this.members = members;
  }

  public boolean isMember(String groupId, String username) {
    return members.getOrDefault(groupId, Set.of()).contains(username);
  }
}
