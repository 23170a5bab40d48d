package com.zenlalix.punish.commands;

import static com.zenlalix.punish.TestServer.lines;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.zenlalix.punish.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class UnBanTest {
    static TestServer test;

    @BeforeAll
    static void start() throws Exception {
        test = new TestServer();
        test.run("join Alice npunish.ban npunish.unban", "join Mallory npunish.ban");
    }

    @Test
    void liftsTheBanOfAPlayerWhoIsOffline() {
        // The ban kicks Bob, so the unban that follows works on a player who is offline.
        test.run("join Bob", "Alice: /ban Bob spam");
        // After the unban, Bob's join is no longer refused, so he is online again.
        assertEquals(lines("to CONSOLE: The player has been unbanned."), test.run("unban Bob", "join Bob"));
        assertNotNull(test.server.getPlayer("Bob"));
    }

    @Test
    void refusesMissingArgumentsAndOthers() {
        assertEquals(lines(
                "to Alice: §cINVALID USAGE /unban <name>",
                "to Mallory: You do not have permission to do that."),
                test.run("Alice: /unban", "Mallory: /unban Alice"));
    }
}
