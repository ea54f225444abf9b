package layaair.game.IMarket;

/**
 * Stand-in for the LayaAir engine's view of the app: where it keeps its cache.
 */
public interface IPluginRuntimeProxy {
    String getCacheDir();
}
