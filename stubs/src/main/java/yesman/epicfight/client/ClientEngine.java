// Stand-in for Epic Fight's ClientEngine: holds the render engine.
package yesman.epicfight.client;

import yesman.epicfight.client.events.engine.RenderEngine;

public class ClientEngine {
    private static final ClientEngine INSTANCE = new ClientEngine();
    public final RenderEngine renderEngine = new RenderEngine();

    public static ClientEngine getInstance() {
        return INSTANCE;
    }
}
