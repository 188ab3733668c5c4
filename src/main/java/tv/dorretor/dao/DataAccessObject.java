package tv.dorretor.dao;

/**
 * Basic interface for data access objects. These interfaces encapsulate data access methods
 * to ease manipulation of the underlying object.
 * <P> This object supports the four basic CRUD operations: CREATE, READ, UPDATE, and DELETE.
 *
 * @param <T> type of the object managed by this DAO.
 * 
 */
public interface DataAccessObject<T>
{
    
    /**
     * Reads the instance of key.
     * @param key table key
     * @return instance
     * @throws DataAccessException
     */
    public T read( int key ) throws DataAccessException;


    /**
     * Inserts new object into database. The ID of the object is new.
     * @param instance insert into database
     * @throws DataAccessException
     */
    public void insert( T instance ) throws DataAccessException;


    /**
     * Updates the instance in database. The ID of the object already exists.
     * @param instance update in database
     * @throws DataAccessException
     */
    public void update( T instance ) throws DataAccessException;


    /**
     * Deletes the instance from database. The ID of the object already exists.
     * @param id database table key
     * @throws DataAccessException
     */
    public void delete( int id ) throws DataAccessException;

}
