// Stand-in for Forge's ClientPlayerNetworkEvent: LoggedOutEvent is posted when the local player leaves the world.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class ClientPlayerNetworkEvent extends Event {
    public static class LoggedOutEvent extends ClientPlayerNetworkEvent {
    }
}
