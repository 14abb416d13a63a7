/*
 * Checks that saving the settings is allowed to a member of the administrators group and to a
 * stored manager but refused to anyone else, and that a refused save leaves the stored managers
 * unchanged.
 */
package org.welvelix.perkstore.service;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.welvelix.commons.api.settings.SettingService;
import org.welvelix.perkstore.model.GlobalSettings;
import org.welvelix.portal.config.UserACL;
import org.welvelix.services.cache.CacheService;
import org.welvelix.services.organization.OrganizationService;
import org.junit.Assert;
import org.junit.Test;

public class PerkStoreServiceTest {

  @Test
  public void testOnlyAnAdministratorOrANamedManagerSavesTheSettings() throws Exception {
    String admins = "/platform/administrators";
    PerkStoreService service = new PerkStoreService(new UserACL(admins),
                                                    new OrganizationService(Map.of(admins, Set.of("root"))),
                                                    new SettingService(),
                                                    null,
                                                    new CacheService());
    GlobalSettings settings = new GlobalSettings();
    settings.setManagers(List.of("mary"));

    // root passes as an administrator while mary is not yet a manager.
    service.saveGlobalSettings(settings, "root");
    // The save evicted the cache, so this reads them back from the settings store.
    Assert.assertEquals(List.of("mary"), service.getGlobalSettings().getManagers());
    // mary passes only because root's save stored her as a manager.
    service.saveGlobalSettings(settings, "mary");

    // james is neither, so the save throws and the next read still shows mary.
    Assert.assertThrows(IllegalAccessException.class, () -> service.saveGlobalSettings(new GlobalSettings(), "james"));
    Assert.assertEquals(List.of("mary"), service.getGlobalSettings().getManagers());
  }
}
