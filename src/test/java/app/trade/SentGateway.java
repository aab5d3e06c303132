package app.trade;

import java.lang.reflect.Field;

import app.cache.request.RequestBase;
import app.norsalio.WorkspaceController;
import app.trade.cache.FixMessage;
import app.trade.sync.NetworkManager;

/** Test support: a trade gateway that keeps what a page hands to it. */
public class SentGateway extends NetworkManager {
    public FixMessage sent;

    @Override
    public boolean sendG2Request(FixMessage message, RequestBase request) {
        sent = message;
        return true;
    }

    /** Made without the manager's constructor, which wires the whole running app; the pages need only its send. */
    public static SentGateway create() throws Exception {
        Field f = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        f.setAccessible(true);
        return (SentGateway) ((sun.misc.Unsafe) f.get(null)).allocateInstance(SentGateway.class);
    }

    /** A workspace controller whose network is this gateway, as the pages reach it. */
    public WorkspaceController controller() {
        WorkspaceController controller = new WorkspaceController();
        controller.services.network = this;
        return controller;
    }
}
