/*
 * Checks how PerkStoreService caches the global settings, using a spied SimpleExoCache that a
 * mocked CacheService hands out. The first test shows that loaded settings are stored only with
 * putLocal and are reloaded from SettingService after an eviction. The second test shows that
 * saving the settings evicts them with the distributed remove and never with removeLocal.
 */
package org.welvelix.perkstore.service;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import org.welvelix.commons.api.settings.SettingService;
import org.welvelix.commons.utils.CommonsUtils;
import org.welvelix.perkstore.model.GlobalSettings;
import org.welvelix.services.cache.CacheService;
import org.welvelix.services.cache.ExoCache;
import org.welvelix.services.cache.SimpleExoCache;
import org.welvelix.services.listener.ListenerService;
import org.junit.Test;
import org.mockito.MockedStatic;

public class PerkStoreServiceCacheTest {

  /**
   * The mocked CacheService returns the spied cache only for this name, so it must match the name
   * the service requests.
   */
  private static final String CACHE_NAME = "perkstore.globalSettings";

  @Test
  public void testTheLoadedSettingsStayOnThisNodeUntilEvicted() {
    SettingService settingService = mock(SettingService.class);
    // A spy over a real SimpleExoCache keeps the values that are really stored while still letting
    // calls be verified.
    ExoCache<String, GlobalSettings> cache = spy(new SimpleExoCache<>());
    CacheService cacheService = mock(CacheService.class);
    when(cacheService.<String, GlobalSettings> getCacheInstance(CACHE_NAME)).thenReturn(cache);
    // Only the setting and cache services are used by these paths, so the other collaborators are
    // null.
    PerkStoreService service = new PerkStoreService(null, null, settingService, null, cacheService);

    // Two calls before the eviction and one after it
    service.getGlobalSettings();
    service.getGlobalSettings();
    // Emptying the cache forces the next call to load again.
    cache.clearCache();
    service.getGlobalSettings();
    // Three calls give two loads: the first call and the call after the eviction, while the second
    // call is served from the cache.
    verify(settingService, times(2)).get(any(), any(), any());
    verify(cache, times(2)).putLocal(any(), any());

    // The loaded settings must never be written to the distributed cache
    verify(cache, never()).put(any(), any());
  }

  @Test
  public void testAChangeOfTheSettingsEvictsThemOnEveryNode() throws Exception {
    SettingService settingService = mock(SettingService.class);
    ExoCache<String, GlobalSettings> cache = spy(new SimpleExoCache<>());
    CacheService cacheService = mock(CacheService.class);
    when(cacheService.<String, GlobalSettings> getCacheInstance(CACHE_NAME)).thenReturn(cache);
    // The service is spied so that isPerkStoreManager can be stubbed to accept "manager" for the
    // save.
    PerkStoreService service = spy(new PerkStoreService(null, null, settingService, null, cacheService));
    doReturn(true).when(service).isPerkStoreManager("manager");
    // Loads the settings into the cache first, so the save has an entry to evict.
    service.getGlobalSettings();

    // The static mock lasts only for this block and supplies a mocked ListenerService from
    // CommonsUtils.getService during the save.
    try (MockedStatic<CommonsUtils> commonsUtils = mockStatic(CommonsUtils.class)) {
      commonsUtils.when(() -> CommonsUtils.getService(ListenerService.class))
                  .thenReturn(mock(ListenerService.class));
      service.saveGlobalSettings(new GlobalSettings(), "manager");
    }

    verify(settingService).set(any(), any(), any(), any());
    // The distributed cache must be evicted so that all the nodes are reached
    verify(cache).remove(any());
    // Only evicting the local cache is not enough
    verify(cache, never()).removeLocal(any());
  }

}
