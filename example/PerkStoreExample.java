// Does the platform's part: creates the perk store's services on the stand-ins of stubs/ and sets them going.
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.mortbay.cometd.continuation.EXoContinuationBayeux;
import org.welvelix.commons.api.settings.SettingService;
import org.welvelix.commons.utils.CommonsUtils;
import org.welvelix.perkstore.model.GlobalSettings;
import org.welvelix.perkstore.service.PerkStoreService;
import org.welvelix.perkstore.service.PerkStoreWebSocketService;
import org.welvelix.portal.config.UserACL;
import org.welvelix.services.cache.CacheService;
import org.welvelix.services.listener.ListenerService;
import org.welvelix.services.organization.OrganizationService;

public class PerkStoreExample {

  /**
   * The arguments are the manager names to save; with none, the saved list is empty.
   */
  public static void main(String[] args) {
    EXoContinuationBayeux continuationBayeux = new EXoContinuationBayeux();
    PerkStoreWebSocketService webSocketService = new PerkStoreWebSocketService(continuationBayeux);
    // Registers the perk store channel, which the next line prints.
    webSocketService.start();
    System.out.println("Relayed channels: " + continuationBayeux.getObservedChannels());

    // root is this group's only member, so root passes the manager check whatever the settings
    // hold.
    String admins = "/platform/administrators";
    PerkStoreService service = new PerkStoreService(new UserACL(admins),
                                                    new OrganizationService(Map.of(admins, Set.of("root"))),
                                                    new SettingService(),
                                                    webSocketService,
                                                    new CacheService());
    // getService returns one ListenerService per type, the same one saveGlobalSettings broadcasts
    // on. Adding this listener before the first save lets it print each saved GlobalSettings.
    CommonsUtils.getService(ListenerService.class)
                .addListener(PerkStoreService.SETTINGS_MODIFIED_EVENT,
                             (source, data) -> System.out.println("Broadcast managers: "
                                 + ((GlobalSettings) data).getManagers()));

    GlobalSettings settings = new GlobalSettings();
    settings.setManagers(List.of(args));
    save(service, settings, "root");
    // The save evicted the cache, so this read rebuilds the list from the stored comma-joined
    // value.
    System.out.println("Managers read back: " + service.getGlobalSettings().getManagers());
    // james is not an administrator, so this save passes only if james was among the arguments and
    // is therefore among the stored managers.
    save(service, settings, "james");
  }

  /**
   * A refused save is printed instead of thrown, so main goes on.
   */
  private static void save(PerkStoreService service, GlobalSettings settings, String username) {
    try {
      service.saveGlobalSettings(settings, username);
      System.out.println(username + " saved the settings");
    } catch (IllegalAccessException e) {
      System.out.println("Refused: " + e.getMessage());
    }
  }
}
