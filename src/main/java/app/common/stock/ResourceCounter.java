/*
 * Keeps, per string key, a count of how many times each positive id was added, so one id can be
 * held several times. add raises counts, consume lowers them and reports ids that dropped to zero,
 * and remove drops a key outright. Each method changes the table only inside a lock on it.
 */
package app.common.stock;

import java.util.ArrayList;
import java.util.Hashtable;

public class ResourceCounter {
      // Per key, how many times each positive id has been added.
      public Hashtable<String, Hashtable<Integer, Integer>> counts = new Hashtable<>();

      /**
       * Returns false for a null or empty key or an empty list, and ids is read before any check
       * so it must not be null; otherwise it returns true only if every id was positive, and
       * non-positive ids are skipped without undoing the others.
       */
      public boolean add(String key, ArrayList ids) {
            if (key != null && key.length() > 0 && ids.size() > 0) {
                  synchronized(this.counts) {
                        boolean result;
                        if (this.counts.containsKey(key)) {
                              Hashtable idCounts = (Hashtable)this.counts.get(key);
                              result = true;
                              for (Integer id : (ArrayList<Integer>)ids) {
                                    if (id > 0) {
                                          // For example, counts {7:1} with ids [7,7] become {7:3}.
                                          idCounts.put(id, idCounts.containsKey(id) ? (Integer)idCounts.get(id) + 1 : 1);
                                    } else {
                                          result &= false;
                                    }
                              }
                        } else {
                              Hashtable idCounts = new Hashtable();
                              result = true;
                              for (Integer id : (ArrayList<Integer>)ids) {
                                    if (id > 0) {
                                          // A list holding the same id twice counts it twice, as in
                                          // the existing-key branch.
                                          idCounts.put(id, idCounts.containsKey(id) ? (Integer)idCounts.get(id) + 1 : 1);
                                    } else {
                                          result &= false;
                                    }
                              }
                              // The new table is stored even when every id was skipped, leaving an
                              // empty table under the key.
                              this.counts.put(key, idCounts);
                        }

                        return result;
                  }
            } else {
                  return false;
            }
      }

      public boolean remove(String key) {
            synchronized(this.counts) {
                  boolean removed;
                  if (this.counts.containsKey(key)) {
                        this.counts.remove(key);
                        removed = true;
                  } else {
                        removed = false;
                  }

                  return removed;
            }
      }

      /**
       * A null or empty key, an empty list or an unknown key gives a result with no ids and empty
       * still false.
       */
      public ConsumeResult consume(String key, ArrayList ids) {
            ConsumeResult result = new ConsumeResult(this);
            if (key != null && key.length() > 0 && ids.size() > 0) {
                  synchronized(this.counts) {
                        if (this.counts.containsKey(key)) {
                              Hashtable idCounts = (Hashtable)this.counts.get(key);
                              for (Integer id : (ArrayList<Integer>)ids) {
                                    // Ids that are absent or not positive are ignored; each listed
                                    // occurrence lowers the count by one, so [7,7] against {7:2}
                                    // removes 7 and reports it once.
                                    if (id > 0 && idCounts.containsKey(id)) {
                                          Integer count = (Integer)idCounts.get(id);
                                          if (count > 1) {
                                                idCounts.put(id, count - 1);
                                          } else {
                                                idCounts.remove(id);
                                                result.consumed.add(id);
                                          }
                                    }
                              }

                              // Once nothing is left under the key, report it as emptied instead of listing ids.
                              if (idCounts.size() == 0) {
                                    // For example, {7:1} consumed with [7] yields empty true and
                                    // an empty list, not [7].
                                    this.counts.remove(key);
                                    result.consumed.clear();
                                    result.empty = true;
                              }
                        }

                        return result;
                  }
            } else {
                  return result;
            }
      }
}
