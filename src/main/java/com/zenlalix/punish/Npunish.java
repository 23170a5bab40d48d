/*
 * Starts the punishment plugin and keeps its storage. onEnable prepares the config and messages
 * files and a library jar, registers the kick, ban and unban executors, then takes one of two
 * storage paths. With MySQL it opens a connection that stays in the static connection field until
 * onDisable closes it. Otherwise it opens an embedded H2 file database just long enough to create
 * a staff table and a punishments table. AddStaff and Addkick each open their own H2 connection,
 * insert one row through a prepared statement and close it, sharing the conn1 and stmt1 fields
 * with the H2 setup.
 */
package com.zenlalix.punish;

import com.zenlalix.punish.commands.Ban;
import com.zenlalix.punish.commands.Kick;
import com.zenlalix.punish.commands.UnBan;
import com.zenlalix.punish.utils.FileHandler;
import com.zenlalix.punish.utils.UpdateChecker;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.UUID;

import javax.sql.DataSource;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class Npunish extends JavaPlugin implements Listener {
    /**
     * Set at the start of onEnable so other code can reach the running instance; it is null before
     * that.
     */
    public static Npunish plugin;

    /**
     * Captured when the plugin object is built; onEnable and onDisable read the MySQL flag from
     * this object rather than calling getConfig again.
     */
    FileConfiguration config = this.getConfig();
    static String prefix = "[nPunish]";

    /**
     * Only the MySQL branch assigns this. It stays null in H2 mode or when the connection attempt
     * throws, which is why both the table creation and onDisable check it first.
     */
    static Connection connection;
    final String username = this.getConfig().getString("Username");
    final String password = this.getConfig().getString("Password");
    /**
     * Built once, when the instance is created, as host:port/database. For example Host db, Port
     * 3306 and Database punish give a URL ending in db:3306/punish.
     */
    final String url = "jdbc:mysql://" + this.getConfig().getString("Host") + ":" + this.getConfig().getString("Port") + "/" + this.getConfig().getString("Database");

    // JDBC driver name and database URL
    static final String JDBC_DRIVER = "org.h2.Driver";
    /**
     * A file database resolved against the server's working directory, so the data lives beside
     * the plugin's own folder.
     */
    static final String DB_URL = "jdbc:h2:file:./plugins/nPunish/data";

    //  Database credentials
    static final String USER = "sa";
    static final String PASS = "";

    /**
     * Shared by onEnable, AddStaff and Addkick. Each method overwrites both fields before use, and
     * its finally block closes whatever they hold.
     */
    Connection conn1 = null;
    Statement stmt1 = null;

    //Punishment Id
    public static int PunishID;


    /**
     * The steps run in order: files, then commands, then storage, then the version check. Commands
     * are registered before storage exists, so they work even when the database setup fails.
     */
    public void onEnable() {
        plugin = this;
        getLogger().info("Step 1/10: Creating and Checking Files");
        this.getConfig().options().copyDefaults();
        saveDefaultConfig();
        FileHandler.foldersetup();
        try {
            // A failed download is only printed, and startup continues with the remaining steps.
            FileHandler.libraries("https://repo1.maven.org/maven2/com/h2database/h2/2.1.214/h2-2.1.214.jar", "h2.jar");
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // Adding the prefix default and saving writes the key into the messages file on disk when
        // it is missing.
        FileHandler.setup("messages");
        FileHandler.getConfig().addDefault("prefix", "[nPunish]");
        FileHandler.getConfig().options().copyDefaults(true);
        FileHandler.saveConfig();

        getLogger().info("File check completed!");

        getLogger().info("Step 2/10: Loading commands");
        //Loading Commands

        this.getCommand("kick").setExecutor(new Kick(this));
        // Kick, ban and unban must each be declared for the plugin, since getCommand yields null
        // for an undeclared name.
        this.getCommand("ban").setExecutor(new Ban(this));
        this.getCommand("unban").setExecutor(new UnBan(this));

        getLogger().info("Step 3/10: Starting Data implementation");

        // The default of true means a config without a MySQL key takes the MySQL branch.
        if (config.getBoolean("MySQL", true)) {
            getLogger().info("Mysql has been detected as ENABLED");

            try {
                // On failure connection stays null, and the table is not created below.
                connection = DriverManager.getConnection(url, username, password);
                getLogger().info("Mysql enabled successfully...");
            } catch (SQLException e) {
                e.printStackTrace();
            }


            getLogger().info("Creating Npunish table");
            // The table name comes from the Table config key and is spliced into the SQL text. The
            // MySQL table gets a single column.
            String sql = "CREATE TABLE IF NOT EXISTS " + this.getConfig().getString("Table") + "(Something varchar(64));";
            if (connection != null) {
                try (PreparedStatement stmt = connection.prepareStatement(sql)) {
                    stmt.executeUpdate();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        } else {
            getLogger().info("Using Alternative Storage");
            try {
                // STEP 1: Register JDBC driver
                Class.forName(JDBC_DRIVER);

                //STEP 2: Open a connection
                getLogger().info("Connecting to database...");
                conn1 = DriverManager.getConnection(DB_URL, USER, PASS);

                getLogger().info("Creating table " + getConfig().getString("Table") + "...");
                stmt1 = conn1.createStatement();
                // Without IF NOT EXISTS, this statement throws once the table exists. On later
                // starts control then jumps to the SQLException handler, and the punishments-table
                // statement below is not reached.
                String sql = "CREATE TABLE " + getConfig().getString("Table") + " " +
                        "(id VARCHAR(255) not NULL, " +
                        " Username VARCHAR(255), " +
                        " isStaff VARCHAR(255), " +
                        " password VARCHAR(255), " +
                        " PRIMARY KEY ( id ))";

                stmt1.executeUpdate(sql);

                //Create table for Punishments

                String sql1 = "CREATE TABLE " + getConfig().getString("Table") + "_punishments " +
                        "(PunishID INTEGER, " +
                        " Executor VARCHAR(255), " +
                        " Target VARCHAR(255), " +
                        " Punishment VARCHAR(255), " +
                        " IsTemportary VARCHAR(255)," +
                        " PRIMARY KEY ( PunishID ))";
                // The name is the Table key plus a suffix, so Table npunish gives
                // npunish_punishments, which is the table Addkick inserts into.
                stmt1.executeUpdate(sql1);
                getLogger().info("All tables created, if you see an error please report it!");
                // These closes are repeated in finally. A second close on an already-closed JDBC
                // statement or connection does nothing.
                stmt1.close();
                conn1.close();
            } catch (SQLException se) {
                //Handle errors for JDBC
                se.printStackTrace();
            } catch (Exception e) {
                //Handle errors for Class.forName
                e.printStackTrace();
            } finally {
                //finally block used to close resources
                try {
                    // Either field can still be null here when the failure came before it was
                    // assigned.
                    if (stmt1 != null)
                        stmt1.close();
                } catch (SQLException se2) {
                }// nothing we can do
                try {
                    if (conn1 != null)
                        conn1.close();
                } catch (SQLException se) {
                    se.printStackTrace();
                }//end finally try
            }//end try
            getLogger().info("Closing Connection");
        }
        getLogger().info("Step 10/10: Version check");
        // The callback compares the plugin's declared version with the fetched string exactly. Any
        // difference at all, including a local build newer than the published one, takes the
        // out-of-date branch.
        new UpdateChecker(this, 86155).getVersion(version -> {
            if (this.getDescription().getVersion().equals(version)) {

                getLogger().info("You are on the latest version");
            } else {
                getLogger().warning("Out of date version detected!");
                getLogger().warning("Update " + version + " available at https://www.spigotmc.org/resources/punishments.86155/");
                getLogger().warning("Your version is " +  this.getDescription().getVersion());
            }
        });
    }
    /**
     * Only the MySQL connection is long-lived. The H2 connections are closed by the method that
     * opened them, so there is nothing else to release.
     */
    public void onDisable() {
        if (config.getBoolean("MySQL", true)) {
            try {
                if (connection != null && !connection.isClosed()) {
                    connection.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * The four values are bound in the staff table's column order: id, Username, isStaff,
     * password. The uuid is stored as text, and a null uuid becomes the string "null". Reusing an
     * id breaks the primary key, and that SQLException is printed.
     */
    public void AddStaff(UUID uuid, String User, String isStaff, String staffPassword){
        try {
            // STEP 1: Register JDBC driver
            Class.forName(JDBC_DRIVER);

            //STEP 2: Open a connection
            conn1 = DriverManager.getConnection(DB_URL, USER, PASS);

            System.out.println("Connected database successfully...");
            //STEP 3: Execute a query
            String sql = "INSERT INTO " + getConfig().getString("Table") + " " +
                    "VALUES (?, ?, ?, ?)";
            PreparedStatement insert = conn1.prepareStatement(sql);
            // Stored in the shared field so the finally block can close the statement when
            // executeUpdate throws.
            stmt1 = insert;
            insert.setString(1, String.valueOf(uuid));
            insert.setString(2, User);
            insert.setString(3, isStaff);
            insert.setString(4, staffPassword);
            insert.executeUpdate();
            stmt1.close();
            conn1.close();
        } catch (SQLException se) {
            //Handle errors for JDBC
            se.printStackTrace();
        } catch (Exception e) {
            //Handle errors for Class.forName
            e.printStackTrace();
        } finally {
            //finally block used to close resources
            try {
                if (stmt1 != null)
                    stmt1.close();
            } catch (SQLException se2) {
            }// nothing we can do
            try {
                if (conn1 != null)
                    conn1.close();
            } catch (SQLException se) {
                se.printStackTrace();
            }//end finally try
        }//end try
    }
    /**
     * Punishid is the primary key, so an insert that repeats one fails, and the SQLException is
     * caught and printed.
     */
    public void Addkick(String Punishid,String Executer,String Target, String Punishment, String Temporary){
        try {
            Class.forName(JDBC_DRIVER);

            conn1 = DriverManager.getConnection(DB_URL, USER, PASS);

            // Values are bound in the punishments table's column order. PunishID is an INTEGER
            // column, but Punishid is bound as a string, which leaves the conversion to the
            // database.
            String sql = "INSERT INTO " + getConfig().getString("Table") + "_punishments " +
                    "VALUES (?, ?, ?, ?, ?)";
            PreparedStatement insert = conn1.prepareStatement(sql);
            stmt1 = insert;
            insert.setString(1, Punishid);
            insert.setString(2, Executer);
            insert.setString(3, Target);
            insert.setString(4, Punishment);
            insert.setString(5, Temporary);
            insert.executeUpdate();
            System.out.println("Inserted records into the table...");
            stmt1.close();
            conn1.close();
        } catch (SQLException se) {
            //Handle errors for JDBC
            se.printStackTrace();
        } catch (Exception e) {
            //Handle errors for Class.forName
            e.printStackTrace();
        } finally {
            //finally block used to close resources
            try {
                if (stmt1 != null)
                    stmt1.close();
            } catch (SQLException se2) {
            }// nothing we can do
            try {
                if (conn1 != null)
                    conn1.close();
            } catch (SQLException se) {
                se.printStackTrace();
            } //end finally try
        } //end try
    }
    /**
     * isValid waits at most one second. try-with-resources closes the connection whether the check
     * passes or throws.
     */
    private void testDataSource(DataSource dataSource) throws SQLException {
        try (Connection connection = dataSource.getConnection()) {
            if (!connection.isValid(1)) {
                throw new SQLException("Could not establish database connection.");
            }
        }
    }

}
