package com.zenlalix.punish;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

class StorageTest {

    @Test
    void h2StoreGetsBothTablesAndStoresAKick() throws Exception {
        Files.deleteIfExists(Path.of("plugins/nPunish/data.mv.db"));
        new TestServer();
        Npunish.plugin.Addkick("1", "Alice", "Bob", "kick", "false");
        try (Connection h2 = DriverManager.getConnection(Npunish.DB_URL, "sa", "");
             ResultSet staff = h2.createStatement().executeQuery("SELECT COUNT(*) FROM REGISTRATION");
             ResultSet kick = h2.createStatement().executeQuery("SELECT * FROM REGISTRATION_punishments")) {
            assertTrue(staff.next() && kick.next());
            assertEquals("1 Alice Bob kick false", String.join(" ", kick.getString(1), kick.getString(2), kick.getString(3),
                    kick.getString(4), kick.getString(5)));
        }
        assertTrue(new TestServer().output().contains("Step 10/10"), "a second start goes on past the existing tables");
    }

    /** Needs the MariaDB server, database and user that .ci/run sets up. */
    @Test
    void mysqlStoreGetsItsTableAndClosesAtStop() throws Exception {
        Path config = Path.of("plugins/nPunish/config.yml");
        try (Connection db = DriverManager.getConnection("jdbc:mysql://localhost:3306/npunish", "npunish", "npunish")) {
            db.createStatement().executeUpdate("DROP TABLE IF EXISTS REGISTRATION");
            Files.createDirectories(config.getParent());
            Files.writeString(config, "MySQL: true\nUsername: npunish\nPassword: npunish\n");
            TestServer test = new TestServer();
            assertTrue(db.getMetaData().getTables("npunish", null, "REGISTRATION", null).next());
            test.server.stop();
            assertTrue(Npunish.connection.isClosed());
        } finally {
            Files.delete(config);
        }
    }
}
