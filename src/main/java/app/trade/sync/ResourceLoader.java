package app.trade.sync;

/**
 * The application's resource loader; AppDelegate creates one at start and keeps it in
 * AppDelegateBase.resourceLoader. Nothing reads from it yet.
 */
public class ResourceLoader {
}
