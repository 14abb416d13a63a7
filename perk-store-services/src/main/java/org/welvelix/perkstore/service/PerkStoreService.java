/*
 * Keeps the perk store's manager names in the settings store as one comma-joined string, and
 * caches them parsed as GlobalSettings under a single key. A read parses the stored string and
 * caches the result on a miss. A save first checks that the caller is an administrator or an
 * already stored manager. It then writes the store, evicts the cache so the next read parses the
 * string again, and broadcasts the saved settings on SETTINGS_MODIFIED_EVENT.
 */
package org.welvelix.perkstore.service;

import java.util.ArrayList;
import java.util.Arrays;

import org.welvelix.commons.api.settings.SettingService;
import org.welvelix.commons.utils.CommonsUtils;
import org.welvelix.perkstore.model.GlobalSettings;
import org.welvelix.portal.config.UserACL;
import org.welvelix.services.cache.CacheService;
import org.welvelix.services.cache.ExoCache;
import org.welvelix.services.listener.ListenerService;
import org.welvelix.services.organization.OrganizationService;

public class PerkStoreService {

  public static final String SETTINGS_MODIFIED_EVENT = "perkstore.settings.modified";

  private static final String SETTINGS_CONTEXT = "GLOBAL";

  private static final String SETTINGS_SCOPE = "APPLICATION:PerkStore";

  private static final String SETTINGS_KEY = "PERKSTORE_SETTINGS";

  private final UserACL userACL;

  private final OrganizationService organizationService;

  private final SettingService settingService;

  private final PerkStoreWebSocketService webSocketService;

  private final ExoCache<String, GlobalSettings> globalSettingsCache;

  public PerkStoreService(UserACL userACL,
                          OrganizationService organizationService,
                          SettingService settingService,
                          PerkStoreWebSocketService webSocketService,
                          CacheService cacheService) {
    this.userACL = userACL;
    this.organizationService = organizationService;
    this.settingService = settingService;
    this.webSocketService = webSocketService;
    this.globalSettingsCache = cacheService.getCacheInstance("perkstore.globalSettings");
  }

  /** The settings cached on this node, loaded on a miss: each node loads its own. */
  public GlobalSettings getGlobalSettings() {
    GlobalSettings globalSettings = globalSettingsCache.get(SETTINGS_KEY);
    if (globalSettings == null) {
      globalSettings = new GlobalSettings();
      String managers = settingService.get(SETTINGS_CONTEXT, SETTINGS_SCOPE, SETTINGS_KEY);
      // An empty stored value, which is what an empty managers list saves as, leaves the managers
      // empty rather than holding one empty name.
      if (managers != null && !managers.isEmpty()) {
        // split drops trailing empty strings, so "mary,bob," gives [mary, bob]; copying into an
        // ArrayList keeps the list modifiable.
        globalSettings.setManagers(new ArrayList<>(Arrays.asList(managers.split(","))));
      }
      globalSettingsCache.putLocal(SETTINGS_KEY, globalSettings);
    }
    return globalSettings;
  }

  /** Stores the settings, evicts them on every node and broadcasts the change. */
  public void saveGlobalSettings(GlobalSettings globalSettings, String username) throws IllegalAccessException {
    // The check reads the stored managers, not the ones being saved, so users cannot grant
    // themselves the right by listing their own name.
    if (!isPerkStoreManager(username)) {
      throw new IllegalAccessException("User " + username + " is not allowed to save the perk store settings");
    }
    settingService.set(SETTINGS_CONTEXT, SETTINGS_SCOPE, SETTINGS_KEY, String.join(",", globalSettings.getManagers()));
    globalSettingsCache.remove(SETTINGS_KEY);
    CommonsUtils.getService(ListenerService.class).broadcast(SETTINGS_MODIFIED_EVENT, this, globalSettings);
  }

  public boolean isPerkStoreManager(String username) {
    // Group membership is tested first and short-circuits, so checking an administrator never
    // loads the settings.
    return organizationService.isMember(userACL.getAdminGroups(), username)
        || getGlobalSettings().getManagers().contains(username);
  }
}
