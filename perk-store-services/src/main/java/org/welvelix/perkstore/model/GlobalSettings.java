/*
 * Holds the perk store's manager user names, which stay empty until a list is set.
 */
package org.welvelix.perkstore.model;

import java.util.ArrayList;
import java.util.List;

public class GlobalSettings {

  private List<String> managers = new ArrayList<>();

  public List<String> getManagers() {
    return managers;
  }

  public void setManagers(List<String> managers) {
    this.managers = managers;
  }
}
