package tv.dorretor.dao;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import tv.dorretor.db.ColumnData;

/**
 * Support for reading and writing table that contains related data.
 * A table of related data contain keys to a master instance. For example,
 * a location may identify all thumbnails that use that location. The
 * table containing the related content has a row for each related. The
 * data consists of IDs that reference rows in related tables.
 *
 */
public class RelTableDAO extends TableDAO<RelObject>
{

    /**
     * Constructor.
     * @param table table where related data is stored
     * @param fkColumn0 column referencing one table
     * @param fkColumn1 column referencing other table
     */
    public RelTableDAO( String table, String fkColumn0, String fkColumn1 )
    {
        super( table );
        myFKColumn0 = fkColumn0;
        myFKColumn1 = fkColumn1;
    }
    
    /**
     * Reads all related data.
     * @param <T> read instance
     * @param id foreign key of one of the tables
     * @param dao data access object for second table
     * @return instances
     * @throws DataAccessException
     */
    public <T> List<T> readRelated( int id, TableDAO<T> dao ) throws DataAccessException
    {
        List<T> list = new ArrayList<T>();
        
        List<RelObject> rels;
        int i;

        // When the other DAO's key lives in column 0, rows are found by id in column 1 and column
        // 0 is read from them, and the reverse otherwise.
        if ( myFKColumn0.equals( dao.getFKColumn() ))
        {
            rels = readAll( myFKColumn1, id );
            i = 0;
        }
        else
        {
            rels = readAll( myFKColumn0, id );
            i = 1;
        }
        
        for( RelObject rel : rels )
        {
            list.add( dao.read( rel.getID( i )));
        }

        return list;
    }

    /**
     * Inserts relationships. The ID is stored in the specified FK column, and each object
     * in the collection supplies the ID stored in the other column.
     * @param fkColumn FK column in database identifying related object
     * @param id database ID of the related object
     * @param objects objects to relate to the ID
     * @throws DataAccessException
     */
    public void insertRels( String fkColumn, int id, Collection<?> objects ) 
        throws DataAccessException
    {
        int i;
        
        // Any name other than column 0 is treated as column 1.
        if ( myFKColumn0.equals( fkColumn ))
        {
            i = 0;
        }
        else
        {
            i = 1;
        }
        
        // One array is reused, and RelObject keeps the array itself. Each insert therefore has to
        // consume its values before the next pass overwrites them.
        int[] ids = new int[ 2 ];
        for ( Object object : objects )
        {
            ids[ i ] = id;
            ids[ 1-i ] = callGetIDMethod( object );
            RelObject rel = new RelObject( ids );
            insert( rel );
        }
    }


    /**
     * Deletes relationships.
     * @param fkColumn database column identifying related object
     * @param id database ID of the related object
     * @throws DataAccessException
     */
    public void deleteRels( String fkColumn, int id ) throws DataAccessException
    {
        if ( myFKColumn0.equals( fkColumn ))
        {
            // -1 is left out of the column data by writeInstance, so only the given column is
            // matched.
            deleteRels( id, -1 );
        }
        else
        {
            deleteRels( -1, id );
        }
    }


    /**
     * Deletes the relationship between fk0 and fk1. A key of -1 is left out of the match.
     * @param fk0 foreign key in first intersection table (one to many)
     * @param fk1 foreign key in other table
     * @throws DataAccessException
     */
    public void deleteRels( int fk0, int fk1 ) throws DataAccessException
    {
        RelObject rel = new RelObject( fk0, fk1 );
        delete( rel );
    }

    /**
     * Reads an instance from the results.
     * @param results results for instance
     * @return instance
     * @throws SQLException
     */
    protected RelObject readInstance( ResultSet results ) throws SQLException
    {
        // Column order must match getID(0) and getID(1) as used in writeInstance.
        return new RelObject( results.getInt( myFKColumn0 ), results.getInt( myFKColumn1 ));
    }
    
    /**
     * Writes an instance to ColumnData.
     * @param data column data
     * @param rel instance to write
     */
    protected void writeInstance( ColumnData data, RelObject rel )
    {
        int fk0 = rel.getID( 0 );
        int fk1 = rel.getID( 1 );

        // -1 means "omit this column", so a real key of -1 cannot be written.
        if ( fk0 != -1 )
        {
            data.put( myFKColumn0, fk0 );
        }

        if ( fk1 != -1 )
        {
            data.put( myFKColumn1, fk1 );
        }
    }

    /** The first column in the table. */
    private String myFKColumn0 = null;
    
    /** The second column in the table. */
    private String myFKColumn1 = null;

}
