/*
 * Holds the version pair it covers, fixed at construction, and leaves migrate, which receives the
 * open database, to subclasses.
 */
package migration;

import sqlitedb.SqlDatabase;

/**
 * Moves a database's schema (and data) from one version to the next.
 */
public abstract class SchemaMigration {
    public final int startVersion;
    public final int endVersion;

    public SchemaMigration(int startVersion, int endVersion) {
        this.startVersion = startVersion;
        this.endVersion = endVersion;
    }

    public abstract void migrate(SqlDatabase database);
}
