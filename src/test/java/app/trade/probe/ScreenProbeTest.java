package app.trade.probe;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;

@RunWith(ParameterizedRobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = com.taltelin.mobilecore.AppDelegate.class)
public class ScreenProbeTest {
    static final String[] NAMES = {
        "app.trade.ticket.TradeTicketFragment", "app.ticket.equity.TicketEquityFragment", "app.trade.ticket.TicketConfirmFragment",
        "app.ticket.equity.OrderConfirmFragment", "app.ticket.equity.EquityOrderFragment", "app.order.ui.OrderBookFragment",
        "app.order.ui.OrderMiniFragment", "app.orderdetails.ui.OrderDetailsFragment", "app.order.panel.HistOrderbookFragment",
        "app.trade.amend.AmendOrderFragment2", "app.order.amend.AmendOrderFragment", "app.trade.amend.AmendOrderFragment",
        "app.stock.holdings.StockHoldingFragment", "app.orders.PortfolioEquityFragment", "app.trade.holder.PortfolioDerivativesFragment",
        "app.trade.history.TradeHistoryFragment", "app.derivatives.simple.DerivativesTicketFragment", "app.derivatives.simple.DerivativesSimpleFragment"};

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> names() { List<Object[]> l = new ArrayList<>(); for (String n : NAMES) l.add(new Object[]{n}); return l; }

    final String n;
    public ScreenProbeTest(String n) { this.n = n; }

    @Test
    public void probe() throws Exception {
        StringBuilder sb = new StringBuilder();
            try {
                FragmentActivity a = Robolectric.buildActivity(com.taltelin.mobilecore.RootActivity.class).setup().get(); shadowOf(Looper.getMainLooper()).idle();
                Fragment f = (Fragment) Class.forName(n).getDeclaredConstructor().newInstance();
                a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
                shadowOf(Looper.getMainLooper()).idle();
                sb.append("OK ").append(n).append('\n');
            } catch (Throwable t) {
                sb.append("FAIL ").append(n).append('\n');
                Throwable c = t; while (c.getCause() != null) c = c.getCause();
                sb.append("  ROOT ").append(c).append('\n'); int k = 0; for (StackTraceElement e : c.getStackTrace()) { if (k++ < 3 || e.getClassName().startsWith("app.") || e.getClassName().startsWith("com.t")) { sb.append("     at ").append(e).append('\n'); } }
            }
        java.nio.file.Files.writeString(java.nio.file.Path.of("/tmp/trading-probe.txt"), sb.toString(), java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
    }
}
