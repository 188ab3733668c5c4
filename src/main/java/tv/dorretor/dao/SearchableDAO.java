package tv.dorretor.dao;

import java.util.List;

/**
 * An expanded interface for objects that support data access, adding search capability.
 * This interface allows additional CRUD methods of READ and DELETE on a query criteria.
 *
 * @param <T> type of the object used with this DAO.
 * @param <U> type of the query criteria object.
 */

public interface SearchableDAO<T,U> extends DataAccessObject<T>
{
    
    /**
     * Reads all instances that meet the specified criteria.
     * This method is good for selecting by a column or columns.
     * @param criteria query criteria
     * @return list of objects of type T
     * @throws DataAccessException
     */
    public List<T> readAll( U criteria ) throws DataAccessException;
    
    
    /**
     * Deletes all instances that meet the specified criteria.
     * Delete parameters are generally the same as readAll parameters.
     * This method is good for deleting by a column or columns.
     * @param criteria query criteria
     * @throws DataAccessException
     */
    public void deleteAll( U criteria ) throws DataAccessException;

}
