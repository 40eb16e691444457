// Stand-in for the xmate-db ORM (core.xmate.db): a failed database operation.
package core.xmate.db;

public class DbException extends Exception {
    public DbException(String message, Throwable cause) {
        super(message, cause);
    }
}
