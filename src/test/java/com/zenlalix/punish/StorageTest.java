/*
 * Checks both stores the plug-in can use, chosen by the MySQL key of a config.yml written before
 * the start. With MySQL false an H2 file database gets the staff table and staff_punishments, and
 * staff and kicks added through the plug-in land there. With MySQL true a MariaDB server must get
 * the REGISTRATION table, and the connection must close when the server stops. Each test deletes
 * its config.yml, so later tests get the one written on enable.
 */
package com.zenlalix.punish;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class StorageTest {

    @Test
    void h2StoreGetsBothTablesAndStoresStaffAndKicks() throws Exception {
        Path config = Path.of("plugins/nPunish/config.yml");
        // Deleting the database file first means the count of 1 at 204 comes from this run's
        // AddStaff alone.
        Files.deleteIfExists(Path.of("plugins/nPunish/data.mv.db"));
        Files.createDirectories(config.getParent());
        Files.writeString(config, "MySQL: false\nTable: staff\n");
        new TestServer();
        Npunish.plugin.AddStaff(UUID.randomUUID(), "Alice", "true", "secret");
        Npunish.plugin.Addkick("1", "Alice", "Bob", "kick", "false");
        Npunish.plugin.Addkick("2", "Alice", "Carol", "kick", "false");
        try (Connection h2 = DriverManager.getConnection(Npunish.DB_URL, "sa", "");
             ResultSet staff = h2.createStatement().executeQuery("SELECT COUNT(*) FROM staff");
             ResultSet kick = h2.createStatement().executeQuery("SELECT * FROM staff_punishments ORDER BY PunishID")) {
            assertTrue(staff.next() && staff.getInt(1) == 1 && kick.next());
            // The columns come back in the order of Addkick's arguments: id 1, staff Alice, target
            // Bob, type kick, then false.
            assertEquals("1 Alice Bob kick false", String.join(" ", kick.getString(1), kick.getString(2), kick.getString(3),
                    kick.getString(4), kick.getString(5)));
            // Rows are ordered by PunishID, so the second row is Carol's kick with id 2.
            assertTrue(kick.next() && kick.getInt(1) == 2);
        }
        // The second start opens the same database file, so creating the tables must not fail when
        // they are already there.
        assertTrue(new TestServer().output().contains("Step 10/10"), "a second start goes on past the existing tables");
        Files.delete(config);
    }

    /** Needs the MariaDB server, database and user that .ci/run sets up. */
    @Test
    void mysqlStoreGetsItsTableAndClosesAtStop() throws Exception {
        Path config = Path.of("plugins/nPunish/config.yml");
        try (Connection db = DriverManager.getConnection("jdbc:mysql://localhost:3306/npunish", "npunish", "npunish")) {
            // Dropping the table first makes the check at 225 prove that the plug-in created it.
            db.createStatement().executeUpdate("DROP TABLE IF EXISTS REGISTRATION");
            Files.createDirectories(config.getParent());
            Files.writeString(config, "MySQL: true\nPort: 1\n");
            String unreachable = new TestServer().output();
            // Nothing answers on port 1, so the connection fails; the start must still reach its
            // last step without the success message.
            assertTrue(unreachable.contains("Step 10/10") && !unreachable.contains("Mysql enabled successfully"));
            Files.writeString(config, "MySQL: true\nUsername: npunish\nPassword: npunish\n");
            TestServer test = new TestServer();
            assertTrue(db.getMetaData().getTables("npunish", null, "REGISTRATION", null).next());
            test.server.stop();
            // stop runs each plug-in's onDisable, which must close the shared static connection.
            assertTrue(Npunish.connection.isClosed());
        } finally {
            Files.delete(config);
        }
    }
}
