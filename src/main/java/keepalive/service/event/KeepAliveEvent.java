package keepalive.service.event;

/**
 * Asks the home page to move its task to the back (MainActivity subscribes to it).
 */
public class KeepAliveEvent {
}
