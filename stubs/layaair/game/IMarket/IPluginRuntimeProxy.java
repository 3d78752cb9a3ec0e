// Stand-in for the game engine's runtime proxy type: what the host hands the engine.
package layaair.game.IMarket;

public interface IPluginRuntimeProxy {
}
