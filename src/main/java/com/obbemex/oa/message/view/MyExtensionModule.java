/*
 * Builds the chat input panel's plugin list for any conversation type. The default module's first
 * and third plugins are placed around the custom photo, location and card plugins.
 */
package com.obbemex.oa.message.view;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class MyExtensionModule extends DefaultExtensionModule {

    private LocationPlugin locationPlugin;
    private CardPlugin cardPlugin;
    private PhotoPlugin photoPlugin;
    public MyExtensionModule() {
        super();
        // One instance of each plugin is created here and reused by every getPluginModules call.
        cardPlugin= new CardPlugin();
        locationPlugin = new LocationPlugin();
        photoPlugin  = new PhotoPlugin();
    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> extensionModules = super.getPluginModules(conversationType);
        List<IPluginModule> pluginModuleList = new ArrayList<IPluginModule>();
        // Requires the default list to hold at least three entries, or get(2) throws
        // IndexOutOfBoundsException. The default second entry is left out, giving five entries in
        // total.
        pluginModuleList.add(extensionModules.get(0));
        pluginModuleList.add(photoPlugin);
        pluginModuleList.add(locationPlugin);
        pluginModuleList.add(cardPlugin);
        pluginModuleList.add(extensionModules.get(2));

        return pluginModuleList;
    }
}
