/*
 * Declares storage operations for SpeedTestResult rows keyed by a long id: insert, rename, delete
 * and count, the id bounds, and lookups by id, from an id onward, and at either end.
 */
package app.choice;

import java.util.List;

import app.result.SpeedTestResult;

public interface CacheDao {

    long firstId();

    long lastId();

    long insertItem(SpeedTestResult result);

    void updateName(long id,String newNameStr);

    int deleteItem(SpeedTestResult result);

    long maxId();

    long getCount();

    int updateNameById(long id,String newNameStr);

    SpeedTestResult findById(long id);

    List<SpeedTestResult> findAllFrom(long id);

    SpeedTestResult last();

    SpeedTestResult first();

    SpeedTestResult latest();

}
