package com.bytedance.mobsec.matrix.net;

/**
 * Stand-in for ByteDance mobsec's HTTP client base (shipped inside the CSJ ad SDK, not served by any registry):
 * the app only creates one and registers it; it sends nothing.
 */
public abstract class BaseHttpClient {
}
