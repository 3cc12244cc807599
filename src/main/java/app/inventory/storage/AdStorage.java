/*
 * Contract for a store of AdUnitResult entries built from ad adapters. It covers adding results or
 * adapters, counting entries by state, by adapter or by availability, and picking or sorting
 * candidates with a CandidateComparator. Entries are expired either after completion or by
 * selection and provider id.
 */
package app.inventory.storage;

import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.storage.AdUnitResultStates;

import java.util.List;

import sort.comparators.CandidateComparator;

public interface AdStorage {


  public void expireCompleted(AdUnitResult adResult);

  public int countByState(AdUnitResultStates state);

  public void addAdapter(AdAdapter adAdapter);

  public AdUnitResult getBest(CandidateComparator comperator);

  public void expireByAdapter(long selectionId, String symbolicName);

  public List getSorted(CandidateComparator comperator);

  public void addResult(AdUnitResult adUnitResult);

  public int countAvailable();

  public void removeResult(AdUnitResult adUnitResult);

  public int countForAdapter(AdAdapter adapterDummy);


}
