/*
 * Keeps one shared, in-memory store of account data: clients, customers, stock and futures orders,
 * positions, bank accounts, statements, pending transactions and trade books. Most changes end in
 * a call to SubscriptionRegistry.notifySubscribers with the DataKey for that collection. Each list
 * is guarded by locking on the list itself, and the notify calls are made after that lock is
 * released. Lookups find or create an entry: a probe object is built from the key and matched with
 * indexOf, so the model class's equals decides identity, and with addNew the probe itself is
 * stored. Bulk updates can first drop old entries, then merge each incoming item into an equal
 * entry or add it, and clearAll empties the collections in turn.
 */
package app.config;

import app.account.model.Account;
import app.account.model.AccountSummary;
import app.account.model.BankAccount;
import app.account.model.CurrencyBalance;
import app.account.model.PositionDetail;
import app.account.model.OrderInfo;
import app.account.model.Position;
import app.account.model.Quote;
import app.account.model.SecondaryClient;
import app.account.model.TradingAccount;
import app.account.model.TransactionRecord;
import app.base.SubscriptionRegistry;
import app.field.DataKey;
import app.field.MarketCode;
import app.model.key.OptionalScopedKey;
import app.compat.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public class PortfolioCache extends SubscriptionRegistry {

    /**
     * Set by getInstance on its first call; because it is public and not final it can also be
     * assigned directly, and getInstance then returns whatever was stored.
     */
    public static PortfolioCache instance;

    /**
     * Raw lists whose element types follow from the casts below: clients hold TradingAccount,
     * customers SecondaryClient, orders OrderInfo, stockHoldings Position and autoPortfolios
     * PositionDetail. They are final so the monitor each method locks stays the same object, and
     * outside code that walks them directly has to lock the same list.
     */
    public final ArrayList clients = new ArrayList();
    public final ArrayList customers = new ArrayList();
    public final ArrayList authPersons = new ArrayList();
    public final ArrayList orders = new ArrayList();
    public final ArrayList stockHoldings = new ArrayList();
    public final ArrayList autoPortfolios = new ArrayList();

    /**
     * bankAccounts holds BankAccount, pendingTransactions TransactionRecord, futuresOrders
     * OrderInfo and tradeBooks Quote; stockStatements, cashStatements and rightSubscriptions are
     * only cleared by the code here.
     */
    public final ArrayList bankAccounts = new ArrayList();
    public final ArrayList stockStatements = new ArrayList();
    public final ArrayList cashStatements = new ArrayList();
    public final ArrayList pendingTransactions = new ArrayList();
    public final ArrayList futuresOrders = new ArrayList();
    public final ArrayList tradeBooks = new ArrayList();
    public final ArrayList rightSubscriptions = new ArrayList();

    /**
     * Created once and then changed in place by clearAll through setTime, so anyone holding this
     * Date reference sees the new value.
     */
    public Date caldaLioStartDate = StringUtils.currentDate();

    /**
     * positionCaches maps a string key to an Account; getPositionFromCache uses an exchange code
     * as the key and getPositionCache uses an account number, both in this one map. accountCaches
     * is keyed by bourse code and is only removed from here; accountSummaries is not touched in
     * this class.
     */
    public final HashMap positionCaches = new HashMap();
    public final HashMap accountCaches = new HashMap();
    public final HashMap<String, AccountSummary> accountSummaries = new HashMap<String, AccountSummary>();
    /**
     * Only written through setSessionExpired and not read anywhere in this class.
     */
    public boolean sessionExpired = false;

    /**
     * Update List Position
     *
     * @param detailList Danh sach
     * @param bourseCode Ma so giao dich chung khoan
     * @param removeOld Xoa du lieu cu
     * @param futures Phai la sec phai sinh
     */
    public void updateStockHoldings(ArrayList detailList, String bourseCode, boolean removeOld, boolean futures) {
        // Counts changes that need a StockHoldings event: the whole removal pass adds at most one,
        // and each appended position adds one. A position merged into an existing entry adds
        // nothing, so an update made only of merges sends no event.
        int updCount = 0;
        synchronized (this.stockHoldings) {
            // Old entries are removed only when removeOld is set and the list has data; the merge
            // pass below runs either way.
            if (removeOld && this.stockHoldings.size() > 0) {
                ArrayList removes = new ArrayList();
                Iterator it;
                // With no bourse code, every position whose futures status matches the flag is
                // removed: futures=true removes only FUTURES-exchange positions, and futures=false
                // removes only the rest.
                if (StringUtils.isEmpty(bourseCode)) {
                    it = this.stockHoldings.iterator();
                    while (it.hasNext()) {
                        Position pos = (Position) it.next();

                        boolean prodCheck = (pos.exchange == MarketCode.FUTURES.toShort());
                        if (!futures && prodCheck) {
                            continue;
                        }

                        if (futures && !prodCheck) {
                            continue;
                        }

                        removes.add(pos);
                    }

                } else {
                    it = this.stockHoldings.iterator();
                    while (it.hasNext()) {
                        Position pos2 = (Position) it.next();
                        // The two exchange clauses together require the position's futures status
                        // to match the flag. For example, with futures=false a FUTURES position
                        // passes the second clause through !futures but fails the third, so it is
                        // kept even when its code matches.
                        if ((bourseCode.equals(pos2.code))
                                && ((futures && pos2.exchange == MarketCode.FUTURES.toShort()) || !futures)
                                && ((!futures && pos2.exchange != MarketCode.FUTURES.toShort()) || futures)) {
                            removes.add(pos2);
                        }
                    }
                }

                // Matches are collected first and removed afterwards, because removing from
                // stockHoldings while its iterator is open would throw
                // ConcurrentModificationException.
                if (removes.size() > 0) {
                    it = removes.iterator();
                    while (it.hasNext()) {
                        Position pos3 = (Position) it.next();
                        this.stockHoldings.remove(pos3);
                    }

                    updCount++;
                }

            }
            if (detailList != null && detailList.size() > 0) {
                Iterator it2 = detailList.iterator();
                while (it2.hasNext()) {
                    Position detail = (Position) it2.next();
                    if (detail != null) {
                        // Positions with no key or an invalid key are skipped without notice and
                        // never stored.
                        if (detail.key == null) {
                            continue;
                        }
                        if (!detail.key.isValid()) {
                            continue;
                        }

                        // Position.equals decides whether an incoming detail is the same holding;
                        // a match is updated in place with mergeFrom, so references that callers
                        // already hold see the new values.
                        int index = this.stockHoldings.indexOf(detail);
                        if (index >= 0 && index < this.stockHoldings.size()) {
                            Position existDetail = (Position) this.stockHoldings.get(index);
                            existDetail.mergeFrom(detail);
                        } else {
                            this.stockHoldings.add(detail);
                            updCount++;
                        }
                    }
                }
            }
        }

        // The event fires after the lock is released, so subscribers that read stockHoldings again
        // do not run while this thread holds it.
        if (updCount > 0) {
            notifySubscribers(DataKey.StockHoldings);
        }
    }

    /**
     * Clear All
     */
    public void clearAll() {
        // Each collection is emptied under its own lock, and its event is sent only if it had
        // entries, so subscribers get one event for each collection that was not empty.
        int upd = 0;
        synchronized (this.clients) {
            if (this.clients.size() > 0) {
                this.clients.clear();
                upd = 1;
            }
        }

        if (upd > 0) {
            notifySubscribers(DataKey.Clients);
        }

        upd = 0;
        synchronized (this.customers) {
            if (this.customers.size() > 0) {
                this.customers.clear();
                upd = 1;
            }
        }

        if (upd > 0) {
            notifySubscribers(DataKey.Customers);
        }

        upd = 0;
        synchronized (this.authPersons) {
            if (this.authPersons.size() > 0) {
                this.authPersons.clear();
                upd = 1;
            }
        }

        if (upd > 0) {
            notifySubscribers(DataKey.AuthPersons);
        }

        // Regular orders and futures orders are cleared separately, each sending its own Orders or
        // FuturesOrders event.
        clearOrders(false);
        clearOrders(true);

        upd = 0;
        synchronized (this.stockHoldings) {
            if (this.stockHoldings.size() > 0) {
                if (StringUtils.isEmpty(null)) {
                    this.stockHoldings.clear();
                    upd = 1;
                } else {
                    ArrayList removes = new ArrayList();
                    Iterator it = this.stockHoldings.iterator();
                    while (it.hasNext()) {
                        Position detail = (Position) it.next();
                        if (detail.code.equals(null)) {
                            removes.add(detail);
                        }
                    }

                    if (removes.size() > 0) {
                        it = removes.iterator();
                        while (it.hasNext()) {
                            Position pdt2 = (Position) it.next();
                            this.stockHoldings.remove(pdt2);
                        }

                        upd = 1;
                    }
                }
            }
        }

        if (upd > 0) {
            notifySubscribers(DataKey.StockHoldings);
        }

        // Position caches are emptied without any notification.
        clearPositionCaches();

        clearPendingTransactions();
        // When accountCaches had entries, removeAccount(null) also empties autoPortfolios, so the
        // next call finds that list empty and sends no second AutoPortfolios event.
        removeAccount(null);
        removeAutoPortfolios(null);
        removeBankAccounts(null);

        clearStockStatements();
        clearCashStatements();
        clearTradeBooks();

        upd = 0;
        // This list is cleared without taking its own lock, and its change is reported under
        // DataKey.EvnoTra.
        if (this.rightSubscriptions.size() > 0) {
            this.rightSubscriptions.clear();
            upd = 1;
        }

        if (upd > 0) {
            notifySubscribers(DataKey.EvnoTra);
        }

        // Date.equals compares millisecond values, so the CaldaLioStartDate event goes out only
        // when currentDate returns a different instant from the stored one; the stored Date is
        // then updated in place.
        Date now = StringUtils.currentDate();
        if (!this.caldaLioStartDate.equals(now)) {
            this.caldaLioStartDate.setTime(now.getTime());
            notifySubscribers(DataKey.CaldaLioStartDate);
        }
    }

    /**
     * Xoa Account
     *
     * @param bourseCode Ma so giao dich chung khoan
     */
    public void removeAccount(String bourseCode) {
        // Nothing is removed when accountCaches is empty, even if autoPortfolios has entries. An
        // empty code drops every cache and every auto portfolio, while a known code drops that
        // entry and the auto portfolios whose code equals it. removeAutoPortfolios runs, and sends
        // its event, while this thread still holds the accountCaches lock.
        synchronized (this.accountCaches) {
            if (this.accountCaches.size() > 0) {
                if (StringUtils.isEmpty(bourseCode)) {
                    removeAutoPortfolios(null);
                    this.accountCaches.clear();
                } else if (this.accountCaches.containsKey(bourseCode)) {
                    removeAutoPortfolios(bourseCode);
                    this.accountCaches.remove(bourseCode);
                }
            }
        }
    }

    /**
     * Xoa Cache Vi the
     */
    public void clearPositionCaches() {
        // Empties the map without sending an event, unlike the list-clearing methods.
        synchronized (this.positionCaches) {
            if (this.positionCaches.size() > 0) {
                if (StringUtils.isEmpty(null)) {
                    this.positionCaches.clear();
                } else if (this.positionCaches.containsKey(null)) {
                    this.positionCaches.remove(null);
                }
            }
        }
    }

    /**
     * The static synchronized method stops two threads making their first calls at the same time
     * from creating two instances.
     */
    public static synchronized PortfolioCache getInstance() {
        if (instance == null) {
            instance = new PortfolioCache();
        }
        return instance;
    }

    /**
     * Lay thong tin Cache cua Vi the
     *
     * @param exchangeCode Ma giao dich
     * @param currency Loai tien te
     * @param addNew Neu chua co thi tao moi
     * @return Thong tin so du
     */
    public CurrencyBalance getPositionFromCache(String exchangeCode, String currency, boolean addNew) {
        // Both codes are needed; null is returned when either one is empty.
        if ((StringUtils.isEmpty(exchangeCode)) || (StringUtils.isEmpty(currency))) {
            return null;
        }

        synchronized (this.positionCaches) {
            Account cache = null;
            // With addNew, a missing Account is created first so the lookup below finds it;
            // without addNew, an unknown exchange code gives null.
            if ((!this.positionCaches.containsKey(exchangeCode)) && (addNew)) {
                cache = new Account(exchangeCode);
                this.positionCaches.put(exchangeCode, cache);
            }

            CurrencyBalance detail = null;
            if (this.positionCaches.containsKey(exchangeCode)) {
                cache = (Account) this.positionCaches.get(exchangeCode);
                // The same addNew flag is passed on, so Account.getBalance decides whether a
                // missing currency balance is created.
                detail = cache.getBalance(currency, addNew);
            }
            return detail;
        }

    }

    /**
     * The probe TradingAccount built from accountNo is matched through TradingAccount.equals. When
     * nothing matches and addNew is set, the probe itself is stored and returned, and a Clients
     * event is sent after the lock is released; without addNew a miss returns null.
     */
    public TradingAccount getClient(String accountNo, boolean addNew) {
        if (StringUtils.isEmpty(accountNo)) {
            return null;
        }

        TradingAccount client = null;
        TradingAccount userProfile = new TradingAccount(accountNo);
        boolean upd = false;
        synchronized (this.clients) {
            int index = this.clients.indexOf(userProfile);
            if (index > -1 && index < this.clients.size()) {
                client = (TradingAccount) this.clients.get(index);
            } else if (addNew) {
                client = userProfile;
                this.clients.add(client);
                upd = true;
            }

        }

        if (upd) {
            notifySubscribers(DataKey.Clients);
        }

        return client;
    }

    /**
     * Works like getClient on the customers list, matching a SecondaryClient probe and sending a
     * Customers event only when a new one is added.
     */
    public SecondaryClient getCustomer(String customerID, boolean addNew) {
        if (StringUtils.isEmpty(customerID)) {
            return null;
        }

        SecondaryClient customer = null;
        SecondaryClient userProfile = new SecondaryClient(customerID);
        boolean upd = false;
        synchronized (this.customers) {
            int index = this.customers.indexOf(userProfile);
            if (index > -1 && index < this.customers.size()) {
                customer = (SecondaryClient) this.customers.get(index);
            } else if (addNew) {
                customer = userProfile;
                this.customers.add(customer);
                upd = true;
            }

        }

        if (upd) {
            notifySubscribers(DataKey.Customers);
        }

        return customer;
    }

    public OrderInfo getFuturesOrder(String orderKey, boolean addNew) {
        return findOrCreateOrder(orderKey, addNew, true);
    }

    public OrderInfo getOrder(String orderKey, boolean addNew) {
        return findOrCreateOrder(orderKey, addNew, false);
    }

    /**
     * The futures flag picks both the list to search and the DataKey used; a new OrderInfo built
     * from the key is stored only on a miss with addNew set.
     */
    public OrderInfo findOrCreateOrder(String orderKey, boolean addNew, boolean futures) {
        if (StringUtils.isEmpty(orderKey)) {
            return null;
        }

        OrderInfo rs = null;
        OrderInfo order = new OrderInfo(orderKey);
        boolean upd = false;

        ArrayList references = futures ? this.futuresOrders : this.orders;
        synchronized (references) {
            int index = references.indexOf(order);
            if (index > -1 && index < references.size()) {
                rs = (OrderInfo) references.get(index);
            } else if (addNew) {
                rs = order;
                references.add(rs);
                upd = true;
            }
        }

        if (upd) {
            notifySubscribers(futures ? DataKey.FuturesOrders : DataKey.Orders);
        }

        return rs;
    }

    public ArrayList getOrders() {
        return getOrdersList(false);
    }

    /**
     * Returns a new list, so later changes to the cache do not show up in it.
     */
    public ArrayList getOrdersList(boolean futures) {
        ArrayList orders2 = new ArrayList();
        ArrayList references = futures ? this.futuresOrders : this.orders;
        synchronized (references) {
            Iterator it = references.iterator();

            while (it.hasNext()) {
                OrderInfo order = (OrderInfo) it.next();
                // Callers receive each order's orderKey, not the OrderInfo objects themselves, in a
                // new list taken while the lock is held.
                orders2.add(order.orderKey);
            }

            return orders2;
        }
    }

    public Position getStockHolding(String accountNo, String exchangeCode, String bourseCode, boolean addNew) {
        // accountNo and exchangeCode must be non-empty, but bourseCode may be null though not
        // empty. For example, ("A1", "X", null) is looked up normally, while ("A1", "X", "")
        // returns null at once.
        if (!StringUtils.isEmpty(accountNo) && !StringUtils.isEmpty(exchangeCode) && (bourseCode == null || bourseCode.length() != 0)) {
            Position detail = null;
            Position pdt = new Position(accountNo, exchangeCode, bourseCode);
            boolean upd = false;
            synchronized (this.stockHoldings) {
                int index = this.stockHoldings.indexOf(pdt);
                if (index > -1 && index < this.stockHoldings.size()) {
                    detail = (Position) this.stockHoldings.get(index);
                } else if (addNew) {
                    detail = pdt;
                    this.stockHoldings.add(detail);
                    upd = true;
                }
            }

            if (upd) {
                notifySubscribers(DataKey.StockHoldings);
            }

            return detail;
        } else {
            return null;
        }
    }

    public Position getStockHoldingBySecurity(OptionalScopedKey security, boolean addNew) {
        if (security == null) {
            return null;
        }

        // The key's left part is used as the account number, right as the exchange code and scope
        // as the bourse code.
        return getStockHolding(security.left, security.right, security.scope, addNew);
    }

    /**
     * Returns the keys of matching positions rather than the positions. A null or empty symbol
     * gives null, while a valid symbol with no match gives an empty list.
     */
    public ArrayList getHoldingsBySymbol(String symbol) {
        if (symbol != null && symbol.length() != 0) {
            ArrayList securityList = new ArrayList();
            synchronized (this.stockHoldings) {
                Iterator it = this.stockHoldings.iterator();

                while (it.hasNext()) {
                    Position detail = (Position) it.next();
                    if (detail.key != null && detail.key.isValid() && detail.code.equals(symbol)) {
                        securityList.add(detail.key);
                    }
                }

                return securityList;
            }
        } else {
            return null;
        }
    }

    /**
     * The simulated flag is part of the probe Quote, so equality may treat it as part of the
     * identity. Unlike the other find-or-create methods, adding a trade book sends no event.
     */
    public Quote getTradeBook(String bourseCode, String wipCode, boolean simulated, boolean addNew) {
        if (!StringUtils.isEmpty(bourseCode) && !StringUtils.isEmpty(wipCode)) {
            Quote rp = null;
            Quote order = new Quote(bourseCode, wipCode, simulated);
            synchronized (this.tradeBooks) {
                int index = this.tradeBooks.indexOf(order);
                if (index > -1 && index < this.tradeBooks.size()) {
                    rp = (Quote) this.tradeBooks.get(index);
                } else if (addNew) {
                    rp = order;
                    this.tradeBooks.add(rp);
                }
            }

            return rp;
        } else {
            return null;
        }
    }

    public boolean hasOrder(String orderKey) {
        return containsOrder(orderKey, false);
    }

    /**
     * Matching goes through OrderInfo.equals on a probe built from the key; an empty key returns
     * false without locking.
     */
    public boolean containsOrder(String orderKey, boolean futures) {
        if (StringUtils.isEmpty(orderKey)) {
            return false;
        }

        OrderInfo order = new OrderInfo(orderKey);
        ArrayList references = futures ? this.futuresOrders : this.orders;
        synchronized (references) {
            return references.contains(order);
        }
    }

    /**
     * The incoming list must not be null, since its size is read without a check. Entries without
     * a valid key are ignored, and a match is merged in place, which on its own sends no
     * BankAccounts event.
     */
    public void updateBankAccounts(ArrayList bankAccounts, boolean clearAuthBanks) {
        boolean upd = false;
        synchronized (this.bankAccounts) {
            if (clearAuthBanks && this.bankAccounts.size() > 0) {
                this.bankAccounts.clear();
                upd = true;
            }

            if (bankAccounts.size() > 0) {
                Iterator it = bankAccounts.iterator();

                while (it.hasNext()) {
                    BankAccount db = (BankAccount) it.next();
                    if (db != null && db.hasValidKey()) {
                        int index = this.bankAccounts.indexOf(db);
                        if (index > -1 && index < this.bankAccounts.size()) {
                            BankAccount bankAccount1 = (BankAccount) this.bankAccounts.get(index);
                            bankAccount1.merge(db);
                        } else {
                            this.bankAccounts.add(db);
                            upd = true;
                        }
                    }
                }
            }
        }

        if (upd) {
            notifySubscribers(DataKey.BankAccounts);
        }

    }

    /**
     * clearOld empties the chosen list before the order is applied. A new order goes to index 0,
     * so the newest comes first: with [B, A], a new C gives [C, B, A], while a match is refreshed
     * in place through updateFrom.
     */
    public void updateOrder(OrderInfo order, boolean clearOld, boolean futures) {
        boolean upd = false;
        ArrayList references = futures ? this.futuresOrders : this.orders;
        synchronized (references) {
            if (clearOld && references.size() > 0) {
                references.clear();
                upd = true;
            }

            if (order != null) {
                int index = references.indexOf(order);
                if (index > -1 && index < references.size()) {
                    OrderInfo order1 = (OrderInfo) references.get(index);
                    order1.updateFrom(order);
                } else {
                    references.add(0, order);
                    upd = true;
                }
            }
        }

        if (upd) {
            notifySubscribers(futures ? DataKey.FuturesOrders : DataKey.Orders);
        }

    }

    /**
     * Each new order is inserted at index 0 in turn, so a batch [X, Y] arriving on [A] ends as [Y,
     * X, A], in reverse of the batch order. Matching orders are refreshed with updateFrom and keep
     * their position.
     */
    public void updateOrders(ArrayList orderList, boolean removeOld, boolean futures) {
        boolean upd = false;
        ArrayList references = futures ? this.futuresOrders : this.orders;
        synchronized (references) {
            if (removeOld && references.size() > 0) {
                references.clear();
                upd = true;
            }

            if (orderList != null && orderList.size() > 0) {
                Iterator it = orderList.iterator();

                while (it.hasNext()) {
                    OrderInfo order = (OrderInfo) it.next();
                    if (order != null) {
                        int index = references.indexOf(order);
                        if (index > -1 && index < references.size()) {
                            OrderInfo order1 = (OrderInfo) references.get(index);
                            order1.updateFrom(order);
                        } else {
                            references.add(0, order);
                            upd = true;
                        }
                    }
                }
            }
        }

        if (upd) {
            notifySubscribers(futures ? DataKey.FuturesOrders : DataKey.Orders);
        }

    }

    /**
     * With removeOld, an empty bourseCode clears every pending transaction, and otherwise only
     * those whose clientId equals bourseCode are removed. transactionList must not be null.
     * Invalid entries are skipped, and matches are merged with mergeFrom, which on its own sends
     * no event.
     */
    public void updatePendingTransactions(ArrayList transactionList, String bourseCode, boolean removeOld) {
        boolean upd = false;
        synchronized (this.pendingTransactions) {
            if (removeOld && this.pendingTransactions.size() > 0) {
                Iterator it;
                if (StringUtils.isEmpty(bourseCode)) {
                    this.pendingTransactions.clear();
                    upd = true;
                } else {
                    ArrayList removes = new ArrayList();
                    it = this.pendingTransactions.iterator();

                    while (it.hasNext()) {
                        TransactionRecord t = (TransactionRecord) it.next();
                        if (!StringUtils.isEmpty(t.clientId) && bourseCode.equals(t.clientId)) {
                            removes.add(t);
                        }
                    }

                    if (removes.size() > 0) {
                        it = removes.iterator();

                        while (it.hasNext()) {
                            TransactionRecord t1 = (TransactionRecord) it.next();
                            this.pendingTransactions.remove(t1);
                            upd = true;
                        }
                    }
                }
            }

            if (transactionList.size() > 0) {
                Iterator it11 = transactionList.iterator();

                while (it11.hasNext()) {
                    TransactionRecord transaction = (TransactionRecord) it11.next();
                    if (transaction != null && transaction.isValid()) {
                        int indexTran = this.pendingTransactions.indexOf(transaction);
                        if (indexTran > -1 && indexTran < this.pendingTransactions.size()) {
                            TransactionRecord transactionRecord1 = (TransactionRecord) this.pendingTransactions.get(indexTran);
                            transactionRecord1.mergeFrom(transaction);
                        } else {
                            this.pendingTransactions.add(transaction);
                            upd = true;
                        }
                    }
                }
            }
        }

        if (upd) {
            notifySubscribers(DataKey.PendingTransactions);
        }

    }

    /**
     * Xoa danh muc tu dong
     *
     * @param bourseCode Ma so giao dich
     */
    public void removeAutoPortfolios(String bourseCode) {
        // An empty code clears every entry. Otherwise valid entries whose code equals bourseCode
        // are collected, and removeAll takes out every element equal to one of them.
        boolean upd = false;
        synchronized (this.autoPortfolios) {
            if (this.autoPortfolios.size() > 0) {
                if (StringUtils.isEmpty(bourseCode)) {
                    this.autoPortfolios.clear();
                    upd = true;
                } else {
                    ArrayList removes = new ArrayList();
                    Iterator it = this.autoPortfolios.iterator();

                    PositionDetail detail;
                    while (it.hasNext()) {
                        detail = (PositionDetail) it.next();
                        if (detail != null && detail.isValid() && detail.code.equals(bourseCode)) {
                            removes.add(detail);
                        }
                    }

                    if (removes.size() > 0) {
                        this.autoPortfolios.removeAll(removes);
                        upd = true;
                    }
                }
            }
        }

        if (upd) {
            notifySubscribers(DataKey.AutoPortfolios);
        }
    }

    /**
     * An empty code clears all bank accounts. Otherwise each account whose bankCode equals the
     * given code is removed, and remove takes out the first element equal to it.
     */
    public void removeBankAccounts(String bourseCode) {
        boolean upd = false;
        synchronized (this.bankAccounts) {
            Iterator it;
            if (this.bankAccounts.size() > 0) {
                if (StringUtils.isEmpty(bourseCode)) {
                    this.bankAccounts.clear();
                    upd = true;
                } else {
                    ArrayList removes = new ArrayList();
                    it = this.bankAccounts.iterator();

                    while (it.hasNext()) {
                        BankAccount b = (BankAccount) it.next();
                        if (b.bankCode.equals(bourseCode)) {
                            removes.add(b);
                        }
                    }

                    if (removes.size() > 0) {
                        it = removes.iterator();

                        while (it.hasNext()) {
                            BankAccount b1 = (BankAccount) it.next();
                            this.bankAccounts.remove(b1);
                            upd = true;
                        }
                    }
                }
            }
        }

        if (upd) {
            notifySubscribers(DataKey.BankAccounts);
        }

    }

    /**
     * Like the other clear methods, this sends its event only if the list had entries, so clearing
     * an empty list notifies no one.
     */
    public void clearCashStatements() {
        boolean upd = false;

        synchronized (this.cashStatements) {
            if (this.cashStatements.size() > 0) {
                this.cashStatements.clear();
                upd = true;
            }
        }

        if (upd) {
            notifySubscribers(DataKey.CashStatements);
        }

    }

    /**
     * Xoa don dat lenh
     *
     * @param futures Lenh phai sinh
     */
    public void clearOrders(boolean futures) {
        // The flag picks the futures or regular order list and the matching DataKey.
        boolean upd = false;
        ArrayList references = futures ? this.futuresOrders : this.orders;
        synchronized (references) {
            if (references.size() > 0) {
                references.clear();
                upd = true;
            }
        }

        if (upd) {
            notifySubscribers(futures ? DataKey.FuturesOrders : DataKey.Orders);
        }

    }

    /**
     * Xoa thong tin giao dich chua khop
     */
    public void clearPendingTransactions() {
        boolean upd = false;
        synchronized (this.pendingTransactions) {
            if (this.pendingTransactions.size() > 0) {
                this.pendingTransactions.clear();
                upd = true;
            }
        }

        if (upd) {
            notifySubscribers(DataKey.PendingTransactions);
        }

    }

    /**
     * Empties the stock statement list and sends StockStatements only when entries were removed.
     */
    public void clearStockStatements() {
        boolean upd = false;

        synchronized (this.stockStatements) {
            if (this.stockStatements.size() > 0) {
                this.stockStatements.clear();
                upd = true;
            }
        }

        if (upd) {
            notifySubscribers(DataKey.StockStatements);
        }

    }

    /**
     * Trade books are added without an event in getTradeBook, but clearing a non-empty list does
     * send TradeBooks.
     */
    public void clearTradeBooks() {
        boolean upd = false;
        synchronized (this.tradeBooks) {
            if (this.tradeBooks.size() > 0) {
                this.tradeBooks.clear();
                upd = true;
            }
        }

        if (upd) {
            notifySubscribers(DataKey.TradeBooks);
        }

    }

    /**
     * Lay danh sach tai khoan ngan hang
     *
     * @param bourseCode Ma so giao dich chung khoan
     * @param includeBlocked Bao gom tai khoan bi khoa
     * @return The list of the query result match the input conditions
     */
    public ArrayList getBankAccounts(String bourseCode, boolean includeBlocked) {
        // Always returns a new list, which is empty when the code is empty or nothing matches.
        // When includeBlocked is false, entries marked tempRecord are left out. The list holds the
        // cached BankAccount objects themselves.
        ArrayList banks = new ArrayList();
        if (!StringUtils.isEmpty(bourseCode)) {
            synchronized (this.bankAccounts) {
                Iterator it = this.bankAccounts.iterator();

                while (it.hasNext()) {
                    BankAccount db = (BankAccount) it.next();
                    if (bourseCode.equals(db.bankCode)) {
                        if (!includeBlocked) {
                            if (!db.tempRecord) {
                                banks.add(db);
                            }
                        } else {
                            banks.add(db);
                        }
                    }
                }
            }
        }

        return banks;
    }

    /**
     * Shares positionCaches with getPositionFromCache. With addNew a missing Account is created
     * and stored under accountNo, and otherwise a miss returns null.
     */
    public Account getPositionCache(String accountNo, boolean addNew) {
        if (StringUtils.isEmpty(accountNo)) {
            return null;
        }

        Account cache = null;
        synchronized (this.positionCaches) {
            if (!this.positionCaches.containsKey(accountNo) && addNew) {
                cache = new Account(accountNo);
                this.positionCaches.put(accountNo, cache);
            }

            if (this.positionCaches.containsKey(accountNo)) {
                cache = (Account) this.positionCaches.get(accountNo);
            }

            return cache;
        }
    }

    public void setSessionExpired(boolean expired) {
        this.sessionExpired = expired;
    }

    /**
     * Positions are matched on their code field, and their keys are added as they are, without the
     * null or validity checks that getHoldingsBySymbol applies. An empty accountNo gives an empty
     * list.
     */
    public ArrayList<OptionalScopedKey> getPositionKeys(String accountNo) {
        ArrayList<OptionalScopedKey> keys = new ArrayList<OptionalScopedKey>();
        synchronized (this.stockHoldings) {
            for (Object item : this.stockHoldings) {
                Position pos = (Position) item;
                if (!StringUtils.isEmpty(accountNo) && accountNo.equals(pos.code)) {
                    keys.add(pos.key);
                }
            }
        }

        return keys;
    }
}
